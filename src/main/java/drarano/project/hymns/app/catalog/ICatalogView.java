/*
 * Declares the callback the catalog presenter invokes to fill the view with the inflated layout,
 * the inflater and three lists.
 */
package drarano.project.hymns.app.catalog;

import android.view.LayoutInflater;
import android.view.View;

import drarano.project.hymns.datamodel.MyCatalogNavigation;

import java.util.ArrayList;

public interface ICatalogView {
    void createCatalogListView(View view_catalog_meterial, LayoutInflater inflater, ArrayList<MyCatalogNavigation> catalogList, ArrayList<MyCatalogNavigation> navigateList, ArrayList<MyCatalogNavigation> footerNavigateList);
}
