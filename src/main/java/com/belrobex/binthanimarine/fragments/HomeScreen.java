/*
 * Shows the home layout as a fragment: onCreateView inflates it without attaching it to the
 * container, runs initializations, and returns the view.
 */
package com.belrobex.binthanimarine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;

public class HomeScreen extends Fragment {

    private View fragment_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_home_screen, container, false);

        initializations();

        return fragment_view;
    }

    /**
     * Has an empty body, so the inflated view is returned with no listeners or data bound.
     */
    private void initializations() {

    }
}
