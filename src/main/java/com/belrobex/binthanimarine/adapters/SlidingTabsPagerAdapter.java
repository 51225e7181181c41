package com.belrobex.binthanimarine.adapters;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the photo slider, one fragment per image: the same pages as TabsPagerAdapter.
 */
public class SlidingTabsPagerAdapter extends TabsPagerAdapter {

    public SlidingTabsPagerAdapter(FragmentManager fragment_manager) {

        super(fragment_manager);
    }
}
