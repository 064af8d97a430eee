/*
 * Hosts a song catalog screen with two tabs: songs and lyrics. Those tabs are backed by a pager
 * adapter that receives the fragment's arguments. onCreate reads the catalog from the arguments to
 * set the title, then fetches the shared audio controller from the application object.
 * onViewCreated wires the tabs and pager so each follows the other. onResume brings back the mini
 * player controls when audio is active, and shows the action bar again if it was hidden.
 */
package drarano.project.hymns.app.Song;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.SongPagerAdapter;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.datamodel.MyCatalogNavigation;

public class SongContainerFragment extends Fragment {
    /**
     * Taken from the application object, so every screen shares one controller.
     */
    IAudioController iAudioController;
    SongPagerAdapter songPagerAdapter;
    Bundle args;

    /**
     * The bundle must contain a MyCatalogNavigation under "KEY_CATALOG", because onCreate
     * dereferences it without a check.
     */
    public static SongContainerFragment newInstance(Bundle args) {
        SongContainerFragment fragment = new SongContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same bundle is later handed to the pager adapter, so its pages see the same catalog.
        args = getArguments();

        MyCatalogNavigation  catalog = args.getParcelable("KEY_CATALOG");
        // Requires the host application class to be GlobalVals for the cast on the next step.
        getActivity().setTitle(catalog.getName());

        // init main controller
        iAudioController = ((GlobalVals)getActivity().getApplicationContext()).getAudioController();

        // Init tab-view
        songPagerAdapter = new SongPagerAdapter(getChildFragmentManager(), R.id.viewpagerSong, 2, args);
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

        // Tab order must match the pager's two pages: tab 0 is songs, tab 1 is lyrics.
        tabLayout.addTab(tabLayout.newTab().setText("BÀI HÁT"));
        tabLayout.addTab(tabLayout.newTab().setText("LỜI"));

        tabLayout.setBackgroundColor(Color.parseColor("#0099CC"));

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpagerSong);
        viewPager.setAdapter(songPagerAdapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With only two pages, a limit of 1 keeps both pages alive while either one is showing.
        viewPager.setOffscreenPageLimit(1);

        tabLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        // The mini controller is shown only when audio is active and the controller view is not
        // already visible, so it is never added twice.
        if (iAudioController.checkActivedAudio()) {
            // Check exist audioController View
            if (!iAudioController.checkVisibleControllerView()) {
                // Show mini controller view
                iAudioController.showControllerView();
            }
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The host activity must provide a support action bar; a screen elsewhere may have hidden
        // it.
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
