/*
 * Serves a list of SchoolFragment pages to a ViewPager. Each page title is taken from the
 * fragment's getSchoolTypeString. Pages are added with setFragments and never removed here.
 * saveState returns null, so no adapter state is saved.
 */
package com.dorvizo.teachertools.login.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvizo.teachertools.login.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校注册页面fragment
 * 
 */
public class SelectSchoolFragmentAdapter extends FragmentPagerAdapter {
    private List<SchoolFragment> mBaseFragments;

    /**
     * Starts with an empty, modifiable list, so setFragments can append to it.
     */
    public SelectSchoolFragmentAdapter(FragmentManager fm) {
        super(fm);
        mBaseFragments = new ArrayList<SchoolFragment>();
    }

    public SelectSchoolFragmentAdapter(FragmentManager fm, List<SchoolFragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so setFragments appends to that same list.
        this.mBaseFragments = fragments;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list doubles the pages. A
     * null argument is ignored.
     */
    public void setFragments(List<SchoolFragment> fragments) {
        if (fragments != null) {
            this.mBaseFragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragments.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the fragment at that position, so the order of titles follows the
        // order of the list.
        return mBaseFragments.get(position).getSchoolTypeString();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
