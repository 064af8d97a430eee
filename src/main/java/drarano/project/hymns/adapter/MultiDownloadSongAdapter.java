/*
 * Lists SongObj entries with a name and a selection checkbox for picking songs to download, and
 * supports name search through getFilter. songs is the shown list shared with the superclass;
 * songsOri is a copy taken at construction, which filtering always searches and restores. Checking
 * a song starts the action mode through IActionMode and adds the song's remote file size to
 * totalFileSize. Unchecking subtracts the size and passes stopActionMode whether any shown song is
 * still selected.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.app.multiDownload.IActionMode;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;
import drarano.project.hymns.viewholder.MultiDownloadSongViewHolder;

import java.util.ArrayList;

public class MultiDownloadSongAdapter extends ArrayAdapter<SongObj> {

    private Context context;
    private int layoutresourceId;
    private ArrayList<SongObj> songs;
    private ArrayList<SongObj> songsOri;
    private IActionMode iActionMode;
    private long totalFileSize = 0;
    public MultiDownloadSongAdapter(Context _context, IActionMode _iAction, int layoutresourceId, ArrayList<SongObj> _songs) {
        super(_context, layoutresourceId, _songs);

        this.context = _context;
        this.layoutresourceId = layoutresourceId;
        this.songs = _songs;
        // Taken once here, so songs added to the adapter later are missing from songsOri and drop
        // out after any filter.
        songsOri = new ArrayList<SongObj>(this.songs);
        iActionMode = _iAction;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // clear() empties songs, the superclass's list, and the loop refills it with plain
                // add calls; the final notifyDataSetChanged is what redraws the view.
                SongObj[] tempSongs = new SongObj[((ArrayList<SongObj>) results.values).size()];
                ((ArrayList<SongObj>) results.values).toArray(tempSongs);

                MultiDownloadSongAdapter.this.clear();
                for (SongObj item : tempSongs) {
                    songs.add(item);
                }
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                ArrayList<SongObj> filteredSongs = new ArrayList<>();

                // An empty query restores the full list. Otherwise a name matches if
                // Utilities.deAccent of the lowercased name contains the query, or if the
                // lowercased name equals the query. The query is lowercased and deaccented too.
                String value = Utilities.deAccent(constraint.toString().toLowerCase());
                // An empty query, or one that is empty after deAccent, returns songsOri itself,
                // and publishResults copies it back into songs.
                if (value.isEmpty()) {
                    result.values = MultiDownloadSongAdapter.this.songsOri;
                } else {
                    for (SongObj song : MultiDownloadSongAdapter.this.songsOri) {
                        if (Utilities.deAccent(song.getName().toLowerCase()).contains(value)
                                || song.getName().toLowerCase().equals(value)) {
                            filteredSongs.add(song);
                        }
                    }
                    result.values = filteredSongs;
                }
                return result;
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MultiDownloadSongViewHolder holder = null;
        if (row == null) {
            holder = new MultiDownloadSongViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutresourceId, null);
            holder.tvSongTitle = (TextView) row.findViewById(R.id.tvSongTitle);
            holder.cbSelectSongToPlaylist = (CheckBox) row.findViewById(R.id.cbSelectSongToPlaylist);
            row.setTag(holder);
        } else {
            holder = (MultiDownloadSongViewHolder) row.getTag();
        }
        if (!TextUtils.isEmpty(songs.get(position).getName())) {
            holder.tvSongTitle.setText(songs.get(position).getName());
        } else {
            holder.tvSongTitle.setText("");
        }

        //Prevent checkBox loss state when recycling the list
        holder.cbSelectSongToPlaylist.setOnClickListener(null);
        // The checkbox state comes from the SongObj, not the recycled view, so selections survive
        // scrolling and filtering.
        holder.cbSelectSongToPlaylist.setChecked(songs.get(position).isSelected());
        holder.cbSelectSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, and the listener is replaced on every bind,
                // so it always refers to the item this row currently shows.
                SongObj song = getItem(position);
                song.toggleChecked();
                if(song.isSelected()){
                    iActionMode.startActionMode();
                    // The size is requested from the server on each toggle; unchecking makes a
                    // fresh request rather than reusing the value added here.
                    totalFileSize += FileManager.getLengthOfFileFromURL("http://hymns.example/Download/File?songId=" + songs.get(position).get_id());
                } else {
                    totalFileSize -= FileManager.getLengthOfFileFromURL("http://hymns.example/Download/File?songId=" + songs.get(position).get_id());
                    iActionMode.stopActionMode(hasItemChecked());
                }
            }
        });

        return row;
    }

    /**
     * Scans only the shown, possibly filtered, songs, so a selected song hidden by the filter does
     * not count as checked.
     */
    public boolean hasItemChecked(){
        for(SongObj item: songs){
            if(item.isSelected()) return true;
        }

        return false;
    }

    public long getTotalFileSize(){
        return totalFileSize;
    }
    public void resetTotalFileSize(){
        totalFileSize = 0;
    }
    /**
     * addTotalFileSize and removeTotalFileSize adjust the running total by song id without
     * changing any selection; callers keep the two in step.
     */
    public void addTotalFileSize(int songId){
        totalFileSize += FileManager.getLengthOfFileFromURL("http://hymns.example/Download/File?songId=" + songId);
    }
    public void removeTotalFileSize(int songId){
        totalFileSize -= FileManager.getLengthOfFileFromURL("http://hymns.example/Download/File?songId=" + songId);
    }
}
