/*
 * Feeds customer search results into a RecyclerView, one row per customer. On each bind it filters
 * the shared repair list down to entries whose job code equals that customer's, hands the customer
 * and those repairs to SearchResultViewHolder for display, and passes the same pair to the
 * OnClickCar listener when the row is clicked.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnClickCar;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
    private ArrayList<Customer> customers_list;
    /**
     * Repairs for every customer in one list; each row picks out its own by job code at bind time.
     */
    private ArrayList<RepairInfo> car_images_list;
    private LayoutInflater inflater;
    private Context context;
    private OnClickCar click_car_listener;

    public SearchResultAdapter(Context context, ArrayList<Customer> customers_list, ArrayList<RepairInfo> car_images_list) {
        this.context = context;
        this.customers_list = customers_list;
        this.car_images_list = car_images_list;
        inflater = LayoutInflater.from(context);
    }

    // Sets the listener notified when a customer row is clicked
    public void setOnClickCarListener(OnClickCar click_car_listener) {
        this.click_car_listener = click_car_listener;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_view_search_results, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // Rebuilt on every bind, so each scroll rescans the whole repair list; a customer with two
        // matching repairs gets two entries, and with none the list stays empty.
        ArrayList<RepairInfo> customer_images_list = new ArrayList<RepairInfo>();
        for (int i = 0; i < car_images_list.size(); i++) {
            RepairInfo repair = car_images_list.get(i);
            if (customers_list.get(position).getJob_code().equals(repair.getJob_code())) {
                customer_images_list.add(repair);
            }
        }

        holder.showSingleViewContents(context, customers_list.get(position), customer_images_list);

        // The listener field is read only at click time, so setOnClickCarListener must have been
        // called before any row is tapped.
        holder.rl_container_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_car_listener.clickCar(position, customers_list.get(position), customer_images_list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows customers only, so repairs whose job code matches no customer are
        // never shown.
        return customers_list.size();
    }
}
