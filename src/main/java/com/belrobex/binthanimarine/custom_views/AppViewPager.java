package com.belrobex.binthanimarine.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager, named in layouts by its full class name. It is an androidx ViewPager, so
 * CircleIndicator can follow it.
 */
public class AppViewPager extends ViewPager {

    /**
     * The constructor that layout inflation calls.
     */
    public AppViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
}
