/*
 * Mutable record linking a catalog id to a song id under its own id; all three are public ints
 * that stay 0 until set.
 */
package drarano.project.hymns.datamodel;

public class CatalogSong {
    public int _id;
    public int catalogId;
    public int songId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }
}
