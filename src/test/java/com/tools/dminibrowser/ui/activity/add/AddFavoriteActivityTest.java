/*
 * Tests AddFavoriteActivity's bookmark list, backed by FavoriteDbHelper's content provider. The
 * helpers insert rows through the provider and read a bookmark's parent folder back. openWithRows
 * waits for the asynchronous list to reach an expected size. Ticking a row's checkbox moves the
 * bookmark between folder 0 and folder 10, after which the adapter rebinds that position with a
 * new view. When a slot-4 native ad is loaded, an extra row sits at position 4.
 */
package com.tools.dminibrowser.ui.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestgo.adsplugin.views.AdContainerView;
import com.tools.dminibrowser.R;
import com.tools.dminibrowser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ad.promo.AdCore;
import ad.promo.FavoriteDbHelper;

@RunWith(RobolectricTestRunner.class)
public class AddFavoriteActivityTest {

    /**
     * Inserted through the provider URI, so the activity's query sees the row exactly as stored.
     */
    private static void bookmark(String title, String url, int folder) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("parent_folder_id", folder);
        RuntimeEnvironment.getApplication().getContentResolver().insert(FavoriteDbHelper.CONTENT_URI, values);
    }

    private static int folderOf(String url) {
        // The cursor is closed by try-with-resources. The url must exist, because moveToFirst on
        // an empty cursor would leave getInt(0) to throw.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FavoriteDbHelper.CONTENT_URI,
                new String[]{"parent_folder_id"}, "url = ?", new String[]{url}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private AddFavoriteActivity openWithRows(final int rows) throws Exception {
        final AddFavoriteActivity activity = Robolectric.setupActivity(AddFavoriteActivity.class);
        final RecyclerView list = activity.findViewById(R.id.rv_favorite);
        // The adapter fills in asynchronously, so this polls until the count matches. The count
        // includes any ad row, for example 7 for six bookmarks plus the ad.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    private static View row(AddFavoriteActivity activity, int position) {
        return TestSupport.row((RecyclerView) activity.findViewById(R.id.rv_favorite), position);
    }

    private static AppCompatCheckBox tick(View row) {
        return row.findViewById(R.id.iv_sel);
    }

    @Test
    public void listsTheBookmarksWithTitleOrUrlIconAndHomeTick() throws Exception {
        // A bookmark in folder 10 binds with a checked tick; one in folder 0 binds unticked.
        bookmark("Search", "https://www.google.com", 10);
        bookmark("", "https://example.com", 0);
        AddFavoriteActivity activity = openWithRows(2);

        // The google.com URL gets the ic_site_google icon, while an empty title falls back to
        // showing the URL and gets the default bookmark icon.
        View google = row(activity, 0);
        assertEquals("Search", ((TextView) google.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(tick(google).isChecked());
        assertEquals(R.mipmap.ic_site_google,
                shadowOf(((ImageView) google.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        View plain = row(activity, 1);
        assertEquals("https://example.com", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(tick(plain).isChecked());
        assertEquals(R.mipmap.ic_book_defalut,
                shadowOf(((ImageView) plain.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tickingPutsARowOnTheHomePageAndUntickingTakesItOff() throws Exception {
        bookmark("News", "https://news.example.com", 0);
        final AddFavoriteActivity activity = openWithRows(1);

        final View unticked = row(activity, 0);
        // Ticking writes folder 10 and toasts the title in quotes. The row is then rebound as a
        // new view, so the test waits for that view before reading its state.
        tick(unticked).performClick();
        assertEquals(10, folderOf("https://news.example.com"));
        assertEquals("\"News\"", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> row(activity, 0) != unticked);
        assertTrue(tick(row(activity, 0)).isChecked());

        final View ticked = row(activity, 0);
        // Unticking writes folder 0 back, and again the test waits for the rebound view.
        tick(ticked).performClick();
        assertEquals(0, folderOf("https://news.example.com"));
        TestSupport.idleUntil(() -> row(activity, 0) != ticked);
        assertFalse(tick(row(activity, 0)).isChecked());
    }

    @Test
    public void tickingABookmarkSavedThroughAddUrlNamesItByItsUrl() throws Exception {
        // A URL saved through AddUrl mode lands already ticked. Unticking and ticking again toasts
        // the URL itself as the name.
        AddUrlActivity addUrl = Robolectric.buildActivity(AddUrlActivity.class,
                new Intent().putExtra("AddUrl", "addUrl")).setup().get();
        ((EditText) addUrl.findViewById(R.id.et_add)).setText("https://shop.example.org");
        addUrl.findViewById(R.id.tv_add).performClick();
        final AddFavoriteActivity activity = openWithRows(1);

        final View ticked = row(activity, 0);
        assertTrue(tick(ticked).isChecked());
        tick(ticked).performClick();
        TestSupport.idleUntil(() -> row(activity, 0) != ticked);
        tick(row(activity, 0)).performClick();
        assertEquals(10, folderOf("https://shop.example.org"));
        assertEquals("\"https://shop.example.org\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void row4HoldsTheLoadedNativeAdOnlyWhileItsSwitchIsOn() throws Exception {
        // Six bookmarks plus a loaded native slot-4 ad give seven rows. Position 4 is the ad row,
        // with a hidden tick and an AdContainerView as its fourth child, and "Site 4" shifts down
        // to position 5.
        for (int i = 0; i < 6; i++) {
            bookmark("Site " + i, "https://site" + i + ".example.com", 0);
        }
        AdCore adCore = AdCore.getInstance(RuntimeEnvironment.getApplication());
        adCore.loadNative(4);
        TestSupport.idleUntil(() -> adCore.isNativeLoaded(4));

        AddFavoriteActivity activity = openWithRows(7);
        View adRow = row(activity, 4);
        assertEquals(View.GONE, tick(adRow).getVisibility());
        assertTrue(((ViewGroup) adRow).getChildAt(3) instanceof AdContainerView);
        assertEquals("Site 4", ((TextView) row(activity, 5).findViewById(R.id.tv_title)).getText().toString());

        // With the switch off the ad stays loaded and the list still has seven rows, but row 4
        // holds only its three base children and no ad container.
        adCore.configure(TestSupport.shippedAdConfig().replace("\"native_other_ad\": \"1\"", "\"native_other_ad\": \"0\""));
        assertTrue(adCore.isNativeLoaded(4));
        View emptyRow = row(openWithRows(7), 4);
        assertEquals(3, ((ViewGroup) emptyRow).getChildCount());
    }

    @Test
    public void backClosesAndAddUrlOpensAddUrlInFavoriteMode() throws Exception {
        AddFavoriteActivity activity = openWithRows(0);
        // Add URL starts AddUrlActivity in favorite mode and finishes this activity.
        activity.findViewById(R.id.tv_add_url).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("favorite", next.getStringExtra("Favorite"));
        assertTrue(activity.isFinishing());

        AddFavoriteActivity other = openWithRows(0);
        // Back finishes the activity without starting anything.
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
