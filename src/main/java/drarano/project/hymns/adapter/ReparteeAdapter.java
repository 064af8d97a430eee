/*
 * Shows ReparteeObj entries as a list of numbered titles. getView reuses recycled rows through a
 * holder kept in the view tag, then writes the id padded to three digits, a space and the name.
 * Rows with an empty name show no text. refresAdapter replaces the list contents in place and
 * notifies the list.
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
import drarano.project.hymns.dataprovider.model.ReparteeObj;

import java.util.ArrayList;

public class ReparteeAdapter extends ArrayAdapter<ReparteeObj> {


    Context context;
    int layoutresourceId;
    ArrayList<ReparteeObj> repartees;

    public ReparteeAdapter(Context context, int layoutresourceId,
                         ArrayList<ReparteeObj> data) {
        super(context, layoutresourceId, data);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        repartees = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;

        // Inflate and cache the title view only for a fresh row; a recycled row already carries
        // its holder.
        if (convertView == null) {
            RaparteeViewHolder holder = new RaparteeViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutresourceId, null);
            holder.tvReparteeTitle = (TextView) row.findViewById(R.id.tvReparteeTitle);
            row.setTag(holder);
        } else {
            row = convertView;
        }

        RaparteeViewHolder holder = (RaparteeViewHolder) row.getTag();

        ReparteeObj repartee = repartees.get(position);

        // zero-pad the id to three digits
        String numberPrefix = (repartee.getId() < 10) ? "00" : ((repartee.getId() >= 10 && repartee
                .getId() < 100) ? "0" : "");
        // Example: id 7 gets "00" and becomes "007 ", id 42 becomes "042 ", and id 123 gets no
        // padding and becomes "123 ".
        numberPrefix = numberPrefix + repartee.getId() + " ";

        // The padded number is shown only when the name is non-empty; otherwise the text is
        // blanked so a recycled row keeps no old title.
        if (TextUtils.isEmpty(repartee.getName()) || repartee.getName().equals("")) {
            holder.tvReparteeTitle.setText("");
        }else {
            holder.tvReparteeTitle.setText(numberPrefix + repartee.getName());
        }

        return row;
    }

    /**
     * Replaces the items in the constructor's list, which the base ArrayAdapter shares, then
     * redraws.
     */
    public void refresAdapter(ArrayList<ReparteeObj> _items) {
        repartees.clear();
        repartees.addAll(_items);
        notifyDataSetChanged();
    }

    class RaparteeViewHolder {
        TextView tvReparteeTitle;
    }
}
