/*
 * Mutable record for one song: id, title, artist, file path, image URL, lyric verses, download,
 * lyric and media flags, a playlist link id and a selection flag. Most fields are public, so
 * direct field access and the accessors reach the same values.
 */
package drarano.project.hymns.datamodel;

import java.util.ArrayList;

public class Song {
    public int _id;
    public String Title;
    public String Artist;
    /**
     * Stored as an int rather than a boolean; getIsDownload/isDownload and
     * setIsDownload/setDownload are two accessor pairs for this one field.
     */
    public int IsDownload;
    public int getIsDownload() {
        return IsDownload;
    }

    public int getPlaylistSongId() {
        return PlaylistSongId;
    }

    public ArrayList<Verse> getLyrics() {
        return Lyrics;
    }

    public void setLyrics(ArrayList<Verse> lyrics) {
        Lyrics = lyrics;
    }

    public void setPlaylistSongId(int playlistSongId) {
        PlaylistSongId = playlistSongId;
    }

    public void setIsDownload(int isDownload) {
        IsDownload = isDownload;
    }
    public int PlaylistSongId;
    /**
     * Starts false; setSelected sets it and toggleChecked flips it, so two toggles restore the
     * earlier value.
     */
    public boolean selected = false;
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String Path;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public int isDownload() {
        return IsDownload;
    }

    public void setDownload(int download) {
        IsDownload = download;
    }
    public boolean IsLyric;

    public boolean isIsLyric() {
        return IsLyric;
    }

    public void setIsLyric(boolean isLyric) {
        IsLyric = isLyric;
    }
    public boolean IsMedia;

    public boolean isIsMedia() {
        return IsMedia;
    }

    public void setIsMedia(boolean media) {
        IsMedia = media;
    }

    public void toggleChecked() {
        selected = !selected;
    }
    /**
     * Null until setLyrics is called; the getter hands back this list itself.
     */
    public ArrayList<Verse> Lyrics;
    private String urlImage;

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
