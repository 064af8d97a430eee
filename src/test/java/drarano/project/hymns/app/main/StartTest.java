/*
 * Robolectric tests of the launch path, from the splash MainActivity (or its Sunday subclass)
 * through to the home activity. Each test prepares device state and stored catalog data through
 * TestSupport helpers, starts an activity, then checks the dialogs, toasts, next started activity
 * and the catalog files under the app's files directory. The update tests first launch once to get
 * current data, make the local TC file stale with outdateTc, and then start the splash again. The
 * default time zone is saved at construction and restored after each test, so a change made during
 * one test does not carry into the next.
 */
package drarano.project.hymns.app.main;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.dataFile;
import static drarano.project.hymns.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.app.catalog.CatalogFragment;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.dataprovider.ReparteeProvider;

import java.io.File;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start from the launcher: first run, later runs with their update check, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The six catalog files a first online run must leave non-empty: three base names, each paired
     * with its own -Details file.
     */
    private static final String[] FILES = {"TC", "TC-Details", "TVCHH", "TVCHH-Details", "KTDD", "KTDD-Details"};
    /**
     * JUnit creates a new instance for each test, so this captures the zone in force before that
     * test runs, for tearDown to put back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A launch on a Sunday: the day check is the one thing a test can't choose by the clock. */
    public static class SundayMainActivity extends MainActivity {
        /**
         * Forces the Sunday branch whatever the real day is, so sundaySkipsTheUpdate can check
         * that the start shows no dialog.
         */
        @Override
        public boolean checkingSunday() {
            return true;
        }
    }

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startWithDataOfflineOpensHomeScreenWithoutUpdate() throws Exception {
        // Data at version "1" is seeded and the device is offline, so no update can run and the
        // stored TC version must still read "1" afterwards.
        TestSupport.seedData("1");
        TestSupport.online(false);

        NavigationMeterialActivity main = TestSupport.launch();

        assertEquals("1", new JSONObject(read(dataFile("TC"))).getString("version"));
        assertTrue(new File(app().getFilesDir(), "Playlist_DB.db").exists());
        assertTrue(new File(app().getFilesDir(), "PlaylistSheet_DB.db").exists());
        assertTrue(TestSupport.currentFragment(main) instanceof CatalogFragment);

        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        assertEquals(app().getString(R.string.app_name), toolbar.getTitle());

        ListView catalogs = main.findViewById(R.id.lvCatalog);
        String[] names = app().getResources().getStringArray(R.array.catalog_item_name);
        // The adapter count includes one header and one footer view, hence names.length + 2. With
        // 3 names the adapter reports 5, and the row for names[i] sits at adapter position i + 1,
        // after the header.
        assertEquals(1, catalogs.getHeaderViewsCount());
        assertEquals(1, catalogs.getFooterViewsCount());
        assertEquals(names.length + 2, catalogs.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = catalogs.getAdapter().getView(i + 1, null, catalogs);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvNavigateName)).getText().toString());
        }
        ListView header = main.findViewById(R.id.lvHeaderNavigate);
        // The test pins the header list at seven entries and the footer list at two.
        assertEquals(7, header.getAdapter().getCount());
        ListView footer = main.findViewById(R.id.lvFooterNavigate);
        assertEquals(2, footer.getAdapter().getCount());

        RecyclerView drawer = main.findViewById(R.id.RecyclerView);
        // Six entries plus one extra row. NavigationTest taps entry k at adapter position k + 1,
        // so the extra row sits at position 0.
        assertEquals(1 + 6, drawer.getAdapter().getItemCount());
    }

    @Test
    public void firstRunOnlineDownloadsTheDataThenOpensHome() throws Exception {
        // Nothing is seeded, so the splash starts with no local catalog files and has to download
        // them.
        Activity splash = TestSupport.splash(MainActivity.class);

        // The download shows its ProgressDialog straight away, before any next activity is
        // started.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Đang tải dữ liệu ...", shadowOf(dialog).getMessage().toString());

        // Blocks until the splash starts its next activity; only then should the download be
        // complete and the dialog gone.
        Intent next = TestSupport.waitForStartedActivity(splash);
        assertEquals(NavigationMeterialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        for (String name : FILES) assertTrue(name, dataFile(name).length() > 0);
        // The downloaded data also fills the provider with exactly 100 repartee entries.
        assertEquals(100, new ReparteeProvider(app()).getAllRepartee().size());
        assertTrue(new File(app().getFilesDir(), "Playlist_DB.db").exists());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunOfflineAsksForAConnectionAndStays() {
        // Offline with no local data, there is nothing the app can open.
        TestSupport.online(false);

        Activity splash = TestSupport.splash(MainActivity.class);

        assertEquals("Không tìm thấy kết nối internet để tải dữ liệu. Vui lòng bật kết nối internet",
                ShadowToast.getTextOfLatestToast());
        // No activity is started, the splash stays open, and no TC file is written.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertFalse(dataFile("TC").exists());
    }

    @Test
    public void weekdayUpdateFetchesOnlyTheCatalogWhoseVersionChanged() throws Exception {
        // The version read after this first launch is the one a later update must restore.
        TestSupport.launch();
        String version = new JSONObject(read(dataFile("TC"))).getString("version");
        // Only TC is made stale. TVCHH-Details is emptied while its version stays current, so an
        // update that refetched every catalog would overwrite the "[]" and fail the last
        // assertion.
        outdateTc();
        TestSupport.write(dataFile("TVCHH-Details"), "[]");
        // Set before the splash starts, because whether the update check runs depends on the day.
        TestSupport.weekday();

        Activity splash = TestSupport.splash(MainActivity.class);
        TestSupport.waitForStartedActivity(splash);

        assertEquals(version, new JSONObject(read(dataFile("TC"))).getString("version"));
        assertNotEquals("[]", read(dataFile("TC-Details")));
        assertEquals("[]", read(dataFile("TVCHH-Details")));
    }

    @Test
    public void sundaySkipsTheUpdate() throws Exception {
        TestSupport.launch();
        outdateTc();
        // Dialogs shown so far are counted, so the next assertion can prove the Sunday start adds
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();

        Activity splash = TestSupport.splash(SundayMainActivity.class);

        // The Sunday start adds no dialog and finishes at once, leaving the stale version "0" and
        // the empty details untouched.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(splash.isFinishing());
        assertEquals("0", new JSONObject(read(dataFile("TC"))).getString("version"));
        assertEquals("[]", read(dataFile("TC-Details")));
    }

    // the local TC is older than the server's
    private static void outdateTc() throws Exception {
        // Reads the current TC JSON, rewrites only its version field to "0" and empties
        // TC-Details, so a refetch shows both in the version and in the details content.
        JSONObject tc = new JSONObject(read(dataFile("TC")));
        TestSupport.write(dataFile("TC"), tc.put("version", "0").toString());
        TestSupport.write(dataFile("TC-Details"), "[]");
    }
}
