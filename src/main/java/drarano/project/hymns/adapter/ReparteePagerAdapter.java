/*
 * Supplies a ViewPager with numOfTabs pages: position 0 is a ReparteeListFragment that is told the
 * pager's view id, and position 1 is a ReparteeVerseFragment. FragmentStatePagerAdapter builds
 * pages through getItem when it needs them. instantiateItem and destroyItem mirror the live pages
 * into registeredFragments, so getRegisteredFragment and getActiveFragment return the fragment at
 * a position, or null when none is attached.
 */
package drarano.project.hymns.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import drarano.project.hymns.app.repartee.ReparteeListFragment;
import drarano.project.hymns.app.repartee.ReparteeVerseFragment;

public class ReparteePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported by getCount; getItem returns a plain Fragment for any position past 1.
     */
    int numOfTabs;
    int viewPagerId;
    FragmentManager fm;
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public ReparteePagerAdapter(FragmentManager fm, int viewPagerId, int numOfTabs) {
        super(fm);
        this.fm = fm;
        this.numOfTabs = numOfTabs;
        this.viewPagerId = viewPagerId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = new ReparteeListFragment();
                Bundle bundle = new Bundle();
                // The list page gets the pager's id under ReparteeListFragment.VIEW_PAGER_ID; the
                // verse page gets no arguments.
                bundle.putInt(ReparteeListFragment.VIEW_PAGER_ID, viewPagerId);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new ReparteeVerseFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records whatever the base class returns, whether newly built by getItem or already held,
        // so lookups see the attached instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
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


    /**
     * Same lookup as getRegisteredFragment; container is not used.
     */
    public Fragment getActiveFragment(ViewPager container, int position) {
        return registeredFragments.get(position);
    }

    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}
