/*
 * Holds one repartee reading as ReparteeProvider fills it: the id sent to the verse page, the name
 * shown in the list and title, and the lyric loaded as HTML.
 */
package drarano.project.hymns.dataprovider.model;

/**
 * One repartee reading: its number, name and lyric (HTML).
 */
public class ReparteeObj {
    private int id;
    private String name;
    private String lyric;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }
}
