/*
 * Shows a dialog for adding downloaded songs, or downloaded sheet PDFs, to one playlist. The
 * dialog builds its candidate list from every downloaded item and skips any whose name already
 * matches a title in the playlist. Tapping a row toggles the item's selection. On "Thêm", each
 * selected item is inserted as a playlist row holding its title and path. If at least one insert
 * succeeds, the reloaded playlist and the count are passed to the delegate. The isSheet flag
 * chooses which source and which repository every step uses.
 */
package drarano.project.hymns.app.Song.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.SongInPlaylistAdapter;
import drarano.project.hymns.app.sheet.ListCatalog.ListSheetCatalogModel;
import drarano.project.hymns.app.sheet.ListSheet.ListSheetModel;
import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.dataprovider.SongDetailsProvider;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.repository.ManageSongPlaylistRepository;
import drarano.project.hymns.repository.ManageSongSheetPlaylistRepository;
import drarano.project.hymns.viewholder.SongPlaylistViewHolder;

import java.util.ArrayList;

public class PopupSongListForPlaylist {
    /**
     * Target playlist for both the duplicate check and every insert.
     */
    private  int playlistId;
    private Context context;
    private IPopupSongListDelegate iPopupSongListDelegate;
    private SongDetailsProvider songDetailsProvider;
    /**
     * Defaults to false, so the three-argument constructor works on audio songs and the audio
     * playlist repository.
     */
    private boolean isSheet;

    public PopupSongListForPlaylist(Context context, IPopupSongListDelegate iPopupSongListDelegate,
                                    int playlistId) {
        this.playlistId = playlistId;
        this.context = context;
        this.iPopupSongListDelegate = iPopupSongListDelegate;
        // Only the audio path uses this provider; sheets are collected through the sheet models
        // instead.
        this.songDetailsProvider = new SongDetailsProvider(context);
    }

    /**
     * For a sheet playlist: offers the downloaded sheets (PDF) and writes PlaylistSheet_DB.db.
     */
    public PopupSongListForPlaylist(Context context, IPopupSongListDelegate iPopupSongListDelegate,
                                    int playlistId, boolean isSheet) {
        // Reuses the audio constructor for the shared fields, then turns on sheet mode.
        this(context, iPopupSongListDelegate, playlistId);
        this.isSheet = isSheet;
    }

    // The PDFs saved in each folder of the sheet folder, with their paths
    private ArrayList<SongDetailsObj> getAllDownloadedSheets() {
        ArrayList<SongDetailsObj> sheets = new ArrayList<>();
        // Walks every sheet folder, then every sheet inside it; the models get a null argument.
        for (CatalogPlaylist folder : new ListSheetCatalogModel(null).getAllCatalogSheet()) {
            for (PlaylistSong sheet : new ListSheetModel(null).getAllSongSheetInCatalog(folder.getName())) {
                SongDetailsObj sheetObj = new SongDetailsObj();
                sheetObj.setName(sheet.getSongTitle());
                // The sheet's file path goes into the audio URL slot, because the insert step
                // reads the path back from there.
                sheetObj.setAudioUrl(sheet.songPath);
                sheets.add(sheetObj);
            }
        }
        return sheets;
    }

    /**
     * Each call rebuilds the candidate list from current storage and playlist contents, so items
     * added earlier drop out of the next dialog.
     */
    public void showDialog() {
        final ArrayList<SongDetailsObj> songsForSelectList = new ArrayList<>();
        ArrayList<SongDetailsObj> songsAllInDownloadFolder = isSheet ? getAllDownloadedSheets()
                : songDetailsProvider.getAllSongDetailsInAllDownloadedFolder();
        ArrayList<PlaylistSong> playlistSongs = isSheet ? ManageSongSheetPlaylistRepository.getAllSongInPlaylistByPlaylistId(playlistId)
                : ManageSongPlaylistRepository.getAllSongInPlaylistByPlaylistId(playlistId);

        // A null or empty source gives an empty candidate list, but the dialog is still shown.
        if (null != songsAllInDownloadFolder && songsAllInDownloadFolder.size() > 0) {
            for (SongDetailsObj currentSong : songsAllInDownloadFolder) {

                //Check duplicate download song in playlist
                boolean skip = false;
                // Matches by exact title, so a playlist holding "B" hides a downloaded "B" but not
                // "b". Example: downloads A, B, C and playlist B give a list of A and C.
                for (int index = 0; index < playlistSongs.size(); index++) {
                    if (currentSong.getName().equals(playlistSongs.get(index).getSongTitle())) {
                        skip = true;
                    }
                }

                //Skip adding to playlist if duplicate
                if (!skip) {
                    songsForSelectList.add(currentSong);
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.popup_select_song_for_playlist, null);
        ListView lvSongs = (ListView) popupView.findViewById(R.id.lvSongForPlaylist);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setView(popupView).setTitle("Chọn Bài Hát");

        // The adapter and the confirm handler share songsForSelectList, so a toggle made through
        // the adapter is what the confirm loop reads.
        final SongInPlaylistAdapter songPlaylistAdapter = new SongInPlaylistAdapter(context, R.layout.list_item_select_song, songsForSelectList);
        lvSongs.setAdapter(songPlaylistAdapter);
        // Selection state lives on the data object, and the row's checkbox is set from it, so a
        // recycled row does not keep a stale check mark.
        lvSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View selectedItem, int position, long l) {
                // Update checked status item - for working CheckBox
                songPlaylistAdapter.getItem(position).toggleChecked();
                // The row view must carry a SongPlaylistViewHolder as its tag, or this cast fails.
                SongPlaylistViewHolder viewHolder = (SongPlaylistViewHolder) selectedItem.getTag();
                viewHolder.getCbSelectSongToPlaylist().setChecked(songPlaylistAdapter.getItem(position).isSelected());
            }
        });

        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("Bỏ qua", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                }).setPositiveButton("Thêm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Counts only inserts the repository reports as successful. Selecting three items
                // when one insert fails gives 2.
                int itemInsert = 0;
                for( SongDetailsObj currentSong: songsForSelectList) {
                    if (currentSong.isSelected()) {
                        PlaylistSong playlistSong = new PlaylistSong();
                        playlistSong.playlistId = playlistId;
                        playlistSong.songTitle = currentSong.getName();
                        playlistSong.songPath = currentSong.getAudioUrl();
                        // The target repository follows isSheet, matching the source of the list
                        // and the earlier duplicate check.
                        if (isSheet ? ManageSongSheetPlaylistRepository.InsertNewSongToPlaylist(playlistSong)
                                : ManageSongPlaylistRepository.InsertNewSongToPlaylist(playlistSong)) {
                            itemInsert++;
                        }
                    }
                }

                // When nothing was inserted the delegate is not called, so the owner's list stays
                // as it was.
                if (itemInsert > 0) {
                    ArrayList<SongObj> songPlaylists = isSheet ? ManageSongSheetPlaylistRepository.getAllSongObjInPlaylistByPlaylistId(playlistId)
                            : ManageSongPlaylistRepository.getAllSongObjInPlaylistByPlaylistId(playlistId);
                    iPopupSongListDelegate.refreshPlaylistAfterAddSongToPlaylist(songPlaylists, itemInsert);
                }
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /*
        Notifies the owner with the updated playlist after songs were added to it
    */
    public interface IPopupSongListDelegate {
        /**
         * Receives the full reloaded playlist, not just the new rows, together with how many rows
         * were added.
         */
        void refreshPlaylistAfterAddSongToPlaylist(ArrayList<SongObj> songPlaylists, int song_Added);
    }
}
