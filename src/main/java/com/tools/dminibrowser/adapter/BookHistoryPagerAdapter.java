/*
 * Serves pager pages from a caller-given fragment list by position, and has no pages when that
 * list is null.
 */
package com.tools.dminibrowser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * File Name : BookHistoryPagerAdapter
 * <p>
 * description : 书签历史记录
 */
public class BookHistoryPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mItems;

    public BookHistoryPagerAdapter(FragmentManager fm, List<Fragment> items) {
        super(fm);
        this.mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment held in the list; a position past the list's end makes
        // List.get throw.
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }
}
