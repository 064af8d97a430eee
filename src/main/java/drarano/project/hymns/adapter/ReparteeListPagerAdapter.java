/*
 * Feeds a ViewPager two pages, a ReparteeListFragment at position 0 and a ReparteeVerseFragment at
 * position 1, each with a fixed tab title. FragmentStatePagerAdapter calls getItem to build a
 * page. instantiateItem and destroyItem keep registeredFragments in step with the pages that
 * currently exist, so callers can reach a live fragment by position through getRegisteredFragment
 * or getActiveFragment.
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

public class ReparteeListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps a page position to its attached fragment; an entry exists only between instantiateItem
     * and destroyItem for that position.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    FragmentManager mFragmentManager;

    public ReparteeListPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so only cases 0 and 1 are requested; this plain Fragment would be
        // returned only for some other position.
        Fragment fragment = new Fragment();
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new ReparteeListFragment();
                break;
            case 1:
                fragment = new ReparteeVerseFragment();
                break;
        }
        // Both pages receive an empty Bundle as their arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "KINH THÁNH ĐỐI ĐÁP";
            case 1:
                return "Xem chi tiết";
        }

        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either returns a fragment it already holds or builds one through getItem;
        // recording its result covers both cases.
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
     * Ignores the container and answers from registeredFragments, the same as
     * getRegisteredFragment; it returns null when that page is not instantiated.
     */
    public Fragment getActiveFragment(ViewPager container, int position) {
        return registeredFragments.get(position);
    }

    private static String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

}
