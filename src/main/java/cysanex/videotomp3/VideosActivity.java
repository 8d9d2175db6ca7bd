/*
 * Lists the videos that another screen placed in the static VideoRegistry.videos before starting
 * this one. The grid adapter and the click handler both index that same list, so a tapped position
 * maps to the video shown there as long as the list is not replaced while this screen is open.
 */
package cysanex.videotomp3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the thumbnails in VideoRegistry.videos, titled with the "AlubumName" extra; tapping one
 * opens it in EditorActivity.
 */
public class VideosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra key is spelled "AlubumName" and must match the sender's spelling.
        getSupportActionBar().setTitle(getIntent().getStringExtra("AlubumName"));

        GridView gridView = (GridView) findViewById(R.id.gridview);
        // The thumbnail loader is the static one held by FolderListActivity, so that screen must
        // have set it up first.
        gridView.setAdapter(new ImageGridAdapter(this, VideoRegistry.videos, FolderListActivity.imageLoader));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent editorIntent = new Intent(getApplicationContext(), EditorActivity.class);
                // The editor reads the video's file path from "videoURL".
                editorIntent.putExtra("videoURL", VideoRegistry.videos.get(position).getPath());
                startActivity(editorIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow finishes this screen and returns to the folder list.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
