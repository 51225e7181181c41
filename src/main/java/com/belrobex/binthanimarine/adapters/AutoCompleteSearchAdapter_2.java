/*
 * Backs an autocomplete text box over SearchItem entries. Each dropdown row shows an item's name,
 * detail and date. Filtering reads a full copy taken in the constructor. A null or empty query
 * gives back every item, and otherwise only items whose lowercased name contains the trimmed,
 * lowercased query remain. The matches replace the adapter's contents, and a chosen suggestion
 * fills the box with its name.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteSearchAdapter_2 extends ArrayAdapter<SearchItem> {

    /**
     * This snapshot is taken once, so items added to the caller's list later never show up in
     * filter results.
     */
    private List<SearchItem> search_items_list_full;

    public AutoCompleteSearchAdapter_2(@NonNull Context context, @NonNull List<SearchItem> search_items_list) {
        // Passing 0 as the layout is harmless because the overridden getView picks the row layout.
        super(context, 0, search_items_list);
        search_items_list_full = new ArrayList<>(search_items_list);
    }

    @Override
    public Filter getFilter() {
        return search_filter;
    }

    private Filter search_filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            List<SearchItem> suggestions = new ArrayList<>();

            // A null or empty query returns the whole snapshot, so clearing the box brings every
            // item back.
            if(charSequence == null || charSequence.length() == 0){
                suggestions.addAll(search_items_list_full);
            }else{
                // For example, typing "Tyre " yields "tyre", which matches "Front Tyre". The
                // detail and date are not searched.
                String filter_pattern = charSequence.toString().toLowerCase().trim();

                for(SearchItem item : search_items_list_full){
                    if(item.getSearch_name().toLowerCase().contains(filter_pattern)){
                        suggestions.add(item);
                    }
                }
            }
            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // clear() empties the list given to the constructor, which is why filtering reads the
            // snapshot instead.
            clear();
            addAll((List) filterResults.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text box gets the name only, not the detail or date.
            return ((SearchItem) resultValue).getSearch_name();
        }
    };

    @NonNull
    @Override
    public View getView(int position, @Nullable View rv, @NonNull ViewGroup parent) {

        // A row is inflated only when no recycled view is offered, and its three text fields are
        // looked up again on each call.
        if(rv == null){
            rv = LayoutInflater.from(getContext()).inflate(R.layout.
                    single_view_search_item_2, parent, false);
        }

        TextView tv_search_name = rv.findViewById(R.id.tv_search_name);
        TextView tv_search_detail = rv.findViewById(R.id.tv_search_detail);
        TextView tv_created_date = rv.findViewById(R.id.tv_created_date);
        SearchItem search_item = getItem(position);
        if(search_item != null){
            tv_search_name.setText(search_item.getSearch_name());
            tv_search_detail.setText(search_item.getSearch_detail());
            tv_created_date.setText(search_item.getSearch_date());
        }

        return rv;
    }
}
