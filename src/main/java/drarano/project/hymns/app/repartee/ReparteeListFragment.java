/*
 * Shows every repartee reading from ReparteeProvider in a list and, on a tap, hands that reading's
 * id to the verse page of the surrounding pager and turns to that page. The pager is found by the
 * view id passed in the arguments, and its adapter must be a ReparteePagerAdapter whose page 1 is
 * a ReparteeVerseFragment.
 */
package drarano.project.hymns.app.repartee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.ReparteeAdapter;
import drarano.project.hymns.adapter.ReparteePagerAdapter;
import drarano.project.hymns.dataprovider.ReparteeProvider;
import drarano.project.hymns.dataprovider.model.ReparteeObj;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The list of repartee readings (KTDD.txt). A tap shows the reading on page 1 of the pager.
 */
public class ReparteeListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the view id of the pager that holds this list.
     */
    public static final String VIEW_PAGER_ID = "VIEW_PAGER_ID";
    private int viewPagerId;
    private ArrayList<ReparteeObj> reparteeList;

    public ReparteeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, or getArguments() is null
        // here.
        viewPagerId = getArguments().getInt(VIEW_PAGER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalog_details, container, false);
        ListView lvRepartee = (ListView) rootView.findViewById(R.id.lvCatalogSong);

        // A JSON error is only logged, and the list then stays empty.
        try {
            reparteeList = new ReparteeProvider(getActivity()).getAllRepartee();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The click listener is set only when there is a list, so onItemClick never sees a null
        // reparteeList.
        if (reparteeList != null) {
            lvRepartee.setAdapter(new ReparteeAdapter(getActivity(), R.layout.list_item_repartee, reparteeList));
            lvRepartee.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pager is looked up in the activity; page 1 is the ReparteeVerseFragment.
        ViewPager viewPager = (ViewPager) getActivity().findViewById(viewPagerId);
        // Either lookup can come back empty, for example before the verse page has been created,
        // and the tap is then ignored.
        if (viewPager != null) {
            ReparteeVerseFragment verseFragment = (ReparteeVerseFragment)
                    ((ReparteePagerAdapter) viewPager.getAdapter()).getRegisteredFragment(1);
            if (verseFragment != null) {
                verseFragment.showRepartee(reparteeList.get(position).getId());
                viewPager.setCurrentItem(1);
            }
        }
    }
}
