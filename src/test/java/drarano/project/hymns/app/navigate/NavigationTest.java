/*
 * Robolectric tests of navigation in the home activity: setUp launches NavigationMeterialActivity,
 * and each test drives it through the drawer, the header list, Back, the start popups or a
 * connectivity broadcast. Small helpers wrap the repeated steps: tapping a drawer entry and
 * waiting for the drawer to close, finding a start popup by its checkbox, unwrapping a chooser
 * intent, and checking a text screen. All of them act on the shared main field, which tests
 * reassign when they relaunch.
 */
package drarano.project.hymns.app.navigate;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.app.catalog.CatalogFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer, the text screens, Back, the start popups and the connection receiver. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Every helper reads this field, so a test that relaunches must reassign it to the activity
     * now on screen.
     */
    private NavigationMeterialActivity main;

    @Before
    public void setUp() {
        TestSupport.device();
        main = TestSupport.launch();
    }

    // drawer entry k (catalog_array[k]) tapped in the open drawer; the drawer closes
    private void drawer(int entry) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before a row is tapped.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView rows = main.findViewById(R.id.RecyclerView);
        // Position 0 of the drawer's RecyclerView is not a catalog_array entry, so entry 3 is
        // tapped at adapter position 4.
        rows.findViewHolderForAdapterPosition(entry + 1).itemView.performClick();
        // Lets the click handling and the start of the closing slide run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the closing slide's frame, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idle();
        // The action bar title must equal catalog_array[entry], which proves the intended row was
        // hit.
        assertEquals(app().getResources().getStringArray(R.array.catalog_array)[entry], main.getSupportActionBar().getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    // the start popup whose "don't show again" box is checkbox, while it shows
    private static AlertDialog popup(int checkbox) {
        // Looks through every dialog shown so far, not just the latest one, because another popup
        // may have been shown after the one wanted. Returns null when no dialog that is still
        // showing holds the checkbox.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(checkbox) != null) return (AlertDialog) dialog;
        }
        return null;
    }

    private Intent chosen() {
        // The next started activity must be a chooser, and the intent offered inside it is
        // returned. If nothing was started, chooser is null and getAction throws.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertText(int string, String title) {
        TextView text = main.findViewById(R.id.tvIntroduce);
        assertEquals(app().getString(string), text.getText().toString());
        // Each text screen must also be scrollable, not merely show the right string.
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
        assertEquals(title, main.getSupportActionBar().getTitle());
    }

    @Test
    public void introductionPrayerAndCreedShowTheirTexts() {
        // Drawer entry 3 and header rows 3 and 4 open the three text screens. A Back between them
        // returns home, where the header list is clicked again.
        drawer(3);
        assertText(R.string.introduce, "Giới thiệu");
        main.onBackPressed();
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 3);
        assertText(R.string.common_prayer, "Bài Cầu Nguyện Chung");
        main.onBackPressed();
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 4);
        assertText(R.string.apostles_creed, "Bài Tín Điều Các Sứ Đồ");
    }

    @Test
    public void contactSendsAnEmail() {
        // Drawer entry 4 starts a chooser that wraps a SENDTO intent with a mailto address.
        drawer(4);
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@songbook.example", mail.getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkAndOfflineShowsTheConnectionError() {
        // Online, entry 5 wraps an ACTION_SEND whose text ends with the app's package id. Offline,
        // the same tap shows the connection-error alert and starts nothing.
        drawer(5);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=drarano.project.hymns"));

        TestSupport.online(false);
        drawer(5);
        assertEquals("Lỗi kết nối Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backReturnsHomeAndOnceMoreLeaves() {
        // Switching screens several times must not stack them: after entries 0, 3 and 0, the
        // catalog fragment is current.
        drawer(0);
        drawer(3);
        drawer(0);
        assertTrue(TestSupport.currentFragment(main) instanceof CatalogFragment);
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 3);
        // The first Back from a text screen goes home, resets the title and shows the press-again
        // toast; the second Back finishes the activity.
        main.onBackPressed();
        assertTrue(TestSupport.currentFragment(main) instanceof CatalogFragment);
        assertEquals(app().getString(R.string.app_name), main.getSupportActionBar().getTitle());
        assertEquals("Nhấn back một lần nữa để thoát ", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startPopupsShowUntilTheirBoxIsTickedAndASuggestionOpensItsStorePage() {
        // Both start popups appear on launch. The share popup's positive button opens the same
        // kind of chooser as the drawer's share entry.
        AlertDialog share = popup(R.id.cbShowShareDialog);
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_SEND, chosen().getAction());

        AlertDialog suggest = popup(R.id.cbShowSuggestionApp);
        // Tapping the first suggested app starts an intent whose data is a market details link.
        click((ListView) suggest.findViewById(R.id.lvAppSuggestion), 0);
        assertEquals("market://details?id=org.bible.notebook.example", shadowOf(main).getNextStartedActivity().getDataString());

        // Ticking a box and relaunching hides only that popup: after the suggestion box is ticked
        // the share popup still appears, and after the share box is ticked neither does.
        suggest.findViewById(R.id.cbShowSuggestionApp).performClick();
        suggest.dismiss();
        main = TestSupport.launch();
        assertNull(popup(R.id.cbShowSuggestionApp));
        share = popup(R.id.cbShowShareDialog);
        share.findViewById(R.id.cbShowShareDialog).performClick();
        share.dismiss();
        main = TestSupport.launch();
        assertNull(popup(R.id.cbShowShareDialog));
    }

    @Test
    public void losingTheConnectionShowsItsDialogOnce() {
        // A second launch on top of setUp's. The count is taken after it, and exactly one new
        // dialog is expected, which is what "once" in the test name checks.
        TestSupport.launch();
        int shown = ShadowDialog.getShownDialogs().size();
        TestSupport.online(false);
        // The connectivity broadcast is sent by hand after going offline, and the looper is idled
        // so the receiver runs before the count is read.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Lỗi kết nối Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
