/*
 * Fills navigation rows with MyCatalogNavigation items, each showing a name, an icon drawable and
 * an optional count. A row is inflated once, and its three views are cached in a ViewHolder on the
 * view tag, so recycled rows skip the findViewById lookups. Every bound view is overwritten on
 * each call, so no value from a row's previous item remains.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.MyCatalogNavigation;

import java.util.ArrayList;

public class CatalogNavigateAdapter extends ArrayAdapter<MyCatalogNavigation> {
    Context context;
    int layoutResourceId;
    ArrayList<MyCatalogNavigation> navigates;

    /**
     * One list serves both the superclass and navigates, so the row count and the items bound in
     * getView come from the same data.
     */
    public CatalogNavigateAdapter(Context context, int _layoutresId, ArrayList<MyCatalogNavigation> _navigates) {
        super(context, _layoutresId, _navigates);
        this.layoutResourceId = _layoutresId;
        this.context = context;
        this.navigates = _navigates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // A row is built only when the list view offers none to recycle; the tag set here is what
        // lets the else branch find the cached views.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.tvNavigateName = (TextView) row.findViewById(R.id.tvNavigateName);
            holder.ivIcon = (ImageView) row.findViewById(R.id.ivNavigateIcon);
            holder.tvCount = (TextView) row.findViewById(R.id.tvCountCatalog);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // navigates.get(position) is looked up again for each field, so the item at position must
        // exist for the whole bind.
        holder.tvNavigateName.setText(navigates.get(position).getName());
        holder.ivIcon.setImageDrawable(navigates.get(position).getIcon());
        // The count is written only when present. A null count clears tvCount, so a recycled row
        // shows no count.
        if (navigates.get(position).getCount() != null)
            holder.tvCount.setText(navigates.get(position).getCount());
        else
            holder.tvCount.setText("");

        return row;
    }

    class ViewHolder {
        TextView tvNavigateName;
        ImageView ivIcon;
        TextView tvCount;
    }


}
