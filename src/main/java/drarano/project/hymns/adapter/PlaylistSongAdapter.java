/*
 * Backs a list view with one row per PlaylistSong, showing its song title. getView inflates the
 * row layout only when there is no recycled view, keeps the TextView in a holder stored as the
 * view's tag, and binds the title at the requested position. refresAdapter swaps the list contents
 * in place and tells the list to redraw.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.PlaylistSong;

import java.util.ArrayList;

public class PlaylistSongAdapter extends ArrayAdapter<PlaylistSong> {

    Context context;
    int layoutresourceId;
    ArrayList<PlaylistSong> playlists;

    public PlaylistSongAdapter(Context context, int layoutresourceId,
                               ArrayList<PlaylistSong> data) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        playlists = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;


        // A new row is inflated only when the list offers no recycled view; a recycled row already
        // carries its holder in the tag, which is read just below.
        if (convertView == null) {
            PlaylistSongViewHolder holder = new PlaylistSongViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutresourceId, null);
            holder.tvName = (TextView) row.findViewById(R.id.tvCatalogName);
            row.setTag(holder);
        }
        else {
            row = convertView;
        }

        PlaylistSongViewHolder holder = (PlaylistSongViewHolder) row.getTag();

        if (TextUtils.isEmpty(playlists.get(position).getSongTitle())
                || playlists.get(position).getSongTitle().equals("")) {

        }else {
            holder.tvName.setText(playlists.get(position).getSongTitle());
        }

        holder.tvName.setText(playlists.get(position).getSongTitle());

        return row;
    }

    /**
     * Clears and refills the same list object passed to the constructor, which the base
     * ArrayAdapter also reads, so its count and items change together before notifyDataSetChanged
     * redraws.
     */
    public void refresAdapter(ArrayList<PlaylistSong> _items) {
        playlists.clear();
        playlists.addAll(_items);
        notifyDataSetChanged();
    }

    /**
     * Cache of the row's title view, kept in the row's tag so findViewById runs once per inflated
     * row.
     */
    class PlaylistSongViewHolder {
        TextView tvName;

    }
}
