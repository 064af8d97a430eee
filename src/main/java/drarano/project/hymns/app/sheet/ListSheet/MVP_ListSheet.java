/*
 * Groups the four contracts that link the sheet-list fragment, presenter and model. The fragment
 * implements RequiredViewOps and calls ProvidedPresenterOps. The presenter implements
 * RequiredPresenterOps and ProvidedPresenterOps and calls ProvidedModelOps. The model implements
 * ProvidedModelOps and holds a RequiredPresenterOps reference.
 */
package drarano.project.hymns.app.sheet.ListSheet;

import android.content.Context;

import drarano.project.hymns.datamodel.PlaylistSong;

import java.util.ArrayList;

public class MVP_ListSheet {

    public interface RequiredViewOps {

        public Context getAppContext();

        public Context getActivityContext();

        /**
         * The presenter hands over the rows for the list through this call during onCreateView.
         */
        public void loadSongList(ArrayList<PlaylistSong> arr);

        public void refreshPlaylistAfterAddSong(ArrayList<PlaylistSong> arrPlaylistSong, int songId);

        public void refreshPlaylistAfterDeleteSong(ArrayList<PlaylistSong> arrPlaylistSong);

        public void showAlertRemoveSongInPlaylist(int songId);

    }

    public interface ProvidedPresenterOps {

        public void onCreateView(int playlistId, String catalogName);

        public void onCreateSheetListView(String catalogPlaylistName);

        public void onCreatePlaylistView(int catalogPlaylistId);

        /**
         * Returns true when the entry was removed; the argument is the playlist entry id that is
         * passed on to the model's removeSongSheetInPlaylist.
         */
        public boolean onSubmitAlertToDeleteSongInPlaylist(int songId);

    }

    public interface RequiredPresenterOps {

        public Context getAppContext();

        public Context getActivityContext();

    }

    public interface ProvidedModelOps {

        public ArrayList<PlaylistSong> getAllSongSheetInPlaylist(int playlistId);

        public ArrayList<PlaylistSong> getAllSongSheetInCatalog(String catalogName);

        public boolean insertSongSheetToPlaylist(int playlistId, String songId);

        public boolean removeSongSheetFromStorage(String folderName, String fileName);

        public boolean removeSongSheetInPlaylist(int playlistSongId);

    }

}
