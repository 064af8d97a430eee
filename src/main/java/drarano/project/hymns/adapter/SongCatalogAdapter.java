/*
 * Lists SongObj entries by name, with a row style chosen by the AudioType given at construction,
 * and narrows the list through a text filter. getView sends the online types to rows with a
 * download button and the other types to title-only rows. Filtering always reads songsOri, the
 * snapshot taken in the constructor, and rewrites songs, which is the list the base ArrayAdapter
 * shows. A touch down on a download button calls the ISongItemDelegate with the row position
 * stored in the button's tag.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;

public class SongCatalogAdapter extends ArrayAdapter<SongObj> implements View.OnTouchListener {

    Context context;
    int layoutresourceId;
    /**
     * Copy of the constructor's list that every filter pass reads; refresAdapter does not change
     * it.
     */
    ArrayList<SongObj> songsOri;
    /**
     * Same list object handed to the base ArrayAdapter, so clear() and direct adds both change
     * what is shown.
     */
    ArrayList<SongObj> songs;
    Handler handler;
    AudioType audioType;
    /**
     * Receives download-button touches; only the second constructor sets it.
     */
    ISongItemDelegate songItemDelegate;

    public SongCatalogAdapter(Context context, int layoutresourceId,
                              ArrayList<SongObj> data, AudioType type) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.songs = data;
        this.songsOri = new ArrayList<>(this.songs);
        this.handler = new Handler();
        this.audioType = type;
    }

    /**
     * Same as the first constructor, plus the delegate that download-button touches are forwarded
     * to.
     */
    public SongCatalogAdapter(Context context, int layoutresourceId,
                              ArrayList<SongObj> data, AudioType type, ISongItemDelegate delegate) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.songs = data;
        this.songsOri = new ArrayList<>(this.songs);
        this.handler = new Handler();
        this.audioType = type;
        this.songItemDelegate = delegate;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<SongObj> results = new ArrayList<SongObj>();

                // The keyword and the names are lowercased and go through Utilities.deAccent
                // before the contains test, and the second test compares the whole lowercased name
                // to the keyword.
                String keyword = Utilities.deAccent(constraint.toString().toLowerCase());

                // An empty keyword restores the full snapshot, so clearing the search text brings
                // back every song from songsOri.
                if (keyword.isEmpty()) {
                    results = songsOri;
                } else {
                    for (SongObj song : songsOri) {
                        if ((Utilities.deAccent(song.getName().toLowerCase()).contains(keyword))
                                || song.getName().toLowerCase()
                                .equals(keyword)) {
                            results.add(song);
                        }
                    }
                }

                oReturn.values = results;

                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // clear() empties the adapter's backing list, which is songs, so the loop below
                // refills that same list with the matches before redrawing.
                clear();
                for (SongObj song : (ArrayList<SongObj>) results.values) {
                    songs.add(song);
                }
                notifyDataSetChanged();
            }

        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // ONLINE_BEAT and ONLINE_SINGER use the row with a download button; DOWNLOAD, LYRIC,
        // PLAYLIST and NONE use the title-only row.
        switch (audioType) {
            case ONLINE_BEAT:
                view = getOnlineView(position, convertView);
                break;
            case ONLINE_SINGER:
                view = getOnlineView(position, convertView);
                break;
            case DOWNLOAD:
                view = getDownloadView(position, convertView);
                break;
            case LYRIC:
                view = getDownloadView(position, convertView);
                break;
            case PLAYLIST:
                view = getDownloadView(position, convertView);
                break;
            case NONE:
                view = getDownloadView(position, convertView);
                break;
        }

        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN on the download button reaches the delegate; other actions do nothing
        // here.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                    switch (view.getId()) {
                        case R.id.ibtnDownload:
                            // The tag holds the position set in getOnlineView on each bind, so it
                            // follows a recycled button to the item it shows now.
                            int pos = (Integer) view.getTag();
                            try {
                                songItemDelegate.onTouchDownloadItemAtPosition(pos);
                            } catch (JSONException ex) {
                                // The song's data can't be read: the download fails, and the touch
                                // goes on as usual.
                                ex.printStackTrace();
                                Toast.makeText(context, "Download không thành công!", Toast.LENGTH_SHORT).show();
                            }
                    }
                break;

            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.ibtnDownload:
                }

            default:

                break;
        }

        // Returning false leaves the touch unconsumed, so the button's own press and click
        // handling still runs.
        return false;
    }

    /**
     * Replaces songs in place and redraws; songsOri keeps its old contents, so a later filter
     * works from the constructor's snapshot.
     */
    public void refresAdapter(ArrayList<SongObj> _items) {
        songs.clear();
        songs.addAll(_items);
        notifyDataSetChanged();
    }

    private View getOnlineView(int position, View convertView) {
        View view = null;

        // Only a new row is inflated and given a holder with both the title and the button views.
        if (convertView == null) {
            SongViewHolder holder = new SongViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutresourceId, null);
            holder.tvSongTitle = (TextView) view
                    .findViewById(R.id.tvSongTitle);
            holder.ibtnDownload = (ImageButton) view.findViewById(R.id.ibtnDownload);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        SongViewHolder holder = (SongViewHolder) view.getTag();

        if (TextUtils.isEmpty(songs.get(position).getName())
                || songs.get(position).getName().equals("")) {
            holder.tvSongTitle.setText("");
        } else {
            holder.tvSongTitle.setText(songs.get(position).getName());
        }

        // recycled rows must be re-enabled for songs not yet downloaded
        holder.ibtnDownload.setEnabled(songs.get(position).getIsDownload() != 1);

        // onTouch reads this position back to tell the delegate which song was touched.
        holder.ibtnDownload.setTag(position);
        holder.ibtnDownload.setOnTouchListener(this);

        return view;
    }

    /**
     * Builds the title-only rows; their holder's ibtnDownload stays null.
     */
    private View getDownloadView(int position, View convertView) {
        View view = null;

        if (convertView == null) {
            SongViewHolder holder = new SongViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutresourceId, null);
            holder.tvSongTitle = (TextView) view
                    .findViewById(R.id.tvSongTitle);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        SongViewHolder holder = (SongViewHolder) view.getTag();

        if (TextUtils.isEmpty(songs.get(position).getName())
                || songs.get(position).getName().equals("")) {
            holder.tvSongTitle.setText("");
        } else {
            holder.tvSongTitle.setText(songs.get(position).getName());
            // With AudioType NONE, non-empty titles are drawn in white.
            if(audioType==AudioType.NONE){
                holder.tvSongTitle.setTextColor(Color.WHITE);
            }
        }

        return view;
    }

    /**
     * Views cached in each row's tag; ibtnDownload is set only for online rows.
     */
    class SongViewHolder {
        TextView tvSongTitle;
        ImageButton ibtnDownload;
    }

    public interface ISongItemDelegate{
         void onTouchDownloadItemAtPosition(int pos) throws JSONException;
    }
}
