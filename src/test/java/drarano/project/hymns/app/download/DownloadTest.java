/*
 * Checks saving songs and sheets from the TC singer list, and the Downloads screen's listing,
 * playing and deleting. Tests drive taps, dialogs and menus, then look at files under the download
 * folders, at toasts and at notifications. Each test launches fresh and then deletes the catalog's
 * song folder and the sheet root, so no files carry over from another test. Tests that need
 * downloaded songs copy the stub audio in themselves. AUDIO_SIZE, the length of that stub file, is
 * the size a finished download must reach.
 */
package drarano.project.hymns.app.download;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.click;
import static drarano.project.hymns.TestSupport.contextItem;
import static drarano.project.hymns.TestSupport.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.adapter.MultiDownloadSongAdapter;
import drarano.project.hymns.app.Song.List.SongListFragment;
import drarano.project.hymns.app.multiDownload.MultiDownloadSongFragment;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Downloads from the song lists against stubs/ (TC), and the Downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static final String SONG_1 = "001 Ngợi Khen Đấng Tạo Hóa";
    /**
     * Songs of this catalog are saved here as the row title plus .mp3.
     */
    private static final File FOLDER = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER, "Thánh Ca");
    /**
     * Read once when the class loads, relative to the working directory; if the file is not found
     * there, length returns 0.
     */
    private static final long AUDIO_SIZE = new File("stubs/data/audio.mp3").length();

    private NavigationMeterialActivity main;

    @Before
    public void setUp() {
        TestSupport.device();
        main = TestSupport.launch();
        // Deleted after launch and before any tap, so each test starts with no saved songs or
        // sheets.
        TestSupport.deleteDir(FOLDER);
        TestSupport.deleteDir(new File(SystemSetting.PATH_SHEET_FOLDER));
    }

    private ListView openSingerList() {
        // Position 1 skips the catalog list's header and opens its first row, the singer list.
        click((ListView) main.findViewById(R.id.lvCatalog), 1);
        settle();
        return main.findViewById(R.id.lvCatalogSong);
    }

    private static void pressDownload(ListView songs, int position) {
        // Only ACTION_DOWN at 0,0 is sent to the download button of a freshly rendered row, with
        // no up event, so these tests depend on the download starting on the press itself.
        songs.getAdapter().getView(position, null, songs).findViewById(R.id.ibtnDownload)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void confirm() {
        // Taps the positive button of the latest alert dialog, then runs whatever that posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(ListView list, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    @Test
    public void downloadButtonSavesTheSongOnceBesideThePlayersNotification() {
        ListView songs = openSingerList();
        // Song 002 is played first so the player's notification is up while song 001 downloads.
        click(songs, 1);
        MediaPlayer player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
        TestSupport.idleUntil(player::isPlaying, 10000);

        pressDownload(songs, 0);
        File song = new File(FOLDER, SONG_1 + ".mp3");
        // The completion toast names the song; the saved file must then match the stub size, and
        // no .mp3dl file may remain.
        TestSupport.idleUntil(() -> ("Bạn đã tải bài hát: " + SONG_1).equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(AUDIO_SIZE, song.length());
        assertFalse(new File(FOLDER, SONG_1 + ".mp3dl").exists());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification, id 1, is still posted after the download.
        assertNotNull(shadowOf(manager).getNotification(1));

        // Pressing download again on a saved song repeats the toast at once and rewrites nothing,
        // so the file's modified time stays the same.
        long saved = song.lastModified();
        pressDownload(songs, 0);
        assertEquals("Bạn đã tải bài hát: " + SONG_1, ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(saved, song.lastModified());
    }

    @Test
    public void downloadButtonOfflineShowsTheConnectionError() {
        ListView songs = openSingerList();
        // Offline only after the list has loaded, so the network check happens on the download
        // press.
        TestSupport.online(false);
        pressDownload(songs, 0);
        assertEquals("Lỗi kết nối Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        settle();
        assertFalse(new File(FOLDER, SONG_1 + ".mp3").exists());
    }

    @Test
    public void severalSongsAreCheckedWithTheirSizeAndDownloaded() throws Exception {
        openSingerList();
        // Menu item 10 opens the multi-select download screen, which the cast to
        // MultiDownloadSongFragment requires.
        shadowOf(main).clickMenuItem(10);
        MultiDownloadSongFragment screen = (MultiDownloadSongFragment) TestSupport.currentFragment(main);
        ListView songs = main.findViewById(R.id.lvMultiDownloadSong);
        // Six rows here, and the filter on the accented word leaves two before clearing restores
        // all six.
        assertEquals(6, songs.getAdapter().getCount());
        MultiDownloadSongAdapter adapter = (MultiDownloadSongAdapter) songs.getAdapter();
        SearchView search = (SearchView) MenuItemCompat.getActionView(((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.mnSearch));
        search.setQuery("Sáng", false);
        TestSupport.idleUntil(() -> adapter.getCount() == 2, 5000);
        search.setQuery("", false);
        TestSupport.idleUntil(() -> adapter.getCount() == 6, 5000);

        click(songs, 0);
        // Two taps on row 0 check and then uncheck it, so the total drops back to 0; checking rows
        // 0 and 1 then gives twice the stub size.
        click(songs, 0);
        assertEquals(0, adapter.getTotalFileSize());
        click(songs, 0);
        click(songs, 1);
        assertEquals(2 * AUDIO_SIZE, adapter.getTotalFileSize());

        // actionMode is read from the fragment by reflection, so its menu item can be performed
        // directly.
        ActionMode mode = ReflectionHelpers.getField(screen, "actionMode");
        mode.getMenu().performIdentifierAction(R.id.mnMultiDownload, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message opens with the number of checked songs, 2.
        assertTrue(((TextView) dialog.findViewById(R.id.tvMultiDownloadMessage)).getText().toString()
                .startsWith("Bạn đã chọn download 2 bài hát"));
        confirm();

        File first = new File(FOLDER, SONG_1 + ".mp3");
        File second = new File(FOLDER, "002 Sáng Mai Thức Dậy.mp3");
        // Both files must reach the stub size within 20 s.
        TestSupport.idleUntil(() -> first.length() == AUDIO_SIZE && second.length() == AUDIO_SIZE, 20000);
    }

    @Test
    public void allSheetsOfACatalogAreSavedEncoded() throws Exception {
        openSingerList();
        // Kept so the wait ends only when a dialog newer than this one appears after menu item 15.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(main).clickMenuItem(15);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        confirm();

        // three of the list's four songs have a sheet at the server
        File folder = new File(SystemSetting.PATH_SHEET_FOLDER, "Thánh Ca");
        File first = new File(folder, SONG_1 + ".png");
        File sheet15 = new File(folder, "015 Ánh Sáng Trên Đường.png");
        // Waits for the two sheet files and for a toast reporting 3 of 4 sheets saved.
        TestSupport.idleUntil(() -> first.length() > 0 && sheet15.length() > 0
                && ShadowToast.getTextOfLatestToast().startsWith("Đã tải về 3/4 Sheet"), 20000);
        // Song 120 has no sheet, so no file is written for it.
        assertFalse(new File(folder, "120 Mùa Gặt Đã Đến.png").exists());
        byte[] head = Files.readAllBytes(first.toPath());
        // Bytes 1 to 3 of a PNG file spell PNG; a saved sheet must not begin that way, so it is
        // stored encoded rather than as a plain image.
        assertFalse(head[1] == 'P' && head[2] == 'N' && head[3] == 'G');
    }

    @Test
    public void aDownloadFolderGoneFromStorageGivesTheErrorToastAndAnEmptyList() throws Exception {
        FOLDER.mkdirs();
        Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(FOLDER, SONG_1 + ".mp3").toPath());
        Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(FOLDER, "002 Sáng Mai Thức Dậy.mp3").toPath());
        // Footer row 1 opens the Downloads screen.
        click((ListView) main.findViewById(R.id.lvFooterNavigate), 1);
        click((ListView) main.findViewById(R.id.lvDownloadedCatalog), 0);
        settle();
        click((ListView) main.findViewById(R.id.lvCatalogSong), 0);
        MediaPlayer player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
        TestSupport.idleUntil(player::isPlaying, 10000);

        // The folder is removed while song 001 plays, so Next cannot play 002 and shows the error
        // toast.
        TestSupport.deleteDir(FOLDER);
        main.findViewById(R.id.btnMediaNext).performClick();
        assertEquals("Lỗi. Không phát được bài hát", ShadowToast.getTextOfLatestToast());

        // The folder exists again when Downloads comes back, so row 0 is there to tap, and it is
        // gone again by the time that row opens, which leaves the song list empty.
        FOLDER.mkdirs();
        main.onBackPressed();
        TestSupport.deleteDir(FOLDER);
        click((ListView) main.findViewById(R.id.lvDownloadedCatalog), 0);
        settle();
        assertEquals(0, ((ListView) main.findViewById(R.id.lvCatalogSong)).getAdapter().getCount());
    }

    @Test
    public void downloadsScreenListsPlaysAndDeletes() throws Exception {
        FOLDER.mkdirs();
        Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(FOLDER, SONG_1 + ".mp3").toPath());
        Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(FOLDER, "002 Sáng Mai Thức Dậy.mp3").toPath());

        click((ListView) main.findViewById(R.id.lvFooterNavigate), 1);
        ListView folders = main.findViewById(R.id.lvDownloadedCatalog);
        // One folder, named after the catalog, counting 2 files.
        assertEquals(asList("Thánh Ca"), titles(folders, R.id.tvDownloadedCatalogName));
        assertEquals(asList("2"), titles(folders, R.id.tvSongInCatalogCounter));

        click(folders, 0);
        settle();
        ListView songs = main.findViewById(R.id.lvCatalogSong);
        assertEquals(2, songs.getAdapter().getCount());
        // Row order is not assumed; song 001's row is found by its title.
        int first = titles(songs, R.id.tvSongTitle).indexOf(SONG_1);
        click(songs, first);
        MediaPlayer player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
        TestSupport.idleUntil(player::isPlaying, 10000);
        assertEquals(DataSource.toDataSource(new File(FOLDER, SONG_1 + ".mp3").getPath()), shadowOf(player).getDataSource());

        // The song list is the first child fragment of the content fragment, reached directly to
        // deliver the context menu item.
        SongListFragment list = (SongListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments().get(0);
        // contextItem supplies the row position as the menu info, as a long press would.
        list.onContextItemSelected(contextItem(R.id.deletePlaylistItem, first));
        confirm();
        assertFalse(new File(FOLDER, SONG_1 + ".mp3").exists());
        // The shown list drops the deleted song without being reopened.
        assertEquals(asList("002 Sáng Mai Thức Dậy"), titles(songs, R.id.tvSongTitle));

        main.onBackPressed();
        DownloadFolderFragment screen = (DownloadFolderFragment) TestSupport.currentFragment(main);
        screen.onContextItemSelected(contextItem(R.id.mnDeleteDownloadedCatalogItem, 0));
        confirm();
        // Deleting the catalog removes its whole folder, and the Downloads list becomes empty.
        assertFalse(FOLDER.exists());
        assertEquals(0, ((ListView) main.findViewById(R.id.lvDownloadedCatalog)).getAdapter().getCount());
    }
}
