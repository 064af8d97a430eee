/*
 * Mutable record pairing a catalog name with a song number under an integer id; the song number is
 * kept as a String, so callers compare or parse it as text.
 */
package drarano.project.hymns.datamodel;

public class MyCatalog {
    public String CatalogName;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int _id;

    public String getCatalogName() {
        return CatalogName;
    }

    public void setCatalogName(String catalogName) {
        CatalogName = catalogName;
    }

    public String SongNumber;

    public String getSongNumber() {
        return SongNumber;
    }

    public void setSongNumber(String songNumber) {
        SongNumber = songNumber;
    }
}
