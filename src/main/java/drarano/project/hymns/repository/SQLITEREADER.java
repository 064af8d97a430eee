/*
 * Wraps one shared SQLiteDatabase handle for Playlist_DB.db under SystemSetting.PATH_INTERNAL. The
 * cursor methods open the database themselves and return a cursor on the still-open handle, so the
 * caller closes the cursor and then calls closeDatabase. Insert, update, delete and executeSQL
 * need openDatabase called first and closeDatabase afterwards. Opens and closes must alternate,
 * because each open replaces the single static handle.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import drarano.project.hymns.setting.SystemSetting;

public class SQLITEREADER {
    /**
     * Null until the first openDatabase; calling any other method before then throws
     * NullPointerException.
     */
    private static SQLiteDatabase database;
    public static void openDatabase()
    {
        String db_dname = SystemSetting.PATH_INTERNAL+"/Playlist_DB.db";
        // OPEN_READWRITE without CREATE_IF_NECESSARY requires the file to exist already; a missing
        // file makes this throw SQLiteException.
        database = SQLiteDatabase.openDatabase(db_dname, null, SQLiteDatabase.OPEN_READWRITE);
    }
    public static void closeDatabase()
    {
        database.close();
    }
    public static void executeSQL(String sql)
    {
        database.execSQL(sql);
    }
    public static boolean insertObject(String tableName, ContentValues initialValues)
    {
        boolean result = false;
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only -1 maps to
        // false.
        if (database.insert(tableName, null, initialValues) != -1) {
            // insert OK
            result = true;
        }
        return result;
    }
    public static boolean updateObjectInWhere(String tableName, String _whereClause , ContentValues updateValues)
    {
        boolean result = false;

        // update returns the number of rows changed, so a where clause that matches nothing gives
        // 0 and therefore false.
        if (database.update(tableName, updateValues, _whereClause, null) > 0) {
            // update OK
            result = true;
        }
        return result;
    }
    public static boolean deleteObjectInWhere(String tableName, String _whereClause)
    {
        boolean result = false;

        // Same rule as update: false when no row matched, even if the statement ran.
        if (database.delete(tableName, _whereClause, null) > 0) {
            // delete OK
            result = true;
        }
        return result;
    }
    public static Cursor getAllObjectToCursorByQuery(String tblName,String[] tbColumns, String whereClause){
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tblName);
        // A null or empty filter leaves the query unfiltered. appendWhere adds the text as given,
        // so it must be a complete SQL condition.
        if(whereClause != null && !whereClause.equals("") && !whereClause.isEmpty()) {
            queryBuilder.appendWhere(whereClause);
        }

        // Null selection, grouping, having and order arguments mean the row order is whatever
        // SQLite returns.
        return queryBuilder.query(database, tbColumns, null,
                null, null, null, null);
    }
    public static Cursor getAllObjectToCursor(String tblName,String[] tbColumns, String whereClause){
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tblName);
        if(whereClause != null && !whereClause.equals("") && !whereClause.isEmpty()) {
            queryBuilder.appendWhere(whereClause);
        }

        return queryBuilder.query(database, tbColumns, null,
                null, null, null, null);
    }
    public static Cursor getAllObjectToCursor(String tblName,String[] tbColumns, String whereClause, String orderByClause){
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tblName);
        if(whereClause != null && !whereClause.equals("") && !whereClause.isEmpty()) {
            queryBuilder.appendWhere(whereClause);
        }

        return queryBuilder.query(database, tbColumns, null,
                null, null, null, orderByClause);
    }
    public static Cursor getAllObjectToCursor(String tblName,String[] tbColumns, String whereClause, String orderByClause, String limit){
        openDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tblName);
        if(whereClause != null && !whereClause.equals("") && !whereClause.isEmpty()) {
            queryBuilder.appendWhere(whereClause);
        }

        return queryBuilder.query(database, tbColumns, null,
                null, null, null, orderByClause,limit);
    }
}
