/*
 * Connects the catalog view to its data. It builds a CatalogIteractor from the given context and,
 * when the view is created, passes the interactor's catalog list, header navigation list and
 * footer navigation list straight into the view's createCatalogListView.
 */
package drarano.project.hymns.app.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CatalogPresenter implements ICatalogPresenter {

    ICatalogView iCatalogView;
    ICatalogIteractor iCatalogInteractor;

    public CatalogPresenter(Context context, ICatalogView iCatalogView){
        this.iCatalogView = iCatalogView;
        this.iCatalogInteractor = new CatalogIteractor(context);
    }

    @Override
    public void onCreateView(LayoutInflater inflater, View view_catalog_meterial) {
        iCatalogView.createCatalogListView(view_catalog_meterial, inflater, iCatalogInteractor.getDataForCatalogList(), iCatalogInteractor.getDataForHeaderNavigateList(), iCatalogInteractor.getDataForFooterNavigateList() );
    }
}
