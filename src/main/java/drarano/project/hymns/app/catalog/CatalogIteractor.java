/*
 * Builds navigation item lists from parallel resource arrays read through the given Context. Each
 * method pairs the i-th entry of a name array with the i-th drawable of an icon TypedArray, and
 * the catalog list also sets an id and a song count. The arrays in each group must line up by
 * index, since the length of one array drives the loop and the others are read at the same index.
 */
package drarano.project.hymns.app.catalog;

import android.content.Context;
import android.content.res.TypedArray;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.MyCatalogNavigation;

import java.util.ArrayList;

public class CatalogIteractor implements ICatalogIteractor{
    Context context;

    public CatalogIteractor(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList<MyCatalogNavigation> getDataForCatalogList() {
        ArrayList<MyCatalogNavigation> catalogNavigations = new ArrayList<>();
        // The loop below runs to this icon array's length, so the id, name and count arrays need
        // at least that many entries or an ArrayIndexOutOfBoundsException is thrown; with 4 icons,
        // indices 0 to 3 are read from each.
        TypedArray catalogIcons = context.getResources().obtainTypedArray(R.array.catalog_item_icons);
        String[] catalogId = context.getResources().getStringArray(R.array.catalog_item_id);
        String[] catalogName = context.getResources().getStringArray(R.array.catalog_item_name);
        String[] catalogCounts = context.getResources().getStringArray(R.array.catalog_item_number);


        for (int i = 0; i < catalogIcons.length(); i++) {
            MyCatalogNavigation catalog = new MyCatalogNavigation();
            catalog.setId(catalogId[i]);
            catalog.setName(catalogName[i]);
            catalog.setIcon(catalogIcons.getDrawable(i));
            // The count is kept as the resource string, not parsed into a number.
            catalog.setCount(catalogCounts[i]);

            catalogNavigations.add(catalog);
        }

        return catalogNavigations;
    }

    @Override
    public ArrayList<MyCatalogNavigation> getDataForNavigateList() {
        ArrayList<MyCatalogNavigation> catalogNavigations = new ArrayList<>();
        // Shortcut items carry only a name and an icon; their id and count stay unset.
        String[] catalogName = context.getResources().getStringArray(R.array.catalog_navigate_array);
        TypedArray catalogIcons = context.getResources().obtainTypedArray(R.array.catalog_navigation_icons);

        // Here the name array sets the length, so the icon array must have at least as many
        // entries.
        for (int i = 0; i < catalogName.length; i++) {
            MyCatalogNavigation catalog = new MyCatalogNavigation();

            catalog.setName(catalogName[i]);
            catalog.setIcon(catalogIcons.getDrawable(i));

            catalogNavigations.add(catalog);
        }

        return catalogNavigations;
    }

    @Override
    public ArrayList<MyCatalogNavigation> getDataForHeaderNavigateList() {
        ArrayList<MyCatalogNavigation> catalogNavigations = new ArrayList<>();
        // Header entries are matched by position to the switch in CatalogFragment's header
        // listener, so reordering this array changes which screen each row opens.
        String[] catalogName = context.getResources().getStringArray(R.array.header_navigate_array);
        TypedArray catalogIcons = context.getResources().obtainTypedArray(R.array.header_navigate_icons);

        for (int i = 0; i < catalogName.length; i++) {
            MyCatalogNavigation catalog = new MyCatalogNavigation();

            catalog.setName(catalogName[i]);
            catalog.setIcon(catalogIcons.getDrawable(i));

            catalogNavigations.add(catalog);
        }

        return catalogNavigations;
    }

    @Override
    public ArrayList<MyCatalogNavigation> getDataForFooterNavigateList() {
        ArrayList<MyCatalogNavigation> catalogNavigations = new ArrayList<>();
        // Footer entries map to positions 0 and 1 of CatalogFragment's footer listener; extra
        // entries show up but do nothing when tapped.
        String[] catalogName = context.getResources().getStringArray(R.array.footer_navigate_array);
        TypedArray catalogIcons = context.getResources().obtainTypedArray(R.array.footer_navigate_icons);

        for (int i = 0; i < catalogName.length; i++) {
            MyCatalogNavigation catalog = new MyCatalogNavigation();

            catalog.setName(catalogName[i]);
            catalog.setIcon(catalogIcons.getDrawable(i));

            catalogNavigations.add(catalog);
        }

        return catalogNavigations;
    }
}
