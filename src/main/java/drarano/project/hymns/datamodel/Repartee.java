/*
 * Mutable record for one numbered item: an id, a title, a new and an old number, and an ordered
 * list of Verse objects.
 */
package drarano.project.hymns.datamodel;

import java.util.ArrayList;

public class Repartee {
    public int _id;
    public String Title;
    public int NewNumber;
    public int OldNumber;
    /**
     * Null until setVerses is called; getVerses returns this same list object, so changes made
     * through it show up here.
     */
    public ArrayList<Verse> verses;

    public int get_id() {
        return _id;
    }

    public ArrayList<Verse> getVerses() {
        return verses;
    }

    public void setVerses(ArrayList<Verse> verses) {
        this.verses = verses;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getNewNumber() {
        return NewNumber;
    }

    public void setNewNumber(int newNumber) {
        NewNumber = newNumber;
    }

    public int getOldNumber() {
        return OldNumber;
    }

    public void setOldNumber(int oldNumber) {
        OldNumber = oldNumber;
    }
}
