/*
 * Shows the device's video folders, as grouped by MediaStore, in a grid and opens VideosActivity
 * for the one tapped. LoadAlbumsTask runs loadAlbums off the main thread behind a progress dialog.
 * It then publishes the result into the static albums list and binds the adapter. A tap clears
 * VideoRegistry.videos, refills it with that folder's videos and passes the folder name in the
 * "AlubumName" extra. The image loader is static and is initialised only by the first onCreate in
 * the process.
 */
package cysanex.videotomp3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cysanex.videotomp3.adview.AdViewActivity;
import cysanex.videotomp3.data.AppStore;
import cysanex.videotomp3.data.MediaType;
import cysanex.videotomp3.data.VideoItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class FolderListActivity extends AppCompatActivity
{

    GridView gridView;

    /**
     * Static, so the list outlives the activity; each finished load replaces its contents on the
     * main thread, so a load still running for an earlier activity adds no duplicate entries.
     */
    public static ArrayList<VideoItem> albums = new ArrayList<>();
    public static  ImageLoader imageLoader=null;
    VideoListAdapter adapter;
    ProgressDialog progressDialog = null;


    /**
     * Counts videos whose folder display name equals bucketName. It returns 0 when none match or
     * the query fails, including when a null cursor makes getCount throw.
     */
    private int countVideosInFolder(String bucketName)
    {
        int size=0;
        try
        {
            Cursor videocursor = this.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { bucketName },
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            if(videocursor.getCount()>0)
            {
                size=videocursor.getCount();
            }
            videocursor.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Appends the matching videos to VideoRegistry.videos rather than replacing them, so callers
     * clear the list first. Matching is by display name, so every bucket with that name
     * contributes.
     */
    private void loadVideosInFolder(String bucketName)
    {
        try
        {
            Cursor videocursor = this.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { bucketName },
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            if (videocursor.getCount() > 0)
            {
                VideoRegistry.videos.addAll(AppStore.readVideos(videocursor, MediaType.VIDEO));
                Log.d("cursorsize", VideoRegistry.videos.size()+"");
            }
            videocursor.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills found with one VideoItem per folder, ordered by each folder's latest date taken,
     * newest first.
     */
    private void loadAlbums(ArrayList<VideoItem> found)
    {
        String columns[] = new String[] { MediaStore.Video.Media.BUCKET_ID,MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Log.v("uri6",""+videoUri.toString());
        // The selection smuggles in a GROUP BY so each bucket is returned once
        Cursor cursor = getContentResolver().query(videoUri, columns, "1) GROUP BY 1,(2", null,"MAX(datetaken) DESC");
        if (cursor.moveToFirst())
        {
            int COLUMN_BUCKET_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int COLUMN_DATETAKEN = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int COLUMN_DATA = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int COLUMN_BUCKET_ID = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            do
            {

                String album_name = cursor.getString(COLUMN_BUCKET_DISPLAY_NAME);
                String date_taken = cursor.getString(COLUMN_DATETAKEN);
                String thumb_uri = cursor.getString(COLUMN_DATA);
                long id = cursor.getInt(COLUMN_BUCKET_ID);

                // Folders without a display name are skipped. VideoItem's fields are reused: size
                // holds the bucket ID, thumbnail path the date taken, path the grouped row's file
                // path, and duration the folder's video count.
                if (album_name != null && album_name.length() > 0)
                {
                    VideoItem mi = new VideoItem();
                    mi.setSize(id);
                    mi.setTitle(album_name);
                    mi.setThumbnailPath(date_taken);
                    mi.setPath(thumb_uri);
                    // Runs a separate count query per folder, on the background thread, since
                    // loadAlbums runs in doInBackground.
                    mi.setDuration(countVideosInFolder(album_name));
                    countVideosInFolder(album_name);
                    Log.d("contrd",album_name+"");
                    found.add(mi);
                }

            } while (cursor.moveToNext());
        }

        cursor.close();

    }

    /**
     * Set by loadAlbums to the external video content URI.
     */
    public static Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Album");

        gridView = (GridView) findViewById(R.id.gridview);

        // Static, so the loader is initialised once per process and reused by later instances.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        new LoadAlbumsTask().execute();
    }

    /** Back leaves through the exit screen. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AdViewActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow finishes directly, unlike back, which goes through AdViewActivity.
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Collects into its own list off the main thread and touches albums and the views only in
     * onPostExecute, which runs on the main thread.
     */
    private class LoadAlbumsTask extends AsyncTask<Void,Void,Boolean> {
        private final ArrayList<VideoItem> loaded = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {

            loadAlbums(loaded);

            return null;

        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FolderListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            albums.clear();
            albums.addAll(loaded);
            adapter=new VideoListAdapter(getApplicationContext(),
                    albums,imageLoader);
            gridView.setAdapter(adapter);

            // The folder's videos are queried here on the main thread before VideosActivity
            // starts, so that activity finds VideoRegistry.videos already filled.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VideoRegistry.videos.clear();
                    loadVideosInFolder(albums.get(position).getTitle());
                    Intent previewIntent = new Intent(getApplicationContext(), VideosActivity.class);
                    previewIntent.putExtra("AlubumName", albums.get(position).getTitle());
                    startActivity(previewIntent);
                }
            });
            // Dismissed only after the grid is bound.
            progressDialog.dismiss();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

}
