package cysanex.videotomp3;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import cysanex.videotomp3.data.MediaItem;

/**
 * The videos of the folder last opened, and where converted audio is written.
 */
public class VideoRegistry {

    /**
     * The grid adapter and the click handler in VideosActivity both index this one list, so it
     * must stay the list the grid shows.
     */
    public static ArrayList<MediaItem> videos = new ArrayList<>();

    /**
     * The converter's output for a video: its own file name inside VideotoMP3/music on external
     * storage, e.g. ".../Camera/clip.mp4" gives ".../VideotoMP3/music/clip.mp4".
     */
    public static String resolveOutputPath(String videoPath) {
        // Only the file name of videoPath is kept, so same-named videos in different folders map
        // to one output.
        return Environment.getExternalStorageDirectory().getPath() + "/VideotoMP3/music/"
                + new File(videoPath).getName();
    }
}
