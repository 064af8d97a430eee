package drarano.project.hymns.app.navigate;

/**
 * Interacts with interactor and pass data to UI. Keeps UI in no-state
 */
public interface INavigatePresenter {
    /**
     * Called once from the activity's onCreate to trigger the initial screen setup.
     */
    public void onCreateView();
}
