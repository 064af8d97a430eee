/*
 * Operations that screens use to drive the shared audio controller: install a song list, play a
 * song at an index, show or hide the bar, query its state and mirror notification actions.
 */
package drarano.project.hymns.app.Song;

import android.content.Intent;
import android.media.MediaPlayer;

import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;

import java.util.ArrayList;

import org.json.JSONException;

public interface IAudioController {
    public void setPhoneCallIntent(Intent i);
    /**
     * Must be called before navigating, since it supplies the list, catalog and type used by next,
     * previous and completion.
     */
    public void setAudioListController(IAudioListController iAudio, ArrayList<SongObj> songs, MyCatalogNavigation catalog, AudioType type);
    public MediaPlayer getMediaPlayer();
    /**
     * index is the song's position in the list passed to setAudioListController.
     */
    public void PlayAudio(SongDetailsObj song,int index);
    public void hideControllerView();
    public void showControllerView();
    public boolean checkVisibleControllerView();
    public boolean checkActivedAudio();
    public boolean checkAudioIsPlaying();
    public void stopAudio();
    public void showNotify();
    public void pauseNotify();
    /**
     * Throws the list controller's JSON error after putting the index back.
     */
    public void nextNotity() throws JSONException;
    public void cancelAudioNotify();

    public void cancelAudioTask();
}
