/*
 * Pages through the entries of one ClipboardCache, building a PhotoFragment for each index, and
 * takes the page count from the cache's data count. As a FragmentStatePagerAdapter, it may destroy
 * fragments for pages away from the current one, saving their state, and get them back later
 * through getItem.
 */
package com.fenratix.pasteasy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenratix.pasteasy.PhotoFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {

//-- Members ------------------------------------------

    private final ClipboardCache clipboardCache;

//-- Methods ------------------------------------------

    public PhotoFragmentAdapter(FragmentManager fm,
                               ClipboardCache clipboardCache) {
        super(fm);
        this.clipboardCache = clipboardCache;
    }

    @Override
    public Fragment getItem(int i) {
        // Retrieve the content by position
        return PhotoFragment.newInstance(clipboardCache, i);
    }

    @Override
    public int getCount() {
        return clipboardCache.getDataCount();
    }
}
