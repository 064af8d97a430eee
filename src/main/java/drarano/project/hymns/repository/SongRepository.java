/*
 * Reads and updates rows of the Song table through static calls on SQLITEREADER, turning each
 * cursor row into a Song object. Three raw queries (one song by id, all media songs, all lyric
 * songs) feed every other lookup. The id, title, catalog and playlist lookups load a whole list
 * and filter it in memory, and some then attach verses from VerseRepository. The download flag on
 * a returned Song comes from whether "<Title>.mp3" exists in the music folder on external storage,
 * not from the stored IsDownloaded column. Deleting a song removes its file, clears its stored
 * download flag and removes it from playlists.
 */
package drarano.project.hymns.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import drarano.project.hymns.datamodel.CatalogSong;
import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.SongManager;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class SongRepository {

    /**
     * The projection names are qualified with the table, but rows are read back by the bare names
     * ("_id", "Title" and so on), as the getColumnIndex calls below show.
     */
    public static final String SongIdCol = "Song._id";
    public static final String SongTitleCol = "Song.Title";
    public static final String SongArtistCol = "Song.Artist";
    public static final String SongIsDowloadedCol = "Song.IsDownloaded";
    public static final String SongIsLyricCol = "Song.IsLyric";
    public static final String SongIsMediaCol = "Song.IsMedia";

    /**
     * Returns a fresh default Song, never null, when songId is not positive or no row matches;
     * getLyricSongById relies on this when it reads .Title from the result.
     */
    public static Song getSongById(int songId)
    {
        Song song = new Song();
        if (songId > 0) {

            String[] columns = {SongIdCol,SongTitleCol,SongArtistCol,SongIsDowloadedCol,SongIsLyricCol,SongIsMediaCol};

            // The filter is built by concatenating the int id; as songId is an int, no quoting is
            // involved.
            Cursor cursor = SQLITEREADER.getAllObjectToCursorByQuery("Song", columns, "_id = " + songId);

            if (cursor.moveToFirst()) {
                song._id = cursor.getInt(cursor.getColumnIndex("_id"));
                song.Title = cursor.getString(cursor.getColumnIndex("Title"));
                song.Artist = cursor.getString(cursor.getColumnIndex("Artist"));
                song.IsMedia = cursor.getInt(cursor.getColumnIndex("IsMedia")) == 1;
                song.IsLyric = cursor.getInt(cursor.getColumnIndex("IsLyric")) == 1;
                song.IsDownload = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
                // the file on external storage decides the download state
                song.IsDownload = FileManager.checkFileInRootFolderExternalStorage("/THANH_CA/music", song.Title + ".mp3") ? 1 : 0;
            }
            // Cursor and database are closed even when no row matched, so each call pairs one
            // query with one closeDatabase.
            cursor.close();
            SQLITEREADER.closeDatabase();
        }

        return song;
    }

    /**
     * Loads every row with IsMedia = 1 and returns an empty list when there is none. IsMedia is
     * not selected, so these Song objects keep its default value. Each download flag is 1 or 0
     * from the file check; for example, Title "Amen" checks for "Amen.mp3" in /THANH_CA/music.
     */
    public static ArrayList<Song> getAllMediaSongtoArrayList(){
        ArrayList<Song> songList = new ArrayList<>();
        Song song;
        String[] columns = {SongIdCol,SongTitleCol,SongArtistCol,SongIsDowloadedCol, SongIsLyricCol};

        Cursor c = SQLITEREADER.getAllObjectToCursorByQuery("Song", columns, "IsMedia = 1");
        if (c.moveToFirst()) {
            do {
                // looping through all rows and adding to list
                song = new Song();
                song._id = c.getInt(c.getColumnIndex("_id"));
                song.Title = c.getString(c.getColumnIndex("Title"));
                song.Artist = c.getString(c.getColumnIndex("Artist"));
                song.IsLyric = c.getInt(c.getColumnIndex("IsLyric")) == 1;
                song.IsDownload = c.getInt(c.getColumnIndex("IsDownloaded"));
                song.IsDownload = FileManager.checkFileInRootFolderExternalStorage("/THANH_CA/music", song.Title + ".mp3") ? 1 : 0;
                // Adding Song to list
                songList.add(song);
            } while (c.moveToNext());
        }
        c.close();
        SQLITEREADER.closeDatabase();
        return  songList;
    }

    /**
     * Mirrors the media list for rows with IsLyric = 1; here IsLyric is not selected and keeps its
     * default, while IsMedia is read from the row.
     */
    public static ArrayList<Song> getAllLyricSongtoArrayList(){
        ArrayList<Song> songList = new ArrayList<>();
        Song song;
        String[] columns = {SongIdCol,SongTitleCol,SongArtistCol,SongIsDowloadedCol, SongIsMediaCol};

        Cursor c = SQLITEREADER.getAllObjectToCursorByQuery("Song", columns, "IsLyric = 1");
        if (c.moveToFirst()) {
            do {
                // looping through all rows and adding to list
                song = new Song();
                song._id = c.getInt(c.getColumnIndex("_id"));
                song.Title = c.getString(c.getColumnIndex("Title"));
                song.Artist = c.getString(c.getColumnIndex("Artist"));
                song.IsMedia = c.getInt(c.getColumnIndex("IsMedia")) == 1;
                song.IsDownload = c.getInt(c.getColumnIndex("IsDownloaded"));
                song.IsDownload = FileManager.checkFileInRootFolderExternalStorage("/THANH_CA/music", song.Title + ".mp3") ? 1 : 0;
                // Adding Song to list
                songList.add(song);
            } while (c.moveToNext());
        }
        c.close();
        SQLITEREADER.closeDatabase();
        return  songList;
    }

    /**
     * Scans the whole media list rather than querying by id, so a song with IsMedia = 0 is not
     * found and a default Song is returned. Verses are loaded only for a matching song.
     */
    public static Song getMediaSongById(int songId)
    {
        Song result = new Song();
        if(songId > 0){
            ArrayList<Song> songList = getAllMediaSongtoArrayList();
            if(songList != null && songList.size() > 0){
                for(Song song : songList){
                    if(song._id == songId){
                        song.Lyrics = VerseRepository.getAllVerseOfSong(songId);
                        result = song;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches the lyric list the same way and attaches verses only to a match.
     */
    public static Song getLyricSongById(int songId)
    {
        Song result = new Song();
        if(songId > 0)
        {
            ArrayList<Song> songList = getAllLyricSongtoArrayList();
            if(songList != null && songList.size() > 0) {
                for (Song song : songList) {
                    if (song._id == songId) {
                        song.Lyrics = VerseRepository.getAllVerseOfSong(songId);
                        result = song;
                    }
                }
            }
            // When no lyric row matched, only the Title is filled, from the plain row lookup, so
            // callers still get a name; _id and Lyrics keep their defaults.
            if(TextUtils.isEmpty(result.Title) || result.Title.equals("")){
                result.Title = getSongById(songId).Title;
                Log.d("android", "get lyric: " + result.Title);
            }
        }
        return result;
    }

    /**
     * Titles are compared after trimming both sides and are case-sensitive, so " Amen " matches
     * "Amen" but "amen" does not. Only lyric songs belonging to the named catalog are searched.
     */
    public static Song getLyricSongByTitle(String title, String catalogName)
    {
        Song result = new Song();
        if(!title.equals("") && !TextUtils.isEmpty(title) && !catalogName.equals("") && !TextUtils.isEmpty(catalogName)) {
            ArrayList<Song> songList = getAllLyricSongInCatalogToArraylistByCatalogName(catalogName);
            if (songList != null && songList.size() > 0) {
                for (Song song : songList) {
                    if (song.Title.trim().equals(title.trim())) {
                        song.Lyrics = VerseRepository.getAllVerseOfSong(song._id);
                        result = song;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Exact, untrimmed, case-sensitive match among media songs only; unlike the lyric lookups, no
     * verses are attached.
     */
    public static Song getSongByTitle(String title)
    {
        Song song = new Song();
        if(!TextUtils.isEmpty(title) && !title.equals("")) {
            ArrayList<Song> songs = getAllMediaSongtoArrayList();
            if(songs != null && songs.size() > 0){
                for(Song currentSong : songs){
                    if(currentSong.Title.equals(title))
                        song = currentSong;
                }
            }
        }
        return song;
    }

    /**
     * "Downloaded" here means the mp3 file exists at call time, because getAllMediaSongtoArrayList
     * recomputes IsDownload from storage on every call.
     */
    public static ArrayList<Song> getAllDownloadedSong()
    {
        ArrayList<Song> songs = new ArrayList<Song>();

        ArrayList<Song> allMediaSongs = getAllMediaSongtoArrayList();
        for(Song s : allMediaSongs){
            if(s.IsDownload == 1)
            {
                songs.add(s);
            }
        }
        return songs;
    }

    /**
     * Joins catalog entries against media songs in memory. The output follows catalog entry order,
     * a song listed twice in the catalog is added twice as the same object, and entries whose song
     * is not a media song are dropped.
     */
    public static ArrayList<Song> getAllMediaSongInCatalogToArraylist(int catalogId)
    {
        ArrayList<Song> songList = new ArrayList<>();

        if(catalogId > 0){
            ArrayList<CatalogSong> catalogSongList = CatalogSongRepository.getAllSongInCatalog(catalogId);
            if(catalogSongList != null && catalogSongList.size() > 0){
                ArrayList<Song> allMediaSongs = getAllMediaSongtoArrayList();
                if(allMediaSongs != null && allMediaSongs.size() > 0){
                    for(CatalogSong catalogSong : catalogSongList){
                        for(Song s : allMediaSongs){
                            if(s._id == catalogSong.songId){
                                songList.add(s);
                            }
                        }
                    }
                }
            }
        }
        return songList;
    }

    /**
     * Same join as the id version, with the catalog looked up by name.
     */
    public static ArrayList<Song> getAllMediaSongInCatalogToArraylistByCatalogName(String catalogName)
    {
        ArrayList<Song> songList = new ArrayList<>();

        if(!catalogName.equals("") && !TextUtils.isEmpty(catalogName)){
            ArrayList<CatalogSong> catalogSongList = CatalogSongRepository.getAllSongInCatalogByCatalogName(catalogName);
            if(catalogSongList != null && catalogSongList.size() > 0){
                ArrayList<Song> allMediaSongs = getAllMediaSongtoArrayList();
                if(allMediaSongs != null && allMediaSongs.size() > 0){
                    for(CatalogSong catalogSong : catalogSongList){
                        for(Song s : allMediaSongs){
                            if(s._id == catalogSong.songId){
                                songList.add(s);
                            }
                        }
                    }
                }
            }
        }
        return songList;
    }

    /**
     * Lyric-song counterpart of the by-name media join, used by getLyricSongByTitle.
     */
    public static ArrayList<Song> getAllLyricSongInCatalogToArraylistByCatalogName(String catalogName)
    {
        ArrayList<Song> songList = new ArrayList<>();

        // catalogName must not be null.
        if(!catalogName.equals("") && !TextUtils.isEmpty(catalogName)){
            ArrayList<CatalogSong> catalogSongList = CatalogSongRepository.getAllSongInCatalogByCatalogName(catalogName);
            if(catalogSongList != null && catalogSongList.size() > 0){
                ArrayList<Song> allLyricSongs = getAllLyricSongtoArrayList();
                if(allLyricSongs != null && allLyricSongs.size() > 0){
                    for(CatalogSong catalogSong : catalogSongList){
                        for(Song s : allLyricSongs){
                            if(s._id == catalogSong.songId){
                                songList.add(s);
                            }
                        }
                    }
                }
            }
        }
        return songList;
    }

    /**
     * Lyric-song counterpart of the media join by catalog id.
     */
    public static ArrayList<Song> getAllLyricSongInCatalogToArraylist(int catalogId)
    {
        ArrayList<Song> songList = new ArrayList<>();

        if(catalogId > 0){
            ArrayList<CatalogSong> catalogSongList = CatalogSongRepository.getAllSongInCatalog(catalogId);
            if(catalogSongList != null && catalogSongList.size() > 0){
                ArrayList<Song> allLyricSongs = getAllLyricSongtoArrayList();
                if(allLyricSongs != null && allLyricSongs.size() > 0){
                    for(CatalogSong catalogSong : catalogSongList){
                        for(Song s : allLyricSongs){
                            if(s._id == catalogSong.songId){
                                songList.add(s);
                            }
                        }
                    }
                }
            }
        }
        return songList;
    }

    /**
     * Result follows playlist order and contains only media songs; a playlist entry pointing at a
     * song with IsMedia = 0 is skipped. The copies carry no Lyrics and leave IsMedia at its
     * default.
     */
    public static ArrayList<Song> getAllSongInPlaylistToArraylist(int playlistId)
    {
        ArrayList<Song> playlistSongList = new ArrayList<>();

        if(playlistId > 0){
            ArrayList<PlaylistSong> songsInPlaylist = PlaylistSongRepository.getAllSongInPlaylistByPlaylistId(playlistId);
            if(songsInPlaylist != null && songsInPlaylist.size() > 0){
                ArrayList<Song> allMediaSongs = getAllMediaSongtoArrayList();
                if(allMediaSongs != null && allMediaSongs.size() > 0){
                    // Each entry gets its own Song, so a song listed twice in the playlist keeps
                    // the PlaylistSongId of each entry.
                    for(PlaylistSong playlistSong : songsInPlaylist){
                        for(Song s : allMediaSongs){
                            if(s._id == playlistSong.songId){
                                Song entry = new Song();
                                entry._id = s._id;
                                entry.Title = s.Title;
                                entry.Artist = s.Artist;
                                entry.IsLyric = s.IsLyric;
                                entry.IsDownload = s.IsDownload;
                                entry.PlaylistSongId = playlistSong._id;
                                playlistSongList.add(entry);
                            }
                        }
                    }
                }
            }
        }
        return playlistSongList;
    }

    /**
     * Writes downloadStatus as given (for example 0 to clear it); an id of 0 or less is ignored
     * without opening the database.
     */
    public static void updateSongDownloadStatusById(int songId, int downloadStatus)
    {
        if(songId > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsDownloaded", downloadStatus);
            SQLITEREADER.openDatabase();
            SQLITEREADER.updateObjectInWhere("Song", "_id = " + songId, contentValues);
            SQLITEREADER.closeDatabase();
        }
    }

    /**
     * SQLite LIKE compares ASCII letters without regard to case and treats % and _ in the title as
     * wildcards, so one call can update several rows.
     */
    public static void updateSongDownloadStatusByTitle(String songTitle, Boolean downloadStatus)
    {
        if(!TextUtils.isEmpty(songTitle) && !songTitle.equals("")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsDownloaded", downloadStatus);
            SQLITEREADER.openDatabase();
            // single quotes are doubled so the title stays inside the SQL literal
            SQLITEREADER.updateObjectInWhere("Song", "Title LIKE '" + songTitle.replace("'", "''") + "'", contentValues);
            SQLITEREADER.closeDatabase();
        }
    }

    /**
     * Clears the stored flag for songs whose file exists but whose title is missing from
     * SongManager's list. For example, if file checks give "A" and "B" and SongManager lists only
     * "A", then B's IsDownloaded becomes 0. Titles are matched exactly against the "songTitle"
     * key.
     */
    public static void updateSongDownloadStatusWhenDataChanged()
    {
        ArrayList<Song> songsFromDatabase = getAllDownloadedSong();
        ArrayList<HashMap<String, String>> songsFromSDCard = new SongManager().getAllDownloadedSong();
        for(Song currentSongFromDatabase : songsFromDatabase){
            boolean like = false;
            for(HashMap<String, String> currentSongFromSd : songsFromSDCard){
                if(currentSongFromDatabase.Title.equals(currentSongFromSd.get("songTitle")))
                {
                    like = true;
                }
            }

            if(!like)
                updateSongDownloadStatusById(currentSongFromDatabase._id,0);
        }
    }

    /**
     * Returns true whenever path and title are both non-empty; the outcome of deleteFile is not
     * checked. The database flag is cleared by title, and playlist entries are removed by title.
     */
    public static boolean deleteSingleSongInSDCard(String path, String title)
    {
        boolean result = false;

        if(!TextUtils.isEmpty(path) && !path.equals("") && !TextUtils.isEmpty(title) && !title.equals("")) {
            Utilities.deleteFile(path);
            updateSongDownloadStatusByTitle(title, false);
            PlaylistSongRepository.DeleteAllSongFromPlaylistBySongTitle(title);
            result = true;
        }

        return result;
    }

    /**
     * Each song is deleted by its Path and Title; a song with an empty Path or Title fails
     * deleteSingleSongInSDCard's check and is skipped.
     */
    public static void deleteAllSongInSDCard(ArrayList<Song> songs)
    {
        if(songs != null && songs.size() > 0){
            for(Song s : songs){
                deleteSingleSongInSDCard(s.Path, s.Title);
            }
        }
    }

}
