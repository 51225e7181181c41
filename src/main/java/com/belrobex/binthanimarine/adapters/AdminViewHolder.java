/*
 * Keeps the name TextView of one admin row so each bind sets text without a new lookup.
 */
package com.belrobex.binthanimarine.adapters;

import android.view.View;
import android.widget.TextView;

import com.belrobex.binthanimarine.R;

public class AdminViewHolder {

    private TextView tv_admin_name;

    public AdminViewHolder(View rv){
        tv_admin_name = rv.findViewById(R.id.tv_admin_name);
    }

    public void setSingleViewContents(String name){
        tv_admin_name.setText(name);
    }
}
