/*
 * Gives static access to PlaylistSheet_DB.db under SystemSetting.PATH_INTERNAL through its own
 * SQLiteDatabase handle, separate from SQLITEREADER's, so both databases can be open at once.
 * Every cursor method opens the database and returns with it still open, so the caller closes the
 * cursor and then calls closeDatabase. The write helpers act on whatever handle the last
 * openDatabase set, so callers wrap them in openDatabase and closeDatabase.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import drarano.project.hymns.setting.SystemSetting;

public class SQLITEREADER_SHEET {
    /**
     * Holds only the most recent open handle, which is the one closeDatabase closes. Before any
     * openDatabase it is null.
     */
    private static SQLiteDatabase database;
    public static void openDatabase()
    {
        String db_dname = SystemSetting.PATH_INTERNAL+"/PlaylistSheet_DB.db";
        // The file must already exist, because with only OPEN_READWRITE the open throws rather
        // than creating it.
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
        // -1 is insert's failure value; any other row id means the row was added.
        if (database.insert(tableName, null, initialValues) != -1) {
            // insert OK
            result = true;
        }
        return result;
    }
    public static boolean updateObjectInWhere(String tableName, String _whereClause , ContentValues updateValues)
    {
        boolean result = false;

        // True only when at least one row matched the where clause and was changed.
        if (database.update(tableName, updateValues, _whereClause, null) > 0) {
            // update OK
            result = true;
        }
        return result;
    }
    public static boolean deleteObjectInWhere(String tableName, String _whereClause)
    {
        boolean result = false;

        // Returns false for a where clause that deletes nothing, such as an id with no row.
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
        // Skips appendWhere for null or empty text, leaving every row selected.
        if(whereClause != null && !whereClause.equals("") && !whereClause.isEmpty()) {
            queryBuilder.appendWhere(whereClause);
        }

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
    /**
     * The limit string caps the row count, so "20" gives at most twenty rows. A null limit and a
     * null order leave both unset.
     */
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
