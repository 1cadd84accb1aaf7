/*
 * Tests AddUrlActivity: its recommend list is filtered by the typed text, and an invalid entry
 * turns the add button and divider red until the next edit. The intent extra picks one of two save
 * modes. "AddUrl" stores the trimmed URL in folder 10, raises the added-URL count and returns
 * result 10011. "Favorite" stores the typed text as the title, also in folder 10. Both modes
 * finish the activity after saving.
 */
package com.tools.dminibrowser.ui.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.promo.AppPrefs;
import ad.promo.FavoriteDbHelper;

@RunWith(RobolectricTestRunner.class)
public class AddUrlActivityTest {

    private AddUrlActivity open(String extra, String value) {
        // The caller's extra name and value select the mode the activity runs in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUrlActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(AddUrlActivity.class, intent).setup().get();
    }

    private static int color(TextView view) {
        return view.getCurrentTextColor();
    }

    private Cursor stored(String url) {
        // Returns an open cursor over title and parent folder for one URL, and the caller must
        // close it.
        return RuntimeEnvironment.getApplication().getContentResolver().query(FavoriteDbHelper.CONTENT_URI,
                new String[]{"title", "parent_folder_id"}, "url = ?", new String[]{url}, null);
    }

    @Test
    public void recommendListNarrowsAsYouTypeAndATapFillsTheField() {
        AddUrlActivity activity = open("AddUrl", "addUrl");
        RecyclerView list = activity.findViewById(R.id.rv_recommend);
        EditText field = activity.findViewById(R.id.et_add);
        // Unfiltered, the list holds every entry of the recommend_add array.
        int all = activity.getResources().getStringArray(R.array.recommend_add).length;
        assertEquals(all, list.getAdapter().getItemCount());

        field.setText("wiki");
        assertEquals(1, list.getAdapter().getItemCount());
        field.setText("https://m.");
        assertEquals(2, list.getAdapter().getItemCount());
        field.setText("");
        assertEquals(all, list.getAdapter().getItemCount());

        // Row 3 of the full list fills the field with the Wikipedia URL.
        TestSupport.row(list, 3).performClick();
        assertEquals("https://www.wikipedia.org", field.getText().toString());
    }

    @Test
    public void invalidUrlTurnsTheButtonAndDividerRedUntilTheNextKeystroke() {
        AddUrlActivity activity = open("AddUrl", "addUrl");
        EditText field = activity.findViewById(R.id.et_add);
        TextView add = activity.findViewById(R.id.tv_add);
        int red = activity.getResources().getColor(R.color.red);
        int yellow = activity.getResources().getColor(R.color.color_button_yellow);
        // Each bad entry is rejected: blank, no scheme, the ftp scheme, and a scheme with no host.
        // The button shows invalid_url, both views turn red and the activity stays open.
        for (String bad : new String[]{"   ", "example.com", "ftp://example.com", "http://"}) {
            field.setText(bad);
            add.performClick();
            assertEquals(activity.getString(R.string.invalid_url), add.getText().toString());
            assertEquals(red, color(add));
            assertEquals(red, ((ColorDrawable) activity.findViewById(R.id.view_line).getBackground()).getColor());
            assertTrue(!activity.isFinishing());
        }
        // Any edit after a rejection restores the add_origin label and the yellow colour on both
        // views.
        field.append("x");
        assertEquals(activity.getString(R.string.add_origin), add.getText().toString());
        assertEquals(yellow, color(add));
        assertEquals(yellow, ((ColorDrawable) activity.findViewById(R.id.view_line).getBackground()).getColor());
    }

    @Test
    public void addUrlModeStoresTheTrimmedUrlCountsItAndReturns10011() {
        AddUrlActivity activity = open("AddUrl", "addUrl");
        int before = AppPrefs.getAddedUrlCount(activity);
        ((EditText) activity.findViewById(R.id.et_add)).setText("  https://example.com/news \n");
        activity.findViewById(R.id.tv_add).performClick();

        assertEquals(before + 1, AppPrefs.getAddedUrlCount(activity));
        assertEquals(10011, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        try (Cursor cursor = stored("https://example.com/news")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(10, cursor.getInt(1));
        }
    }

    @Test
    public void favoriteModeStoresAHomeFavoriteTitledWithTheTypedText() {
        AddUrlActivity activity = open("Favorite", "favorite");
        ((EditText) activity.findViewById(R.id.et_add)).setText("https://example.org");
        activity.findViewById(R.id.tv_add).performClick();

        assertTrue(activity.isFinishing());
        try (Cursor cursor = stored("https://example.org")) {
            cursor.moveToFirst();
            assertEquals("https://example.org", cursor.getString(0));
            assertEquals(10, cursor.getInt(1));
        }
    }
}
