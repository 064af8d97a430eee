/*
 * Holds the Settings table name and its Name and value column names; the class cannot be
 * instantiated.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class SettingsColumns implements BaseColumns {
    public static final String TABLENAME = "Settings";

    public static final String _ID = BaseColumns._ID;
    public static final String NAME = "Name";
    /**
     * Unlike the other column names here, this one is lower-case.
     */
    public static final String VALUE = "value";

    private SettingsColumns() {
    }
}
