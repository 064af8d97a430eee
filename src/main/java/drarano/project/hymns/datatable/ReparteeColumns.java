/*
 * Holds the Repartee table name and its OldNumber, NewNumber and Title column names; the private
 * constructor blocks instantiation.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class ReparteeColumns implements BaseColumns {
    public static final String TABLENAME = "Repartee";

    public static final String _ID = BaseColumns._ID;
    public static final String OLD_NUMBER = "OldNumber";
    public static final String NEW_NUMBER = "NewNumber";
    public static final String TITLE = "Title";

    private ReparteeColumns() {
    }
}
