/*
 * Supplies a RecyclerView with a drawer list made of one header row followed by one row per title.
 * getItemViewType marks position 0 as the header, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills either the profile image or the title at position minus one. Each
 * holder listens for clicks on its row and reports the title index to the INavigateView given at
 * construction.
 */
package drarano.project.hymns.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.app.navigate.INavigateView;

public class NavigateRecycleViewAdapter extends RecyclerView.Adapter<NavigateRecycleViewAdapter.ViewHolder> {

    /**
     * Titles shown below the header; the row count is this length plus one.
     */
    private String mNavTitles[];
    /**
     * Drawable resource id set on the header's image each time the header binds.
     */
    private int profile;
    public INavigateView iNavigateView;

    /**
     * Holderid records which layout the holder wraps: 1 for an item row, where only textView is
     * set, and 0 for the header, where only profile is set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int Holderid;
        TextView textView;
        ImageView profile;
        public ViewHolder(View itemView,int ViewType) {
            super(itemView);
            itemView.setOnClickListener(this);

            if (ViewType == TYPE_ITEM) {
                textView = (TextView)itemView.findViewById(R.id.txtItemDrawer);
                Holderid = 1;
            } else {
                profile = (ImageView) itemView.findViewById(R.id.circleView);
                Holderid = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // position 0 is the header, so drawer items are shifted by one
            iNavigateView.onSelectDrawerItem(this.getAdapterPosition()-1);
        }
    }

    public NavigateRecycleViewAdapter(String Titles[],int icon,INavigateView iview){
        mNavTitles = Titles;
        profile = icon;
        this.iNavigateView = iview;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public NavigateRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
            ViewHolder vhItem = new ViewHolder(itemLayoutView, viewType);
            return vhItem;

        } else if (viewType == TYPE_HEADER) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
            ViewHolder vhHeader = new ViewHolder(itemLayoutView, viewType);
            return vhHeader;

        }
        // getItemViewType yields only TYPE_HEADER or TYPE_ITEM, so this is reached only for some
        // other view type.
        return null;
    }

    @Override
    public void onBindViewHolder(NavigateRecycleViewAdapter.ViewHolder holder, int position) {
        // Example: with three titles, position 3 gets a holder with Holderid 1 and shows
        // mNavTitles[2].
        if (holder.Holderid ==1) {
            holder.textView.setText(mNavTitles[position - 1]);
        }
        else{
            holder.profile.setImageResource(profile);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header at position 0.
        return mNavTitles.length+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
