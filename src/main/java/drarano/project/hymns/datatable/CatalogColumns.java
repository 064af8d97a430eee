/*
 * Holds the Catalog table name and its column names as constants; the private constructor blocks
 * instantiation.
 */
package drarano.project.hymns.datatable;

import android.provider.BaseColumns;

public class CatalogColumns implements BaseColumns {
    public static final String TABLENAME = "Catalog";

    public static final String _ID = BaseColumns._ID;
    public static final String NAME = "Name";
    public static final String ORDERNUMBER = "OrderNumber";

    private CatalogColumns() {
    }
}
