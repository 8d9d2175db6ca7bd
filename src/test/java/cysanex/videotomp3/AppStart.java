package cysanex.videotomp3;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app under Robolectric, the host here. It fills the media-database
 * stand-in with the files of the folder named by -Dvideos, launches the manifest's launcher
 * activity through its launch intent, prints the texts on the screen and writes a PNG of it to
 * -Dpng. The plain test command leaves it out; the tests share its two host steps below.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Registers an empty media-database stand-in. */
    static void registerMediaStore() {
        // Registered under the "media" authority, so the app's MediaStore queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    static void addVideo(String path, long dateTaken) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, path);
        // Only the path and date taken are stored; the folder is taken from the path.
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Starts what the launcher would, and lets the album list load. */
    static FolderListActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launch intent, so the cast below throws ClassCastException if the
        // launcher is ever not FolderListActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Albums load off the main thread, so setup returns before the grid is filled.
        awaitAlbums(launcher);
        return (FolderListActivity) launcher;
    }

    /** Lets the album list that the activity started loading reach its grid. */
    static void awaitAlbums(Activity launcher) throws InterruptedException {
        GridView albums = (GridView) launcher.findViewById(R.id.gridview);
        // The adapter appears once loading finishes; the wait gives up after 5 s, leaving a null
        // adapter.
        for (int i = 0; albums.getAdapter() == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        registerMediaStore();
        // Subfolders are skipped. The file's modification time is used as the date taken, which
        // orders the folders.
        for (File video : new File(System.getProperty("videos")).listFiles(File::isFile)) {
            addVideo(video.getPath(), video.lastModified());
        }
        View screen = launch().getWindow().getDecorView();
        // Runs pending posts so layout and images are in place before the capture.
        shadowOf(getMainLooper()).idle();
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(System.getProperty("png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void printTexts(View view) {
        // Only visible TextViews are printed, which includes buttons as TextView subclasses.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
