/*
 * Defines the contracts for the song-list screen's view, presenter and model as nested interfaces.
 * Lists flow from the model through the presenter to the view. The view receives the online,
 * offline or playlist lists, plays a chosen song's details, and shows toasts and delete prompts.
 * The presenter is told when each kind of list view is created and when an item is clicked,
 * downloaded or deleted. The model loads lists and song details by catalog, playlist or downloaded
 * name, removes songs, and starts downloads.
 */
package drarano.project.hymns.app.Song.List;

import android.content.Context;
import android.view.View;

import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;

import java.util.ArrayList;

import org.json.JSONException;

public class MVP_SongList {
    /**
     * View required methods
     */
    public interface RequiredViewOps {
        /**
         * Online and offline lists arrive with the root view they should be bound into, so the
         * view can find its list widgets.
         */
        void loadOnlineSongListData(View rootView, ArrayList<SongObj> songs);
        void loadOfflineSongListData(View rootView, ArrayList<SongObj> songs);
        /**
         * Takes the already-updated list after a removal, so the view redraws without querying
         * again.
         */
        void refreshPlaylistAfterDeleteSong(ArrayList<SongObj> songs);
        /**
         * The index is the position of the chosen song in the list the view is showing.
         */
        void playSong(SongDetailsObj songDetailsObj, int index) throws JSONException;
        void showToastWithMessage(String message);
        /**
         * Only raises the confirmation; the actual removal is done through the presenter's submit
         * methods below.
         */
        void showAlertRemoveSongInPlaylist(final int position);

        Context getActivityContext();
        Context getAppContext();
    }

    /**
     * Presenter provided methods
     */
    interface ProvidedPresenterOps {
        /**
         * Online lists are filtered by audio type, while offline lists are looked up by catalog
         * name and playlists by numeric id.
         */
        void onCreateOnlineView(View rootView, String catalogId, AudioType type) throws JSONException;
        void onCreatePlaylistView(View rootView, int playlistId);
        void onCreateOfflineView(View rootView, String catalogName) throws JSONException;
        void onCreateLyricView(View rootView, String catalogId) throws JSONException;

        void onClickDownloadAtItem(int position, AudioType type, String catalogName) throws JSONException;
        void onClickSongItem(int position) throws JSONException;
        void onClickDeleteContextItem(int position);

        /**
         * Both submit methods return whether the removal succeeded, so the caller can decide
         * whether to refresh.
         */
        boolean onSubmitAlertToDeleteSongInPlaylist(int playlistSongId);
        boolean onSubmitAlertToDeleteSongInDownloadFolder(String songName);
    }

    /**
     * Presenter required methods
     */
    interface RequiredPresenterOps {
        Context getAppContext();
        Context getActivityContext();
    }

    /**
     * Model provided methods
     */
    interface ProvidedModelOps {
        SongDetailsObj getSongDetailById(String catalogId, int songId) throws JSONException;
        SongDetailsObj getDownloadSongDetailName(String catalogName, String songName) throws JSONException;

        SongDetailsObj getSongDetailFromPlaylistByName(int playlistId, String songName) throws JSONException;
        /**
         * Playlist entries are removed by the id of the playlist-song row, not by the song's own
         * id.
         */
        boolean removeSongFromPlaylistByPlaylistSongId(int Id);
        /**
         * Storage removal is addressed by folder and file name, while offline removal is addressed
         * by catalog name.
         */
        boolean removeSongFromStorage(String folderName, String songName);
        boolean removeOfflineSongByName(String catalogName, String songName);

        ArrayList<SongObj> getAllSongInOnlineCataLogById(String catalogId, AudioType type) throws JSONException;
        ArrayList<SongObj> getAllSongLyricByCatalogId(String catalogId) throws JSONException;
        ArrayList<SongObj> getAllSongInPlaylistById(int playlistId);
        ArrayList<SongObj> getAllSongInOfflineCatalogByName(String catalogName) throws JSONException;

        /**
         * Returns nothing, so any result of the download has to reach the caller by other means.
         */
        void downloadSong(SongDetailsObj songDetailsObj, AudioType type, String catalogName);
    }
}
