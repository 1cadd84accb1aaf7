/*
 * Binds each list adapter's rows outside a RecyclerView and checks what they show and report.
 * BookmarksAdapter reads a cursor plus the locked_urls preference. AddFavoriteAdapter ticks
 * home-page entries. AddUrlAdapter's setData refills the list it was given.
 * BookHistoryPagerAdapter pages the given fragments. The bind helper creates and binds one holder
 * directly, so no layout pass runs. The ViewPager case needs a real activity because fragments
 * must be added through its FragmentManager.
 */
package com.tools.dminibrowser.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.GestureLockModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ad.promo.BrowserUtils;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only supplies LayoutParams when rows are inflated; the holders are never attached to it.
     */
    private final FrameLayout parent = new FrameLayout(app);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, FrameLayout parent) {
        // The holder is created for the view type of that position, as RecyclerView itself would
        // do.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void bookmarksShowTitleOrUrlIconLockDateAndReportClicks() {
        // commit writes synchronously, so the adapter sees the locked URL when it binds.
        app.getSharedPreferences("app_prefs", 0).edit()
                .putStringSet("locked_urls", new HashSet<>(Collections.singletonList("https://a.example"))).commit();
        // These are the columns the adapter reads. Row 2 has an empty title and creation time 0 to
        // exercise the fallbacks.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "url", "favicon", "creation_date"});
        long created = 1700000000000L;
        cursor.addRow(new Object[]{1, "A", "https://a.example", null, created});
        cursor.addRow(new Object[]{2, "", "https://b.example", null, 0L});
        BookmarksAdapter adapter = new BookmarksAdapter(app, cursor, 0);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnBookmarkItemClickListener(new BookmarksAdapter.BookmarkItemClickListener() {
            @Override
            public void onItemClick(String url) {
                clicks.add("open " + url);
            }

            @Override
            public void onMenuClick(String url, String title, View view) {
                clicks.add("menu " + url + " " + title);
            }
        });
        assertEquals(2, adapter.getItemCount());

        // Row 0 shows its title, a visible lock because its URL is in locked_urls, a yyyy-MM-dd
        // date, and the default icon because favicon is null.
        View locked = bind(adapter, 0, parent).itemView;
        assertEquals("A", text(locked, R.id.tv_book_title));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(BrowserUtils.formatTime("yyyy-MM-dd", created), text(locked, R.id.tv_creat_time));
        assertTrue(text(locked, R.id.tv_creat_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(R.mipmap.ic_book_defalut,
                shadowOf(((ImageView) locked.findViewById(R.id.iv_favicon)).getDrawable()).getCreatedFromResId());
        // A row click reports the URL; the menu click reports the URL and the title.
        locked.performClick();
        locked.findViewById(R.id.iv_menu).performClick();

        // An empty title falls back to the URL, creation time 0 leaves the date blank, and an
        // unlocked URL hides the lock.
        View plain = bind(adapter, 1, parent).itemView;
        assertEquals("https://b.example", text(plain, R.id.tv_book_title));
        assertEquals(View.GONE, plain.findViewById(R.id.iv_lock).getVisibility());
        assertEquals("", text(plain, R.id.tv_creat_time));
        assertEquals(Arrays.asList("open https://a.example", "menu https://a.example A"), clicks);
    }

    @Test
    public void addFavoriteRowsAreTickedOnTheHomePageAndATickPassesTheModel() {
        GestureLockModel home = new GestureLockModel("https://a.example", "A");
        // The value 10 marks the home page, the same value the favorites test reads back as
        // parent_folder_id.
        home.setIsHomeNav(10);
        GestureLockModel other = new GestureLockModel("https://b.example", "B");
        AddFavoriteAdapter adapter = new AddFavoriteAdapter(app, Arrays.asList(home, other));
        final List<GestureLockModel> ticked = new ArrayList<>();
        adapter.setOnItemClickListener((model, position, checkBox) -> ticked.add(model));

        View first = bind(adapter, 0, parent).itemView;
        assertEquals("A", text(first, R.id.tv_title));
        assertTrue(((AppCompatCheckBox) first.findViewById(R.id.iv_sel)).isChecked());
        View second = bind(adapter, 1, parent).itemView;
        assertTrue(!((AppCompatCheckBox) second.findViewById(R.id.iv_sel)).isChecked());
        // Tapping the checkbox passes that row's model to the listener.
        second.findViewById(R.id.iv_sel).performClick();
        assertEquals(Collections.singletonList(other), ticked);
    }

    @Test
    public void addUrlSetDataRefillsTheListItWasGiven() {
        List<GestureLockModel> items = new ArrayList<>(Collections.singletonList(new GestureLockModel("https://a.example", "A")));
        AddUrlAdapter adapter = new AddUrlAdapter(app, items);
        // setData replaces the contents of the list passed to the constructor, so items itself now
        // holds B and C.
        adapter.setData(Arrays.asList(new GestureLockModel("https://b.example", "B"), new GestureLockModel("https://c.example", "C")));
        assertEquals(2, items.size());
        assertEquals("https://b.example", items.get(0).getUrl());
        View row = bind(adapter, 1, parent).itemView;
        assertEquals("C", text(row, R.id.tv_title));
        assertEquals("https://c.example", text(row, R.id.tv_url));
        // Passing the adapter's own list back keeps its two entries rather than emptying them.
        adapter.setData(items);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void bookHistoryPagesAreTheGivenFragments() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The fragment adapter adds pages into the container by its id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment());
        pager.setAdapter(new BookHistoryPagerAdapter(activity.getSupportFragmentManager(), pages));
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idling lets the fragment transactions run; both pages end up added because page 0 stays
        // next to page 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(0).isAdded());
        assertTrue(pages.get(1).isAdded());
        // instantiateItem hands back the given fragment instance itself, not a new one.
        assertSame(pages.get(1), pager.getAdapter().instantiateItem(pager, 1));
    }
}
