/*
 * Loads Repartee rows (_id, Title, NewNumber, OldNumber) through SQLITEREADER and looks one up by
 * id. The lookup reads the whole table, then attaches verses from VerseRepository to the matching
 * entry only.
 */
package drarano.project.hymns.repository;

import android.database.Cursor;

import drarano.project.hymns.datamodel.Repartee;

import java.util.ArrayList;

public class ReparteeRepository {

    public static final String ReparteeIdCol = "Repartee._id";
    public static final String ReparteeTitleCol = "Repartee.Title";
    public static final String ReparteeNewNumberCol = "Repartee.NewNumber";
    public static final String ReparteeOldNumberCol = "Repartee.OldNumber";

    public static ArrayList<Repartee> getAllReparteeToArrayList()
    {
        String[] tbColumns = {
                ReparteeIdCol,ReparteeTitleCol,ReparteeNewNumberCol,ReparteeOldNumberCol
        };

        ArrayList<Repartee> reparteeList = new ArrayList<Repartee>();
        // The query opens the database and leaves it open. The cursor and database are closed
        // after the loop, and an empty table yields an empty list.
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Repartee", tbColumns,null);

        if (cursor.moveToFirst()) {
            do {
                Repartee repartee = new Repartee();
                repartee._id = cursor.getInt(cursor.getColumnIndex("_id"));
                repartee.Title = cursor.getString(cursor.getColumnIndex("Title"));
                repartee.NewNumber = cursor.getInt(cursor.getColumnIndex("NewNumber"));
                repartee.OldNumber = cursor.getInt(cursor.getColumnIndex("OldNumber"));

                // Adding repartee to list
                reparteeList.add(repartee);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return  reparteeList;
    }

    public static Repartee getReparteeById(int reparteeId)
    {
        Repartee repartee = new Repartee();
        // The full table is read before the id check, so even ids of zero or below cost one
        // complete read.
        ArrayList<Repartee> repartees = getAllReparteeToArrayList();
        if(reparteeId > 0 )
        {
            if (repartees.size() > 0 )
            {
                for (Repartee item : repartees) {
                    // The first match ends the loop, and verses are fetched only for it. No match
                    // returns a new Repartee with no verses fetched.
                    if (item._id == reparteeId) {
                        item.verses = VerseRepository.getAllVerseOfRepartee(reparteeId);
                        repartee = item;
                        break;
                    }
                }
            }
        }
        return  repartee;
    }
}
