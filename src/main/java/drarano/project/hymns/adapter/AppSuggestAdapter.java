/*
 * Binds a list of AppSuggest items to rows of a given layout and shows only each item's name.
 * getView inflates a row the first time it is needed and stores its TextView in a ViewHolder kept
 * as the view's tag. When the list recycles that row, getView takes the holder back from the tag
 * instead.
 */
package drarano.project.hymns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.AppSuggest;

import java.util.ArrayList;

public class AppSuggestAdapter extends ArrayAdapter<AppSuggest>{

    private Context context;
    private int layoutResourceId;
    private ArrayList<AppSuggest> appList;

    public AppSuggestAdapter(Context context, int layoutResourceId, ArrayList<AppSuggest> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.appList = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A null convertView means no row is available to recycle, so a new one is built;
        // otherwise the tag set at creation supplies the cached views.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.tvAppName = (TextView)convertView.findViewById(R.id.tvAppName);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Reads from appList, the same list handed to the superclass, so position indexes the
        // items the list view counts.
        AppSuggest als = appList.get(position);
        holder.tvAppName.setText(als.getName());

        return convertView;
    }

    class ViewHolder
    {
        TextView tvAppName;
        TextView tvInstall;
    }
}
