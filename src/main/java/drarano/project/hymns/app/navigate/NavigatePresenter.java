package drarano.project.hymns.app.navigate;

/**
 * Mediator class between views and betweeen INavigatePresenter and NavigateIteractor
 * Pass events betweeen View and Iteractor
 *  Handle for event coming from from view
 *  Apply padicular logic for specific module
 */
public class NavigatePresenter implements INavigatePresenter {

    INavigateView iNavigateView;

    public NavigatePresenter(INavigateView iNavigateView){
        this.iNavigateView = iNavigateView;
    }

    @Override
    public void onCreateView() {

        // The default fragment goes in first and the drawer is built after it, both during the
        // activity's onCreate.
        iNavigateView.setDefaultFragment();
        iNavigateView.createDrawerLayout();
    }
}
