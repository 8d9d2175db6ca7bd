/*
 * Lets the user choose a start and end point on a video with a two-thumb slice seek bar, preview
 * that range, and hand it to a background conversion service that produces an MP3. trimSession
 * carries the input path and the chosen range in milliseconds. outputPath first holds the input
 * path so setupVideoPlayer can play it, and later the converter's output path. The play flag
 * mirrors playback and is set by the button, touch, completion and tick handlers alike. The
 * service replies through a Messenger to converterHandler, which moves the result into the music
 * folder, opens the preview screen and shows an interstitial ad if one has loaded.
 */
package cysanex.videotomp3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cysanex.videotomp3.data.AppStore;
import cysanex.videotomp3.data.Segment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditorActivity extends AppCompatActivity {

    int count=0;
    boolean finishing=false;
    /**
     * Set to the input video path in onCreate for playback; startConversion replaces it with the
     * resolved output path, and converterHandler with the final .mp3 path.
     */
    String outputPath=null;
    private TextView leftPointerText;
    private TextView rightPointerText;
    ImageView thumbnailView;
    /**
     * Last file chosen by saveThumbnail.
     */
    File outputFile;
    View playButton;
    VideoSliceSeekBar sliceSeekBar;
    VideoView videoView;
    Boolean play= false;
    String startText = "00";
    /**
     * Formatted time of the right thumb, or of the whole video before the first range change.
     */
    String durationText;
    String videoUrl;
    /**
     * The title is the input video path; start and end are the thumb positions in milliseconds,
     * kept current by seekListener.
     */
    private Segment trimSession = new Segment();
    /**
     * Formats a millisecond position as hours:minutes:seconds, showing minutes modulo 60. With
     * total true, hours and minutes are zero-padded: 3,725,000 ms gives hours 1, minutes 62 and
     * seconds 5, so "01:02:05". With total false the same value gives "1:2:05". Seconds are always
     * two digits.
     */
    public static String formatTime(int position, boolean total) {
        int hours = (position / 3600000) ;
        int minutes = (position / 60000) ;
        // Seconds are what remains after whole minutes, not whole hours, so they stay in 0..59
        // while minutes counts total minutes.
        int seconds = (position - ( minutes * 60 * 1000 )) / 1000 ;

        String hoursPad = total && hours<10?"0":"";
        String minutesPad = total && (minutes%60)<10?"0":"";
        String secondsText = "";
        if (seconds < 10) {
            secondsText = "0";
            secondsText = secondsText + seconds;
        }
        else { secondsText += seconds; }

        return hoursPad+hours+":"+minutesPad+(minutes%60)+":"+secondsText;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to filename plus ".jpg". It goes under
     * Android/data/<package> on external storage when that is mounted, otherwise into the app's
     * internal files directory, replacing any existing file. The chosen file is left in
     * outputFile. Any exception while writing is printed and swallowed, so callers never see a
     * failure.
     */
    private void saveThumbnail(Bitmap thumbTmp,String filename)
    {

        String state = Environment.getExternalStorageState();
        filename=filename+".jpg";

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            String extr = Environment.getExternalStorageDirectory()+"/Android/data/"+this.getPackageName();
            outputFile = new File(extr, filename );
        }
        else
        {
            // Fall back to the app's internal files directory
            outputFile = new File(getFilesDir(),filename);
        }
        if(outputFile.exists())
            outputFile.delete();
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(outputFile);
            thumbTmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        }
        catch(Exception ignored)
        {
            ignored.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the stream even when compress or flush throws.
            try { if (fos != null) fos.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }


    /**
     * Called as the thumbs move, with both positions in milliseconds. Only dragging the left thumb
     * seeks the video, so the visible frame follows the start point. Both labels and trimSession's
     * start and end are refreshed on every call.
     */
    private VideoSliceSeekBar.SeekListener seekListener = new VideoSliceSeekBar.SeekListener() {
        @Override
        public void onRangeChanged(int leftThumb, int rightThumb) {
            if(sliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.LEFT_THUMB)
            {
                videoView.seekTo(sliceSeekBar.getLeftProgress());
            }
            leftPointerText.setText(formatTime(leftThumb, true));
            rightPointerText.setText(formatTime(rightThumb, true));
            startText = formatTime(leftThumb,true);
            trimSession.setStart(leftThumb);
            durationText =formatTime(rightThumb, true);
            trimSession.setEnd(rightThumb);
        }
    };
    /**
     * Loads the video at outputPath and wires its listeners. The seek bar range and the play
     * button handler are set only in onPrepared, once the duration is known, so tapping play does
     * nothing before the video is prepared.
     */
    private void setupVideoPlayer()
    {
        videoView.setVideoPath(outputPath);
        try
        {
            // Shows a frame 200 ms in rather than a blank view; a failure here is ignored.
            videoView.seekTo(200);
        }
        catch (Exception ignored)
        {

        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.pause();
                playButton.setBackgroundResource(R.mipmap.ic_play);
            }
        });

        // Touching the video only pauses it. The touch is always consumed, so it never starts
        // playback and the thumbnail stays hidden.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(play)
                {
                    videoView.pause();
                    play=false;
                playButton.setBackgroundResource(R.mipmap.ic_play);
                    }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

                // The range starts as the whole video: left at 0, right at the duration, and a
                // minimum gap of 0 lets both thumbs meet.
                sliceSeekBar.setSeekBarChangeListener(seekListener);
                durationText = formatTime(mp.getDuration(), true);
                sliceSeekBar.setMaxValue(mp.getDuration());
                sliceSeekBar.setLeftProgress(0);
                sliceSeekBar.setRightProgress(mp.getDuration());
                sliceSeekBar.setProgressMinDiff(0);

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and icon are flipped first; togglePlayback then acts on the
                        // player's real state, not on play.
                        if (play)
                        {
                            thumbnailView.setVisibility(View.VISIBLE);
                            playButton.setBackgroundResource(R.mipmap.ic_play);
                            play= false;
                        }
                        else
                        {

                            thumbnailView.setVisibility(View.GONE);
                            playButton.setBackgroundResource(R.mipmap.ic_pause);
                            play= true;
                        }
                        togglePlayback();
                            }
                });

            }
        });
        // Overwritten with the real duration once onPrepared runs.
        durationText = formatTime(videoView.getDuration(), true);
    }

    /**
     * Pausing unblocks the slice and redraws it. Starting always seeks to the left thumb first, so
     * a resumed preview restarts at the range start rather than where it paused. It then schedules
     * the first tick, and the ticks stop playback at the right thumb.
     */
    private void togglePlayback()
    {
        if (videoView.isPlaying())
        {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.refreshSlice();
        }
        else
        {
            videoView.seekTo(sliceSeekBar.getLeftProgress());
            videoView.start();
            sliceSeekBar.updateSlice(sliceSeekBar.getLeftProgress());
            sliceTimer.scheduleTick();
        }
    }
    /**
     * Drives the preview loop on the thread that created the activity. Each message moves the
     * slice indicator to the current position. While the video plays short of the right thumb, it
     * queues the next update 50 ms later.
     */
    private class SliceUpdateHandler extends Handler {
        /**
         * Keeps scheduleTick from queuing a second message while one is already waiting.
         */
        private boolean scheduled = false;
        private Runnable tickRunnable =           new Runnable()
        {
            public void run() {
                 scheduleTick();
            }
        };

        private void scheduleTick() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message msg)
        {
            // Cleared first so the delayed runnable can queue the next message.
            scheduled = false;
            sliceSeekBar.updateSlice(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < sliceSeekBar.getRightProgress())
                postDelayed(tickRunnable, 50);
            else
            {
                // Reached once the position meets the right thumb or playback has stopped. Only a
                // still-playing video is paused here, resetting the flag and icon. Example: with
                // the right thumb at 10,000 ms, a tick reading 10,020 ms pauses it.
                if (videoView.isPlaying())
                {
                    videoView.pause();
                    play= false;
                    playButton.setBackgroundResource(R.mipmap.ic_play);
                }
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.refreshSlice();
            }
        }
    };

    private SliceUpdateHandler sliceTimer = new SliceUpdateHandler();
    /**
     * Runs when the done menu item is chosen. It pauses any preview and does nothing without a
     * selected range. Otherwise it saves a thumbnail named after the output file and starts
     * VideoTrimmingService with the input path, the output path, and the start and length in whole
     * seconds. The progress dialog stays up until converterHandler answers.
     */
    private void startConversion()
    {
        if (videoView.isPlaying())                                    // Stops the playing of Video
        {
            videoView.pause();
            playButton.setBackgroundResource(R.mipmap.ic_play);
            play= false;
        }
        if (!trimSession.hasRange())                                     // Nothing to convert without a selected range
            return;
        String videoPath = trimSession.getTitle();

        outputPath = VideoRegistry.resolveOutputPath(videoPath);    // Output Path For Converted Video
        // Output file name without folder or extension, so "a/b/clip.ext" gives "clip". With no
        // slash, lastIndexOf gives -1 and the whole string is kept.
        String thumbnailName=outputPath.substring(outputPath.lastIndexOf("/")+1);
        thumbnailName=thumbnailName.substring(0, thumbnailName.lastIndexOf("."));

        try
        {
            // A thumbnail failure is ignored so that conversion still starts.
            saveThumbnails(getApplicationContext(), videoUrl,thumbnailName);
        }
        catch (Exception ignored)
        {

        }


        Intent intent = createServiceIntent();
        intent.putExtra("inputFileName", videoPath);
        intent.putExtra("outputFileName", outputPath);
        // Integer division drops the fraction, so a start of 12,750 ms is sent as 12.
        intent.putExtra("start", trimSession.getStart() / 1000);         //Starting point Of Video
        intent.putExtra("duration", trimSession.getLength() / 1000);     //Total Time Interval
        intent.putExtra("messenger", new Messenger(converterHandler));   //receives the converter's result
        startService(intent);
        showDialog(1);                                                   // Showing loading Progress Bar
    }

    /**
     * Receives the service's reply on the main thread. The reply text is cut at the first
     * "VideotoMP3" and the marker is re-appended, so "a/VideotoMP3/music/x" gives "a/VideotoMP3",
     * which is stored as the session subtitle.
     */
    protected Handler converterHandler = new Handler()
    {
        @SuppressLint("NewApi")
		public void handleMessage (Message msg)
        {
            String[] replyParts=msg.getData().getString("text").split("VideotoMP3");
            String subtitle=replyParts[0]+"VideotoMP3";
            trimSession.setSubtitle(subtitle);
           String filepath=Environment.getExternalStorageDirectory().getPath()+"/VideotoMP3/music/";
           File f1 = new File(filepath);
            String f_name=outputPath.substring(outputPath.lastIndexOf("/")+1);
            String file_name=f_name.substring(0, f_name.lastIndexOf("."));
            // When the music folder exists, the output file there is renamed to the same name with
            // .mp3. outputPath then points at the .mp3 path whether or not a file was found to
            // rename.
            if(f1.exists())
           {
               File f11=new File(f1, f_name);
               File f22=new File(f1, file_name+".mp3");
               if(f11.exists())
               {
                   f11.renameTo(f22);
               }
                outputPath=f22.getPath();
           }
            // Asks the media scanner to index the result so that MediaStore queries can find it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f2 = new File(outputPath);
            Uri contentUri = Uri.fromFile(f2);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            removeDialog(1);
            Intent j=new Intent(EditorActivity.this,VideoPreViewActivity.class);
            j.putExtra("videourl", outputPath);
            j.putExtra("isfrommain", true);

            j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(j);
            finishing=true;
            // The service is stopped only after its reply has been handled.
            stopService(createServiceIntent());
            showInterstitialAd();
        }
    };
    private Intent createServiceIntent() {
        return new Intent(this, VideoTrimmingService.class);
    }

    /**
     * The "videoURL" extra becomes the session title, the first playback source and the thumbnail
     * query. Views must be looked up before setupVideoPlayer, whose listeners use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video to MP3");


        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText= (TextView) findViewById(R.id.right_pointer);
        playButton = findViewById(R.id.buttonply);
        thumbnailView=(ImageView)findViewById(R.id.ivScreen);
        sliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        videoView= (VideoView) findViewById(R.id.videoView);



        Bundle b = getIntent().getExtras();
        trimSession.setTitle(b.getString("videoURL"));
        outputPath=b.getString("videoURL");
        videoUrl = b.getString("videoURL");




        try
        {
            // A failure here is ignored and leaves the image view unchanged.
            showLatestThumbnail(getApplicationContext(),videoUrl);           //Thumbnail Of The video

        }
        catch (Exception ignored)
        {

        }
        setupVideoPlayer();

        // Created up front so that converterHandler finds the folder and can rename the output
        // into it.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + "VideotoMP3/music");
        folder.mkdirs();

        //-----------------------AdMob Calls----------------------------
        MobileAds.initialize(getApplicationContext(), getString(R.string.adid));
        // The ad is loaded once here and no later load is requested in this class.
        mInterstitialAd = createInterstitialAd();
        requestNewInterstitial();
        //----------------End of Adms Calls-----------------------------------

    }
    



    /**
     * The listener's callbacks are empty, so load failures and closes are not acted on.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_int));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }
    

    private InterstitialAd mInterstitialAd;

    
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    
    private void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }



    /**
     * Queries MediaStore for videos whose path contains fname, newest ID first, and sets each
     * match's mini thumbnail in turn. The last one set, the lowest matching ID, is the one that
     * stays shown. A % or _ inside fname acts as a LIKE wildcard.
     */
    public void showLatestThumbnail(Context context,String fname) {


        final Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA
                + "  like ?", new String[] { "%" + fname + "%" },
                MediaStore.Video.Media._ID + " DESC");

        int i = cursor.getCount();
        Log.e("", "count" + i);
        if (i > 0)
        {
            cursor.moveToFirst();
          for (int j = 0; j < i; j++)
            {

                Uri uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        AppStore.getIdSegment(cursor));
                String filepath = (cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA)));

                Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                        cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        MediaStore.Video.Thumbnails.MINI_KIND, null);

                Log.e("", "Bitmap" + bmp);
                thumbnailView.setImageBitmap(bmp);
                cursor.moveToNext();
            }
        }
    }
    /**
     * Runs the same query and saves each match's mini thumbnail to the same filename. Because
     * saveThumbnail replaces the file, the thumbnail of the lowest matching ID is what remains.
     */
    public void saveThumbnails(Context context,String fname,String filename) {
        final Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA
                + "  like ?", new String[] { "%" + fname + "%" },
                MediaStore.Video.Media._ID + " DESC");
        int i = cursor.getCount();
        if (i > 0) {
            cursor.moveToFirst();
            for (int j = 0; j < i; j++)
            {
                Uri uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        AppStore.getIdSegment(cursor));
                String filepath = (cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA)));

                Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                        cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
                saveThumbnail(bmp,filename);
                cursor.moveToNext();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id)
        {
            case 1:
                dialog=ProgressDialog.show(this, "", "Converting Video To MP3 ...", true,true);
                dialog.setCancelable(false);
                break;
            default:
                break;
        }
        return dialog;
    }
	
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.donemenu, menu);
         return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

         switch (item.getItemId())
         {
             case R.id.donebtn:
                 startConversion();
                 break;
             case android.R.id.home:
                 EditorActivity.this.finish();
                 break;
             default:
                 return super.onOptionsItemSelected(item);
         }
         return true;
     }

}
