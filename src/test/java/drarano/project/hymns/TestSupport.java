/*
 * Sets up the emulated device that the app's screen tests share and gives them small steps to
 * drive the app through it. device() is run first in a test; launch() then goes through
 * MainActivity to NavigationMeterialActivity. The click, idleUntil, settle and currentFragment
 * helpers run the main looper after or while acting, so the app's posted work is done before the
 * test looks. seedData writes catalog and detail JSON into the app's files folder, and dataFile,
 * read, write and deleteDir handle those files directly.
 */
package drarano.project.hymns;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.hymns.app.main.MainActivity;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The device around the app, as a user meets it: storage mounted, the storage permission granted,
 * a network on or off, a decoder for any audio source. Then the launcher start.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        // Robolectric creates a new application for each test, so helpers look it up on every call
        // instead of keeping one.
        return RuntimeEnvironment.getApplication();
    }

    /** Storage mounted, permission granted, Wi-Fi on, and a 30 s decoder for every source. */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is created on the host file system so the app finds it when it writes there;
        // mkdirs just returns false if it already exists.
        new File(SystemSetting.PATH_EXTERNAL).mkdirs();
        // Storage statistics for the external root: 1,000,000 blocks in all, with 500,000 free and
        // 500,000 available, so free-space checks see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        online(true);
        // Every data source prepares with a 30000 ms duration, so any URL or file path plays; a
        // test that needs a slow source installs its own provider over this one.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    public static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is no active network at all, so the app's getActiveNetworkInfo returns null
        // rather than a disconnected NetworkInfo.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Sets a default time zone in which today is not a Sunday: UTC-12 and UTC+14 never both fall on one. */
    public static void weekday() {
        // UTC-12 and UTC+14 are 26 hours apart, so their local dates always differ by one or two
        // days; if the first zone's today is Sunday, the second zone's is Monday or Tuesday, and
        // the loop leaves that zone set.
        for (String zone : new String[] {"Etc/GMT+12", "Etc/GMT-14"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            // Calendar.getInstance uses the default zone set just above, so this checks today in
            // that zone.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) return;
        }
    }

    /** Opens the app from the launcher and returns the main screen once MainActivity hands on to it. */
    public static NavigationMeterialActivity launch() {
        Activity splash = splash(MainActivity.class);
        // Throws an AssertionError if MainActivity starts nothing within 20 s.
        Intent next = waitForStartedActivity(splash);
        return Robolectric.buildActivity(NavigationMeterialActivity.class, next).setup().get();
    }

    public static Activity splash(Class<? extends MainActivity> activity) {
        // setup() takes the activity through create, start and resume and makes it visible, with
        // the launcher's ACTION_MAIN and CATEGORY_LAUNCHER intent.
        return Robolectric.buildActivity(activity,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    public static Intent waitForStartedActivity(Activity activity) {
        // The one-slot array lets the lambda keep the intent it found; getNextStartedActivity also
        // takes it off the shadow's queue, so a later call will not see the same start.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** Runs the main looper (and lets background tasks work) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // Measured in wall-clock time, because background threads keep running in real time while
        // the main looper is idled only on demand.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs all tasks posted to the main thread, so a condition already met
            // after one pass returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so a condition that becomes true on the final pass
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The 20 ms pause gives background threads time to post their results before the
                // next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap on row position (header rows counted) of a list. */
    public static void click(ListView list, int position) {
        // The row view is made fresh for the tap, and the id comes from the adapter, so a listener
        // reading either position or id gets matching values; in a list with one header view,
        // position 1 is the first data row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Runs whatever the click posted, such as fragment transactions, before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The long-press menu's item on row position of a list, as the list hands it to the fragment. */
    public static MenuItem contextItem(int id, int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Both position and id are set to position and the target view is null, so only
                // code that reads position or id works with this item.
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /** Lets background tasks finish, then runs the main looper, twice over. */
    public static void settle() {
        // Two rounds, each 300 ms of real time and then an idle, so work that the first round's
        // results start on the main thread gets a second wait of its own.
        for (int i = 0; i < 2; i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Fragment currentFragment(FragmentActivity activity) {
        // Idling first commits pending fragment transactions, so the lookup returns the fragment
        // just shown and not the one it replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    // ---- the six data files of files/THANH_CA, shaped as the content server sends them ----

    public static void seedData(String version) throws IOException {
        // Each seeded catalog has two songs, and KTDD has 100 readings; catalog and list files
        // carry the given version, and existing files are overwritten.
        File folder = new File(app().getFilesDir(), "THANH_CA");
        folder.mkdirs();
        write(new File(folder, "TC.txt"), catalog(version, 1, "Ngợi Khen Chúa", 2, "Bình An"));
        write(new File(folder, "TC-Details.txt"), details("TC", 1, "Ngợi Khen Chúa", 2, "Bình An"));
        write(new File(folder, "TVCHH.txt"), catalog(version, 7, "Bước Theo Ngài", 9, "Tình Yêu"));
        write(new File(folder, "TVCHH-Details.txt"), details("TVCHH", 7, "Bước Theo Ngài", 9, "Tình Yêu"));
        // The list file is an object keyed by id, while the details file is an array of objects
        // that each carry their id; both run from 1 to 100.
        StringBuilder list = new StringBuilder("{\"version\":\"" + version + "\",\"contents\":{");
        StringBuilder all = new StringBuilder("[");
        for (int i = 1; i <= 100; i++) {
            // A comma goes before every entry but the first, giving "1":{...},"2":{...} up to
            // "100".
            list.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"name\":\"Bài đọc ").append(i).append("\"}");
            all.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"Bài đọc ").append(i)
                    .append("\",\"lyric\":\"<p>Lời đọc ").append(i).append("</p>\"}");
        }
        write(new File(folder, "KTDD.txt"), list.append("}}").toString());
        write(new File(folder, "KTDD-Details.txt"), all.append("]").toString());
    }

    private static String catalog(String version, int id1, String name1, int id2, String name2) {
        // catalog("3", 1, a, 2, b) gives {"version":"3","contents":{"1":{...},"2":{...}}}, with
        // the first entry flagged for everything and the second for beat only.
        return "{\"version\":\"" + version + "\",\"contents\":{" + entry(id1, name1, true) + "," + entry(id2, name2, false) + "}}";
    }

    // the first song has audio, beat and sheet; the second has only a beat
    private static String entry(int id, String name, boolean all) {
        // Flags here are JSON booleans, whereas the details file gives a URL string or an empty
        // string for each item.
        return "\"" + id + "\":{\"cat_top\":\"\",\"cat_sub\":\"\",\"name\":\"" + name + "\",\"abc\":\"\",\"songwriter\":\"\","
                + "\"composer\":\"\",\"lyric\":\"\",\"lyric_abc\":\"\",\"audio\":" + all + ",\"beat\":true,\"sheet\":" + all
                + ",\"ppt\":false}";
    }

    private static String details(String catalog, int id1, String name1, int id2, String name2) {
        return "[" + detail(catalog, id1, name1, true) + "," + detail(catalog, id2, name2, false) + "]";
    }

    private static String detail(String catalog, int id, String name, boolean all) {
        // Audio and beat share one base per catalog and id, while the sheet uses a different host;
        // the second song gets empty strings for audio and sheet and only a beat URL.
        String base = "http://songs.example/files/" + catalog + "/" + id;
        return "{\"id\":" + id + ",\"cat_top\":\"\",\"cat_sub\":\"\",\"name\":\"" + name + "\",\"songwriter\":\"\",\"composer\":\"\","
                + "\"lyric\":\"<dl><dt>Câu 1</dt><dd>" + name + "</dd></dl>\",\"audio\":\"" + (all ? base + "/audio.mp3" : "")
                + "\",\"beat\":\"" + base + "/beat.mp3\",\"sheet\":\"" + (all ? "http://hymns.example/files/" + catalog + "/" + id + "/sheet.pdf" : "")
                + "\",\"ppt\":\"\"}";
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there; a path that does not exist is left alone.
        if (children != null) for (File child : children) deleteDir(child);
        dir.delete();
    }

    public static File dataFile(String name) {
        // Follows the layout seedData writes: dataFile("TC") is files/THANH_CA/TC.txt.
        return new File(app().getFilesDir(), "THANH_CA/" + name + ".txt");
    }

    public static String read(File file) throws IOException {
        // Decodes as UTF-8, the charset write uses, so Vietnamese names round-trip unchanged.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void write(File file, String text) throws IOException {
        // Parent folders are created first; an existing file is truncated and replaced, not
        // appended to.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
