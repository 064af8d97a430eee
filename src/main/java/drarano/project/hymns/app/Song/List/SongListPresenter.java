/*
 * Presenter for a song list screen that loads one of four sources: an online catalog, an offline
 * download folder, a playlist or a lyric catalog. Each onCreate...View entry point records the
 * source (catalog id, folder name or playlist id, plus an AudioType), asks the model for the songs
 * and hands them to the view. The list and source stay in fields, so later item clicks, downloads
 * and deletes resolve the tapped position against that same source. setModel must be called before
 * any onCreate...View method, since those call mModel.
 */
package drarano.project.hymns.app.Song.List;

import android.content.Context;
import android.util.Log;
import android.view.View;

import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;

import java.util.ArrayList;

import org.json.JSONException;

public class SongListPresenter implements MVP_SongList.ProvidedPresenterOps, MVP_SongList.RequiredPresenterOps {
    private MVP_SongList.RequiredViewOps mView;
    private MVP_SongList.ProvidedModelOps mModel;
    /**
     * Last list loaded by an onCreate...View call; positions passed to the click and download
     * handlers index into it, so one of those calls must come first.
     */
    private ArrayList<SongObj> songList;
    private String catalogId;
    private int playlistId;
    private String catalogName;
    /**
     * Picks the model lookup in onClickSongItem; the offline, playlist and lyric views set it
     * themselves, while the online view takes it from the caller.
     */
    private AudioType audioType;

    public SongListPresenter(MVP_SongList.RequiredViewOps view) {
        mView = view;
    }

    public void setModel(MVP_SongList.ProvidedModelOps model) throws JSONException {
        mModel = model;
    }

    @Override
    public void onCreateOnlineView(View v, String catalogId, AudioType audioType) throws JSONException {
        this.audioType = audioType;
        this.catalogId = catalogId;

        songList = mModel.getAllSongInOnlineCataLogById(catalogId, audioType);

        Log.d("HYMNS_LOG", "SELECTED CATALOG: " + catalogId);

        mView.loadOnlineSongListData(v, songList);

    }

    @Override
    public void onCreateOfflineView(View v, String catalogName) throws JSONException {
        this.audioType = AudioType.DOWNLOAD;
        this.catalogName = catalogName;

        songList = mModel.getAllSongInOfflineCatalogByName(catalogName);
        mView.loadOfflineSongListData(v, songList);
    }

    @Override
    public void onCreatePlaylistView(View v, int playlistId) {
        this.audioType = AudioType.PLAYLIST;
        this.playlistId = playlistId;

        songList = mModel.getAllSongInPlaylistById(playlistId);
        mView.loadOfflineSongListData(v, songList);
    }

    @Override
    public void onCreateLyricView(View v, String catalogId) throws JSONException {
        this.audioType = AudioType.LYRIC;
        this.catalogId = catalogId;
        songList = mModel.getAllSongLyricByCatalogId(catalogId);
        mView.loadOfflineSongListData(v, songList);
    }

    @Override
    public void onClickSongItem(int pos) throws JSONException {
        SongDetailsObj songDetail = null;

        // Downloaded and playlist songs are found by name within their folder or playlist; every
        // other type, including LYRIC and the online ones, by catalogId and the song's id.
        if (audioType == AudioType.DOWNLOAD) {
            Log.d("HYMNS_LOG", "SELECT DOWNLOAD ---");
            songDetail = mModel.getDownloadSongDetailName(catalogName, songList.get(pos).getName());
        } else if (audioType == AudioType.PLAYLIST) {
            songDetail = mModel.getSongDetailFromPlaylistByName(playlistId, songList.get(pos).getName());
        } else {
            songDetail = mModel.getSongDetailById(catalogId, songList.get(pos).get_id());
        }

        // A null detail from the model shows an error toast instead of starting playback.
        if (songDetail != null) {
            Log.d("HYMNS_LOG", "CATALOG: " + catalogId);
            Log.d("HYMNS_LOG", "SELECTED SONG: " + songDetail.getName());

            mView.playSong(songDetail, pos);

        } else {
            mView.showToastWithMessage("Lỗi. Không phát được bài hát");
        }

    }

    @Override
    public void onClickDeleteContextItem(int position) {
        mView.showAlertRemoveSongInPlaylist(position);
    }

    @Override
    public void onClickDownloadAtItem(int pos, AudioType audioType, String catalogName) throws JSONException {
        // Looks the song up with catalogId from the last online or lyric view; the catalogName
        // argument only goes to downloadSong.
        SongDetailsObj songDetail = mModel.getSongDetailById(catalogId, songList.get(pos).get_id());
        mModel.downloadSong(songDetail, audioType, catalogName);
    }

    @Override
    public boolean onSubmitAlertToDeleteSongInPlaylist(int playlistSongId) {
        return mModel.removeSongFromPlaylistByPlaylistSongId(playlistSongId);
    }



    @Override
    public boolean onSubmitAlertToDeleteSongInDownloadFolder(String song_name) {
        // Deletes from the folder named by the last onCreateOfflineView call; catalogName stays
        // null if that view was never created.
        return mModel.removeSongFromStorage(catalogName, song_name);
    }

    @Override
    public Context getAppContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

}
