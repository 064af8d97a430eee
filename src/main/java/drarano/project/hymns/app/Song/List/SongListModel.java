/*
 * Data side of the song list: it loads song lists and song details from SongProvider,
 * SongDetailsProvider or ManageSongPlaylistRepository depending on the source, removes playlist
 * rows and stored files, and starts single-song downloads. The presenter passed to the constructor
 * supplies the activity context that both providers are built with and that every toast and dialog
 * here uses. Lists and details are returned as the providers give them, with no caching.
 */
package drarano.project.hymns.app.Song.List;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import drarano.project.hymns.adapter.DownloadFileTask;
import drarano.project.hymns.dataprovider.SongDetailsProvider;
import drarano.project.hymns.dataprovider.SongProvider;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.repository.ManageSongPlaylistRepository;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;

public class SongListModel implements MVP_SongList.ProvidedModelOps {


    private SongProvider songProvider;
    private SongDetailsProvider songDetailsProvider;
    private MVP_SongList.RequiredPresenterOps mPresenter;

    /**
     * getActivityContext is called right away, so the presenter must already be able to reach its
     * view when the model is built.
     */
    public SongListModel(MVP_SongList.RequiredPresenterOps presenterOps){
        this.mPresenter=presenterOps;
        songProvider = new SongProvider(mPresenter.getActivityContext());
        songDetailsProvider = new SongDetailsProvider(mPresenter.getActivityContext());
    }

    @Override
    public ArrayList<SongObj> getAllSongInOnlineCataLogById(String catalogId,AudioType type) throws JSONException {
        ArrayList<SongObj> data = null;
        if(type == AudioType.ONLINE_SINGER){
            data = songProvider.getAllSingerSongWithCatalogId(catalogId);
        }else{
            data = songProvider.getAllBeatSongWithCatalogId(catalogId);
        }
        return data;
    }

    @Override
    public ArrayList<SongObj> getAllSongInOfflineCatalogByName(String catalogName) throws JSONException {
        return songProvider.getAllDownloadedSongInCatalogFolder(catalogName);
    }

    // ManageSongPlaylist
    @Override
    public ArrayList<SongObj> getAllSongInPlaylistById(int playlistId) {
        return ManageSongPlaylistRepository.getAllSongObjInPlaylistByPlaylistId(playlistId);

    }

    @Override
    public ArrayList<SongObj> getAllSongLyricByCatalogId(String catalogId) throws JSONException {
        return songProvider.getAllSongWithCatalogId(catalogId);
    }

    @Override
    public SongDetailsObj getSongDetailById(String catalogId, int songId) throws JSONException {
        return songDetailsProvider.getSongDetailsInCatalogWithId(catalogId, songId);
    }


    @Override
    public SongDetailsObj getSongDetailFromPlaylistByName(int playlistId, String songName) throws JSONException {

        SongDetailsObj song = ManageSongPlaylistRepository.getSongInPlaylistByName(playlistId,songName);
        if(song!=null){
            song.setLyric(songDetailsProvider.getLyricForSongInPlaylist(song.getAudioUrl(),songName));
        }
        return song;
    }

    @Override
    public SongDetailsObj getDownloadSongDetailName(String catalogName, String songName) throws JSONException {
        return songDetailsProvider.getDownloadSongDetailsInCatalogWithId(catalogName,songName);
    }

    @Override
    public boolean removeSongFromPlaylistByPlaylistSongId(int id) {
        return ManageSongPlaylistRepository.DeleteASongFromPlaylistByPlaylistSongId(id);
    }

    @Override
    public boolean removeOfflineSongByName(String catalogName, String songName) {
        return  false;
    }

    /**
     * Checks run in order: storage mounted, catalog folder created, network available; the first
     * failure shows a toast or dialog and nothing is downloaded.
     */
    @Override
    public void downloadSong(SongDetailsObj songDetail, AudioType audioType, String catalogName) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if(FileManager.checkAndCreateFolderInExtenalDownloadRootFolder(catalogName)){
                if(Utilities.hasConnection(mPresenter.getActivityContext())){
                    String filename = songDetail.getName();
                    String path = "";
                    // ONLINE_SINGER downloads the sung audio; every other type downloads the beat
                    // URL.
                    if(audioType == AudioType.ONLINE_SINGER){
                        path = songDetail.getAudioUrl();
                    }else{
                        path = songDetail.getBeatUrl();
                    }
                    Log.d("HYMNS_LOG","DOWNLOAD PATH: "+path);
                    // A song counts as already downloaded when catalogName/name.mp3 exists, e.g.
                    // "Amazing" in "Hymns A" checks Hymns A/Amazing.mp3, so a second tap does not
                    // download it again.
                    if(FileManager.checkFileInRootFolderExternalStorage(catalogName,filename+".mp3")==false){

                        Toast.makeText(mPresenter.getActivityContext(),"Đang tải bài hát: "+filename,Toast.LENGTH_SHORT).show();
                        String savePath = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER+"/"+catalogName;
                        Log.d("HYMNS_LOG","SAVE PATH: "+savePath);
                        // The task saves under PATH_DOWNLOAD_ROOT_FOLER plus the catalog name,
                        // using the song name and the ".mp3" extension.
                        new DownloadFileTask().execute(mPresenter.getActivityContext(),path,savePath,filename,".mp3");
                    }else{
                        // The cast needs the presenter's context to be a FragmentActivity.
                        Toast.makeText((FragmentActivity)mPresenter.getActivityContext(),"Bạn đã tải bài hát: "+filename,Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Utilities.showErrorInternetConnectionDialog(mPresenter.getActivityContext());
                }
            }else {
                Toast.makeText(mPresenter.getActivityContext(),
                        "Không tạo được nơi lưu bài hát!",
                        Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(mPresenter.getActivityContext(),
                    "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để tải nhạc.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean removeSongFromStorage(String catalogName, String songName) {
        return SongProvider.deleteSingleSongInSDCard(catalogName,songName);
    }
}
