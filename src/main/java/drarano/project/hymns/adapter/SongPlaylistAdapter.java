/*
 * Lists Song items, each with a title and a selection checkbox. getView reuses rows through a
 * SongPlaylistViewHolder kept in the view tag, shows the Title field, and restores the checkbox
 * from the selected field. It then binds a click listener that calls toggleChecked on the Song at
 * that row's position.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.viewholder.SongPlaylistViewHolder;

import java.util.ArrayList;

public class SongPlaylistAdapter extends ArrayAdapter<Song> {

    Context context;
    int layoutresourceId;
    ArrayList<Song> songs;

    public SongPlaylistAdapter(Context context, int layoutresourceId,
                               ArrayList<Song> data) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        songs = data;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            SongPlaylistViewHolder holder = new SongPlaylistViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutresourceId, null);
            holder.tvSongTitle = (TextView) view
                    .findViewById(R.id.tvSongTitle);
            holder.cbSelectSongToPlaylist = (CheckBox)view.findViewById(R.id.cbSelectSongToPlaylist);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        SongPlaylistViewHolder holder = (SongPlaylistViewHolder) view.getTag();

        // An empty title blanks the row, so a recycled row shows no stale text.
        if (TextUtils.isEmpty(songs.get(pos).Title)
                || songs.get(pos).Title.equals("")) {
            holder.tvSongTitle.setText("");
        } else {
            holder.tvSongTitle.setText(songs.get(pos).Title);
        }

        // Detach the listener left from the row's previous position, set the checkbox from the
        // model, then attach a listener for pos.
        holder.cbSelectSongToPlaylist.setOnClickListener(null);
        holder.cbSelectSongToPlaylist.setChecked(songs.get(pos).selected);
        holder.cbSelectSongToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getItem reads the same list as songs, so the toggle lands on the model that the
                // next bind reads back through selected.
                getItem(pos).toggleChecked();
            }
        });

        return view;
    }
}
