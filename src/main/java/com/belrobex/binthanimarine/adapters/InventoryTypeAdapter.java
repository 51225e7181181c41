/*
 * Shows InventoryType entries as rows with edit and delete icons, and turns taps on those icons
 * into position-based calls on the OnEditDeleteInventoryType listener given at construction.
 * updateList swaps in a new list and redraws all rows. getItem reads from that same list, so the
 * listener can turn a tapped position into its entry. InventoryTypeViewHolder sets the row text.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnEditDeleteInventoryType;
import com.belrobex.binthanimarine.models.InventoryType;

import java.util.ArrayList;

public class InventoryTypeAdapter extends RecyclerView.Adapter<InventoryTypeViewHolder> {

    private Context context;
    private ArrayList<InventoryType> inventory_types_list;
    private LayoutInflater inflater;
    private OnEditDeleteInventoryType edit_delete_listener;

    public InventoryTypeAdapter(Context context, OnEditDeleteInventoryType edit_delete_listener, ArrayList<InventoryType> inventory_types_list) {

        this.context = context;
        this.edit_delete_listener = edit_delete_listener;
        this.inventory_types_list = inventory_types_list;
        inflater = LayoutInflater.from(context);
    }

    public void updateList(ArrayList<InventoryType> inventory_types_list){

        // Keeps the new list by reference; changes made to it later appear only after another
        // notify call.
        this.inventory_types_list = inventory_types_list;
        notifyDataSetChanged();
    }

    /**
     * The entry shown at the given row position.
     */
    public InventoryType getItem(int position) {

        // Throws IndexOutOfBoundsException for a position outside the list that is held now.
        return inventory_types_list.get(position);
    }

    @Override
    public InventoryTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.single_view_inventory_type,viewGroup,false);
        return new InventoryTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InventoryTypeViewHolder inventoryTypeViewHolder, final int position) {

        inventoryTypeViewHolder.setSingleViewContents(inventory_types_list.get(position));
        // Both handlers use the position from bind time, so the listener must look it up in the
        // same list this adapter holds (getItem).
        inventoryTypeViewHolder.iv_edit_inventory_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit and delete share the same captured position and differ only in which
                // listener method they call.
                edit_delete_listener.editInventoryType(position);
            }
        });

        inventoryTypeViewHolder.iv_delete_inventory_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edit_delete_listener.deleteInventoryType(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // The row count follows the list last given to the constructor or to updateList.
        return inventory_types_list.size();
    }
}
