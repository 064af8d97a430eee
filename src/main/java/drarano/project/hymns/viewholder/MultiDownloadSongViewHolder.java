/*
 * Holds the title text view and the selection checkbox for one song row in a multi-download list.
 * Callers can reach both views through the public fields or the getter and setter pairs. A helper
 * sets the checkbox state.
 */
package drarano.project.hymns.viewholder;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * view holder item song of multi download
 */

public class MultiDownloadSongViewHolder {
    public TextView tvSongTitle;
    public CheckBox cbSelectSongToPlaylist;

    public TextView getTvSongTitle() {
        return tvSongTitle;
    }

    public void setTvSongTitle(TextView tvSongTitle) {
        this.tvSongTitle = tvSongTitle;
    }

    public CheckBox getCbSelectSongToPlaylist() {
        return cbSelectSongToPlaylist;
    }

    public void setCbSelectSongToPlaylist(CheckBox cbSelectSongToPlaylist) {
        this.cbSelectSongToPlaylist = cbSelectSongToPlaylist;
    }

    /**
     * Goes through the getter, so the checkbox must be assigned first, by setter or field.
     * Otherwise calling setChecked throws a NullPointerException.
     */
    public void setValueCbSelectSong(boolean b) {
        this.getCbSelectSongToPlaylist().setChecked(b);
    }
}
