/*
 * Reads Verse table rows into Verse objects, either for one song or for one repartee id, through
 * SQLITEREADER cursors. Each method closes the cursor and calls closeDatabase before returning. An
 * id of 0 or less gives an empty list without running a query.
 */
package drarano.project.hymns.repository;

import android.database.Cursor;

import drarano.project.hymns.datamodel.Verse;

import java.util.ArrayList;

public class VerseRepository {

    public static final String VerseSongIdCol = "Verse.SongId";
    public static final String VerseReparteeIdCol = "Verse.ReparteeId";
    public static final String VerseContentCol = "Verse.LyricContent";
    public static final String VerseOrderNumberCol = "Verse.OrderNumber";
    public static final String VerseIsChorusCol = "Verse.IsChorus";

    /**
     * The fourth argument orders rows by OrderNumber, so verse 1 comes before verse 2 whatever the
     * stored order. An IsChorus value of 1 maps to true, and any other value to false.
     */
    public static ArrayList<Verse> getAllVerseOfSong(int songId)
    {
        ArrayList<Verse> verse = new ArrayList<>();
        if(songId>0)
        {
            String[] columns = {VerseContentCol,VerseOrderNumberCol,VerseIsChorusCol};
            Cursor cursor = SQLITEREADER.getAllObjectToCursor("Verse", columns,"SongId = " + songId, "OrderNumber");
            if (cursor.moveToFirst()) {
                // looping through all rows and adding to list
                do {
                    Verse v = new Verse();
                    v.LyricContent = cursor.getString(cursor.getColumnIndex("LyricContent"));
                    v.OrderNumber = cursor.getInt(cursor.getColumnIndex("OrderNumber"));
                    v.isChorus = cursor.getInt(cursor.getColumnIndex("IsChorus")) == 1;
                    verse.add(v);
                } while (cursor.moveToNext());
            }
            cursor.close();
            SQLITEREADER.closeDatabase();
        }
        return verse;
    }

    /**
     * No ordering is requested here, so rows keep the order the query returns. IsChorus is
     * selected but not copied, so each Verse keeps its default isChorus.
     */
    public static ArrayList<Verse> getAllVerseOfRepartee(int reparteeId)
    {
        ArrayList<Verse> verse = new ArrayList<>();
        if(reparteeId>0)
        {
            String[] columns = {VerseContentCol,VerseOrderNumberCol,VerseIsChorusCol};
            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Verse", columns,"ReparteeId = " + reparteeId);
            if (cursor.moveToFirst()) {
                // looping through all rows and adding to list
                do {
                    Verse v = new Verse();
                    v.LyricContent = cursor.getString(cursor.getColumnIndex("LyricContent"));
                    v.OrderNumber = cursor.getInt(cursor.getColumnIndex("OrderNumber"));
                    verse.add(v);
                } while (cursor.moveToNext());
            }
            cursor.close();
            SQLITEREADER.closeDatabase();
        }
        return verse;
    }

}
