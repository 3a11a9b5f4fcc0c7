package com.fenratix.pasteasy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.SettingsFragment;
import com.fenratix.pasteasy.view.ViewPagerBar;

/**
 * Implements a FragmentPageAdapter that can be used in conjunction with a
 * tabbed bar.
 *
 */
public class TabPagerAdapter
    extends FragmentPagerAdapter
    implements ViewPagerBar {

//-- Members ---------------------------------------------

    private final SparseArray<Fragment> fragments;
    /**
     * Kept so removeDetails can remove the details fragment directly.
     */
    private final FragmentManager fragmentManager;

//-- Methods ---------------------------------------------

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        this.fragments = new SparseArray<Fragment>();
        this.fragmentManager = fragmentManager;

        // Generate each fragment in order of callout and cache it
        // (2: clipboard, 1: connect, 0: settings)
        fragments.put(2,
                ClipboardFragment.newInstance());
        fragments.put(1,
                ConnectFragment.newInstance());
        fragments.put(0,
                SettingsFragment.newInstance());
    }

    /**
     * Inserts a new details fragment.
     *
     * @param detailsFragment  the details fragment to add
     */
    public void insertDetails(final Fragment detailsFragment) {
        // Key 3 is the details page; adding it raises the count to 4.
        fragments.put(3, detailsFragment);
        notifyDataSetChanged();
    }

    /**
     * Removes the details fragment.
     */
    public void removeDetails() {
        // Does nothing if no details fragment was inserted.
        Fragment fragment = fragments.get(3);

        if (fragment != null) {
            // Remove details fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // The fragment is removed with its own transaction before the cache is cleared and the
            // pager is told.
            transaction.commit();

            // Remove cached details fragment
            fragments.delete(3);
            // After removal getItemPosition returns POSITION_NONE for the old fragment, so the
            // pager drops its page.
            notifyDataSetChanged();
        }
    }

    /* **************************************************************
     * ViewPagerBar
     * ************************************************************** */
    @Override
    public void setBarInteractionListener(
            ViewPagerBar.OnBarInteractionListener barInteractionListener) {
        // do nothing
    }

    @Override
    public void setCurrentBarItem(int position) {
        // do nothing
    }

    /**
     * Always reports the first item; none of the bar methods here keep any state.
     */
    @Override
    public int getCurrentBarItem() {
        // do nothing
        return 0;
    }

    @Override
    public void showBarItem(int position) {
        // do nothing
    }

    @Override
    public void onSwipeStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onSwipe(int arg0, float arg1, int arg2) {
        // do nothing
    }

    /* **************************************************************
     * Fragment Stuff
     * ************************************************************** */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);

        // Only reached when a position has no cached fragment; fragments for positions 0 to 2 are
        // made again and cached.
        if (fragment == null) {
            switch (position) {
                case 0:
                    // Generate and cache the settings fragment
                    fragment = SettingsFragment.newInstance();
                    fragments.put(position, fragment);
                    break;
                case 1:
                    // Generate and cache the connect fragment
                    fragment = ConnectFragment.newInstance();
                    fragments.put(position, fragment);
                    break;
                case 2:
                    // Generate and cache the clipboard fragment
                    fragment = ClipboardFragment.newInstance();
                    fragments.put(position, fragment);
                    break;
                case 3:
                    // Just generate a fragment, will be replaced
                    fragment = new Fragment();
                    break;
            }
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Index of the fragment in the array; the pager treats it as the page position.
        final int fragmentPosition = fragments.indexOfValue((Fragment) object);

        return fragmentPosition >= 0 ?
                fragmentPosition : POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The count is the number of cached fragments: 3 normally, 4 with details inserted.
        return fragments.size();
    }
}
