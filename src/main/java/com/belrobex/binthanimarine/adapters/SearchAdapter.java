/*
 * Shows a list of strings as tappable rows and reports each tap to OnClickRecyclerItem, with 0 as
 * the first argument and the row position as the second. updateList swaps in a new list and
 * redraws every row. The inner SearchViewHolder only keeps the container and text views, which the
 * adapter sets directly.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnClickRecyclerItem;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter <SearchAdapter.SearchViewHolder>{

    private Context context;
    private OnClickRecyclerItem clickRecyclerItem;
    private List<String> searchList;
    private LayoutInflater inflater;

    public SearchAdapter(Context context,OnClickRecyclerItem clickRecyclerItem, List<String> searchList) {

        this.context = context;
        this.clickRecyclerItem = clickRecyclerItem;
        this.searchList = searchList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.single_view_search,viewGroup,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, final int position) {

        searchViewHolder.tv_search.setText(searchList.get(position));
        searchViewHolder.rl_container_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first argument is always 0 here; the receiver learns which row was tapped
                // from the position captured at bind time.
                clickRecyclerItem.clickRecyclerItem(0,position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return searchList.size();
    }

    public void updateList(List<String> searchList){

        this.searchList = searchList;
        // Every row is redrawn because the new list may differ from the old one in both length and
        // content.
        notifyDataSetChanged();
    }

    /**
     * An inner class with a private constructor and private fields; Java lets the enclosing
     * adapter reach these directly.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_container_main;
        private TextView tv_search;

        private SearchViewHolder(View view) {
            super(view);

            rl_container_main = view.findViewById(R.id.rl_container_main);
            tv_search = view.findViewById(R.id.tv_search);
        }
    }
}
