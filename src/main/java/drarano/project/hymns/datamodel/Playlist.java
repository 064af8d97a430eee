/*
 * Mutable id-and-name record whose public fields are mirrored one-to-one by the getters and
 * setters.
 */
package drarano.project.hymns.datamodel;

public class Playlist {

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
