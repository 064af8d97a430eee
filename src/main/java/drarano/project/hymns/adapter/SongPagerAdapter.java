/*
 * Provides a two-page ViewPager: a SongListFragment at position 0 and a LyricFragment at position
 * 1, both built from the Bundle passed at construction. getItem creates each page and records it
 * in registeredFragments. instantiateItem returns a recorded page when one exists and otherwise
 * defers to FragmentStatePagerAdapter, and destroyItem drops the record. Callers reach live pages
 * through getRegisteredFragment or getActiveFragment.
 */
package drarano.project.hymns.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import drarano.project.hymns.app.Song.List.SongListFragment;
import drarano.project.hymns.app.lyric.LyricFragment;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.setting.AudioType;

public class SongPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public, so other code can read it directly; entries are added in getItem and removed in
     * destroyItem.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    /**
     * Stored only; getCount returns 2 regardless of this value.
     */
    int numOfTabs;
    FragmentManager fm;
    int viewPagerId;
    /**
     * Shared Bundle: position 0 writes VIEW_PAGER_ID into it and passes it on, and position 1
     * reads KEY_AUDIO_TYPE and KEY_CATALOG from it, so it must hold a non-null MyCatalogNavigation
     * under KEY_CATALOG.
     */
    Bundle args;

    public SongPagerAdapter(FragmentManager fm, int viewPagerId, int numOfTabs, Bundle _args) {
        super(fm);
        this.fm = fm;
        this.viewPagerId = viewPagerId;
        this.numOfTabs = numOfTabs;
        this.args = _args;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                // The id is written into the caller's own bundle, so it stays there for position 1
                // and for the caller as well.
                args.putInt("VIEW_PAGER_ID", viewPagerId);
                fragment = SongListFragment.newInstance(args);
                break;
            case 1:
                AudioType audioType = (AudioType) args
                        .getSerializable("KEY_AUDIO_TYPE");
                MyCatalogNavigation catalog = (MyCatalogNavigation) args.getParcelable("KEY_CATALOG");
                // The lyric page receives only the audio type and the catalog's name, not the
                // whole bundle.
                fragment = LyricFragment.newInStance(audioType, catalog.getName());
                break;
        }

        // Recording the page here lets instantiateItem return this same instance later without
        // calling the base class.
        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = registeredFragments.get(position);
       // A recorded page is returned as it is; the base class is used only when no page is
       // recorded for this position.
       if (fragment != null) {
           return fragment;
       }
        return super.instantiateItem(container, position);
    }

    // Remove the fragment on destroy of the item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public Fragment getActiveFragment(ViewPager container, int position) {
        return registeredFragments.get(position);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
