/*
 * Robolectric tests for the editor screen and its range slider. openPrepared does the device's
 * part by registering a duration with the media player shadow and handing a prepared player to the
 * editor's prepared listener. Drags are sent as DOWN, MOVE and UP touch events at mid-height. The
 * slice test walks through choosing a range, playing it, reaching its end and pausing by touch.
 * The other two tests call formatTime and the slider's clamping directly.
 */
package cysanex.videotomp3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** Opens the editor on path and plays the device's part: the player prepares the video. */
    static EditorActivity openPrepared(String path, int durationMillis) throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("videoURL", path)).setup().get();
        // Robolectric's player can only prepare a data source whose media info was registered
        // first; the second argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // Calling the editor's prepared listener by hand is what sets up the slider and time
        // labels for the given duration.
        shadowOf((VideoView) editor.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);
        return editor;
    }

    private static void touch(View view, int action, float x) {
        // The event's down time is 0 and its y is the view's middle, so only x matters to the
        // slider.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    /**
     * The single MOVE is where the thumb lands; UP then clears the selection.
     */
    private static void drag(View slider, float fromX, float toX) {
        touch(slider, MotionEvent.ACTION_DOWN, fromX);
        touch(slider, MotionEvent.ACTION_MOVE, toX);
        touch(slider, MotionEvent.ACTION_UP, toX);
    }

    private static String text(EditorActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Identifies the drawable by the resource id it was created from, so the play and pause
        // icons can be told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void thumbsSetTheRangeAndPlayPreviewsJustThatSlice() throws Exception {
        EditorActivity editor = openPrepared("/sdcard/Camera/clip.mp4", 3000);
        VideoSliceSeekBar slider = (VideoSliceSeekBar) editor.findViewById(R.id.seek_bar);
        VideoView player = (VideoView) editor.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(player);
        View play = editor.findViewById(R.id.buttonply);
        int width = slider.getWidth();
        assertTrue(width > 0);
        assertEquals("00:00:00", text(editor, R.id.left_pointer));
        assertEquals("00:00:03", text(editor, R.id.right_pointer));

        // DOWN at x 0 gives value 0, which is at the left thumb, so left is selected. The middle
        // of a symmetric track is 1500 of 3000. The label truncates 1.5 s to 00:00:01, and the
        // player seeks to the moved thumb.
        drag(slider, 0, width / 2f);
        assertEquals(1500, slider.getLeftProgress());
        assertEquals("00:00:01", text(editor, R.id.left_pointer));
        assertEquals(1500, player.getCurrentPosition());
        assertEquals(VideoSliceSeekBar.NO_THUMB, slider.getSelectedThumb());

        // DOWN at the right edge selects the right thumb; dragging it to 0 clamps it onto the left
        // thumb at 1500, and the player follows it there.
        drag(slider, width, 0);
        assertEquals(1500, slider.getRightProgress());
        assertEquals("00:00:01", text(editor, R.id.right_pointer));
        assertEquals(1500, player.getCurrentPosition());
        // Three quarters of the view width is not three quarters of the inset track, so only a
        // range is asserted.
        drag(slider, width, width * 0.75f);
        int right = slider.getRightProgress();
        assertTrue(right > 1500 && right < 3000);

        // Play starts at the left thumb, shows the pause icon and blocks dragging of the slider.
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(1500, player.getCurrentPosition());
        assertEquals(R.mipmap.ic_pause, background(play));
        drag(slider, 0, 0);
        assertEquals("dragging is blocked while the slice plays", 1500, slider.getLeftProgress());

        // Still playing 100 ms before the right thumb; reaching it pauses within 100 ms of looper
        // time, brings back the play icon and unblocks dragging.
        player.seekTo(right - 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.seekTo(right);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.mipmap.ic_play, background(play));
        drag(slider, 0, 0);
        assertEquals(0, slider.getLeftProgress());

        play.performClick();
        // A touch on the video while the slice plays pauses it.
        touch(player, MotionEvent.ACTION_DOWN, 10);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.mipmap.ic_play, background(play));
    }

    @Test
    public void formatTimePadsHoursAndMinutesOnlyForTotals() {
        // The second argument pads hours and minutes to two digits; seconds are always two digits
        // and milliseconds are truncated. Examples: 59999 gives 59 s, 3725000 gives 1 h 2 min 5 s,
        // and 36010000 gives 10 h 0 min 10 s.
        assertEquals("00:00:00", EditorActivity.formatTime(0, true));
        assertEquals("00:00:59", EditorActivity.formatTime(59999, true));
        assertEquals("01:02:05", EditorActivity.formatTime(3725000, true));
        assertEquals("1:2:05", EditorActivity.formatTime(3725000, false));
        assertEquals("10:00:10", EditorActivity.formatTime(36010000, true));
    }

    @Test
    public void thumbsStayWithinBoundsAndTheMinimumApart() {
        // The view is never laid out; the setters do not depend on its width.
        VideoSliceSeekBar slider = new VideoSliceSeekBar(RuntimeEnvironment.getApplication());
        int[] heard = new int[2];
        slider.setSeekBarChangeListener((left, right) -> {
            heard[0] = left;
            heard[1] = right;
        });
        slider.setMaxValue(1000);
        slider.setRightProgress(5000);
        assertEquals(1000, slider.getRightProgress());
        // The minimum distance applies only to later setter calls, not to the values already set.
        slider.setProgressMinDiff(100);
        slider.setLeftProgress(-5);
        assertEquals(0, slider.getLeftProgress());
        slider.setLeftProgress(950);
        assertEquals(900, slider.getLeftProgress());
        // Asking for 0 gives left 900 plus 100, which is 1000; the listener hears only the final
        // clamped pair.
        slider.setRightProgress(0);
        assertEquals(1000, slider.getRightProgress());
        assertEquals(900, heard[0]);
        assertEquals(1000, heard[1]);
    }
}
