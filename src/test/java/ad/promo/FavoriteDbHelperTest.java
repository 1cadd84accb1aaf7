/*
 * Checks through the ContentResolver that FavoriteDbHelper keeps one row per URL. Adding a URL
 * that is already stored updates its title and folder instead of inserting a second row. Removing
 * the favorite sets the folder back to 0 but leaves the bookmark row in place. Each check reads
 * title and parent_folder_id by URL through the rows helper.
 */
package ad.promo;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDbHelperTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The URL is passed as a bound selection argument, so quotes in it are compared literally; the
     * caller must close the returned cursor.
     */
    private Cursor rows(String url) {
        return resolver.query(FavoriteDbHelper.CONTENT_URI, new String[]{"title", "parent_folder_id"},
                "url = ?", new String[]{url}, null);
    }

    @Test
    public void addingAnUrlAgainUpdatesItsRowAndRemovingKeepsTheBookmark() {
        // The sequence is a plain add, two favorites, then an add with true. It must end as a
        // single row that carries the second title and folder 10.
        FavoriteDbHelper.addUrls(RuntimeEnvironment.getApplication(), resolver, new String[]{"https://a.example"}, false);
        FavoriteDbHelper.addFavorite(resolver, "A", "https://a.example");
        FavoriteDbHelper.addFavorite(resolver, "A again", "https://a.example");
        FavoriteDbHelper.addUrls(RuntimeEnvironment.getApplication(), resolver, new String[]{"https://a.example"}, true);
        try (Cursor c = rows("https://a.example")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("A again", c.getString(0));
            assertEquals(10, c.getInt(1));
        }

        // Removing keeps the row (count stays 1) and only resets parent_folder_id to 0.
        FavoriteDbHelper.removeFavorite(resolver, "https://a.example");
        try (Cursor c = rows("https://a.example")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(0, c.getInt(1));
        }
        // Because the URL is bound rather than spliced into the SQL, this quoted OR text is a
        // literal URL that matches no row.
        try (Cursor c = rows("https://a.example' OR '1'='1")) {
            assertEquals(0, c.getCount());
        }
    }
}
