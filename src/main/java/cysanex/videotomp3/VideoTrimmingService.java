package cysanex.videotomp3;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

/**
 * Writes the audio of a range of inputFileName, from start for duration (whole seconds), as MP3 to
 * outputFileName with the ffmpeg program, then replies through the "messenger" extra with a
 * Message whose data holds "text": ffmpeg's own output, which names the output path.
 */
public class VideoTrimmingService extends IntentService {

    /** The ffmpeg program that does the conversion. */
    public static String ffmpegProgram = "ffmpeg";

    public VideoTrimmingService() {
        super("VideoTrimmingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String output;
        try {
            // Each argument is its own list item, so no shell is involved and paths with spaces
            // pass intact. -ss before -i seeks the input, -vn drops the picture, -f mp3 sets the
            // format whatever the output name, and -y overwrites an existing file.
            Process ffmpeg = new ProcessBuilder(ffmpegProgram, "-y",
                    "-ss", String.valueOf(extras.getInt("start")),
                    "-t", String.valueOf(extras.getInt("duration")),
                    "-i", extras.getString("inputFileName"),
                    "-vn", "-f", "mp3", extras.getString("outputFileName"))
                    .redirectErrorStream(true).start();
            // Output, with stderr merged in, is read to the end before waitFor, so ffmpeg cannot
            // stall on a full pipe.
            output = new String(ffmpeg.getInputStream().readAllBytes());
            // The exit status is not checked; a failed run replies with ffmpeg's text just the
            // same.
            ffmpeg.waitFor();
        } catch (IOException | InterruptedException e) {
            // The exception text takes the place of ffmpeg's output so a reply still goes out.
            output = e.toString();
        }
        Message reply = Message.obtain();
        Bundle data = new Bundle();
        data.putString("text", output);
        reply.setData(data);
        try {
            ((Messenger) extras.getParcelable("messenger")).send(reply);
        } catch (RemoteException e) {
            // The receiving side is gone; the reply is dropped after logging.
            Log.e("VideoTrimmingService", "reply not delivered", e);
        }
    }
}
