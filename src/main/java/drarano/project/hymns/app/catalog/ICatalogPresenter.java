/*
 * Lets the catalog view hand its inflated layout and inflater to the presenter.
 */
package drarano.project.hymns.app.catalog;

import android.view.LayoutInflater;
import android.view.View;

public interface ICatalogPresenter {
    void onCreateView(LayoutInflater inflater, View view_catalog_meterial);
}
