/*
 * Writes bookmarks through the ContentResolver and supplies a loader over them. All writes go
 * through save, which updates rows matching the url and inserts only when none matched. Because
 * BookmarkProvider notifies on CONTENT_URI, the loader reloads after each of these writes.
 */
package ad.promo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * Bookmarks and home-page favorites over BookmarkProvider. A bookmark whose parent_folder_id is
 * HOME_FOLDER_ID is shown on the home page. An url is stored once: adding it again updates it.
 */
public class FavoriteDbHelper {
    public static final Uri CONTENT_URI = Uri.parse("content://com.tools.dminibrowser.bookmarks/bookmarks");
    public static final int HOME_FOLDER_ID = 10;

    public static Loader<Cursor> createFavoriteLoader(Context context) {
        // Loads every bookmark, on the home page or not, oldest id first; callers filter on
        // parent_folder_id.
        return new CursorLoader(context, CONTENT_URI,
                new String[]{"_id", "title", "url", "favicon", "parent_folder_id", "creation_date"},
                null, null, "_id ASC");
    }

    /** Puts url on the home page under title, as a new bookmark or by updating the stored one. */
    public static void addFavorite(ContentResolver resolver, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // An existing bookmark for url is moved to the home page and also has its title replaced.
        values.put("parent_folder_id", HOME_FOLDER_ID);
        save(resolver, url, values);
    }

    /** Takes url off the home page; the bookmark stays. */
    public static void removeFavorite(ContentResolver resolver, String url) {
        ContentValues values = new ContentValues();
        values.put("parent_folder_id", 0);
        // Leaves the row as a plain bookmark; nothing happens when url is not stored.
        resolver.update(CONTENT_URI, values, "url = ?", new String[]{url});
    }

    /** Stores each url as a bookmark, on the home page when toHome is set; a new one is titled with its url. */
    public static void addUrls(Context context, ContentResolver resolver, String[] urls, boolean toHome) {
        for (String url : urls) {
            ContentValues values = new ContentValues();
            // With toHome false, an url already on the home page is moved off it. Its title is
            // kept, since none is set here.
            values.put("parent_folder_id", toHome ? HOME_FOLDER_ID : 0);
            save(resolver, url, values);
        }
    }

    private static void save(ContentResolver resolver, String url, ContentValues values) {
        if (resolver.update(CONTENT_URI, values, "url = ?", new String[]{url}) == 0) {
            values.put("url", url);
            if (!values.containsKey("title")) values.put("title", url);
            values.put("creation_date", System.currentTimeMillis());
            resolver.insert(CONTENT_URI, values);
        }
    }
}
