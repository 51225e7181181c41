/*
 * Supplies the rows of the navigation drawer list through BaseAdapter and keeps track of one
 * highlighted entry. previous_selected_view and previous_selected_position hold that highlight;
 * the first getView call sets them to whichever row is drawn first. Tapping another row moves the
 * highlight and reports the tap. Tapping the highlighted row, or position 3 at any time, only
 * reports the tap to OnClickDrawerItem.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnClickDrawerItem;
import com.belrobex.binthanimarine.interfaces.OnCloseNavigationDrawer;
import com.belrobex.binthanimarine.models.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> nav_items;
    private OnClickDrawerItem click_item_listener;
    private OnCloseNavigationDrawer close_drawer_listener;
    /**
     * The row view whose container has the highlight color; null until getView runs for the first
     * time.
     */
    private View previous_selected_view = null;
    /**
     * A value of -1 means nothing is highlighted yet, which getView checks so it can highlight the
     * first row it draws.
     */
    private int previous_selected_position = -1;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> nav_items) {

        this.context = context;
        this.nav_items = nav_items;
    }

    public void setOnClickDrawerItem(OnClickDrawerItem click_item_listener) {

        this.click_item_listener = click_item_listener;
    }

    public void setOnCloseNavigationDrawer(OnCloseNavigationDrawer close_drawer_listener){

        this.close_drawer_listener = close_drawer_listener;
    }

    @Override
    public int getCount() {

        return nav_items.size();
    }

    @Override
    public Object getItem(int position) {

        return nav_items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final NavDrawerViewHolders holders;

        // A new row is inflated only when no old view is passed in. Its holder is stored in the
        // tag so that reused rows skip the view lookups.
        if (view == null) {

            LayoutInflater layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layout_inflater.inflate(R.layout.single_view_drawer_list, parent, false);
            holders = new NavDrawerViewHolders(view);
            view.setTag(holders);
        } else {

            holders = (NavDrawerViewHolders) view.getTag();
        }

        NavDrawerItem item = nav_items.get(position);
        holders.setValues(item.getIcon(), item.getTitle_name());
        // Highlight the first item shown when nothing has been selected yet
        if (previous_selected_position < 0) {


            holders.rl_container_drawer_content.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            previous_selected_view = view;
            previous_selected_position = position;
            Log.d("check_position", "Previous State: " + previous_selected_position);
        }

        // This final copy lets the click listener reach the view from this call.
        final View current_view = view;

        holders.rl_container_drawer_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("check_position", "Current: " + position);
                // Position 3 reports the tap without moving the highlight. For example, with row 1
                // highlighted, tapping 3 calls clickDrawerItem(3) and row 1 keeps its color.
                if (position == 3) {

                    click_item_listener.clickDrawerItem(position);
                } else if (position != previous_selected_position) {

                    // Tapping row 2 while row 0 is highlighted gives row 2 the dark color, resets
                    // row 0 to the primary color and calls clickDrawerItem(2); the fields are then
                    // updated so row 2 is the stored selection.
                    highlightSelectedItem(position, holders.rl_container_drawer_content, previous_selected_view);
                    previous_selected_view = current_view;
                    previous_selected_position = position;
                } else {

                    // Tapping the highlighted row again reports it without changing any colors.
                    click_item_listener.clickDrawerItem(position);
                }
            }
        });

        return view;
    }

    /**
     * Colors the new row's container dark, finds the old row's container by id and sets it back to
     * the primary color, then reports the click. The log shows the old position because the caller
     * updates the fields only after this returns.
     */
    private void highlightSelectedItem(int position, RelativeLayout rl_container_drawer_content, View previous_selected_view) {

        rl_container_drawer_content.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        RelativeLayout previous_container = previous_selected_view.findViewById(R.id.rl_container_drawer_content);
        previous_container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        click_item_listener.clickDrawerItem(position);
        Log.d("check_position", "Previous State: " + previous_selected_position);
    }
}
