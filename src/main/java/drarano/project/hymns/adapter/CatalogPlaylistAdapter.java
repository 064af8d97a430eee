/*
 * Shows CatalogPlaylist entries by their public Name field in rows of a given layout, and caches
 * the name TextView in a holder on each row's tag. refresAdapter replaces the content in place: it
 * clears and refills the list shared with the superclass, then notifies, so the attached list view
 * redraws with the new catalogs.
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
import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class CatalogPlaylistAdapter extends ArrayAdapter<CatalogPlaylist> {
    Context context;
    int layoutresourceId;
    ArrayList<CatalogPlaylist> catalogs;

    public CatalogPlaylistAdapter(Context _context, int _layoutresourceId, ArrayList<CatalogPlaylist> _catalog) {
        super(_context, _layoutresourceId, _catalog);
        this.context = _context;
        this.layoutresourceId = _layoutresourceId;
        this.catalogs = _catalog;
    }

    @Override
    public View getView(int _position, View _view, ViewGroup _group) {
        View row = _view;
        CatalogViewHolder holder = null;
        if (row == null) {
            holder = new CatalogViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutresourceId, null);
            holder.tvName = (TextView) row.findViewById(R.id.tvCatalogName);
            row.setTag(holder);
        } else {
            holder = (CatalogViewHolder) row.getTag();
        }

        // A null or empty Name clears the row's text.
        if (!TextUtils.isEmpty(catalogs.get(_position).Name)) {
            holder.tvName.setText(catalogs.get(_position).Name);
        } else {
            holder.tvName.setText("");
        }

        return row;
    }

    /**
     * Clearing comes before addAll so the superclass keeps the same list object. If _newCatalogs
     * is the adapter's own list, clear empties it first and the adapter ends up empty.
     */
    public void refresAdapter(ArrayList<CatalogPlaylist> _newCatalogs) {
        this.catalogs.clear();
        this.catalogs.addAll(_newCatalogs);
        notifyDataSetChanged();
    }

    class CatalogViewHolder {
        TextView tvName;
    }

}
