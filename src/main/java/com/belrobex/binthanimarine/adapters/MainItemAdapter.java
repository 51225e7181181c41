/*
 * Lists the main screen items and reports row taps by position to an OnClickMainItem listener. The
 * position is also passed to the holder, which picks each row's icon from it, so the order of the
 * list decides which icon each row gets.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnClickMainItem;
import com.belrobex.binthanimarine.models.MainItems;

import java.util.ArrayList;

public class MainItemAdapter extends RecyclerView.Adapter<MainItemViewHolder> {

    private Context context;
    private ArrayList<MainItems> items_list;
    private LayoutInflater inflater;
    private OnClickMainItem click_item_listener;

    public MainItemAdapter(Context context, ArrayList<MainItems> items_list) {

        this.context = context;
        this.items_list = items_list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Set after construction; the click handler calls it with no null check, so it must be in
     * place before a row can be tapped.
     */
    public void setOnClickMainItem(OnClickMainItem click_item_listener){

        this.click_item_listener = click_item_listener;
    }

    @Override
    public MainItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.single_view_main_item,viewGroup,false);
        return new MainItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainItemViewHolder mainItemViewHolder, final int position) {

        // The position is passed along because the holder chooses the icon from it, not from the
        // item.
        mainItemViewHolder.showSingleViewContent(context,position,items_list.get(position));
        mainItemViewHolder.rl_main_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gives the position captured at bind time; the listener maps it back to its own
                // item order.
                click_item_listener.clickMainItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return items_list.size();
    }
}
