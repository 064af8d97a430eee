/*
 * Plain bean of one song's data: id, name, lyric, two catalog keys, songwriter and composer, each
 * with a getter and setter and no checks. Every String field is null and _id is 0 until set, so
 * callers that read a partly filled object must handle nulls.
 */
package drarano.project.hymns.dataprovider.model;

/**
 * Fields shared by SongObj and SongDetailsObj, as read from the song data files.
 */
public class SongGeneric {
    private int _id;
    private String name;
    /**
     * Lyric text as stored; this class neither parses nor formats it.
     */
    private String lyric;
    private String cat_top;
    private String cat_sub;
    private String songwriter;
    private String composer;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public String getCat_top() {
        return cat_top;
    }

    public void setCat_top(String cat_top) {
        this.cat_top = cat_top;
    }

    public String getCat_sub() {
        return cat_sub;
    }

    public void setCat_sub(String cat_sub) {
        this.cat_sub = cat_sub;
    }

    public String getSongwriter() {
        return songwriter;
    }

    public void setSongwriter(String songwriter) {
        this.songwriter = songwriter;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }
}
