/*
 * Fragment that lists customers from the local database in a RecyclerView, choosing the query from
 * a screen_name argument, and filters the list live by car number or mobile number typed into a
 * search box. onCreateView binds the views, reads the arguments and fills the list synchronously.
 * onStart then restores the last scroll position and reruns the same query on a background
 * AsyncTask, replacing the adapter when it returns. customers_list holds the full result and
 * customerSearchList the current filter matches. A tap opens CarDetailScreen for the item from
 * whichever list is showing and saves its position in shared preferences, and the next onStart
 * scrolls back to it.
 */
package com.belrobex.binthanimarine.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.CarDetailScreen;
import com.belrobex.binthanimarine.adapters.CustomerAdapter;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnShowCustomerJobDetail;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;

import java.util.ArrayList;
import java.util.List;

/*
Customer list screen
 */
public class CarListScreen extends Fragment implements OnShowCustomerJobDetail {

    // Widgets
    private EditText et_search_customer;
    private ImageView iv_clear_search;
    private RecyclerView rv_customer_list;
    private TextView tv_no_message;

    // Instance Variables
    private View fragment_view;
    /**
     * screen_name picks the query, and car_no is used only by the search-results screen; both come
     * from the fragment arguments and are passed to the background task on every onStart.
     */
    private String screen_name, car_no;
    /**
     * Full list for the current screen; each load replaces it as a whole, and filtering never
     * changes it in place.
     */
    private ArrayList<Customer> customers_list;
    /**
     * Filter matches. Empty means either no filter is active or nothing matched, and
     * showCustomerJobDetail uses that to decide which list a tapped position indexes.
     */
    private List<Customer> customerSearchList;

    // Recycler View
    private CustomerAdapter adapter;

    public CarListScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_customer_screen, container, false);

        // Initializations
        initializations();

        // Receive and Execute Bundle Parameters
        Bundle args = getArguments();
        // Without arguments, screen_name stays null and showScreenContent calls equals on it, so
        // callers must always supply screen_name.
        if(args != null){
            screen_name = args.getString("screen_name");
            car_no = args.getString("car_no");
        }

        // Show Details of Screen
        showScreenContent();

        return fragment_view;
    }

    // Show Screen Contents
    private void showScreenContent() {

        // Get Database Instance
        AppDatabase appDb = new AppDatabase(getActivity());
        appDb.open();

        // Execute Task
        if (screen_name.equals("customer_list_screen")) {
            // Each list screen passes its own code to getCustomersWithCarImageNew: "0" here, "1"
            // for ready cars and "2" for delivered cars. The search-results screen looks up by car
            // number instead. A screen_name that matches none of these keeps the empty list
            // created in initializations.
            customers_list = appDb.getCustomersWithCarImageNew("0");
        } else if (screen_name.equals("ready_cars_screen")) {
            customers_list = appDb.getCustomersWithCarImageNew("1");
        } else if (screen_name.equals("delivered_cars_screen")) {
            customers_list = appDb.getCustomersWithCarImageNew("2");
        } else if(screen_name.equals("screen_name_search_results")){
            customers_list = appDb.getCustomersWithCarImageCarNo(car_no);
        }

        // Close Database Instance
        appDb.close();

        // Fill Recycler View
        // Get Adapter
        adapter = new CustomerAdapter(getActivity(), customers_list);
        // The adapter calls back into showCustomerJobDetail on this fragment when a row is tapped.
        adapter.setOnShowCustomerJobDetail(this);
        rv_customer_list.setAdapter(adapter);

        // Check Size of List
        if(customers_list.size() > 0){
            // An empty result swaps the list for the no-data message.
            tv_no_message.setVisibility(View.GONE);
            rv_customer_list.setVisibility(View.VISIBLE);
        } else {
            tv_no_message.setVisibility(View.VISIBLE);
            rv_customer_list.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after onCreateView and again each time the fragment becomes visible, so returning from
     * CarDetailScreen restores the saved row and reloads. The scroll here applies to the adapter
     * filled in showScreenContent, and onPostExecute repeats it for the new adapter.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Get Previous Position of Scroll
        int previous_selected_position = HelperAppSharedPreference.getIntegerPreference(getActivity(), "preference_previous_selected_position", 0);
        rv_customer_list.scrollToPosition(previous_selected_position);

        // Refresh the list as it now stands, e.g. when coming back from the detail screen
        new TaskGetCustomerList().execute(screen_name, car_no);
    }

    // Show Customer Job Detail
    @Override
    public void showCustomerJobDetail(int position) {

        // Add Extra Information for Car Detail Screen
        Intent i = new Intent(getActivity(), CarDetailScreen.class);
        // A non-empty filter means the adapter is showing customerSearchList, so position indexes
        // that list; otherwise it indexes the full list. For example, with matches [C, F],
        // position 1 opens F rather than customers_list.get(1).
        if(customerSearchList.size() > 0){
            i.putExtra("customer_detail", customerSearchList.get(position));
        } else{
            i.putExtra("customer_detail", customers_list.get(position));
        }
        startActivity(i);

        // Save Last Selected Position
        HelperAppSharedPreference.addIntegerPreference(getActivity(), "preference_previous_selected_position", position);

    }

    // Make Initializations
    private void initializations() {

        // Find Views
        et_search_customer = fragment_view.findViewById(R.id.et_search_customer);
        iv_clear_search = fragment_view.findViewById(R.id.iv_clear_search);
        rv_customer_list = fragment_view.findViewById(R.id.rv_customer_list);
        tv_no_message = fragment_view.findViewById(R.id.tv_no_message);

        // The RecyclerView lays out no rows until it has a layout manager; this one gives a
        // vertical list.
        rv_customer_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The clear button appears only while the search box holds text, and afterTextChanged
        // toggles it.
        iv_clear_search.setVisibility(View.GONE);

        // Set Default Visibility of Text view and recycler view
        tv_no_message.setVisibility(View.GONE);
        rv_customer_list.setVisibility(View.VISIBLE);

        // Reset Selected Position
        HelperAppSharedPreference.addIntegerPreference(getActivity(), "preference_previous_selected_position", 0);

        // Both lists start empty, so the size checks and the search watcher have a list to work on
        // before any load. The saved position was just reset to 0, so a freshly created view
        // starts at the top.
        customers_list = new ArrayList<>();
        customerSearchList = new ArrayList<>();

        // Clearing the text fires afterTextChanged with an empty string, which gives the full list
        // back to the adapter.
        iv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear Search
                et_search_customer.setText("");
            }
        });

        // Handle Search
        et_search_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit. Non-empty text re-filters from the full list each time, so
            // deleting characters widens the matches again. Empty text clears the matches and
            // restores the full list.
            @Override
            public void afterTextChanged(Editable s) {

                if(s != null) {
                    if (!s.toString().isEmpty()) {
                        // Update List
                        filterCustomerList(s.toString());
                        iv_clear_search.setVisibility(View.VISIBLE);
                    } else {
                        // Update Main List
                        customerSearchList.clear();
                        adapter.setCustomersList(customers_list);
                        iv_clear_search.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    // Filter Product List
    private void filterCustomerList(String text){
        // Clearing first stops repeated calls from piling up earlier matches.
        customerSearchList.clear();
        for(Customer customer: customers_list){
            // Case-insensitive substring match on either field: typing "ab12" keeps a car numbered
            // "XAB123". Both getters must return non-null for every customer.
            if(customer.getCar_no().toLowerCase().contains(text.toLowerCase()) || customer.getMobile_no().toLowerCase().contains(text.toLowerCase())){
                customerSearchList.add(customer);
            }
        }
        // Update Recycler View
        adapter.setCustomersList(customerSearchList);
    }

    // Task to get List of Customers
    private class TaskGetCustomerList extends AsyncTask<String, Void, ArrayList<Customer>>{

        /**
         * Repeats showScreenContent's query off the main thread, reading screen_name and car_no
         * from params in that order rather than from the fields. It returns null when the fragment
         * has no activity or screen_name matches no screen.
         */
        @Override
        protected ArrayList<Customer> doInBackground(String... params) {
            // Check if Fragment is Available
            if(getActivity() == null){
                // A null result makes onPostExecute show the no-data message, provided the
                // fragment is still attached then.
                return null;
            }

            // Get Data
            String screen_name = params[0];
            String car_no = params[1];

            Log.d("check_task", "Screen Name: " + screen_name);
            Log.d("check_task", "Car No: " + car_no);

            // Stays null when no branch below matches.
            ArrayList<Customer> customers_list = null;

            // Get Database Instance
            AppDatabase appDb = new AppDatabase(getActivity());
            appDb.open();

            // Execute Task
            if (screen_name.equals("customer_list_screen")) {
                customers_list = appDb.getCustomersWithCarImageNew("0");
            } else if (screen_name.equals("ready_cars_screen")) {
                customers_list = appDb.getCustomersWithCarImageNew("1");
            } else if (screen_name.equals("delivered_cars_screen")) {
                customers_list = appDb.getCustomersWithCarImageNew("2");
            } else if(screen_name.equals("screen_name_search_results")){
                customers_list = appDb.getCustomersWithCarImageCarNo(car_no);
            }

            // Close Database Instance
            appDb.close();

            return customers_list;
        }

        @Override
        protected void onPostExecute(ArrayList<Customer> result_list) {
            super.onPostExecute(result_list);

            // Check if Fragment is Available
            if(getActivity() == null){
                // The fragment may have been detached while the query ran, and the view and
                // preference updates below need its activity.
                return;
            }

            // Check Result
            if(result_list != null){

                // Update Screen
                customers_list = result_list;

                // Get Adapter
                adapter = new CustomerAdapter(getActivity(), customers_list);
                adapter.setOnShowCustomerJobDetail(CarListScreen.this);
                // A new adapter resets the scroll, which is why the saved position is applied
                // again below.
                rv_customer_list.setAdapter(adapter);
                // A filter still in the search box applies to the refreshed list too
                if (et_search_customer.length() > 0) {
                    // Re-filtering keeps the visible rows in line with the text still in the
                    // search box, so tapped positions index customerSearchList correctly.
                    filterCustomerList(et_search_customer.getText().toString());
                }

                // Get Previous Position of Scroll
                int previous_selected_position = HelperAppSharedPreference.getIntegerPreference(getActivity(), "preference_previous_selected_position", 0);
                rv_customer_list.scrollToPosition(previous_selected_position);

                // Check Size of List
                if(customers_list.size() > 0){
                    // Emptiness is judged on the full list, not on the filter matches.
                    tv_no_message.setVisibility(View.GONE);
                    rv_customer_list.setVisibility(View.VISIBLE);
                } else {
                    tv_no_message.setVisibility(View.VISIBLE);
                    rv_customer_list.setVisibility(View.GONE);
                }

            } else {
                // No data Available
                tv_no_message.setVisibility(View.VISIBLE);
                rv_customer_list.setVisibility(View.GONE);
            }

        }
    }

}
