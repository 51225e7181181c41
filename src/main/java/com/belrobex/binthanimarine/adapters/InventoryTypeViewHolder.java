/*
 * Holds the views of one inventory type row and sets its name text. The edit and delete icons are
 * protected so the adapter in the same package can attach click listeners to them.
 */
package com.belrobex.binthanimarine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.InventoryType;

public class InventoryTypeViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rl_container_inventory_type;
    private TextView tv_inventory_type_name;
    protected ImageView iv_edit_inventory_type;
    protected ImageView iv_delete_inventory_type;

    public InventoryTypeViewHolder(View itemView) {
        super(itemView);

        // These lookups run once per holder and are reused each time the holder is bound to
        // another entry.
        rl_container_inventory_type = itemView.findViewById(R.id.rl_container_inventory_type);
        tv_inventory_type_name = itemView.findViewById(R.id.tv_inventory_type_name);
        iv_edit_inventory_type = itemView.findViewById(R.id.iv_edit_inventory_type);
        iv_delete_inventory_type = itemView.findViewById(R.id.iv_delete_inventory_type);
    }

    public void setSingleViewContents(InventoryType inventory_type){

        tv_inventory_type_name.setText(inventory_type.getName());
    }
}
