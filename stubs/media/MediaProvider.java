/*
 * Stand-in for the device's media database: MediaStore's video table, with the columns the app
 * reads, in an SQLite database in memory, answering through SQLiteQueryBuilder as the device does.
 * The start and the tests register it for the "media" authority with
 * Robolectric.setupContentProvider and fill it through insert(). It keeps no thumbnails.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER,"
                + " date_added INTEGER DEFAULT (strftime('%s', 'now')))");
        return true;
    }

    /** Takes _data and datetaken; as on the device, name, folder and folder id follow from _data. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(Media.DATA));
        values.put(Media.DISPLAY_NAME, file.getName());
        values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("video");
        // Ignores the URI, so an item URI gives every row, not only that item as MediaStore does.
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing, unlike MediaStore.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
