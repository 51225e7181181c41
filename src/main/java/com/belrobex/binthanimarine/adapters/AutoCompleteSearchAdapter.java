/*
 * Drives an autocomplete text box over SearchItem entries and shows each item's name in the
 * dropdown. The filter works from a full copy kept at construction. An empty query restores every
 * item, and any other query keeps items whose lowercased name contains the trimmed, lowercased
 * query. Published results replace the adapter's contents, and picking a suggestion puts its name
 * into the text box.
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

public class AutoCompleteSearchAdapter extends ArrayAdapter<SearchItem> {

    /**
     * The copy is needed because ArrayAdapter keeps the list passed to super and publishResults
     * clears it. Without the copy, each filter pass would shrink its own source.
     */
    private List<SearchItem> search_items_list_full;

    public AutoCompleteSearchAdapter(@NonNull Context context, @NonNull List<SearchItem> search_items_list) {
        // Layout resource 0 is never inflated, because getView inflates its own row layout.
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

            if(charSequence == null || charSequence.length() == 0){
                suggestions.addAll(search_items_list_full);
            }else{
                // For example, the query " ENG " becomes "eng" and matches a name "Engine Oil".
                // The name is lowercased but not trimmed.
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
            // This runs on the UI thread after performFiltering. The shown list is swapped as a
            // whole, then the dropdown is redrawn.
            clear();
            addAll((List) filterResults.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((SearchItem) resultValue).getSearch_name();
        }
    };

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.
                    single_view_search_item, parent, false);
        }

        TextView tv_search_item_name = convertView.findViewById(R.id.tv_search_item_name);
        SearchItem search_item = getItem(position);
        if(search_item != null){
            tv_search_item_name.setText(search_item.getSearch_name());
        }

        return convertView;
    }
}
