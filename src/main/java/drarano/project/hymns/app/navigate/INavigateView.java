/*
 * Callbacks NavigatePresenter uses to set up the navigation screen.
 */
package drarano.project.hymns.app.navigate;

public interface INavigateView {
    public void setDefaultFragment();
    public void createDrawerLayout();
    public void onSelectDrawerItem(int position);

}
