/*
 * Robolectric tests of audio playlists. setUp launches the home activity, copies a stub mp3 into
 * FOLDER under two song titles, and opens the playlist screen from footer row 0. Tests create,
 * rename and delete playlists through the menu and the name dialog, add songs through the add-song
 * popup, and play them. They check both the lists on screen and the Playlist_Song table in
 * Playlist_DB.db, and some move or delete audio files mid-test to see how missing audio is
 * handled. FOLDER is cleared before each test and OTHER removed after each, so files from one test
 * never reach the next.
 */
package drarano.project.hymns.app.playlist;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.click;
import static drarano.project.hymns.TestSupport.contextItem;
import static drarano.project.hymns.TestSupport.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.app.Song.List.SongListFragment;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The audio playlists (footer row 0) and their songs, kept in Playlist_DB.db. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Title of the song used by most tests; its file is named title + ".mp3".
     */
    private static final String SONG_1 = "001 Ngợi Khen Đấng Tạo Hóa";
    /**
     * FOLDER holds the songs setUp copies in. OTHER, under the same download root, is used only
     * when a file is moved out of FOLDER.
     */
    private static final File FOLDER = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER, "Thánh Ca");
    private static final File OTHER = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER, "Tôn Vinh Chúa Hằng Hữu");

    private NavigationMeterialActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        main = TestSupport.launch();
        // Cleared first because Files.copy throws FileAlreadyExistsException if a target file is
        // left over from an earlier test.
        TestSupport.deleteDir(FOLDER);
        FOLDER.mkdirs();
        for (String song : new String[] {SONG_1, "002 Sáng Mai Thức Dậy"}) {
            Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(FOLDER, song + ".mp3").toPath());
        }
        // Footer row 0 opens the playlist screen that every test starts from.
        click((ListView) main.findViewById(R.id.lvFooterNavigate), 0);
    }

    @After
    public void tearDown() {
        // Only OTHER is removed here; FOLDER is reset at the start of each test instead.
        TestSupport.deleteDir(OTHER);
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private static List<String> titles(ListView list, int textId) {
        List<String> titles = new ArrayList<>();
        // Builds each row view straight from the adapter and reads the TextView with textId, so
        // rows are read whether or not they are laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    // the name dialog: types the name, returns whether OK may be pressed, presses it if so
    private static boolean typeName(String name) {
        // The name dialog is taken as the latest alert dialog, so it must be the last one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.edtDialogPlaylistInput);
        input.setText(name);
        // Read after setText, so it reflects the dialog's check of the typed name. When false is
        // returned the dialog stays open, and the next typeName call types into that same dialog.
        boolean enabled = dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled();
        if (enabled) press(dialog, DialogInterface.BUTTON_POSITIVE);
        return enabled;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so the button's work has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return TestSupport.currentFragment(main);
    }

    private static int playlistSongRows() {
        // Counts rows across all playlists, on a read-only handle that the finally block closes.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app().getFilesDir(), "Playlist_DB.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) android.database.DatabaseUtils.queryNumEntries(db, "Playlist_Song");
        } finally {
            db.close();
        }
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeletedWithTheirSongs() {
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        // An empty name leaves OK disabled, and the same dialog then takes the real name.
        assertFalse(typeName(""));
        assertTrue(typeName("Sáng Chúa Nhật"));
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        // A duplicate name is refused with a toast. That dialog stays open and is reused for "Tối
        // Thứ Tư".
        assertFalse(typeName("Sáng Chúa Nhật"));
        assertEquals("Playlist 'Sáng Chúa Nhật' đã tồn tại!", ShadowToast.getTextOfLatestToast());
        assertTrue(typeName("Tối Thứ Tư"));
        assertEquals(asList("Sáng Chúa Nhật", "Tối Thứ Tư"), titles(list(R.id.lvPlaylistList), R.id.tvCatalogName));

        // The context menu is driven by calling onContextItemSelected directly. Position 1 is the
        // second playlist, as the renamed list confirms.
        screen().onContextItemSelected(contextItem(R.id.mnEditPlaylistItem, 1));
        assertTrue(typeName("Tối Thứ Sáu"));
        assertEquals(asList("Sáng Chúa Nhật", "Tối Thứ Sáu"), titles(list(R.id.lvPlaylistList), R.id.tvCatalogName));

        click(list(R.id.lvPlaylistList), 0);
        settle();
        addSong(SONG_1);
        main.onBackPressed();
        // Adding one song to the first playlist stores exactly one Playlist_Song row.
        assertEquals(1, playlistSongRows());

        // Deleting the first playlist also removes its song's row, dropping the count from 1 to 0.
        screen().onContextItemSelected(contextItem(R.id.mnDeletePlaylistItem, 0));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(asList("Tối Thứ Sáu"), titles(list(R.id.lvPlaylistList), R.id.tvCatalogName));
        assertEquals(0, playlistSongRows());
    }

    // the add-song popup of an open playlist: checks the song and adds it
    private void addSong(String title) {
        shadowOf(main).clickMenuItem(R.id.mnAddSongItem);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView offered = popup.findViewById(R.id.lvSongForPlaylist);
        // If the title is not offered, indexOf returns -1 and the getView call below fails.
        int position = titles(offered, R.id.tvSongTitle).indexOf(title);
        // Clicking the row ticks the song, and the positive button then adds it.
        offered.performItemClick(offered.getAdapter().getView(position, null, offered), position, position);
        press(popup, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aPlaylistsSongsAreAddedPlayedFromTheirFilesAndRemoved() {
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        typeName("Sáng Chúa Nhật");
        click(list(R.id.lvPlaylistList), 0);
        settle();

        addSong(SONG_1);
        // Once added, a song is no longer offered, so only the second song remains in the popup.
        assertEquals(asList(SONG_1), titles(list(R.id.lvCatalogSong), R.id.tvSongTitle));
        shadowOf(main).clickMenuItem(R.id.mnAddSongItem);
        ListView offered = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvSongForPlaylist);
        assertEquals(asList("002 Sáng Mai Thức Dậy"), titles(offered, R.id.tvSongTitle));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(list(R.id.lvCatalogSong), 0);
        // Playback runs through the application's shared audio controller. The test idles, with a
        // limit of 10000, until the player reports that it is playing.
        MediaPlayer player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
        TestSupport.idleUntil(player::isPlaying, 10000);
        // The player's data source must be the song's mp3 path in FOLDER.
        assertEquals(DataSource.toDataSource(new File(FOLDER, SONG_1 + ".mp3").getPath()), shadowOf(player).getDataSource());
        // The lyrics web view is loaded too, and its content contains the first verse marker.
        assertTrue(shadowOf((WebView) main.findViewById(R.id.webLyricContent)).getLastLoadData().data.contains("Câu 1"));

        // The song list is the playlist screen's first child fragment, so the delete goes through
        // that fragment's own context menu handler.
        SongListFragment songs = (SongListFragment) screen().getChildFragmentManager().getFragments().get(0);
        songs.onContextItemSelected(contextItem(R.id.deletePlaylistItem, 0));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(R.id.lvCatalogSong).getAdapter().getCount());
        assertEquals(0, playlistSongRows());
        // Removing a song from a playlist deletes only its table row; the audio file stays in
        // FOLDER.
        assertTrue(new File(FOLDER, SONG_1 + ".mp3").exists());
    }

    @Test
    public void aPlaylistSongWhoseFileWentAwayGivesTheErrorToast() {
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        typeName("Sáng Chúa Nhật");
        click(list(R.id.lvPlaylistList), 0);
        settle();
        addSong(SONG_1);

        // The song is still listed after its file is deleted, and tapping it gives the
        // playback-error toast instead of starting the player.
        new File(FOLDER, SONG_1 + ".mp3").delete();
        click(list(R.id.lvCatalogSong), 0);
        assertEquals("Lỗi. Không phát được bài hát", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongWhoseFileWentAwayLeavesTheSameTitleInAnotherPlaylist() throws Exception {
        for (String name : new String[] {"Sáng Chúa Nhật", "Tối Thứ Tư"}) {
            shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
            typeName(name);
        }
        click(list(R.id.lvPlaylistList), 0);
        settle();
        addSong(SONG_1);
        main.onBackPressed();

        // the song's file now lies in another catalog's folder, and the second playlist takes it from there
        OTHER.mkdirs();
        Files.move(new File(FOLDER, SONG_1 + ".mp3").toPath(), new File(OTHER, SONG_1 + ".mp3").toPath());
        // The second playlist's popup now finds the same title in OTHER.
        click(list(R.id.lvPlaylistList), 1);
        settle();
        addSong(SONG_1);
        main.onBackPressed();

        // The first playlist now lists nothing, because its song's file has left FOLDER, while the
        // second still lists the song. A table count of 1 confirms that the first playlist's row
        // was dropped.
        click(list(R.id.lvPlaylistList), 0);
        settle();
        assertEquals(0, list(R.id.lvCatalogSong).getAdapter().getCount());
        main.onBackPressed();
        click(list(R.id.lvPlaylistList), 1);
        settle();
        assertEquals(asList(SONG_1), titles(list(R.id.lvCatalogSong), R.id.tvSongTitle));
        assertEquals(1, playlistSongRows());
    }
}
