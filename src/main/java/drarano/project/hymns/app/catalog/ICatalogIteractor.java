/*
 * Declares the data sources for the catalog screen, each returning MyCatalogNavigation entries;
 * CatalogPresenter reads the catalog, header and footer lists.
 */
package drarano.project.hymns.app.catalog;

import drarano.project.hymns.datamodel.MyCatalogNavigation;

import java.util.ArrayList;

public interface ICatalogIteractor {
    ArrayList<MyCatalogNavigation> getDataForNavigateList();
    ArrayList<MyCatalogNavigation> getDataForCatalogList();
    ArrayList<MyCatalogNavigation> getDataForHeaderNavigateList();
    ArrayList<MyCatalogNavigation> getDataForFooterNavigateList();
}
