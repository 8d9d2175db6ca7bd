/*
 * Holds a video's title, path, duration, size and thumbnail path, set through setters after the
 * no-argument constructor; VideoListAdapter shows the title and duration and loads the thumbnail
 * image from the path.
 */
package cysanex.videotomp3.data;

public class VideoItem {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    long size;
    String title;
    String thumbnailPath;
    String path;

    public VideoItem() {
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbnailPath(String absolutePath) {
        this.thumbnailPath = absolutePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
