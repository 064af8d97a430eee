/*
 * Reads catalog names and ids from two parallel string-array resources and turns them into a list
 * or an id lookup.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class CatalogProvider {

    /**
     * Builds one CatalogPlaylist per name, in resource order; ids are left at 0.
     */
    public static ArrayList<CatalogPlaylist> GetAllCatalogToArrayList(Context context){
        ArrayList<CatalogPlaylist> listCatalog = new ArrayList<>();
        String[] array_catalog_name = context.getResources().getStringArray(R.array.catalog_item_name);
        for(String catalogName : array_catalog_name){
            CatalogPlaylist catalog = new CatalogPlaylist();
            catalog.setName(catalogName);
            listCatalog.add(catalog);
        }

        return listCatalog;
    }

    public static String  getCatalogIdFromCatalogName(Context context, String catalogName){
        String[] array_catalog_id = context.getResources().getStringArray(R.array.catalog_item_id);
        String[] array_catalog_name = context.getResources().getStringArray(R.array.catalog_item_name);

        // Names and ids are matched by index, so the id array needs at least as many entries as
        // the name array; the first exact, case-sensitive match wins, e.g. the third name returns
        // the third id.
        for(int i=0; i< array_catalog_name.length; i++){
            if(array_catalog_name[i].equals(catalogName)){
                return array_catalog_id[i];
            }
        }
        // No name matched, which is also the result when catalogName is null.
        return null;
    }

}
