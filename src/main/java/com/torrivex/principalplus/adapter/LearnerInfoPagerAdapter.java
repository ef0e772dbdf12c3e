/*
 * Pager adapter that makes one LearnerInfoFragment per title in the learner_tabs array and passes
 * the tab position to LearnerInfoFragment.init. FragmentStatePagerAdapter can destroy pages that
 * are off screen, so instantiateItem and destroyItem keep a SparseArray of the fragments that are
 * currently alive, keyed by position. getRegisteredFragment returns the live fragment, or null
 * when that page is not instantiated.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.fragments.LearnerInfoFragment;

public class LearnerInfoPagerAdapter extends FragmentStatePagerAdapter {
    private final String[] tabs;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public LearnerInfoPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        tabs = context.getResources().getStringArray(R.array.learner_tabs);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public Fragment getItem(int position) {
        return LearnerInfoFragment.init(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super.instantiateItem can return an existing fragment without calling getItem, so
        // recording the fragment here covers both new and existing pages.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
