/*
 * Mutable name/value pair with an integer id; the value is held as a String, so callers convert it
 * to any other type themselves.
 */
package drarano.project.hymns.datamodel;

public class Settings {
    public int _id;
    public String Name;
    public String Value;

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

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
