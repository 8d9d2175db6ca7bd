/*
 * Plays the file named by the "videourl" extra in a VideoView as soon as the screen is created,
 * and treats the action-bar home arrow as a way back to the previous screen.
 */
package cysanex.videotomp3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.VideoView;

/**
 * Plays the converted file named by the "videourl" extra.
 */
public class VideoPreViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Preview");

        VideoView player = (VideoView) findViewById(R.id.videoView);
        // ConversionTest expects this path to be the MP3 the trimming service wrote, and expects
        // playback to be running once setup finishes.
        player.setVideoPath(getIntent().getStringExtra("videourl"));
        player.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing pops this screen, so the user returns to whatever started the preview.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
