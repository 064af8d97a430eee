/*
 * Robolectric tests of sheet music in the main activity. From a song's lyric, a sheet opens online
 * when its PDF is not saved and offline when it is. The sheet catalog lists saved folders and
 * their sheets, and sheet playlists are created, renamed, deleted, filled and emptied. Sheets are
 * PDF files under the sheet folder, in the "Thánh Ca" subfolder unless a test moves one, and each
 * test starts with that folder removed.
 */
package drarano.project.hymns.app.sheet;

import static drarano.project.hymns.TestSupport.click;
import static drarano.project.hymns.TestSupport.contextItem;
import static drarano.project.hymns.TestSupport.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.app.sheet.offline.ShowSheetOfflineFragment;
import drarano.project.hymns.app.sheet.online.ShowSheetOnlineFragment;
import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.repository.ManageSongPlaylistRepository;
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

/** Sheet music: online and offline from the lyric, the sheet catalog and the sheet playlists. */
@RunWith(RobolectricTestRunner.class)
public class SheetTest {

    private static final String SONG_1 = "001 Ngợi Khen Đấng Tạo Hóa";
    private static final String SONG_15 = "015 Ánh Sáng Trên Đường";
    private static final File FOLDER = new File(SystemSetting.PATH_SHEET_FOLDER, "Thánh Ca");

    private NavigationMeterialActivity main;

    @Before
    public void setUp() {
        TestSupport.device();
        main = TestSupport.launch();
        // Removing the sheet folder gives each test a start with no saved sheets, which the online
        // test depends on.
        TestSupport.deleteDir(new File(SystemSetting.PATH_SHEET_FOLDER));
    }

    private Fragment screen() {
        return TestSupport.currentFragment(main);
    }

    private ListView list() {
        // The sheet catalog and the sheet playlist screens both show their rows in this list.
        return main.findViewById(R.id.lvPlaylistList);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's name sits in tvCatalogName, for folders, sheets and playlists alike.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvCatalogName)).getText().toString());
        }
        return titles;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click, so the list is updated
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeName(String name) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtDialogPlaylistInput)).setText(name);
        confirm();
    }

    private void saveSheets(String... titles) throws Exception {
        FOLDER.mkdirs();
        for (String title : titles) {
            // Each file holds only a PDF header line; the tests check which screen opens and its
            // title, not the rendered pages.
            Files.write(new File(FOLDER, title + ".pdf").toPath(), "%PDF-1.4\n".getBytes());
        }
    }

    private void assertOfflineSheet(String title) {
        assertTrue(screen() instanceof ShowSheetOfflineFragment);
        assertEquals(title, main.getSupportActionBar().getTitle());
    }

    private void openLyricOfFirstSong() {
        // Catalog row 1 and then song row 0 open the lyric of song 001.
        click((ListView) main.findViewById(R.id.lvCatalog), 1);
        settle();
        click((ListView) main.findViewById(R.id.lvCatalogSong), 0);
        settle();
    }

    @Test
    public void withoutItsPdfTheLyricShowsTheSheetOnlineAndDownloadsIt() {
        openLyricOfFirstSong();

        shadowOf(main).clickMenuItem(R.id.ic_show_sheet);
        // With no saved PDF, the sheet menu item opens the online screen, which loads an embedded
        // viewer address that carries the song's remote PDF address URL-encoded.
        assertTrue(screen() instanceof ShowSheetOnlineFragment);
        HelpWebView web = main.findViewById(R.id.webShowSheetOnline);
        assertEquals("http://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fhymns.example%2Ffiles%2FTC%2F1%2Fsheet.pdf",
                shadowOf(web).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.ic_download_sheet);
        // The download completes in the background and reports with a toast naming the song; the
        // test idles until that toast appears, within a bound of 10000.
        TestSupport.idleUntil(() -> ("Đã tải sheet bài hát: " + SONG_1).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A non-empty file in the catalog folder shows the download was saved where the offline
        // checks look for it.
        assertTrue(new File(FOLDER, SONG_1 + ".pdf").length() > 0);
    }

    @Test
    public void withItsPdfTheLyricShowsTheSheetOffline() throws Exception {
        // The PDF is saved before the lyric opens, so the sheet menu item finds it and opens the
        // offline screen.
        saveSheets(SONG_1);
        openLyricOfFirstSong();

        shadowOf(main).clickMenuItem(R.id.ic_show_sheet);
        assertOfflineSheet(SONG_1);
    }

    @Test
    public void sheetCatalogListsFoldersAndTheirSheetsOpensAndDeletesOne() throws Exception {
        saveSheets(SONG_1, SONG_15);
        // Header row 5 opens the sheet catalog, which lists only the folder that holds the saved
        // sheets.
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 5);
        assertEquals(asList("Thánh Ca"), titles(list()));
        // Folder rows have no context menu, so only sheet rows can be deleted.
        assertNull(shadowOf(list()).getOnCreateContextMenuListener());

        click(list(), 0);
        // The order of sheets within a folder is not assumed, so the row is looked up by title.
        int first = titles(list()).indexOf(SONG_1);
        click(list(), first);
        assertOfflineSheet(SONG_1);

        main.onBackPressed();
        // The context item goes straight to the fragment with the sheet's row position, and the
        // deletion then asks for confirmation.
        screen().onContextItemSelected(contextItem(R.id.mnDeleteSheetItem, first));
        confirm();
        // Deleting from the catalog removes the file itself, and the list is rebuilt without it.
        assertFalse(new File(FOLDER, SONG_1 + ".pdf").exists());
        assertEquals(asList(SONG_15), titles(list()));
    }

    @Test
    public void sheetPlaylistsAreManagedInTheirOwnDatabase() {
        // an audio playlist song under playlist id 1, which the first sheet playlist also gets
        PlaylistSong audio = new PlaylistSong();
        audio.playlistId = 1;
        audio.songTitle = SONG_1;
        audio.songPath = main.getFilesDir().getPath();
        ManageSongPlaylistRepository.InsertNewSongToPlaylist(audio);

        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 6);
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        typeName("Lễ Giáng Sinh");
        screen().onContextItemSelected(contextItem(R.id.mnEditPlaylistItem, 0));
        typeName("Lễ Phục Sinh");
        assertEquals(asList("Lễ Phục Sinh"), titles(list()));

        screen().onContextItemSelected(contextItem(R.id.mnDeletePlaylistItem, 0));
        confirm();
        assertEquals(0, list().getAdapter().getCount());
        // The audio playlist with the same id still holds its song, so deleting a sheet playlist
        // leaves audio playlist rows untouched.
        assertEquals(1, ManageSongPlaylistRepository.getAllSongInPlaylistByPlaylistId(1).size());
    }

    @Test
    public void aDownloadedSheetIsAddedToAPlaylistOpenedFromItAndRemoved() throws Exception {
        saveSheets(SONG_1, SONG_15);
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 6);
        shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
        typeName("Lễ Giáng Sinh");
        click(list(), 0);

        shadowOf(main).clickMenuItem(R.id.mnAddSongItem);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView offered = popup.findViewById(R.id.lvSongForPlaylist);
        // The add popup offers every saved sheet, here both of them.
        assertEquals(2, offered.getAdapter().getCount());
        int position = 0;
        while (!((TextView) offered.getAdapter().getView(position, null, offered).findViewById(R.id.tvSongTitle)).getText().toString().equals(SONG_15)) position++;
        // Clicking the row checks it, and the positive button then adds the checked sheet.
        offered.performItemClick(offered.getAdapter().getView(position, null, offered), position, position);
        confirm();
        assertEquals(asList(SONG_15), titles(list()));

        click(list(), 0);
        assertOfflineSheet(SONG_15);
        main.onBackPressed();

        screen().onContextItemSelected(contextItem(R.id.mnDeleteSheetItem, 0));
        confirm();
        assertEquals(0, list().getAdapter().getCount());
        // Removing a sheet from a playlist drops only the playlist entry; the PDF stays on disk.
        assertTrue(new File(FOLDER, SONG_15 + ".pdf").exists());
    }

    // the add-sheet popup of an open sheet playlist: checks the sheet and adds it
    private void addSheet(String title) {
        shadowOf(main).clickMenuItem(R.id.mnAddSongItem);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView offered = popup.findViewById(R.id.lvSongForPlaylist);
        int position = 0;
        while (!((TextView) offered.getAdapter().getView(position, null, offered).findViewById(R.id.tvSongTitle)).getText().toString().equals(title)) position++;
        offered.performItemClick(offered.getAdapter().getView(position, null, offered), position, position);
        confirm();
    }

    @Test
    public void aSheetWhoseFileWentAwayLeavesTheSameTitleInAnotherSheetPlaylist() throws Exception {
        saveSheets(SONG_1, SONG_15);
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 6);
        for (String name : new String[] {"Lễ Giáng Sinh", "Lễ Phục Sinh"}) {
            shadowOf(main).clickMenuItem(R.id.mnAddPlaylistItem);
            typeName(name);
        }
        click(list(), 0);
        addSheet(SONG_1);
        main.onBackPressed();

        // the sheet now lies in another folder, and the second playlist takes it from there
        File other = new File(SystemSetting.PATH_SHEET_FOLDER, "Tôn Vinh Chúa Hằng Hữu");
        other.mkdirs();
        // After the move, the first playlist's entry for SONG_1 points to a path where no file
        // exists.
        Files.move(new File(FOLDER, SONG_1 + ".pdf").toPath(), new File(other, SONG_1 + ".pdf").toPath());
        click(list(), 1);
        // The second playlist adds the same title from its new folder.
        addSheet(SONG_1);
        main.onBackPressed();

        click(list(), 0);
        addSheet(SONG_15);
        // The first playlist now lists only SONG_15, and its SONG_1 entry, whose file moved, is no
        // longer shown.
        assertEquals(asList(SONG_15), titles(list()));
        main.onBackPressed();
        click(list(), 1);
        // The second playlist keeps SONG_1, the same title taken from the new folder.
        assertEquals(asList(SONG_1), titles(list()));
    }
}
