package com.belrobex.binthanimarine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrobex.binthanimarine.R;

/**
 * Views of one drawer row. rl_container_drawer_content is protected so NavDrawerAdapter can colour
 * the row and set its click handler.
 */
public class NavDrawerViewHolders {

    protected RelativeLayout rl_container_drawer_content;
    private ImageView iv_drawer_icon;
    private TextView tv_drawer_title;

    public NavDrawerViewHolders(View view) {

        rl_container_drawer_content = view.findViewById(R.id.rl_container_drawer_content);
        iv_drawer_icon = view.findViewById(R.id.iv_drawer_icon);
        tv_drawer_title = view.findViewById(R.id.tv_drawer_title);
    }

    /**
     * The icon is a drawable resource id.
     */
    public void setValues(int icon, String title) {

        iv_drawer_icon.setImageDrawable(ContextCompat.getDrawable(iv_drawer_icon.getContext(), icon));
        tv_drawer_title.setText(title);
    }
}
