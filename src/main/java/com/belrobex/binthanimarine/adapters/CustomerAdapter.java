/*
 * Binds a list of Customer records to RecyclerView rows. CustomerViewHolder draws each row, and a
 * tap on a row is passed by position to an OnShowCustomerJobDetail listener. The adapter keeps a
 * reference to whatever list is passed in, through the constructor or setCustomersList, and reads
 * rows from that list without copying it. The listener is attached separately and is called with
 * no null check, so it has to be set before any row can be tapped.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnShowCustomerJobDetail;
import com.belrobex.binthanimarine.models.Customer;

import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter <CustomerViewHolder> {

    private Context context;
    private List<Customer> customers_list;
    private LayoutInflater inflater;
    private OnShowCustomerJobDetail click_car_listener;

    public CustomerAdapter(Context context, List<Customer> customers_list) {

        this.context = context;
        this.customers_list = customers_list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnShowCustomerJobDetail(OnShowCustomerJobDetail click_car_listener){

        this.click_car_listener = click_car_listener;
    }

    /**
     * Replaces the list and redraws every row, because the adapter has no finer-grained record of
     * what changed.
     */
    public void setCustomersList(List<Customer> customers_list){

        this.customers_list = customers_list;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(R.layout.single_view_customer,viewGroup,false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder customerViewHolder, final int position) {

        // The adapter only picks the customer at this position; the holder decides what the row
        // shows.
        customerViewHolder.showSingleViewContents(context,customers_list.get(position));
        customerViewHolder.rl_container_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position captured at bind time, so the listener has to look it up in
                // the same list this adapter shows.
                click_car_listener.showCustomerJobDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // The row count follows the current list, so an empty list shows no rows.
        return customers_list.size();
    }
}
