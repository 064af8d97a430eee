/*
 * Shows MyCatalog entries in rows of a given layout, each with the catalog name and its
 * song-number text, with views cached in a ViewHolder on the row tag. refresAdapter replaces the
 * contents of the list shared with the superclass and notifies the view to redraw.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.MyCatalog;

import java.util.ArrayList;

public class MyCatalogAdapter extends ArrayAdapter<MyCatalog> {
    Context context;
    int layoutResourceId;
    /**
     * This is the superclass's own list, and refresAdapter changes it in place, so any caller
     * holding the reference sees the new catalogs.
     */
    ArrayList<MyCatalog> downloadedCatalogs;

    public MyCatalogAdapter(Context context, int layoutResourceId, ArrayList<MyCatalog> catalogs) {
        super(context, layoutResourceId, catalogs);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.downloadedCatalogs = catalogs;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder = null;

        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.tvDownloadedCatalogName = (TextView)row.findViewById(R.id.tvDownloadedCatalogName);
            holder.tvCount = (TextView) row.findViewById(R.id.tvSongInCatalogCounter);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }
        // The name is set unconditionally, so a recycled row never keeps an earlier catalog's
        // name.
        holder.tvDownloadedCatalogName.setText(downloadedCatalogs.get(position).getCatalogName());
        // The count is set only when it is non-null. Otherwise tvCount is cleared, so a recycled
        // row shows no count.
        if(downloadedCatalogs.get(position).getSongNumber() != null)
            holder.tvCount.setText(downloadedCatalogs.get(position).getSongNumber());
        else
            holder.tvCount.setText("");

        return row;
    }
    /**
     * Clear comes before addAll, so passing the adapter's own list leaves it empty.
     * notifyDataSetChanged then makes the list view rebind every visible row.
     */
    public void refresAdapter(ArrayList<MyCatalog> _newCatalogs) {
        this.downloadedCatalogs.clear();
        this.downloadedCatalogs.addAll(_newCatalogs);
        notifyDataSetChanged();
    }

    /**
     * Holds the two views found once at inflation, kept as the row tag so getView can rebind
     * recycled rows without new lookups.
     */
    class ViewHolder
    {
        TextView tvDownloadedCatalogName;
        TextView tvCount;
    }
}
