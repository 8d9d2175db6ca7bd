/*
 * End-to-end conversion tests that run the real ffmpeg and ffprobe programs, which must be on the
 * PATH. A four-second clip is generated, a range is chosen on the editor's slider, and Done is
 * pressed. The queued service intent is then run synchronously through VideoTrimmingService. The
 * test checks the MP3's length, the media-scan broadcast, that the progress dialog is removed and
 * that the preview plays the MP3.
 */
package cysanex.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Merges stderr into stdout and uses the output as the failure message when the exit code is
     * not 0.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    @Test
    public void doneConvertsTheChosenRangeToMp3AndPreviewsIt() throws Exception {
        String video = new File(folder.getRoot(), "clip.mp4").getPath();
        // Generated input: a 64x48, 10 fps test picture and a sine tone, each four seconds long;
        // -shortest ends the file with the shorter stream.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=4",
                "-f", "lavfi", "-i", "sine=duration=4", "-shortest", video);
        EditorActivity editor = EditorActivityTest.openPrepared(video, 4000);
        VideoSliceSeekBar slider = (VideoSliceSeekBar) editor.findViewById(R.id.seek_bar);
        // Slider values are milliseconds, so 1000..3000 becomes start 1 s and duration 2 s, as
        // checked on the service intent.
        slider.setLeftProgress(1000);
        slider.setRightProgress(3000);

        shadowOf(editor).clickMenuItem(R.id.donebtn);
        // Dialog id 1 is the progress dialog shown while the conversion runs.
        assertTrue(shadowOf(editor).getDialogById(1).isShowing());
        Intent job = shadowOf(editor).getNextStartedService();
        assertEquals(1, job.getIntExtra("start", -1));
        assertEquals(2, job.getIntExtra("duration", -1));
        // handleIntent runs onHandleIntent on the test thread, so ffmpeg has finished and the
        // reply has been sent before the next line runs.
        Robolectric.buildIntentService(VideoTrimmingService.class, job).create().handleIntent();

        File mp3 = new File(Environment.getExternalStorageDirectory(), "VideotoMP3/music/clip.mp3");
        assertTrue(mp3.exists());
        // Allows 0.2 s of slack, since MP3 frame boundaries do not land exactly on 2.0 s.
        assertEquals(2.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", mp3.getPath())), 0.2);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; it must ask the media scanner to index the new MP3.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(mp3), scan.getData());
        assertNull("the progress dialog is removed", shadowOf(editor).getDialogById(1));

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPreViewActivity.class.getName(), preview.getComponent().getClassName());
        VideoPreViewActivity player = Robolectric.buildActivity(VideoPreViewActivity.class, preview).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(mp3.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }

    @Test
    public void doneWithNoRangeSendsNothing() throws Exception {
        // The path does not exist and is never read. Moving the left thumb onto the right one at
        // 3000 leaves an empty range.
        EditorActivity editor = EditorActivityTest.openPrepared("/sdcard/Camera/clip.mp4", 3000);
        ((VideoSliceSeekBar) editor.findViewById(R.id.seek_bar)).setLeftProgress(3000);

        shadowOf(editor).clickMenuItem(R.id.donebtn);
        assertNull(shadowOf(editor).getNextStartedService());
        assertNull(shadowOf(editor).getDialogById(1));
    }
}
