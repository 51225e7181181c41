package com.belrobex.binthanimarine.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the photo slider, one fragment per image. Fragments and titles are kept in the order
 * they are added; the titles are given for getPageTitle.
 */
public class SlidingTabsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments_list = new ArrayList<>();
    private ArrayList<String> titles_list = new ArrayList<>();

    public SlidingTabsPagerAdapter(FragmentManager fragment_manager) {

        super(fragment_manager);
    }

    public void addFragment(Fragment fragment, String title) {

        fragments_list.add(fragment);
        titles_list.add(title);
    }

    @Override
    public Fragment getItem(int position) {

        return fragments_list.get(position);
    }

    @Override
    public int getCount() {

        return fragments_list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles_list.get(position);
    }
}
