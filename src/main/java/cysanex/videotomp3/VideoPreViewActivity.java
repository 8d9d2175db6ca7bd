package cysanex.videotomp3;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.VideoView;

/**
 * Plays the converted file named by the "videourl" extra.
 */
public class VideoPreViewActivity extends android.support.v7.app.b {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        f().a(true);
        f().a("Preview");

        VideoView player = (VideoView) findViewById(R.id.videoView);
        player.setVideoPath(getIntent().getStringExtra("videourl"));
        player.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
