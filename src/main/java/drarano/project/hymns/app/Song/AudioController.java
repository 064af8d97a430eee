/*
 * Drives one MediaPlayer behind a controller bar with play/pause, previous/next, a seek bar and a
 * popup of the current list. setAudioListController installs the song list, catalog, audio type
 * and list controller, and the navigation paths rely on it. PlayAudio updates the bar and starts
 * an AsyncTask that resets, prepares and starts the shared player while holding its lock.
 * Previous, next and completion move currentIndex and hand that index to the list controller,
 * moving it back on a JSON error. A Handler loop refreshes the timers every 100 ms while playing,
 * and the phone-call service and the notification follow play and pause.
 */
package drarano.project.hymns.app.Song;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.dataprovider.SongDetailsProvider;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.repository.ManageSongPlaylistRepository;
import drarano.project.hymns.services.PhoneCallListennerService;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.utils.NotifyUtil;
import drarano.project.hymns.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class AudioController implements IAudioController, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener {

    private Context context;
    private IAudioListController iAudioListController;

    private Intent phoneCallIntent;
    private ImageButton playButton, previousButton, nextButton;

    private TextView txtSongTite, txtCatalogPlaylist;
    private View viewMediaInfo, controllerLayout;
    private NotifyUtil audioNotify;
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the thread that builds the controller. mUpdateTimeTask runs on it and touches
     * views, so that must be the UI thread.
     */
    private Handler mHandler = new Handler();

    private TextView txtTotalDuration, txtCurrentDuration;
    private SeekBar sbMediaDuration;

    /**
     * Position in songList of the loaded song. Navigation moves it first and moves it back when
     * the list controller fails.
     */
    private int currentIndex = 0;
    private AudioTask myAudioTask;
    private ArrayList<SongObj> songList;

    private PlayingListPopup playingListPopup;
    private MyCatalogNavigation catalog;
    private AudioType currentType;
    private View contentView;

    private SongDetailsProvider songDetailsProvider;
    /**
     * Screen density, used to turn the 180 and 90 dp sizes below into pixels.
     */
    private float scale;
    /**
     * Full display height in pixels, used to restore contentView when the bar is hidden.
     */
    private int windowHeight;

    /**
     * context must be an Activity because initController casts it. controllerLayout is the controller
     * bar. contentView is resized whenever the bar is shown or hidden.
     */
    public AudioController(Context context, View controllerLayout, View contentView) {
        this.context = context;
        this.controllerLayout = controllerLayout;
        this.contentView = contentView;
        audioNotify = new NotifyUtil(context, context.getApplicationContext());
        songDetailsProvider = new SongDetailsProvider(context);
        initController();
    }

    public void setPhoneCallIntent(Intent i) {
        this.phoneCallIntent = i;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Init and set listener for audio controller view
     */
    private void initController() {
        songList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        playButton = (ImageButton) this.controllerLayout.findViewById(R.id.btnMediaAction);
        previousButton = (ImageButton) this.controllerLayout.findViewById(R.id.btnMediaPrevious);
        nextButton = (ImageButton) this.controllerLayout.findViewById(R.id.btnMediaNext);

        txtSongTite = (TextView) this.controllerLayout.findViewById(R.id.txtAudioTitle);
        txtCatalogPlaylist = (TextView) this.controllerLayout.findViewById(R.id.txtCatalogPlaylist);
        viewMediaInfo = this.controllerLayout.findViewById(R.id.layoutMediaInfo);

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        viewMediaInfo.setOnClickListener(this);

        txtCurrentDuration = (TextView) this.controllerLayout.findViewById(R.id.txtCurrentDuration);
        txtTotalDuration = (TextView) this.controllerLayout.findViewById(R.id.txtTotalDuration);
        sbMediaDuration = (SeekBar) this.controllerLayout.findViewById(R.id.sbMediaDuration);

        // The seek bar works in percent from 0 to 100, not in milliseconds. Playback position and
        // buffering are both mapped onto that range.
        sbMediaDuration.setMax(100);
        sbMediaDuration.setProgress(0);
        sbMediaDuration.setOnSeekBarChangeListener(this);

        scale = this.context.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowHeight = metrics.heightPixels;
        int windowWidth = metrics.widthPixels;
        LinearLayout mMediaInfoLayout = (LinearLayout) controllerLayout.findViewById(R.id.layoutMediaInfo);
        // The media info block gets the screen width minus 180 dp for the buttons. For example, a
        // width of 1080 px at density 3 leaves 1080 - 540 = 540 px.
        mMediaInfoLayout.getLayoutParams().width = windowWidth - (int) (180 * scale);
    }

    public void setAudioListController(IAudioListController iAudio, ArrayList<SongObj> songs, MyCatalogNavigation catalog, AudioType type) {
        iAudioListController = iAudio;
        songList.clear();
        songList = songs;
        this.catalog = catalog;
        txtCatalogPlaylist.setText(catalog.getName());
        currentType = type;
        // The popup is created once and then only rebound to the new list, catalog and controller.
        if (playingListPopup == null) {
            playingListPopup = new PlayingListPopup(context, this.controllerLayout, iAudio, catalog, songs);
        } else {
            playingListPopup.setiAudioListController(iAudio, catalog, songs);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isPlayed;
        switch (view.getId()) {
            case R.id.btnMediaAction:
                // The current player state decides the action, so one button toggles between pause
                // and resume.
                isPlayed = mediaPlayer.isPlaying();
                clickMediaAction(isPlayed);
                break;

            case R.id.btnMediaNext:
                // Online types need a connection. The break leaves currentIndex and playback
                // unchanged.
                if (currentType == AudioType.ONLINE_SINGER || currentType == AudioType.ONLINE_BEAT) {
                    boolean hasInternet = Utilities.hasConnection(context);
                    if (!hasInternet) {
                        Utilities.showErrorInternetConnectionDialog(context);
                        break;
                    }
                }
                // Next does not wrap around. With 5 songs at index 4, 4 + 1 < 5 is false and
                // nothing happens.
                if (currentIndex + 1 < songList.size()) {
                    Log.d("HYMNS_LOG", "CLICK NEXT ---");
                    currentIndex++;
                    try {
                        // Loading is left to the list controller. On a JSON error the index is
                        // moved back so it still points at the song that was loaded.
                        iAudioListController.playAudioInListController(currentIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        currentIndex--;
                        Toast.makeText(context, "Lỗi. Không phát được bài hát", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btnMediaPrevious:
                if (currentType == AudioType.ONLINE_SINGER || currentType == AudioType.ONLINE_BEAT) {
                    boolean hasInternet = Utilities.hasConnection(context);
                    if (!hasInternet) {
                        Utilities.showErrorInternetConnectionDialog(context);
                        break;
                    }
                }
                // At index 0, Previous does nothing.
                if (currentIndex - 1 >= 0) {
                    currentIndex--;
                    try {
                        iAudioListController.playAudioInListController(currentIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        currentIndex++;
                        Toast.makeText(context, "Lỗi. Không phát được bài hát", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.layoutMediaInfo:
                // Stays null until setAudioListController has run, so a tap before then does
                // nothing.
                if (playingListPopup != null) {
                    if (playingListPopup.isShowing()) {
                        playingListPopup.dismiss();
                    } else {
                        playingListPopup.show();
                    }
                }
                break;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stops the 100 ms loop so it no longer redraws the timers for a finished song.
        stopUpdateProgressBar();
        if (currentType == AudioType.ONLINE_SINGER || currentType == AudioType.ONLINE_BEAT) {
            boolean hasInternet = Utilities.hasConnection(context);
            if (!hasInternet) {
                Utilities.showErrorInternetConnectionDialog(context);
                return;
            }
        }
        // currentIndex is incremented even if the song lookup below fails and nothing plays. Only
        // a JSON error from the list controller takes it back.
        if (currentIndex + 1 < songList.size()) {
            currentIndex++;
            // With no list controller the next song's details are fetched here by type. DOWNLOAD
            // uses the catalog name and song name, PLAYLIST uses the repository by catalog _id
            // plus a separate lyric lookup, and other types use the catalog id and song _id.
            if (iAudioListController == null) {
                SongDetailsObj song = null;
                if (currentType == AudioType.DOWNLOAD) {
                    Log.d("HYMNS_LOG", "SELECT DOWNLOAD ---");
                    try {
                        song = songDetailsProvider.getDownloadSongDetailsInCatalogWithId(catalog.getName(), songList.get(currentIndex).getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (currentType == AudioType.PLAYLIST) {
                    song = ManageSongPlaylistRepository.getSongInPlaylistByName(catalog.get_id(), songList.get(currentIndex).getName());
                    if (song != null) {
                        try {
                            // A failed lyric lookup is only logged. The song still plays, without
                            // lyrics.
                            song.setLyric(songDetailsProvider.getLyricForSongInPlaylist(song.getAudioUrl(),songList.get(currentIndex).getName()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        song = songDetailsProvider.getSongDetailsInCatalogWithId(catalog.getId(), songList.get(currentIndex).get_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (song != null) {
                    PlayAudio(song, currentIndex);
                }

            } else {
                try {
                    // With a list controller, it decides what to play next. Its JSON error moves
                    // the index back.
                    iAudioListController.OnAudioCompleteInListController(currentIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                    currentIndex--;
                }
            }
        }
    }

    private void clickMediaAction(boolean isPlayed) {
        // The icon shows the state after the tap: pausing shows the play icon, resuming shows the
        // pause icon.
        changeActionButtonStatus(isPlayed);
        if (isPlayed) {
            mediaPlayer.pause();
            stopUpdateProgressBar();
            // Stop listening for phone calls while paused
            if (Utilities.isServiceRunning(PhoneCallListennerService.class, context))
                context.stopService(phoneCallIntent);
            audioNotify.pauseNotify();
        } else {
            mediaPlayer.start();
            startUpdateProgressBar();
            // Listen for phone calls while playing
            if (!Utilities.isServiceRunning(PhoneCallListennerService.class, context))
                context.startService(phoneCallIntent);
            // The notification text comes from the title currently shown in the bar.
            audioNotify.showNotify(txtSongTite.getText() + "");
        }
    }

    public void PlayAudio(SongDetailsObj song, int index) {
        // For online types without a connection nothing changes, not even the title or the index.
        if (currentType == AudioType.ONLINE_SINGER || currentType == AudioType.ONLINE_BEAT) {
            boolean hasInternet = Utilities.hasConnection(context);
            if (hasInternet) {
                txtSongTite.setText(song.getName());
                currentIndex = index;
                // The pause icon is shown right away, before the stream has been prepared.
                changeActionButtonStatus(false);
                // The bar is shown only if hidden, because each showControllerView call shrinks
                // contentView again.
                if (!checkVisibleControllerView()) showControllerView();
                sbMediaDuration.setProgress(0);
                txtCurrentDuration.setText("0:00");
                txtTotalDuration.setText("0:00");
                // Halts the loop so the old song's position does not overwrite the 0:00 just set.
                if (mediaPlayer.isPlaying()) stopUpdateProgressBar();
                // Only a task still RUNNING is cancelled. The new load waits for an older one to
                // let go of the player.
                cancelAudioTask();
                myAudioTask = new AudioTask();
                // ONLINE_BEAT plays the beat track. ONLINE_SINGER plays the sung audio.
                String songUrl = (currentType == AudioType.ONLINE_BEAT) ? song.getBeatUrl() : song.getAudioUrl();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The thread pool lets a new task start while an older one still holds the
                    // player lock. Plain execute() would queue it behind the old task on platforms
                    // where tasks run one at a time.
                    myAudioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songUrl);
                } else {
                    myAudioTask.execute(songUrl);
                }
                audioNotify.showNotify(song.getName());
            } else {
                Log.d("HYMNS_LOG", "NO INTERNET ---");
                Utilities.showErrorInternetConnectionDialog(context);
            }
        } else {
            // Offline types skip the connection check and play the audio URL.
            txtSongTite.setText(song.getName());
            currentIndex = index;
            changeActionButtonStatus(false);
            if (!checkVisibleControllerView()) showControllerView();
            sbMediaDuration.setProgress(0);
            txtCurrentDuration.setText("0:00");
            txtTotalDuration.setText("0:00");
            if (mediaPlayer.isPlaying()) stopUpdateProgressBar();
            cancelAudioTask();
            myAudioTask = new AudioTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                myAudioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, song.getAudioUrl());
            } else {
                myAudioTask.execute(song.getAudioUrl());
            }

            audioNotify.showNotify(song.getName());
        }
    }

    /**
     * Hide controller view in MainActivity
     */
    public void hideControllerView() {
        controllerLayout.setVisibility(View.GONE);
        // Restores contentView to the full display height measured in initController.
        contentView.getLayoutParams().height = windowHeight;
    }

    /**
     * Show controller view in MainActivity
     */
    public void showControllerView() {
        controllerLayout.setVisibility(View.VISIBLE);
        // Shrinks from the current measured height by 90 dp. For example, 1800 px at density 3
        // becomes 1800 - 270 = 1530 px.
        contentView.getLayoutParams().height = contentView.getHeight() - (int) (90 * scale);
    }

    /**
     * Check the controller view is visible or not
     */
    public boolean checkVisibleControllerView() {
        if (controllerLayout.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    /**
     * Check there is actived audio or not
     */
    public boolean checkActivedAudio() {
        // True once a non-empty list has been installed, whether or not anything is playing.
        if (songList.size() > 0) return true;
        return false;
    }

    /**
     * Check whether the application is playing audio or not
     */
    public boolean checkAudioIsPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) return true;
        return false;
    }

    /**
     * Stop audio when playing audio
     */
    public void stopAudio() {
        // Pauses and rewinds rather than stop(), so the player stays prepared and a later play
        // starts the song again.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Releases the player when the controller is discarded with its activity.
     */
    public void releaseAudio() {
        stopUpdateProgressBar();
        mediaPlayer.release();
    }

    @Override
    public void showNotify() {
        // Resumes only a paused player and then shows the pause icon. The notification is
        // refreshed in either case.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            changeActionButtonStatus(false);
        }
        audioNotify.showNotify(txtSongTite.getText() + "");
    }

    @Override
    public void pauseNotify() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            changeActionButtonStatus(true);
        }
        audioNotify.pauseNotify();
    }

    @Override
    public void nextNotity() throws JSONException {
        if (currentType == AudioType.ONLINE_SINGER || currentType == AudioType.ONLINE_BEAT) {
            boolean hasInternet = Utilities.hasConnection(context);
            if (!hasInternet) {
                Utilities.showErrorInternetConnectionDialog(context);
                return;
            }
        }
        if (currentIndex + 1 < songList.size()) {
            currentIndex++;
            try {
                iAudioListController.playAudioInListController(currentIndex);
            } catch (JSONException e) {
                currentIndex--;
                throw e;
            }
        }
    }

    /**
     * Cancel the audio notification
     */
    public void cancelAudioNotify() {
        NotifyUtil.cancelNotification();
    }

    /* ------------------- AUDIO FUNCTION----------------------*/


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // The buffer percent fits the 0 to 100 seek bar directly and is drawn as its secondary
        // progress.
        sbMediaDuration.setSecondaryProgress(percent);
    }

    //When user is seeking the media player this function is called

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while dragging, so the timer does not pull the thumb away from the
        // finger.
        stopUpdateProgressBar();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int totalDuration = mediaPlayer.getDuration();
        // Turns the 0 to 100 thumb position into a position in milliseconds within the song's
        // duration.
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        // update timer progress again
        startUpdateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Pending or finished tasks are left alone. A cancelled task does not play once it gets the
     * player, but cancel(true) does not interrupt a prepare() already running.
     */
    public void cancelAudioTask() {
        if (myAudioTask != null && myAudioTask.getStatus() == AsyncTask.Status.RUNNING) {
            myAudioTask.cancel(true);
        }
    }

    /**
     * Runs on the task's background thread while holding the player lock. reset() clears the
     * previous source so setDataSource is accepted, and prepare() blocks until the source is
     * ready. Failures are only logged, and the bar keeps the title and pause icon set by
     * PlayAudio.
     */
    private void PlayAudioTask(String songPath) {
        Log.d("HYMNS_LOG", "SONG PATH: " + songPath);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Posting to mHandler from this background thread is allowed; the loop itself still
            // runs on the handler's thread.
            startUpdateProgressBar();
            // The service is started only once playback has started.
            if (!Utilities.isServiceRunning(PhoneCallListennerService.class, context))
                context.startService(phoneCallIntent);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /*Internal Classes*/
    class AudioTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Object... params) {
            // The first parameter must be the song path or URL as a String.
            String songPath = (String) params[0];
            // One task at a time holds the player, and a task cancelled meanwhile leaves it to the
            // newer one.
            synchronized (mediaPlayer) {
                if (!isCancelled()) PlayAudioTask(songPath);
            }
            return null;
        }
    }

    /**
     * Periodically updates the timers and the progress bar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Duration and position are in milliseconds and are read fresh on every tick.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying Total Duration time
            String totalTimer = Utilities.milliSecondsToTimer(totalDuration);
            String currentTimer = Utilities.milliSecondsToTimer(currentDuration);
            txtCurrentDuration.setText(currentTimer);
            txtTotalDuration.setText(totalTimer);
            // Updating progress bar
            int progress = (Utilities.getProgressPercentage(currentDuration, totalDuration));
            sbMediaDuration.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * The first tick comes after 100 ms. Each run then reposts itself until stopUpdateProgressBar
     * removes it.
     */
    private void startUpdateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private void stopUpdateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    /**
     * Change the status of button Play in media control
     *
     * @param isPlayedAudio
     */
    public void changeActionButtonStatus(boolean isPlayedAudio) {
        // true means the player is paused or stopped, so the play icon is offered. false shows the
        // pause icon.
        if (isPlayedAudio) {
            playButton.setImageResource(R.mipmap.ic_action_play);
        } else {
            playButton.setImageResource(R.mipmap.ic_action_pause);
        }
    }
}
