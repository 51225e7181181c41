/*
 * Supplies one row per staff name to a list-style widget. It binds each name through
 * AdminViewHolder and keeps that holder in the row's tag, so recycled rows skip the view lookup.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrobex.binthanimarine.R;

import java.util.ArrayList;

public class AdminAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> staff_name_list;

    public AdminAdapter(Context context, ArrayList<String> staff_name_list) {
        this.context = context;
        this.staff_name_list = staff_name_list;
    }

    @Override
    public int getCount() {
        return staff_name_list.size();
    }

    @Override
    public Object getItem(int i) {
        return staff_name_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id, so an id matches a name only while the list order
        // holds.
        return i;
    }

    @Override
    public View getView(int i, View rv, ViewGroup vg) {

        AdminViewHolder admin_holder;

        // A row is inflated only when none is offered for reuse, and a reused row brings back the
        // holder stored in its tag.
        if(rv == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.single_view_admin_name, vg, false);
            admin_holder = new AdminViewHolder(rv);
            rv.setTag(admin_holder);
        }else{
            admin_holder = (AdminViewHolder) rv.getTag();
        }
        String name = staff_name_list.get(i);
        admin_holder.setSingleViewContents(name);

        return rv;
    }
}
