/*
 * Content provider that keeps bookmarks in one SQLite table. Every URI maps to that same table,
 * and selection arguments pass straight through to SQLite. Each write notifies observers of the
 * URI it was called with, so cursors returned by query reload.
 */
package ad.promo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The bookmarks table behind FavoriteDbHelper.CONTENT_URI. Every change is announced on that URI,
 * so loaders over it follow the data.
 */
public class BookmarkProvider extends ContentProvider {
    static final String TABLE = "bookmarks";

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SQLiteOpenHelper(getContext(), "bookmarks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // parent_folder_id defaults to 0, which FavoriteDbHelper treats as off the home
                // page. creation_date holds milliseconds written by FavoriteDbHelper.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " url TEXT, favicon BLOB, parent_folder_id INTEGER NOT NULL DEFAULT 0, creation_date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI path is not parsed; selection alone decides which rows come back.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the cursor on uri lets later notifyChange calls for the same URI trigger
        // reloads in loaders.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, since single-row URIs are not distinguished.
        return "vnd.android.cursor.dir/vnd.dminibrowser.bookmark";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange(uri);
        // The new row id is appended to the URI the caller passed.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLite does for a missing WHERE clause.
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        // A null observer means every registered observer is notified, including loaders created
        // by FavoriteDbHelper.
        context.getContentResolver().notifyChange(uri, null);
    }
}
