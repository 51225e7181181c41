/*
 * Shows one kind of inventory type (car brands, makes or parts) in a searchable list, and lets the
 * user add, rename and delete entries. The host must call setScreenDetail before the view resumes,
 * because onResume builds the adapter from that list, key and pager position. The list is the
 * host's own object, so every add, rename and delete done here changes the caller's data as well.
 * Adds are saved to the local database first; they go to the API only when app services are not
 * running and the network is up, and the response code then marks the row updated or undoes it.
 * Adapter positions are mapped back to the full list with indexOf, because the adapter may be
 * showing a filtered copy.
 */
package com.belrobex.binthanimarine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.adapters.InventoryTypeAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnClickTwoButtonsAlertDialog;
import com.belrobex.binthanimarine.interfaces.OnEditDeleteInventoryType;
import com.belrobex.binthanimarine.models.InventoryType;
import com.belrobex.binthanimarine.pojo_classes.PojoInventoryType;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppServices;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the add button, the adapter's edit and delete callbacks, the yes/no
 * confirmation dialog, swipe refresh (which does nothing here) and the search box.
 */
public class InventoryTypeScreen extends Fragment implements View.OnClickListener, OnEditDeleteInventoryType, OnClickTwoButtonsAlertDialog, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    private View fragment_view;
    private Button btn_add_inventory_type;
    private RecyclerView rv_inventory_type;
    private TextView tv_no_message;
    private EditText et_search_inventory_type;
    private RelativeLayout rl_container_items;
    private AlertDialog alert_dialog_add_inventory_type,alert_dialog_edit_inventory_type;
    /**
     * The full, unfiltered list shared with the host; the adapter may hold a narrower filtered
     * list, but edits, deletes and adds always go through this one.
     */
    private ArrayList<InventoryType> inventory_type_list;
    /**
     * Key that picks the dialog titles and messages and is stored with each new database row; the
     * switches handle "car_brands", "car_makes" and "car_parts".
     */
    private String inventory_type;
    private InventoryTypeAdapter adapter;
    /**
     * Chooses the search hint and button label in showScreenContents; only 0, 1 and 2 set up the
     * list.
     */
    private int pager_position;
    private String admin_id,company_id;
    /**
     * Index into inventory_type_list of the item waiting for delete confirmation; -1 means nothing
     * has been picked since the view was created.
     */
    private int selected_position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_inventory_type_screen, container, false);
        // Views must be bound here before onResume, because showScreenContents writes to them.
        initializations();
        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and gives the list a new adapter over the full list, so the list
        // shows all items again after each resume.
        showScreenContents(pager_position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_inventory_type:
                showDialogAddInventoryType();
                break;
        }
    }

    @Override
    public void editInventoryType(int position) {
        // The adapter position counts rows in the list on screen, which may be filtered; looking
        // the item up again finds its index in the full list, e.g. a search showing only the third
        // item maps adapter position 0 to index 2.
        showDialogEditInventoryType(inventory_type_list.indexOf(adapter.getItem(position)));
    }

    @Override
    public void deleteInventoryType(int position) {
        // Only remembers the item here; the delete happens in clickPositiveDialogButton once the
        // user confirms.
        selected_position = inventory_type_list.indexOf(adapter.getItem(position));
        HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(),this,"","",getString(R.string.message_are_you_sure_to_delete),getString(R.string.text_yes),getString(R.string.text_no));
    }

    @Override
    public void clickPositiveDialogButton(String tag) {
        // Removes the entry from the database and from the list passed to setScreenDetail, which
        // is the same object the caller holds.
        if (selected_position >= 0) {
            AppDatabase database = new AppDatabase(getActivity());
            database.open();
            database.deleteInventoryType(inventory_type_list.get(selected_position).getId());
            database.close();
            // The database row is deleted by id before the list entry is removed, because the id
            // is read from that entry; refreshing with the full list also clears any filter on
            // screen.
            inventory_type_list.remove(selected_position);
            refreshRecyclerList(inventory_type_list);
        }
    }

    @Override
    public void clickNegativeDialogButton(String tag) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Filters again on every edit, so the list always matches the current search text.
        filterItems(text);
    }

    /**
     * Case-insensitive substring match on the name, e.g. "TOY" matches "Toyota"; empty text
     * matches every item, because contains("") is true, which brings the full list back.
     */
    private void filterItems(String text) {
        ArrayList<InventoryType> filtered_list = new ArrayList<>();
        for(InventoryType inventoryType : inventory_type_list) {
            if (inventoryType.getName().toLowerCase().contains(text.toLowerCase()))
                filtered_list.add(inventoryType);
        }
        // Only the adapter gets the filtered copy; inventory_type_list stays whole, which is why
        // the edit and delete callbacks use indexOf.
        adapter.updateList(filtered_list);
    }

    /**
     * Stores the caller's list reference itself, not a copy; showScreenContents calls size() on
     * it, so a call with a null list makes the next onResume throw.
     */
    public void setScreenDetail(ArrayList<InventoryType> inventory_type_list, String inventory_type, int pager_position) {
        this.inventory_type_list = inventory_type_list;
        this.inventory_type = inventory_type;
        this.pager_position = pager_position;
    }

    private void initializations() {
        rl_container_items = fragment_view.findViewById(R.id.rl_container_items);
        et_search_inventory_type = fragment_view.findViewById(R.id.et_search_inventory_type);
        tv_no_message = fragment_view.findViewById(R.id.tv_no_message);
        rv_inventory_type = fragment_view.findViewById(R.id.rv_inventory_type);
        btn_add_inventory_type = fragment_view.findViewById(R.id.btn_add_inventory_type);
        rv_inventory_type.setLayoutManager(new LinearLayoutManager(getActivity()));

        et_search_inventory_type.addTextChangedListener(this);
        btn_add_inventory_type.setOnClickListener(this);

        // The ids are read once when the view is built and are sent only in the add request body.
        admin_id = HelperAppSharedPreference.getStringPreference(getActivity(),"preference_admin_id","");
        company_id = HelperAppSharedPreference.getStringPreference(getActivity(),"preference_admin_company_id","");
    }

    /**
     * The three cases differ only in their hint and button strings; each one shows the empty
     * message or the list depending on the list size, then attaches a fresh adapter. Any other
     * position changes nothing.
     */
    private void showScreenContents(int pager_position) {
        switch (pager_position) {
            case 0:
                et_search_inventory_type.setHint(R.string.hint_search_car_brand);
                btn_add_inventory_type.setText(R.string.text_add_car_brand);

                if (inventory_type_list.size() <= 0) {
                    tv_no_message.setVisibility(View.VISIBLE);
                    rv_inventory_type.setVisibility(View.GONE);
                } else {
                    tv_no_message.setVisibility(View.GONE);
                    rv_inventory_type.setVisibility(View.VISIBLE);
                }
                adapter = new InventoryTypeAdapter(getActivity(),this,inventory_type_list);
                rv_inventory_type.setAdapter(adapter);
                break;
            case 1:
                et_search_inventory_type.setHint(R.string.hint_search_car_make);
                btn_add_inventory_type.setText(R.string.text_add_car_make);

                if (inventory_type_list.size() <= 0) {
                    tv_no_message.setVisibility(View.VISIBLE);
                    rv_inventory_type.setVisibility(View.GONE);
                } else {
                    tv_no_message.setVisibility(View.GONE);
                    rv_inventory_type.setVisibility(View.VISIBLE);
                }
                adapter = new InventoryTypeAdapter(getActivity(),this,inventory_type_list);
                rv_inventory_type.setAdapter(adapter);
                break;
            case 2:
                et_search_inventory_type.setHint(R.string.hint_search_car_part);
                btn_add_inventory_type.setText(R.string.text_add_car_part);
                if (inventory_type_list.size() <= 0) {
                    tv_no_message.setVisibility(View.VISIBLE);
                    rv_inventory_type.setVisibility(View.GONE);
                } else {
                    tv_no_message.setVisibility(View.GONE);
                    rv_inventory_type.setVisibility(View.VISIBLE);
                }
                adapter = new InventoryTypeAdapter(getActivity(),this,inventory_type_list);
                rv_inventory_type.setAdapter(adapter);
                break;
        }
    }

    /**
     * Chooses visibility from the list it is given and hands that same list to the adapter; every
     * caller passes the full list, so this also ends any filter.
     */
    private void refreshRecyclerList(ArrayList<InventoryType> arrayList) {
        if (arrayList.size() <= 0) {
            tv_no_message.setVisibility(View.VISIBLE);
            rv_inventory_type.setVisibility(View.GONE);
        }
        else {
            tv_no_message.setVisibility(View.GONE);
            rv_inventory_type.setVisibility(View.VISIBLE);
        }
        adapter.updateList(arrayList);

    }

    /**
     * The message locals are final so the click listener can capture them, which is why the switch
     * below assigns every one of them in every branch, with empty strings by default.
     */
    private void showDialogAddInventoryType() {

        final String message_success;
        final String message_already_exist;
        final String message_connection_problem;
        final String message_api_problem;
        final String message_un_success;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_custom_add_inventory_type);
        alert_dialog_add_inventory_type = builder.create();
        // The dialog is shown before findViewById, because the views of a layout set through
        // setView are only inflated when the dialog is shown.
        alert_dialog_add_inventory_type.show();
        TextView tv_dialog_title_inventory_type = alert_dialog_add_inventory_type.findViewById(R.id.tv_dialog_title_inventory_type);
        final EditText et_dialog_inventory_type = alert_dialog_add_inventory_type.findViewById(R.id.et_dialog_inventory_type);
        Button btn_dialog_add_inventory_type = alert_dialog_add_inventory_type.findViewById(R.id.btn_dialog_add_inventory_type);

        // Switching on a String throws NullPointerException if inventory_type was never set; an
        // unknown key keeps the layout's title and gives empty messages.
        switch (inventory_type) {
            case "car_brands":
                tv_dialog_title_inventory_type.setText(getString(R.string.text_add_car_brand));
                message_success = getString(R.string.message_success_added_car_brand);
                message_un_success = getString(R.string.message_enter_car_brand);
                message_already_exist = getString(R.string.message_car_brand_already_exist);
                message_connection_problem = getString(R.string.message_connection_problem_car_brand);
                message_api_problem = getString(R.string.message_api_car_brand);
                break;
            case "car_makes":
                tv_dialog_title_inventory_type.setText(getString(R.string.text_add_car_make));
                message_success = getString(R.string.message_success_added_car_make);
                message_un_success = getString(R.string.message_enter_car_make);
                message_already_exist = getString(R.string.message_car_make_already_exist);
                message_connection_problem = getString(R.string.message_connection_problem_car_make);
                message_api_problem = getString(R.string.message_api_car_make);
                break;
            case "car_parts":
                tv_dialog_title_inventory_type.setText(getString(R.string.text_add_car_part));
                message_success = getString(R.string.message_success_added_car_part);
                message_un_success = getString(R.string.message_enter_car_part);
                message_already_exist = getString(R.string.message_car_part_already_exist);
                message_connection_problem = getString(R.string.message_connection_problem_car_part);
                message_api_problem = getString(R.string.message_api_car_part);
                break;
            default:
                message_success = "";
                message_un_success = "";
                message_already_exist = "";
                message_connection_problem = "";
                message_api_problem = "";
                break;
        }

        btn_dialog_add_inventory_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inventory_type_name = et_dialog_inventory_type.getText().toString();
                // Only a completely empty name is rejected; spaces alone pass this check.
                if (!inventory_type_name.isEmpty()) {
                    AppDatabase database = new AppDatabase(getActivity());
                    database.open();
                    // The duplicate check is against the local database, by type and name, so a
                    // name that exists only on the server gets through and is caught later by the
                    // "2000" response.
                    if (database.isInventoryTypeAvailable(inventory_type,inventory_type_name)) {
                        HelperToastMessage.showMessageToast(getActivity(),message_already_exist);
                        database.close();
                    } else {
                        // Saved as not updated first. Only a "1000" response changes that status,
                        // and the returned row id is how the callback finds the row.
                        long inserted_id = database.insertInventoryTypeItem(inventory_type,inventory_type_name,"inventory_type_not_updated");
                        // The list item's id is the new row id as a string, so a later edit or
                        // delete of this item reaches the same row.
                        inventory_type_list.add(new InventoryType(inserted_id + "",inventory_type,inventory_type_name));
                        refreshRecyclerList(inventory_type_list);
                        database.close();

                        // When app services are running, no request is sent from here and the row
                        // keeps its not-updated status.
                        if (HelperAppServices.isAppServicesRunning(getActivity())) {
                            HelperToastMessage.showMessageToast(getActivity(),message_success);
                            if (alert_dialog_add_inventory_type != null)
                                alert_dialog_add_inventory_type.dismiss();
                        } else {
                            // When offline, the add still counts as a success on the device and
                            // the row stays not updated.
                            if (HelperNetworkConnectivity.isInternetConnectivityAvailable(getActivity())) {
                                // The request object uses the constructor that carries the admin
                                // and company ids, unlike the list item built above.
                                InventoryType type = new InventoryType(admin_id,company_id,inventory_type,inventory_type_name);
                                // The row id goes along as table_id so that the callback can mark
                                // or delete exactly this row.
                                runAPIAddInventoryType(inserted_id + "",type,message_success,message_already_exist,message_connection_problem,message_api_problem);
                            } else {
                                HelperToastMessage.showMessageToast(getActivity(),message_success);
                                if (alert_dialog_add_inventory_type != null)
                                    alert_dialog_add_inventory_type.dismiss();
                            }
                        }
                    }
                } else
                    HelperToastMessage.showMessageToast(getActivity(),message_un_success);

            }
        });


    }

    /**
     * position is an index into the full list, already mapped from the adapter position by
     * editInventoryType.
     */
    private void showDialogEditInventoryType(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(R.layout.dialog_custom_edit_inventory_type);
        alert_dialog_edit_inventory_type= builder.create();
        alert_dialog_edit_inventory_type.show();
        TextView tv_dialog_title_inventory_type = alert_dialog_edit_inventory_type.findViewById(R.id.tv_title_dialog_inventory_type);
        final EditText et_dialog_edit_inventory_type = alert_dialog_edit_inventory_type.findViewById(R.id.et_dialog_edit_inventory_type);
        Button btn_dialog_edit_inventory_type = alert_dialog_edit_inventory_type.findViewById(R.id.btn_dialog_edit_inventory_type);

        // No default branch, so an unknown key keeps the title from the layout.
        switch (inventory_type) {
            case "car_brands":
                tv_dialog_title_inventory_type.setText(getString(R.string.text_edit_car_brand));
                break;
            case "car_makes":
                tv_dialog_title_inventory_type.setText(R.string.text_edit_car_make);
                break;
            case "car_parts":
                tv_dialog_title_inventory_type.setText(R.string.text_edit_car_part);
                break;
        }

        // The field starts out with the current name, so saving without a change writes the same
        // name back.
        et_dialog_edit_inventory_type.setText(inventory_type_list.get(position).getName());

        btn_dialog_edit_inventory_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inventory_type_name = et_dialog_edit_inventory_type.getText().toString();
                if (!inventory_type_name.isEmpty()) {
                    // Renames the row in the database and replaces the entry in the list; this
                    // handler makes no API call.
                    AppDatabase database = new AppDatabase(getActivity());
                    database.open();
                    database.updateInventoryTypeName(inventory_type_list.get(position).getId(),inventory_type_name);
                    database.close();
                    // Replaces the entry with a new object that keeps the old id, so the database
                    // row and the list item stay matched.
                    inventory_type_list.set(position,new InventoryType(inventory_type_list.get(position).getId(),inventory_type,inventory_type_name));
                    refreshRecyclerList(inventory_type_list);
                    if (alert_dialog_edit_inventory_type != null)
                        alert_dialog_edit_inventory_type.dismiss();
                } else
                    HelperToastMessage.showMessageToast(getActivity(),getString(inventory_type.equals("car_makes") ? R.string.message_enter_car_make : inventory_type.equals("car_parts") ? R.string.message_enter_car_part : R.string.message_enter_car_brand));


            }
        });


    }

    /**
     * The parameter inventory_type shadows the field of the same name, so in this method it means
     * the request object, not the type key.
     */
    private void runAPIAddInventoryType(final String table_id, InventoryType inventory_type, final String message_success, final String message_already_exist, final String message_connection_problem, final String message_api_problem) {

        // Every branch of the response and failure callbacks closes this progress dialog, except
        // when the fragment has already been detached.
        HelperProgressDialog.showDialog(getActivity(),"",getString(R.string.message_loading));

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        Call<PojoInventoryType> call = apiInterface.addInventoryType(inventory_type);
        call.enqueue(new Callback<PojoInventoryType>() {
            @Override
            public void onResponse(Call<PojoInventoryType> call, Response<PojoInventoryType> response) {
                // Once the fragment is detached, getActivity() returns null and the work below
                // would fail, so the response is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    PojoInventoryType pojoInventoryType = response.body();
                    // Response codes: "1000" marks the local row updated, "2000" undoes the add in
                    // the list and the database, "3000" goes to the login screen, and anything else shows the API
                    // problem alert.
                    if (pojoInventoryType.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                        AppDatabase database = new AppDatabase(getActivity());
                        database.open();
                        // Only this status change shows that the server accepted the add; every
                        // other outcome leaves the row as it was inserted, or deletes it.
                        database.updateInventoryTypeUpdatedStatus(table_id,"inventory_type_updated");
                        database.close();

                        HelperToastMessage.showMessageToast(getActivity(),message_success);
                        if (alert_dialog_add_inventory_type != null) {
                            alert_dialog_add_inventory_type.dismiss();
                        }
                    } else if (pojoInventoryType.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();
                        HelperToastMessage.showMessageToast(getActivity(),message_already_exist);
                        // Assumes the added item is still the last element. The local row inserted
                        // earlier goes with it, and the dialog stays open for another name.
                        AppDatabase database = new AppDatabase(getActivity());
                        database.open();
                        database.deleteInventoryType(table_id);
                        database.close();
                        inventory_type_list.remove(inventory_type_list.size() - 1);
                        refreshRecyclerList(inventory_type_list);
                    } else if (pojoInventoryType.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        // The code "3000" sends the user to the login screen with a flag extra and
                        // finishes the host activity; the local row keeps its not-updated status.
                        Intent intent = new Intent(getActivity(), LoginScreen.class);
                        intent.putExtra("is_intent_message_available",true);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        HelperProgressDialog.closeDialog();
                        // Any other code keeps both the local row and the list entry, shows the
                        // API error message and closes the add dialog.
                        HelperAlertDialogMessage.showAlertMessage(getActivity(),message_api_problem);
                        if (alert_dialog_add_inventory_type != null) {
                            alert_dialog_add_inventory_type.dismiss();
                        }
                    }
                } else {
                    // A non-2xx HTTP status is handled like an unknown response code.
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(),message_api_problem);
                    if (alert_dialog_add_inventory_type != null) {
                        alert_dialog_add_inventory_type.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoInventoryType> call, Throwable t) {
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();

                // Failures, a timeout too, leave the row not updated and the item in the list.
                HelperAlertDialogMessage.showAlertMessage(getActivity(),message_connection_problem);
                if (alert_dialog_add_inventory_type != null) {
                    alert_dialog_add_inventory_type.dismiss();
                }
            }
        });

    }



}
