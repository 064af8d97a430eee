/*
 * Application subclass that keeps app-wide state: the current MediaPlayer and AudioController, a
 * catalog playlist name, and four boolean flags. It stores values only: nothing here creates,
 * starts or releases the player or controller, and no setter checks its argument. When registered
 * as the app's Application class there is one instance per process, so a value written by one
 * screen is what every later reader sees.
 */
package drarano.project.hymns.datamodel;

import android.app.Application;
import android.media.MediaPlayer;

import drarano.project.hymns.app.Song.AudioController;

public class GlobalVals extends Application {

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Null until setMediaPlayer is called, so readers must handle that case.
     */
    private MediaPlayer mediaPlayer;

    public String getCatalogPlaylistName() {
        return catalogPlaylistName;
    }

    public void setCatalogPlaylistName(String catalogPlaylistName) {
        this.catalogPlaylistName = catalogPlaylistName;
    }

    private String catalogPlaylistName;

    public boolean isCallNavigate() {
        return callNavigate;
    }

    public void setCallNavigate(boolean callNavigate) {
        this.callNavigate = callNavigate;
    }

    /**
     * Each flag starts false and changes only through its setter.
     */
    private boolean callNavigate = false;

    public boolean isStartNavigate() {
        return startNavigate;
    }

    public void setStartNavigate(boolean startNavigate) {
        this.startNavigate = startNavigate;
    }

    private boolean startNavigate = false;

    public boolean isChildrenCall() {
        return childrenCall;
    }

    public void setChildrenCall(boolean childrenCall) {
        this.childrenCall = childrenCall;
    }

    private boolean childrenCall = false;

    public boolean isRegisterInternetBroadcast() {
        return registerInternetBroadcast;
    }

    public void setRegisterInternetBroadcast(boolean registerInternetBroadcast) {
        this.registerInternetBroadcast = registerInternetBroadcast;
    }

    private boolean registerInternetBroadcast = false;

    public AudioController getAudioController() {
        return audioController;
    }

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    private AudioController audioController;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
