/*
 * Reads the Settings table through SQLITEREADER into Settings objects and finds one by id by
 * scanning the full list.
 */
package drarano.project.hymns.repository;

import android.database.Cursor;

import drarano.project.hymns.datamodel.Settings;

import java.util.ArrayList;

public class SettingsRepository {

    public static final String SettingsIdCol = "Settings._id";
    public static final String SettingsNameCol = "Settings.Name";
    /**
     * The stored column is the lower-case value, and the cursor lookup below uses the same
     * spelling.
     */
    public static final String SettingsValueCol = "Settings.value";

    public static ArrayList<Settings> getAllSettingsToArrayList()
    {
        String[] tbColumns = {
                SettingsIdCol,SettingsNameCol,SettingsValueCol
        };

        ArrayList<Settings> settingsList = new ArrayList<Settings>();
        // The database opened by this call stays open until closeDatabase after the loop; an empty
        // table returns an empty list.
        Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Settings", tbColumns,null);

        if (cursor.moveToFirst()) {
            do {
                Settings setting = new Settings();
                setting._id = cursor.getInt(cursor.getColumnIndex("_id"));
                setting.Name = cursor.getString(cursor.getColumnIndex("Name"));
                setting.Value = cursor.getString(cursor.getColumnIndex("value"));

                // Adding setting to list
                settingsList.add(setting);
            } while (cursor.moveToNext());
        }
        cursor.close();
        SQLITEREADER.closeDatabase();
        return  settingsList;
    }
    public static Settings getSettingsById(int settingsId)
    {
        Settings setting = new Settings();
        // Ids of zero or below, or ids with no row, give a new Settings with default fields.
        // Without a break, the last row with a matching id is returned.
        if(settingsId > 0 )
        {
            ArrayList<Settings> settings = getAllSettingsToArrayList();
            if (settings != null && settings.size() > 0 )
            {
                for (Settings item : settings) {
                    if (item._id == settingsId) {
                        setting = item;
                    }
                }
            }
        }
        return  setting;
    }

}
