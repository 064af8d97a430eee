package drarano.project.hymns.datamodel;

/**
 * Playlist_Song row: a song (or sheet) in a playlist, all fields public.
 */
public class PlaylistSong {
    public int _id;
    public int playlistId;
    public int songId;
    public String songTitle;
    public String songPath;

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }
}
