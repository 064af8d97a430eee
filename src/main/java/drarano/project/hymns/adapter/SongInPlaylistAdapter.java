/*
 * Shows SongDetailsObj items as rows with a title and a checkbox for choosing songs. getView
 * reuses rows through a SongPlaylistViewHolder kept in the view tag, sets the checkbox from the
 * item's isSelected, and attaches a click listener that toggles the selection of the item at that
 * position.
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
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.viewholder.SongPlaylistViewHolder;

import java.util.ArrayList;

public class SongInPlaylistAdapter extends ArrayAdapter<SongDetailsObj> {

    Context context;
    int layoutresourceId;
    ArrayList<SongDetailsObj> songs;

    public SongInPlaylistAdapter(Context context, int layoutresourceId,
                             ArrayList<SongDetailsObj> data) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.songs = data;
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

        // An empty name blanks the title, so a recycled row shows nothing from its previous item.
        if (TextUtils.isEmpty(songs.get(pos).getName())
                || songs.get(pos).getName().equals("")) {
            holder.tvSongTitle.setText("");
        } else {
            holder.tvSongTitle.setText(songs.get(pos).getName());
        }

        // The listener bound to the row's previous position is detached before the checked state
        // is restored, and a new one bound to pos is attached afterwards.
        holder.cbSelectSongToPlaylist.setOnClickListener(null);
        holder.cbSelectSongToPlaylist.setChecked(songs.get(pos).isSelected());
        holder.cbSelectSongToPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getItem reads the same list as songs, so the toggle changes the model that the
                // next bind reads through isSelected; the checkbox itself has already changed
                // state on the click.
                getItem(pos).toggleChecked();
            }
        });

        return view;
    }
}
