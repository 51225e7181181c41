/*
 * Fills one main screen row with a title, an optional subtitle and an icon chosen by row position.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.MainItems;

public class MainItemViewHolder extends RecyclerView.ViewHolder {

    protected RelativeLayout rl_main_item_container;
    private TextView tv_title;
    private TextView tv_sub_title;
    private ImageView iv_main_field_icon;

    public MainItemViewHolder(View itemView) {
        super(itemView);

        rl_main_item_container = itemView.findViewById(R.id.rl_main_item_container);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
        iv_main_field_icon = itemView.findViewById(R.id.iv_main_field_icon);
    }

    public void showSingleViewContent(Context context,int position,MainItems items){

        tv_title.setText(items.getTitle());
        // An empty subtitle hides the view with GONE so it takes up no space. A non-empty one sets
        // the text and makes the view visible again, which matters because a reused holder may
        // have been hidden for an earlier row. A null subtitle would throw here.
        if(items.getSub_title().length()>0){

            tv_sub_title.setText(items.getSub_title());
            tv_sub_title.setVisibility(View.VISIBLE);
        }else{

            tv_sub_title.setVisibility(View.GONE);
        }

        // Positions 0 to 3 map to the add customers, total cars, ready cars and delivered cars
        // icons. Any other position sets no icon, so a reused holder keeps its old one.
        if(position==0){

            iv_main_field_icon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_main_field_add_customers));
        }else if(position==1){

            iv_main_field_icon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_main_field_total_cars));
        }else if(position==2){

            iv_main_field_icon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_main_field_ready_cars));
        }else if(position==3){

            iv_main_field_icon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_main_field_delivered_cars));
        }
    }
}
