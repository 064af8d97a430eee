/*
 * Drives one launcher start and prints what each screen shows, without asserting anything. It
 * prepares the device through TestSupport and builds MainActivity with the launcher intent. It
 * reports that screen's progress dialog and latest toast, then waits for the intent MainActivity
 * starts and builds NavigationMeterialActivity from it. From the home screen it prints the toolbar
 * title, the three navigation lists, the drawer labels and any other dialog still showing, in that
 * order.
 */
package drarano.project.hymns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.app.main.MainActivity;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (mvn -q test -Dtest=AppStart, with stubs/ContentServer.java running):
 * opens the app from the launcher as a user would, storage mounted and its permission granted,
 * online, and prints what its screens show. Not one of the tests: surefire's default names skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestSupport.device();
        Activity splash = TestSupport.splash(MainActivity.class);
        System.out.println("== Splash (MainActivity)");
        // Kept so the popup loop further down can skip this dialog; it is whichever dialog was
        // shown last, which need not be a ProgressDialog, hence the instanceof check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof ProgressDialog) System.out.println("dialog: " + shadowOf((ProgressDialog) dialog).getMessage());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // Building from the intent MainActivity started, not a fresh one, carries over whatever
        // extras it set; waitForStartedActivity throws an AssertionError if nothing is started
        // within 20 s.
        NavigationMeterialActivity main = Robolectric.buildActivity(NavigationMeterialActivity.class,
                TestSupport.waitForStartedActivity(splash)).setup().get();
        System.out.println("== Home screen (NavigationMeterialActivity, CatalogFragment)");
        System.out.println("title: " + ((Toolbar) main.findViewById(R.id.tool_bar)).getTitle());
        print("header", main.findViewById(R.id.lvHeaderNavigate));
        print("catalogs", main.findViewById(R.id.lvCatalog));
        print("footer", main.findViewById(R.id.lvFooterNavigate));
        RecyclerView drawer = main.findViewById(R.id.RecyclerView);
        // The printed count is the adapter's item count minus one for the header row; an adapter
        // of 6 items prints (5 rows under the header).
        System.out.println("drawer: " + String.join(" | ", main.getResources().getStringArray(R.array.catalog_array))
                + " (" + (drawer.getAdapter().getItemCount() - 1) + " rows under the header)");
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also holds dialogs shown earlier and since closed, so the isShowing
            // check keeps only those still on screen.
            if (popup.isShowing() && popup != dialog) System.out.println("popup: " + texts(popup.getWindow().getDecorView()));
        }
    }

    // the texts a view shows, in order
    private static String texts(View view) {
        // A hidden TextView adds nothing, and each shown one ends in a space, so the result is the
        // shown texts in depth-first child order with a trailing space; any other leaf view adds
        // an empty string.
        if (view instanceof TextView) return view.isShown() ? ((TextView) view).getText() + " " : "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Only data rows are read, and each row is inflated fresh with a null convertView; a row
     * layout without tvNavigateName gives a null view and a NullPointerException on getText.
     */
    private static void print(String name, ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        // With 1 header view, 1 footer view and an adapter count of 5, positions 1 to 3 are
        // printed.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            TextView text = adapter.getView(i, null, list).findViewById(R.id.tvNavigateName);
            rows.append(rows.length() > 0 ? " | " : "").append(text.getText());
        }
        System.out.println(name + ": " + rows);
    }
}
