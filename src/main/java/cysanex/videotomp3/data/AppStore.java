package cysanex.videotomp3.data;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads MediaStore rows and opens store links; adsUrl is where the promoted-apps feed is fetched.
 */
public class AppStore {

    /** The promoted-apps feed; by default a feed served on this machine. */
    public static String adsUrl = "http://localhost:8080/apps";

    /** The row's _ID, for appending to a content URI. */
    public static String getIdSegment(Cursor cursor) {
        // The _ID as a string, ready to append as a path segment.
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
    }

    /** Every row of the cursor, from the first, as a MediaItem of the given type. */
    public static ArrayList<MediaItem> readVideos(Cursor cursor, MediaType type) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // An empty cursor gives an empty list. The cursor is left open; the caller closes it.
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if the query's projection
                // lacks any of these columns.
                items.add(new MediaItem(
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                        type,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))));
            } while (cursor.moveToNext());
        }
        return items;
    }

    public static void openStoreLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
