/*
 * Holds one media entry's id, name, path, type and date added, and orders entries by date.
 */
package cysanex.videotomp3.data;

public class MediaItem implements Comparable {
    private Long dateAdded;
    private String name;
    private String path;
    private MediaType type;
    private int id;

    public MediaItem(int Id, String Name, String Path, MediaType Type,
                     long DateAdded) {
        this.id = Id;
        this.name = Name;
        this.path = Path;
        this.type = Type;
        this.dateAdded = DateAdded;
    }

    /**
     * Compares in reverse, so newer items sort first: this dated 100 against t dated 200 gives a
     * positive result, and this sorts after t.
     */
    public int compareDate(MediaItem t) {
        return t.dateAdded.compareTo(this.dateAdded);
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int compareTo(Object object) {
        return this.compareDate((MediaItem) object);
    }

}
