package com.belrobex.binthanimarine.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the inventory type tabs. Fragments and titles are kept in the order they are added, and
 * the TabLayout reads each tab's text from getPageTitle.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments_list = new ArrayList<>();
    private ArrayList<String> titles_list = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fragment_manager) {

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
