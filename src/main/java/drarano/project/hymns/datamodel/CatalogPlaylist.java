/*
 * Mutable id-and-name record; CatalogProvider fills only the name, so instances it builds keep the
 * default id of 0.
 */
package drarano.project.hymns.datamodel;

public class CatalogPlaylist {

    public int _id;
    public String Name;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
