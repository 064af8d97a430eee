package drarano.project.hymns.app.repartee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.ReparteePagerAdapter;

/**
 * Hosts the repartee list and the reading tabs over a ViewPager, like SongContainerFragment does
 * for songs.
 */
public class ReparteeContainerFragment extends Fragment {
    ReparteePagerAdapter reparteePagerAdapter;

    public ReparteeContainerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list page finds the pager by this id to open a reading on page 1.
        reparteePagerAdapter = new ReparteePagerAdapter(getChildFragmentManager(), R.id.viewpagerSong, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutSong);

        // Tab order must match page order: the list at 0, the reading at 1.
        tabLayout.addTab(tabLayout.newTab().setText("KINH THÁNH ĐỐI ĐÁP"));
        tabLayout.addTab(tabLayout.newTab().setText("Xem chi tiết"));

        tabLayout.setBackgroundColor(Color.parseColor("#0099CC"));

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpagerSong);
        viewPager.setAdapter(reparteePagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home screen puts back the app name when it returns, so the title is set on every
        // resume.
        getActivity().setTitle("Kinh Thánh Đối Đáp");
    }
}
