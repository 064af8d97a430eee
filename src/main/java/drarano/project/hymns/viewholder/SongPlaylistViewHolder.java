/*
 * Holds the title text view and the selection checkbox for one song row in the add-to-playlist
 * list. Callers can reach both through the public fields or the accessors.
 */
package drarano.project.hymns.viewholder;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Create view holder item song in add song to playlist
 */
public class SongPlaylistViewHolder {
    public TextView tvSongTitle;
    public CheckBox cbSelectSongToPlaylist;

    public TextView getTvSongTitle() {
        return tvSongTitle;
    }

    public void setTvSongTitle(TextView tvSongTitle) {
        this.tvSongTitle = tvSongTitle;
    }

    /**
     * Returns null until the checkbox is assigned by the setter or directly through the public
     * field.
     */
    public CheckBox getCbSelectSongToPlaylist() {
        return cbSelectSongToPlaylist;
    }

    public void setCbSelectSongToPlaylist(CheckBox cbSelectSongToPlaylist) {
        this.cbSelectSongToPlaylist = cbSelectSongToPlaylist;
    }

}
