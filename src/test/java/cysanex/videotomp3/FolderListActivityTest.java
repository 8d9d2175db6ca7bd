package cysanex.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    /** Two folders; Holiday's newest video is newer than Camera's. */
    static void addTwoFolders() {
        AppStart.registerMediaStore();
        AppStart.addVideo("/sdcard/Camera/old.mp4", 1000);
        AppStart.addVideo("/sdcard/Holiday/beach.mp4", 2000);
        AppStart.addVideo("/sdcard/Holiday/city.mp4", 3000);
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

        videos.performItemClick(null, 1, 1);
        Intent editor = shadowOf(folder).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/Holiday/beach.mp4", editor.getStringExtra("videoURL"));
    }
}
