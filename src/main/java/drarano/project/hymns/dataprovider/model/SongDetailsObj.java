/*
 * Extends SongGeneric with links to a song's sheet, PPT, audio and beat resources, a playlist-song
 * id and a selection flag.
 */
package drarano.project.hymns.dataprovider.model;

public class SongDetailsObj extends SongGeneric {
    private String sheetUrl;
    private String pptUrl;
    private String audioUrl;
    private String beatUrl;
    private int playlistSongId;
    /**
     * Starts false; toggleChecked, isSelected and setSelected all use this one flag.
     */
    private boolean isSelected;

    public String getSheetUrl() {
        return sheetUrl;
    }

    public void setSheetUrl(String sheetUrl) {
        this.sheetUrl = sheetUrl;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getBeatUrl() {
        return beatUrl;
    }

    public void setBeatUrl(String beatUrl) {
        this.beatUrl = beatUrl;
    }

    public int getPlaylistSongId() {
        return playlistSongId;
    }

    public void setPlaylistSongId(int playlistSongId) {
        this.playlistSongId = playlistSongId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Flips the selection flag, so two calls restore the earlier state.
     */
    public void toggleChecked() {
        isSelected = !isSelected;
    }
}
