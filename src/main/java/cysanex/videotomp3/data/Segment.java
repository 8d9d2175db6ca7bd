/*
 * Holds a titled range defined by start and end values, both of which start at 0.
 */
package cysanex.videotomp3.data;

public class Segment {
    private String title;
    private String subtitle;
    private int position = 0;
    private int start = 0;
    private int end = 0;

    public String getTitle() {
        return title;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    /**
     * Length is end minus start, so start 2000 and end 5000 give 3000; hasRange is true only when
     * that length is positive.
     */
    public int getLength() {
        return end - start;
    }

    public boolean hasRange() {
        return end > start;
    }

}
