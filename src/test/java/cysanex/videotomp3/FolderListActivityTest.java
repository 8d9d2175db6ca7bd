/*
 * Robolectric tests for the launcher's album grid. Videos are placed in the media database through
 * AppStart, and results are read from the grid adapter and from the activities that get started.
 * WatchedMediaProvider records every cursor it returns. It can also hold the query for the Camera
 * folder on a latch, so a test can catch the background load halfway and recreate the activity
 * while it waits.
 */
package cysanex.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    /** Two folders; Holiday's newest video is newer than Camera's. */
    static void addTwoFolders() {
        // Registers a new empty media database on each call, so every test starts from these three
        // rows only.
        AppStart.registerMediaStore();
        AppStart.addVideo("/sdcard/Camera/old.mp4", 1000);
        AppStart.addVideo("/sdcard/Holiday/beach.mp4", 2000);
        AppStart.addVideo("/sdcard/Holiday/city.mp4", 3000);
    }

    /** The media database, keeping each cursor it hands out; counting Camera waits for the gate. */
    public static class WatchedMediaProvider extends MediaProvider {
        /**
         * Every cursor returned by query, so a test can later check that each one was closed.
         */
        final List<Cursor> cursors = new ArrayList<>();
        /**
         * Released by the first query whose first argument is "Camera", so a test knows the load
         * has reached that point.
         */
        final CountDownLatch countingCamera = new CountDownLatch(1);
        /**
         * A count of 0 lets queries pass at once; a test swaps in a latch of 1 to hold the Camera
         * query.
         */
        CountDownLatch gate = new CountDownLatch(0);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            if (selectionArgs != null && selectionArgs[0].equals("Camera")) {
                countingCamera.countDown();
                try {
                    // Returns after 10 s even if the gate was never opened, so a stuck test still
                    // ends.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // query cannot throw checked exceptions, so the interrupt is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    static WatchedMediaProvider addTwoWatchedFolders() {
        // Registers the watching provider under the "media" authority in place of the plain one,
        // with one video in each folder.
        WatchedMediaProvider provider = Robolectric.setupContentProvider(WatchedMediaProvider.class, "media");
        AppStart.addVideo("/sdcard/Camera/old.mp4", 1000);
        AppStart.addVideo("/sdcard/Holiday/beach.mp4", 2000);
        return provider;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherListsEachFolderOnceNewestFirstWithItsCount() throws Exception {
        addTwoFolders();
        FolderListActivity launcher = AppStart.launch();

        assertEquals("Select Album", launcher.getActionBar().getTitle());
        GridView albums = (GridView) launcher.findViewById(R.id.gridview);
        // Holiday comes first because its newest video is dated 3000 against Camera's 1000. The
        // count column shows each folder's number of videos, 2 and 1.
        assertEquals(2, albums.getCount());
        View newest = albums.getAdapter().getView(0, null, albums);
        assertEquals("Holiday", text(newest, R.id.textViewList));
        assertEquals("2", text(newest, R.id.textViewTotal));
        View older = albums.getAdapter().getView(1, null, albums);
        assertEquals("Camera", text(older, R.id.textViewList));
        assertEquals("1", text(older, R.id.textViewTotal));
    }

    @Test
    public void aFolderOpensItsOwnVideosAndAVideoOpensTheEditor() throws Exception {
        addTwoFolders();
        FolderListActivity launcher = AppStart.launch();
        GridView albums = (GridView) launcher.findViewById(R.id.gridview);
        // Opens Camera first and discards its intent, then opens Holiday. VideoRegistry.videos
        // holding 2 rather than 3 shows that opening a folder replaces the list instead of adding
        // to it.
        albums.performItemClick(null, 1, 1);
        shadowOf(launcher).getNextStartedActivity();
        albums.performItemClick(null, 0, 0);

        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, VideoRegistry.videos.size());
        VideosActivity folder = Robolectric.buildActivity(VideosActivity.class, opened).setup().get();
        assertEquals("Holiday", folder.getActionBar().getTitle());
        GridView videos = (GridView) folder.findViewById(R.id.gridview);
        assertEquals(2, videos.getCount());

        // The test expects beach.mp4 at position 1 of Holiday's grid.
        videos.performItemClick(null, 1, 1);
        Intent editor = shadowOf(folder).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/Holiday/beach.mp4", editor.getStringExtra("videoURL"));
    }

    @Test
    public void listingAndOpeningFoldersClosesEveryCursor() throws Exception {
        WatchedMediaProvider provider = addTwoWatchedFolders();
        GridView albums = (GridView) AppStart.launch().findViewById(R.id.gridview);
        albums.performItemClick(null, 0, 0);

        // Listing the albums and opening one folder uses six cursors in total, and each must be
        // closed afterwards.
        assertEquals(6, provider.cursors.size());
        for (Cursor cursor : provider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void recreatingWhileTheListLoadsListsEachFolderOnce() throws Exception {
        WatchedMediaProvider provider = addTwoWatchedFolders();
        // The gate is closed before the activity is built, so its first load blocks inside the
        // Camera query.
        provider.gate = new CountDownLatch(1);
        ActivityController<FolderListActivity> controller =
                Robolectric.buildActivity(FolderListActivity.class).setup();
        // Waits until the load is stuck in that query before the activity is recreated.
        assertTrue(provider.countingCamera.await(10, TimeUnit.SECONDS));

        controller.recreate();
        provider.gate.countDown();
        AppStart.awaitAlbums(controller.get());
        // Only two albums after the first load resumes on the old instance and the new instance
        // loads its own; a Camera album listed twice would give 3.
        assertEquals(2, ((GridView) controller.get().findViewById(R.id.gridview)).getCount());
    }
}
