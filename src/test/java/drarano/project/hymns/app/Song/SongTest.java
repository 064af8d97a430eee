/*
 * Drives the home screen's song lists, the lyric pager, the mini player, the media notification
 * and call handling through taps, then checks the app's views and the shadowed MediaPlayer. Each
 * test starts from a fresh launch and keeps the application's audio controller player in a field.
 * It plays songs through open and play. The expected titles and URLs are those the content server
 * gives for the TC catalog. Every source prepares as a 30 s track because of device(), and the
 * timings in the player tests depend on that.
 */
package drarano.project.hymns.app.Song;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.click;
import static drarano.project.hymns.TestSupport.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.adapter.SongPagerAdapter;
import drarano.project.hymns.app.catalog.CatalogFragment;
import drarano.project.hymns.app.main.PopupSettings;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.services.MediaPlayerService;
import drarano.project.hymns.services.PhoneCallListennerService;
import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.common.util.concurrent.Uninterruptibles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Song lists, lyrics and the player, used from the home screen against stubs/ (its TC catalog). */
@RunWith(RobolectricTestRunner.class)
public class SongTest {

    /**
     * The first song of the TC lists, expected in list rows, the lyric title and the mini player
     * title.
     */
    private static final String SONG_1 = "001 Ngợi Khen Đấng Tạo Hóa";
    /**
     * Base for each TC song's sound files: song n plays from FILES + n + "/audio.mp3" or
     * "/beat.mp3".
     */
    private static final String FILES = "http://songs.example/files/TC/";

    private NavigationMeterialActivity main;
    private MediaPlayer player;

    @Before
    public void setUp() {
        TestSupport.device();
        main = TestSupport.launch();
        // Read once after launch; the test that recreates the screen reads it again, because the
        // old player is released and a new one is used.
        player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
    }

    // a row of the home screen's catalog list (0: TC singer, 2: TC beat), or of its header (-1: TC lyrics)
    private ListView open(int row) {
        // Header rows are tapped at their own position, but catalog rows at row + 1, because the
        // catalog list's position 0 is its header.
        if (row < 0) {
            click((ListView) main.findViewById(R.id.lvHeaderNavigate), 0);
        } else {
            click((ListView) main.findViewById(R.id.lvCatalog), row + 1);
        }
        // Lets the song list's background loading finish before the list view is looked up.
        settle();
        return main.findViewById(R.id.lvCatalogSong);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rendered fresh from the adapter, so this reflects the adapter's current,
            // possibly filtered, data and not what was last drawn.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvSongTitle)).getText().toString());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void play(ListView songs, int position) {
        click(songs, position);
        // Waits up to 10 s because playback begins only after the player has prepared the source.
        TestSupport.idleUntil(player::isPlaying, 10000);
    }

    @Test
    public void eachCatalogRowListsItsSongsUnderItsName() {
        // Rows 0 and 2 both start with song 001 and differ in the second song, which tells the
        // singer list from the beat list.
        assertEquals(asList(SONG_1, "002 Sáng Mai Thức Dậy", "015 Ánh Sáng Trên Đường", "120 Mùa Gặt Đã Đến"), titles(open(0)));
        assertEquals("Thánh Ca", main.getSupportActionBar().getTitle());
        // Back returns to the home catalog list, so the next open taps rows there again.
        main.onBackPressed();
        assertEquals(asList(SONG_1, "003 Bình An Trong Ngài", "015 Ánh Sáng Trên Đường", "120 Mùa Gặt Đã Đến"), titles(open(2)));
        assertEquals("Thánh Ca Beat", main.getSupportActionBar().getTitle());
        main.onBackPressed();
        // The lyrics list holds six songs, where the two audio lists hold four.
        assertEquals(6, titles(open(-1)).size());
    }

    @Test
    public void offlineTheAudioCatalogsShowTheConnectionErrorWhileLyricsStillOpen() {
        // Going offline only after launch means only the catalog tap sees no network.
        TestSupport.online(false);
        click((ListView) main.findViewById(R.id.lvCatalog), 1);
        assertEquals("Lỗi kết nối Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The tap does not navigate: the catalog fragment stays current under the error dialog.
        assertTrue(TestSupport.currentFragment(main) instanceof CatalogFragment);
        assertEquals(6, titles(open(-1)).size());
    }

    @Test
    public void searchFiltersTheListAndClearingBringsItBack() {
        ListView songs = open(0);
        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.mnSearch));

        // The query without accents matches the accented title 015, so the filter ignores
        // diacritics; false only sets the text without submitting.
        search.setQuery("anh sang", false);
        TestSupport.idleUntil(() -> songs.getAdapter().getCount() == 1, 5000);
        assertEquals(asList("015 Ánh Sáng Trên Đường"), titles(songs));

        // The accented word matches 002 and 015, so two rows remain in list order.
        search.setQuery("Sáng", false);
        TestSupport.idleUntil(() -> songs.getAdapter().getCount() == 2, 5000);
        assertEquals(asList("002 Sáng Mai Thức Dậy", "015 Ánh Sáng Trên Đường"), titles(songs));

        // Clearing the query restores all four rows.
        search.setQuery("", false);
        TestSupport.idleUntil(() -> songs.getAdapter().getCount() == 4, 5000);
    }

    @Test
    public void tappingASongShowsItsLyricAndPlaysItsAudio() {
        play(open(0), 0);

        ViewPager pager = main.findViewById(R.id.viewpagerSong);
        // Page 1 of the pager is where the lyric shows after a tap.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SONG_1, text(R.id.tvSongTitleInLyric));
        WebView lyric = main.findViewById(R.id.webLyricContent);
        // The loaded HTML has the verse heading wrapped in <b>, so the lyric is changed before it
        // reaches the WebView.
        assertTrue(shadowOf(lyric).getLastLoadData().data.contains("<dt><b>Câu 1</b></dt>"));
        // The WebView found through the activity must be the same instance as the one inside the
        // pager's page 1 fragment.
        assertSame(lyric, ((SongPagerAdapter) pager.getAdapter()).getActiveFragment(pager, 1).getView().findViewById(R.id.webLyricContent));
        assertEquals(DataSource.toDataSource(FILES + "1/audio.mp3"), shadowOf(player).getDataSource());
        assertEquals(SONG_1, text(R.id.txtAudioTitle));
        // The mini player bar shows once a song plays.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMediaControler).getVisibility());
    }

    @Test
    public void beatListsPlayTheBeatAndLyricListsPlayNothing() {
        // In the beat list the same first song plays its beat file instead of its audio.
        play(open(2), 0);
        assertEquals(DataSource.toDataSource(FILES + "1/beat.mp3"), shadowOf(player).getDataSource());
        // Paused so the later check shows that the lyric tap did not start anything.
        player.pause();
        main.onBackPressed();

        click(open(-1), 1);
        settle();
        assertEquals("002 Sáng Mai Thức Dậy", text(R.id.tvSongTitleInLyric));
        assertFalse(player.isPlaying());
        // The source is still the beat, so opening a song from the lyrics list loaded no audio.
        assertEquals(DataSource.toDataSource(FILES + "1/beat.mp3"), shadowOf(player).getDataSource());
    }

    @Test
    public void lyricTextSizeIsSavedAndUsedTheNextTimeALyricShows() {
        play(open(0), 0);
        // Performs the settings menu item through the activity, which opens the PopupSettings
        // dialog read next.
        shadowOf(main).clickMenuItem(R.id.ic_setting_text);
        PopupSettings popup = (PopupSettings) ShadowDialog.getLatestDialog();
        SeekBar size = popup.findViewById(R.id.sbTextSize);
        size.setProgress(20);
        // setProgress alone saves nothing; the listener's onStopTrackingTouch is called by hand
        // because no touch is dispatched, and progress 20 is stored as 30.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app()).getInt("KEY_REFERENCE_LYRIC_TEXT_SIZE", 0));
        popup.dismiss();
        main.onBackPressed();

        click(open(-1), 0);
        settle();
        // A lyric opened later uses the saved 30 as the WebView's default font size.
        assertEquals(30, ((WebView) main.findViewById(R.id.webLyricContent)).getSettings().getDefaultFontSize());
    }

    @Test
    public void miniPlayerPlaysPausesSkipsSeeksAndListsTheSongs() {
        play(open(0), 0);

        // The action button toggles: the first click pauses and the second resumes.
        main.findViewById(R.id.btnMediaAction).performClick();
        assertFalse(player.isPlaying());
        main.findViewById(R.id.btnMediaAction).performClick();
        assertTrue(player.isPlaying());

        main.findViewById(R.id.btnMediaNext).performClick();
        // Next moves to the list's second song, whose audio is song 2's file, and waits for it to
        // prepare and play.
        TestSupport.idleUntil(() -> shadowOf(player).getDataSource().equals(DataSource.toDataSource(FILES + "2/audio.mp3")) && player.isPlaying(), 10000);
        assertEquals("002 Sáng Mai Thức Dậy", text(R.id.txtAudioTitle));
        main.findViewById(R.id.btnMediaPrevious).performClick();
        TestSupport.idleUntil(() -> shadowOf(player).getDataSource().equals(DataSource.toDataSource(FILES + "1/audio.mp3")) && player.isPlaying(), 10000);

        SeekBar seek = main.findViewById(R.id.sbMediaDuration);
        // With the 30000 ms duration from device(), progress 50 seeks to 15000 ms, so progress is
        // a percentage of the duration.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, player.getCurrentPosition());
        // Two more seconds of looper time put the position at 17000 ms, shown as 0:17; the 30000
        // ms duration shows as 0:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:17", text(R.id.txtCurrentDuration));
        assertEquals("0:30", text(R.id.txtTotalDuration));

        // Another 14 s runs past the 30 s end, and completion moves on to song 002 by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        TestSupport.idleUntil(() -> text(R.id.txtAudioTitle).equals("002 Sáng Mai Thức Dậy") && player.isPlaying(), 10000);

        main.findViewById(R.id.layoutMediaInfo).performClick();
        // Tapping the info area opens the playing-list popup; its row 2 is the third song, 015.
        PlayingListPopup popup = (PlayingListPopup) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        click((ListView) popup.findViewById(R.id.lvPlayingList), 2);
        TestSupport.idleUntil(() -> text(R.id.txtAudioTitle).equals("015 Ánh Sáng Trên Đường") && player.isPlaying(), 10000);
    }

    @Test
    public void notificationButtonsReachThePlayerAndCloseRemovesIt() {
        play(open(0), 0);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the player's; its RemoteViews are applied into a throwaway
        // FrameLayout so the buttons can be clicked and send their pending intents.
        Notification notification = shadowOf(manager).getNotification(1);
        View buttons = notification.contentView.apply(app(), new FrameLayout(app()));

        tap(buttons, R.id.btnPlay);
        assertFalse(player.isPlaying());
        tap(buttons, R.id.btnNext);
        TestSupport.idleUntil(() -> text(R.id.txtAudioTitle).equals("002 Sáng Mai Thức Dậy") && player.isPlaying(), 10000);
        tap(buttons, R.id.btnClose);
        // Close cancels the notification, so id 1 is no longer posted.
        assertNull(shadowOf(manager).getNotification(1));
    }

    // a tap on a notification button: its intent starts MediaPlayerService, as the system would
    private void tap(View buttons, int id) {
        // Clearing first means getNextStartedService returns the intent from this click, not one
        // left from playback earlier.
        shadowOf(app()).clearStartedServices();
        buttons.findViewById(id).performClick();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), intent.getComponent().getClassName());
        // The service is created and given its start command by hand, with flags 0 and startId 1,
        // since a started service does not run on its own here.
        Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aCallPausesThePlayerAndItsEndResumesOnlyWhatTheCallPaused() {
        // Cleared before playing so the service read next is the one playback starts.
        shadowOf(app()).clearStartedServices();
        play(open(0), 0);
        Intent intent = shadowOf(app()).getNextStartedService();
        // The first service that playback starts must be the call listener; it is then run so it
        // registers for call states.
        assertEquals(PhoneCallListennerService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PhoneCallListennerService.class, intent).create().startCommand(0, 1);

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing pauses the player; going idle resumes it because the call caused the pause.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        tap(notification.contentView.apply(app(), new FrameLayout(app())), R.id.btnPlay); // the user pauses
        // After the user's own pause, a call that rings and ends must leave the player paused.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isPlaying());
    }

    @Test
    public void twoQuickNextTapsWhileASlowSourcePreparesEndOnTheSecondNextSong() throws Exception {
        play(open(0), 0);
        // Counted down when song 2 starts preparing, so the second tap is known to land during the
        // slow load.
        CountDownLatch loading = new CountDownLatch(1);
        // song 2's source takes 1.5 s to load, as a slow network does
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            if (source.equals(DataSource.toDataSource(FILES + "2/audio.mp3"))) {
                loading.countDown();
                // Sleeps on the thread that prepares the source, ignoring interrupts, for 1.5 s.
                Uninterruptibles.sleepUninterruptibly(1500, TimeUnit.MILLISECONDS);
            }
            return new ShadowMediaPlayer.MediaInfo(30000, 0);
        });

        main.findViewById(R.id.btnMediaNext).performClick();
        assertTrue(loading.await(5, TimeUnit.SECONDS));
        // The second Next moves on from song 2 to 015, the third song; once the slow load ends,
        // 015 and not song 2 must be playing.
        main.findViewById(R.id.btnMediaNext).performClick();
        Thread.sleep(2000); // past the slow load
        TestSupport.idleUntil(() -> shadowOf(player).getDataSource().equals(DataSource.toDataSource(FILES + "15/audio.mp3")) && player.isPlaying(), 5000);
        assertEquals("015 Ánh Sáng Trên Đường", text(R.id.txtAudioTitle));
    }

    @Test
    public void stoppedAudioPlaysAgain() {
        play(open(0), 0);
        // With ASSERT, any call the player gets in a wrong state fails the test, so the click can
        // only pass if playback is set up again rather than started from the stopped state.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // as the device's player throws
        ((GlobalVals) main.getApplication()).getAudioController().stopAudio();
        assertFalse(player.isPlaying());
        main.findViewById(R.id.btnMediaAction).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aRecreatedScreenReleasesTheOldPlayerAndPlaysOnANewOne() {
        play(open(0), 0);
        main.onBackPressed();
        // The shadow's controller field is private and read by reflection so the same activity can
        // be recreated as a configuration change would.
        ActivityController<NavigationMeterialActivity> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        screen.recreate();
        // The old player has reached END, meaning it was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        main = screen.get();
        // The field now points at the player the controller holds after recreation.
        player = ((GlobalVals) main.getApplication()).getAudioController().getMediaPlayer();
        play(open(0), 1);
        assertEquals(DataSource.toDataSource(FILES + "2/audio.mp3"), shadowOf(player).getDataSource());
    }

    @Test
    public void aListTakesTheControllerBackAfterAnotherListPlayed() throws Exception {
        // A downloaded copy of song 001 gives Downloads a folder to open; the folder is cleared
        // first so files from other tests do not change its list.
        File folder = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER, "Thánh Ca");
        TestSupport.deleteDir(folder);
        folder.mkdirs();
        Files.copy(new File("stubs/data/audio.mp3").toPath(), new File(folder, SONG_1 + ".mp3").toPath());
        play(open(0), 0);

        // Drawer item 2 opens Downloads while the TC song list stays in the back stack.
        main.onSelectDrawerItem(2); // Downloads, over the song list
        settle();
        click((ListView) main.findViewById(R.id.lvDownloadedCatalog), 0);
        settle();
        // Paused so that play waits for the downloaded song to start, not for the earlier one.
        player.pause();
        play(main.findViewById(R.id.lvCatalogSong), 0);
        // The two backs pop the downloaded list and then Downloads, returning to the TC song list.
        main.onBackPressed();
        main.onBackPressed();
        settle();

        click((ListView) main.findViewById(R.id.lvCatalogSong), 0);
        // Next from 001 must reach TC song 2's URL, not a downloaded file, so tapping the TC list
        // hands that list back to the controller.
        main.findViewById(R.id.btnMediaNext).performClick();
        TestSupport.idleUntil(() -> shadowOf(player).getDataSource().equals(DataSource.toDataSource(FILES + "2/audio.mp3")) && player.isPlaying(), 10000);
    }

    @Test
    public void theControllerViewLaysItsChildrenOutInItsOwnArea() {
        AudioControllerView bar = new AudioControllerView(main);
        // Measured at 400 by 90 and placed at top 300; the child's top 0 and bottom 90 are in the
        // bar's own coordinates, not its parent's 300 to 390.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        bar.layout(0, 300, 400, 390);
        View child = bar.getChildAt(0);
        assertEquals(0, child.getTop());
        assertEquals(90, child.getBottom());
    }
}
