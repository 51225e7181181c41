/*
 * Runs the screen that attaches stock parts to one job, identified by the job code passed in the
 * fragment arguments. The user picks a serial number from local stock, which fills in brand,
 * maker, model, part, price, tax, vendor and rack, and then enters a quantity; a TextWatcher keeps
 * the per-unit and total prices current. On Add, the line is inserted into or merged with the
 * local job inventory table and marked not updated. It is then either left for the background
 * service, shown at once when offline, or posted to the server. A server reply may first require
 * the whole job to be created, after which the add-inventory call runs again. Several methods
 * share the selected_* and price fields, and the form is reset to its empty state after each add.
 */
package com.belrobex.binthanimarine.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.adapters.JobInventoryAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.Inventory;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.JobInventory;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.pojo_classes.PojoAddInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppServices;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for both clicks and edits on the quantity box, so onClick and onTextChanged share the
 * selection fields that the spinner dialogs fill in.
 */
public class InventoryJobScreen extends Fragment implements View.OnClickListener, TextWatcher {

    // XML
    private View fragment_view;
    /**
     * The total-price view doubles as the source of the total that is stored on insert, so it must
     * hold the formatted value before Add is pressed.
     */
    private TextView tv_serial_no, tv_car_brand,tv_car_maker, tv_car_model, tv_car_part, tv_per_unit_per, tv_total_price, tv_available_items, tv_no_message;
    private RecyclerView rv_job_inventory;
    private EditText et_quantity;
    private Button btn_add_inventory;
    private RelativeLayout rl_serial_no, rl_car_brand,rl_car_maker, rl_car_model, rl_car_part;
    /**
     * Each dialog is built once from a database list; its item callback writes the matching
     * selected_* field and clears the fields below it in the brand, maker, model, part order.
     */
    private SpinnerDialog spinnerDialog_serial_no, spinnerDialog_car_brand,spinnerDialog_car_maker, spinnerDialog_car_model, spinnerDialog_car_part;
    private LinearLayout ll_container_add_inventory;

    // OBJECTS
    private ArrayList<JobInventory> job_inventories_list;

    // VARIABLE
    private double total_price;
    /**
     * available_items, per_item_price and rack_no are loaded from local stock whenever a serial or
     * part is chosen, and stay null until then; onTextChanged relies on per_item_price being null
     * to skip price maths.
     */
    private String job_code, admin_id, company_id, available_items, per_item_price, rack_no;

    // SELECTED VALUES
    private String selected_car_model, selected_car_part, selected_serial_no, serial_no, tax, vendor_name;
    /**
     * Like the other selected_* values, this holds the literal "N/A" until a real choice is made,
     * and the Add validation tests for that exact string.
     */
    private String selected_car_maker;
    private String selected_car_brand;

    /**
     * Inflates the layout, reads the job code, wires the views, and builds the serial-number
     * dialog from local stock.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // INFLATE THE LAYOUT FOR THIS FRAGMENT
        fragment_view = inflater.inflate(R.layout.fragment_job_inventory_screen, container, false);

        // GET DATA VIA BUNDLE
        Bundle get_bundle = getArguments();
        // Without arguments job_code stays null, and every later query for this job runs with
        // null.
        if (get_bundle != null) {
            job_code = get_bundle.getString("extra_job_code");
        }

        // job_code must be set first, because initializations() ends by loading this job's
        // inventory list.
        initializations();
        showSerialNo();

        return fragment_view;
    }

    /**
     * Re-reads the job's customer on every resume, so a change to the repair status made elsewhere
     * shows or hides the add form when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // OPEN DATABASE CONNECTION
        AppDatabase database = new AppDatabase(getActivity());
        database.open();

        // GET THE SPECIFIC CUSTOMER DATA
        Customer customer = database.getSpecificCustomerNew(job_code);

        // CLOSE DATABASE CONNECTION
        database.close();

        // CHANGE ADD INVENTORY CONTAINER ACCORDINGLY
        if (customer.getRepairing_status().equals("2"))
            ll_container_add_inventory.setVisibility(View.GONE);
        else
            ll_container_add_inventory.setVisibility(View.VISIBLE);
    }

    /**
     * Only the serial-number row and the Add button are handled here; taps on the brand, maker,
     * model and part rows reach this method but match no case.
     */
    @Override
    public void onClick(View v) {
        int get_id = v.getId();

        switch (get_id) {
            // The null check covers a click that arrives before showSerialNo() has built the
            // dialog.
            case R.id.rl_serial_no:
                if (spinnerDialog_serial_no != null)
                    spinnerDialog_serial_no.showSpinerDialog();
                break;

            // Validates the form, saves the line locally, then picks one of three sync paths:
            // leave it to the running app service, post it to the server, or keep it offline.
            case R.id.btn_add_inventory:
                // GET ATTRIBUTES VALUES
                String quantity = et_quantity.getText().toString();

                // FORM VALIDATION
                if (selected_car_brand.equals("N/A")) {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_car_brand));
                    return;
                }
                // The checks run top to bottom, so only the first missing field is reported.
                if (selected_car_maker.equals("N/A")) {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_maker));
                    return;
                }
                if (selected_car_model.equals("N/A")) {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_car_model));
                    return;
                }
                if (selected_car_part.equals("N/A")) {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_car_part));
                    return;
                }
                // Only an empty box or the exact text "0" is rejected here; any other text goes on
                // to Integer.parseInt below.
                if (quantity.length() == 0 || quantity.equals("0")) {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_quantity));
                    return;
                }

                // Holds the local row id, either the existing row's id or the id returned by the
                // insert, so the sync status and a later API reply can find the same row.
                long check_id;

                // OPEN DATABASE CONNECTION
                AppDatabase database = new AppDatabase(getActivity());
                database.open();

                // Parses the box again rather than reusing the quantity string; the two hold the
                // same text at this point.
                int quantity_number = Integer.parseInt(et_quantity.getText().toString());

                // CHECK IF THE JOB INVENTORY WITH THESE ATTRIBUTES IS AVAILABLE
                boolean is_available = database.checkIsJobInventoryNew(job_code, serial_no, selected_car_brand, selected_car_maker, selected_car_model, selected_car_part);

                // A match on job code, serial number and all four car attributes means the part is
                // already on this job, so the quantities are added together instead of creating a
                // second row. For example, 2 stored plus 3 entered gives 5.
                if (is_available) {
                    // GET THE TABLE ID FROM THE DATABASE
                    check_id = database.getJobInventoryTableId(job_code, serial_no, selected_car_brand, selected_car_maker, selected_car_model, selected_car_part);

                    // GET THE QUANTITY FROM THE DATABASE
                    int stored_quantity = database.getJobInventoryQuantity(job_code, serial_no, selected_car_brand, selected_car_maker, selected_car_model, selected_car_part);

                    // ADD THE EXISTING QUANTITY
                    quantity_number += stored_quantity;

                    // QUERY EXECUTION
                    boolean checkQuery = database.updateJobInventoryWithTableID(""+check_id, ""+quantity_number) > 0;
                    // The update call passes only the row id and the summed quantity; the stored
                    // price fields are not passed on this path.
                    Log.d("check_id", "Updated Query Check: " + checkQuery);
                    Log.d("check_id", "Quantity: " + quantity_number);
                } else {
                    // INSERT NEW JOB INVENTORY
                    check_id = database.insertJobInventory(job_code, serial_no, selected_car_brand, selected_car_maker, selected_car_model, selected_car_part, ""+quantity_number, per_item_price, tax, tv_total_price.getText().toString(), vendor_name, rack_no, "1");
                    // The insert stores the total shown on screen, which is the two-decimal text
                    // written by the price calculation.
                    Log.d("check_id", "Created ID: " + check_id);
                    Log.d("check_id", "Quantity: " + quantity_number);
                }

                // MARK INVENTORY STATUS AS NOT UPDATED (OFFLINE)
                boolean setSyncQuery = database.updateJobInventoryStatus(""+check_id, "job_inventory_not_updated") > 0;
                // Every add, merged or new, is first marked as not synced; only a server success
                // or a timeout in runAPIAddInventory changes it to updated.
                Log.d("check_query", "Update Inventory Status: " + setSyncQuery);

                // CLOSE DATABASE CONNECTION
                database.close();

                // CHECK IF THE APP SERVICE IS RUNNING
                if (HelperAppServices.isAppServicesRunning(getActivity())) {
                    // REFRESH CONTENTS
                    refreshContents();

                    // REFRESH LIST
                    refreshJobInventory();

                    // SHOW TOAST MESSAGE
                    HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_inventory_added_success));

                } else {
                    // IF INTERNET CONNECTIVITY IS AVAILABLE
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(getActivity())) {

                        // CREATE INVENTORY OBJECT
                        Inventory inventory = new Inventory(job_code, company_id, admin_id, serial_no, selected_car_brand, selected_car_model, selected_car_part, selected_car_maker, vendor_name, available_items, tax, per_item_price, ""+quantity_number, rack_no);
                        // available_items is passed to the server as the stock count loaded when
                        // the serial or part was selected, not reduced by this quantity.
                        Log.d("check_available_item", available_items);

                        // CALL API
                        runAPIAddInventory(""+check_id, inventory);
                    } else {
                        // REFRESH CONTENTS
                        refreshContents();

                        // REFRESH LIST
                        refreshJobInventory();

                        // SHOW TOAST MESSAGE
                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_inventory_added_success));
                    }
                }
                // In the offline and service-running branches the form is cleared at once; in the
                // online branch clearing waits for the server callback.
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recomputes the prices on every edit of the quantity box, including edits made by setText
     * from code. Example: price "1,200" has its comma removed to give 1200, tax "5" adds 5 / 100 ×
     * 1200 = 60, so one unit costs 1260, and a quantity of 3 gives 3780.00.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String quantity = et_quantity.getText().toString();

        // Before any part is chosen, per_item_price is null, so the total shows 0 and the per-unit
        // text is left as it was.
        if (per_item_price == null || quantity.length() == 0 || quantity.equals("0")) {
            tv_total_price.setText("0");
            return;
        }

        double per_price;
        // Thousands separators are removed first, because Double.parseDouble rejects "1,200".
        if (per_item_price.contains(",")) {
            per_price = Double.parseDouble(per_item_price.replace(",", ""));
        }
        else
            per_price = Double.parseDouble(per_item_price);
        // tax is read as a percentage and applied per unit before multiplying by quantity.
        double per_tax_price = (Double.parseDouble(tax) / 100 * per_price);
        double per_unit_final_price = per_price+per_tax_price;
        // The result is also kept in total_price, which the serial and part callbacks overwrite
        // with their own calculation.
        total_price = per_unit_final_price * Integer.parseInt(quantity);
        tv_per_unit_per.setText(String.format(Locale.getDefault(), "%.2f", per_unit_final_price));
        tv_total_price.setText(String.format(Locale.getDefault(), "%.2f", total_price));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Looks up every view, registers listeners, sets the "N/A" defaults, reads the admin and
     * company ids from preferences, and loads this job's list.
     */
    private void initializations() {
        rl_serial_no = fragment_view.findViewById(R.id.rl_serial_no);
        rl_car_brand = fragment_view.findViewById(R.id.rl_car_brand);
        rl_car_maker = fragment_view.findViewById(R.id.rl_car_maker);
        rl_car_model = fragment_view.findViewById(R.id.rl_car_model);
        rl_car_part = fragment_view.findViewById(R.id.rl_car_part);
        ll_container_add_inventory = fragment_view.findViewById(R.id.ll_container_add_inventory);
        tv_serial_no = fragment_view.findViewById(R.id.tv_serial_no);
        tv_car_brand = fragment_view.findViewById(R.id.tv_car_brand);
        tv_car_maker = fragment_view.findViewById(R.id.tv_car_maker);
        tv_car_model = fragment_view.findViewById(R.id.tv_car_model);
        tv_car_part = fragment_view.findViewById(R.id.tv_car_part);
        tv_per_unit_per = fragment_view.findViewById(R.id.tv_per_unit_per);
        tv_total_price = fragment_view.findViewById(R.id.tv_total_price);
        tv_available_items = fragment_view.findViewById(R.id.tv_available_items);
        tv_no_message = fragment_view.findViewById(R.id.tv_no_message);
        et_quantity = fragment_view.findViewById(R.id.et_quantity);
        btn_add_inventory = fragment_view.findViewById(R.id.btn_add_inventory);
        rv_job_inventory = fragment_view.findViewById(R.id.rv_job_inventory);
        rv_job_inventory.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The watcher is registered before the quantity is set to "0" below, so that setText
        // already runs onTextChanged and sets the total to "0".
        et_quantity.addTextChangedListener(this);
        rl_serial_no.setOnClickListener(this);
        rl_car_brand.setOnClickListener(this);
        rl_car_maker.setOnClickListener(this);
        rl_car_model.setOnClickListener(this);
        rl_car_part.setOnClickListener(this);
        btn_add_inventory.setOnClickListener(this);

        // These defaults are what the Add validation tests against; refreshContents() restores the
        // same values.
        selected_car_brand = "N/A";
        selected_car_maker = "N/A";
        selected_car_model = "N/A";
        selected_car_part = "N/A";

        // The empty-box and "0" guards in onTextChanged both treat this value as no quantity.
        et_quantity.setText("0");

        // Both ids default to an empty string when the preference is missing; they are sent with
        // every inventory and job request.
        admin_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_id", "");
        company_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_company_id", "");

        // Needs job_code to be set already, which onCreateView ensures by reading the arguments
        // first.
        refreshJobInventory();
    }

    // Serial Number
    private void showSerialNo() {
        // The serial list is read once when the view is created, so stock added later does not
        // show until the fragment is rebuilt.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        final ArrayList<String> serial_no_list = database.getInventorySerialNo();
        database.close();

        // The dialog title is fixed text here, while the other dialogs use string resources.
        spinnerDialog_serial_no = new SpinnerDialog(getActivity(), serial_no_list, "Select Serial No", R.style.DialogAnimations_SmileWindow);
        spinnerDialog_serial_no.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                // The row is taken from the list by position, so the list captured here and the
                // one the dialog shows must stay the same.
                selected_serial_no = serial_no_list.get(position);
                tv_serial_no.setText(selected_serial_no);

                AppDatabase database = new AppDatabase(getActivity());
                database.open();
                // One stock row supplies all four car attributes, so choosing a serial fills
                // brand, maker, model and part in a single step.
                Inventory inventory = database.getInventorySerialNoDetail(selected_serial_no);
                selected_car_brand = inventory.getCar_brand();
                selected_car_maker = inventory.getMake();
                selected_car_model = inventory.getCar_model();
                selected_car_part = inventory.getPart_name();
                tv_car_brand.setText(inventory.getCar_brand());
                tv_car_maker.setText(inventory.getMake());
                tv_car_model.setText(inventory.getCar_model());
                tv_car_part.setText(inventory.getPart_name());
                // Price, tax, vendor, rack and serial are then looked up again by the four
                // attributes rather than by the chosen serial, so serial_no, which is used for
                // saving, comes from this lookup.
                available_items = database.getTotalAvailableItems(selected_car_brand ,selected_car_maker, selected_car_model, selected_car_part);
                per_item_price = database.getInventoryPerUnitPrice(selected_car_brand,selected_car_maker, selected_car_model, selected_car_part);
                // serial_no is kept apart from selected_serial_no; the database check, insert and
                // API object all use serial_no.
                serial_no = database.getSerialNo(selected_car_brand,selected_car_maker, selected_car_model, selected_car_part);
                tax = database.getTax(selected_car_brand,selected_car_maker, selected_car_model, selected_car_part);
                vendor_name = database.getVendorName(selected_car_brand,selected_car_maker, selected_car_model, selected_car_part);
                rack_no = database.getRackNo(selected_car_brand,selected_car_maker, selected_car_model, selected_car_part);
                database.close();

                tv_available_items.setText(available_items);
                // Setting "1" fires onTextChanged, which formats with the default locale; the
                // lines below then recompute and overwrite those views with English formatting.
                et_quantity.setText("1");

                String quantity = et_quantity.getText().toString();

                // Reads the box back after setting it, so the same guards as onTextChanged apply.
                if (quantity.equals("0")) {
                    tv_total_price.setText("0");
                    tv_per_unit_per.setText("");
                    return;
                }

                // A null price means the lookup found nothing, so the views keep what
                // onTextChanged wrote.
                if (per_item_price == null || quantity.length() == 0)
                    return;

                // The same comma-stripping and tax-per-unit calculation as onTextChanged, so 1,200
                // with 5 % tax and quantity 1 gives 1260.00 per unit and 1260.00 in total.
                double per_price;
                if (per_item_price.contains(",")) {
                    per_price = Double.parseDouble(per_item_price.replace(",", ""));
                }
                else
                    per_price = Double.parseDouble(per_item_price);

                // tax must parse as a number; it is not null-checked the way per_item_price is.
                double per_tax_price = (Double.parseDouble(tax) / 100 * per_price);
                double per_unit_final_price = per_price+per_tax_price;

                total_price = per_unit_final_price * Integer.parseInt(quantity);

                // Locale.ENGLISH keeps the decimal point a dot whatever the device locale, and the
                // insert stores this text as the total.
                tv_per_unit_per.setText(String.format(Locale.ENGLISH, "%.2f", per_unit_final_price));
                tv_total_price.setText(String.format(Locale.ENGLISH, "%.2f", total_price));

            }
        });
    }

    // CAR BRANDS
    private void showCarBrands() {
        // Builds the brand dialog from all brands in local stock; choosing a brand resets
        // everything below it.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        final ArrayList<String> car_brands_list = database.getCarBrands();
        database.close();

        // The list is captured final so the callback can index into it by position.
        spinnerDialog_car_brand = new SpinnerDialog(getActivity(), car_brands_list, getString(R.string.hint_select_car_brand), R.style.DialogAnimations_SmileWindow);
        spinnerDialog_car_brand.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The brand is stored first, then the dependent fields are cleared, so an earlier
                // maker or model cannot be left paired with a new brand.
                selected_car_brand = car_brands_list.get(position);
                tv_car_brand.setText(selected_car_brand);

                // RESET
                selected_car_maker = "N/A";
                // Resetting to "N/A", not to an empty string, makes the Add validation report
                // these fields as missing again.
                selected_car_model = "N/A";
                selected_car_part = "N/A";

                tv_car_maker.setText("");
                tv_car_model.setText("");
                tv_car_part.setText("");
                // Setting "0" fires onTextChanged, which writes "0" to the total as well; the
                // explicit total reset that follows gives the same result.
                et_quantity.setText("0");
                tv_total_price.setText("0");
                tv_per_unit_per.setText("");
                tv_available_items.setText("N/A");
            }
        });
    }

    // CAR MAKER
    private void showCarMakers(String car_brand) {
        // Builds the maker dialog from the makers stored for the given brand; choosing one clears
        // model, part and the price fields.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        final ArrayList<String> data_list = database.getCarMakers(car_brand);
        database.close();

        // The title uses the select-maker string resource.
        spinnerDialog_car_maker = new SpinnerDialog(getActivity(), data_list, getString(R.string.message_select_car_maker), R.style.DialogAnimations_SmileWindow);
        spinnerDialog_car_maker.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Only model and part are reset below; the brand stays.
                selected_car_maker = data_list.get(position);
                tv_car_maker.setText(selected_car_maker);

                // RESET
                selected_car_model = "N/A";
                selected_car_part = "N/A";

                tv_car_model.setText("");
                tv_car_part.setText("");
                // The available count returns to the "N/A" text until a part is chosen again.
                et_quantity.setText("0");
                tv_total_price.setText("0");
                tv_per_unit_per.setText("");
                tv_available_items.setText("N/A");
            }
        });
    }

    // CAR MODEL
    private void showCarModels(String car_brand, String car_maker) {
        // Builds the model dialog from models stored for the given brand and maker; choosing one
        // clears only the part and price fields.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        final ArrayList<String> data_list = database.getCarModels(car_brand, car_maker);
        database.close();

        // The list depends on both arguments, so it must be rebuilt when either brand or maker
        // changes.
        spinnerDialog_car_model = new SpinnerDialog(getActivity(), data_list, getString(R.string.message_select_car_model), R.style.DialogAnimations_SmileWindow);
        spinnerDialog_car_model.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The model is taken by position from the list captured when the dialog was built.
                selected_car_model = data_list.get(position);
                tv_car_model.setText(selected_car_model);

                // RESET
                selected_car_part = "N/A";

                tv_car_part.setText("");
                // Quantity returns to "0" so that a total left from a previous part cannot carry
                // over.
                et_quantity.setText("0");
                tv_total_price.setText("0");
                tv_per_unit_per.setText("");
                tv_available_items.setText("N/A");
            }
        });
    }

    // CAR PART
    private void showCarParts(final String car_brand, final String car_maker,final String car_model) {
        // Builds the part dialog for one brand, maker and model; choosing a part loads that stock
        // row's count, price, serial, tax, vendor and rack, then prices one unit.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        final ArrayList<String> data_list = database.getCarParts(car_brand, car_maker,car_model);
        database.close();

        // The three arguments are final because the callback uses them in its lookups.
        spinnerDialog_car_part = new SpinnerDialog(getActivity(), data_list, getString(R.string.message_select_car_part), R.style.DialogAnimations_SmileWindow);
        spinnerDialog_car_part.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // The chosen part together with the captured brand, maker and model form the key
                // for every lookup below.
                selected_car_part = data_list.get(position);
                tv_car_part.setText(selected_car_part);

                AppDatabase database = new AppDatabase(getActivity());
                database.open();
                // The available count is kept as a string and shown as returned.
                available_items = database.getTotalAvailableItems(car_brand, car_maker, car_model, selected_car_part);
                per_item_price = database.getInventoryPerUnitPrice(car_brand, car_maker, car_model,selected_car_part);
                // This serial_no, not selected_serial_no, is what the Add button saves and sends.
                serial_no = database.getSerialNo(car_brand, car_maker, car_model,selected_car_part);
                tax = database.getTax(car_brand, car_maker, car_model,selected_car_part);
                vendor_name = database.getVendorName(car_brand, car_maker, car_model,selected_car_part);
                rack_no = database.getRackNo(car_brand, car_maker, car_model,selected_car_part);
                database.close();

                tv_available_items.setText(available_items);
                // As in the serial callback, setting "1" fires onTextChanged before the explicit
                // calculation below overwrites its output.
                et_quantity.setText("1");

                String quantity = et_quantity.getText().toString();

                if (quantity.equals("0")) {
                    tv_total_price.setText("0");
                    tv_per_unit_per.setText("");
                    return;
                }

                // A part with no stored price leaves the price views as onTextChanged left them.
                if (per_item_price == null || quantity.length() == 0)
                    return;

                double per_price;
                if (per_item_price.contains(",")) {
                    per_price = Double.parseDouble(per_item_price.replace(",", ""));
                }
                else
                    per_price = Double.parseDouble(per_item_price);

                // Same formula as elsewhere: a price of 80 with 10 % tax gives 88 per unit, and
                // the quantity of 1 gives 88.00.
                double per_tax_price = (Double.parseDouble(tax) / 100 * per_price);
                double per_unit_final_price = per_price+per_tax_price;

                total_price = per_unit_final_price * Integer.parseInt(quantity);

                // English formatting is used so the stored total always uses a dot as the decimal
                // mark.
                tv_per_unit_per.setText(String.format(Locale.ENGLISH, "%.2f", per_unit_final_price));
                tv_total_price.setText(String.format(Locale.ENGLISH, "%.2f", total_price));
            }
        });
    }

    // GET AVAILABLE NUMBER OF ITEMS
    private String getTotalAvailableItems(String car_brand,String car_maker, String car_model, String car_part) {
        // Opens a connection only for this one query and closes it before returning the count
        // string.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        String items = database.getTotalAvailableItems(car_brand, car_maker, car_model, car_part);
        database.close();
        return items;
    }

    // GET PER UNIT PRICE
    private String getPerUnitPrice(String car_brand, String car_maker,  String car_model, String car_part) {
        // Same single-query pattern for the per-unit price; the local variable hides the field of
        // the same name.
        AppDatabase database = new AppDatabase(getActivity());
        database.open();
        String per_item_price = database.getInventoryPerUnitPrice(car_brand,car_maker, car_model, car_part);
        database.close();
        return per_item_price;
    }

    // REFRESH JOB INVENTORY LIST
    private void refreshJobInventory() {
        // OPEN DATABASE CONNECTION
        AppDatabase database = new AppDatabase(getActivity());
        // Rebuilds the adapter from the database each time instead of changing the old list, so
        // the screen always matches the stored rows.
        database.open();

        // GET JOB INVENTORY
        job_inventories_list = database.getAllJobInventories(job_code);

        // CLOSE DATABASE CONNECTION
        database.close();

        // DISPLAY JOB INVENTORY LIST
        JobInventoryAdapter adapter = new JobInventoryAdapter(getActivity(), job_inventories_list);
        // A new adapter replaces the previous one on every refresh.
        rv_job_inventory.setAdapter(adapter);

        // MANAGE VISIBILITY
        if (job_inventories_list.size() > 0) {
            // An empty list hides the recycler and shows the no-items message instead.
            rv_job_inventory.setVisibility(View.VISIBLE);
            tv_no_message.setVisibility(View.GONE);
        } else  {
            rv_job_inventory.setVisibility(View.GONE);
            tv_no_message.setVisibility(View.VISIBLE);
        }
    }

    // GET STRING BASE 64
    public String getStringBase64(Bitmap bitmap) {
        // Turns a repair photo into text for the create-job request.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the upload small at the cost of image detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] image_bytes = baos.toByteArray();
        // NO_WRAP leaves out line breaks, so the result is one continuous string for the JSON
        // body.
        return Base64.encodeToString(image_bytes, Base64.NO_WRAP);
    }

    // ADD INVENTORY API
    private void runAPIAddInventory(final String table_id, final Inventory inventory) {
        // SHOW PROGRESS DIALOG
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        // Posts one inventory line to the server and, depending on the reply code, marks the local
        // row as synced, creates the job first and tries again, sends the user to login, or shows
        // an error.
        ApiInterface apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        // table_id travels with the call so the same local row can be marked once the reply
        // arrives.
        Call<PojoAddInventory> call = apiService.addInventory(inventory);
        call.enqueue(new Callback<PojoAddInventory>() {
            @Override
            public void onResponse(Call<PojoAddInventory> call, Response<PojoAddInventory> response) {
                // Replies can arrive after the fragment has left its activity; returning early
                // avoids using a null activity or context.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    PojoAddInventory pojoAddInventory = response.body();

                    // Each coded branch closes the progress dialog itself before going on, and the
                    // code "2000" branch opens a new one through runAPICreateJob.
                    if (pojoAddInventory.getCode().equals("1000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // OPEN DATABASE CONNECTION
                        AppDatabase database = new AppDatabase(getContext());
                        database.open();

                        // MARK INVENTORY STATUS AS UPDATED (ONLINE)
                        boolean setSyncQuery = database.updateJobInventoryStatus(""+table_id, "job_inventory_updated") > 0;
                        Log.d("check_query", "Update Inventory Status: " + setSyncQuery);

                        // CLOSE DATABASE CONNECTION
                        database.close();

                        // REFRESH JOB INVENTORY LIST
                        refreshJobInventory();

                        // REFRESH CONTENTS
                        refreshContents();

                        // SHOW TOAST MESSAGE
                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_inventory_added_success));
                    } else if (pojoAddInventory.getCode().equals("2000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // OPEN DATABASE CONNECTION
                        AppDatabase database = new AppDatabase(getActivity());
                        database.open();

                        // GET CUSTOMER AND REPAIR INFO
                        Customer customer = database.getSpecificCustomerNew(job_code);
                        ArrayList<RepairInfo> specificRepairInfo = database.getSpecificRepairInfo(job_code);

                        // CLOSE DATABASE CONNECTION
                        database.close();

                        // FILTER THE REPAIR IMAGES
                        ArrayList<RepairInfo> repair_info_list = new ArrayList<>();
                        // Only repair records whose image status is "0" are sent; if none match,
                        // an empty job list is still posted.
                        for (int i=0; i<specificRepairInfo.size(); i++) {
                            if (specificRepairInfo.get(i).getRepair_image_status().equals("0"))
                                repair_info_list.add(specificRepairInfo.get(i));
                        }

                        // CREATE JOB OBJECT LIST
                        ArrayList<Job> job_list = new ArrayList<>();
                        // One Job object is built per photo, each repeating the full customer
                        // details with a single Base64 image.
                        for (int i=0; i<repair_info_list.size(); i++) {
                            // The image is loaded from the stored file name and compressed by
                            // getStringBase64 before being placed in the job.
                            Job job = new Job(customer.getJob_code(), ""+admin_id, ""+company_id, customer.getCar_no(), customer.getMobile_no(), customer.getCustomer_name(), customer.getEmail(), customer.getAddress(), customer.getTotal_cost(), customer.getDiscount(), customer.getTax_inclusive_exclusive(), customer.getJob_detail(), customer.getcustomer_date_created(), "0", getStringBase64(HelperBitmap.getBitmap(repair_info_list.get(i).getCar_image_file_name())), customer.getJob_notes(), customer.getChasis_no(), customer.getCar_brand(), customer.getCar_model(), customer.getCar_maker(), customer.getOdometer(), customer.getCar_color(), customer.getNext_service(), customer.getStaff_name());
                            job_list.add(job);
                        }

                        // CALL CREATE JOB API
                        runAPICreateJob(job_list, customer, job_code, table_id, admin_id, company_id, inventory);
                    } else if (pojoAddInventory.getCode().equals("3000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // GO TO LOGIN SCREEN
                        Intent intent = new Intent(getActivity(), LoginScreen.class);
                        // The flag goes to the login screen, and finishing the activity keeps the
                        // user from returning here with Back.
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        getActivity().finish();

                    } else {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // SHOW ALERT MESSAGE
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_inventory));
                    }
                } else {
                    // CLOSE PROGRESS DIALOG
                    HelperProgressDialog.closeDialog();

                    // SHOW ALERT MESSAGE
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_inventory));
                }
            }

            @Override
            public void onFailure(Call<PojoAddInventory> call, Throwable t) {
                if (!isAdded()) return;
                // CLOSE PROGRESS DIALOG
                HelperProgressDialog.closeDialog();

                // A timeout is handled like success: the row is marked updated and the form
                // cleared, while any other failure leaves it marked not updated and shows an
                // error.
                if (t instanceof SocketTimeoutException) {
                    // OPEN DATABASE CONNECTION
                    AppDatabase database = new AppDatabase(getContext());
                    database.open();

                    // MARK INVENTORY STATUS AS UPDATED (ONLINE)
                    boolean setSyncQuery = database.updateJobInventoryStatus(""+table_id, "job_inventory_updated") > 0;
                    // The form is cleared only on this timeout path; on other failures the
                    // selections stay so the user can retry.
                    Log.d("check_query", "Update Inventory Status: " + setSyncQuery);

                    // CLOSE DATABASE CONNECTION
                    database.close();

                    // REFRESH JOB INVENTORY LIST
                    refreshJobInventory();

                    // REFRESH CONTENTS
                    refreshContents();

                    // SHOW TOAST MESSAGE
                    HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_inventory_added_success));

                    // DISPLAY LOG MESSAGE
                    Log.d("check_exception", "Add Inventory API: ok " + t.getMessage());
                } else {
                    // SHOW ALERT MESSAGE
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_inventory));

                    // DISPLAY LOG MESSAGE
                    Log.d("check_exception", "Add Inventory API: " + t.getMessage());
                }
            }
        });
    }

    // CREATE JOB API
    private void runAPICreateJob(final ArrayList<Job> job_list, final Customer customer, final String job_code, final String inv_table_id, final String admin_id, final String company_id, final Inventory inventory) {
        // SHOW PROGRESS DIALOG
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        // Sends the customer's job with its photos; codes "1000" and "4000" and a timeout all mark
        // the customer as available on the server and then repeat the add-inventory call for the
        // same row.
        ApiInterface apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        // The whole list is sent in one request.
        Call<PojoCreateJob> call = apiService.createJob(job_list);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                // As in the inventory callback, work stops if the fragment is no longer attached.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    PojoCreateJob pojoCreateJob = response.body();

                    // After the job exists, runAPIAddInventory is called again with the same table
                    // id and Inventory object, so the original line is posted a second time.
                    if (pojoCreateJob.getCode().equals("1000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // OPEN DATABASE CONNECTION
                        AppDatabase database = new AppDatabase(getActivity());
                        database.open();

                        // UPDATE CUSTOMER REGISTRATION ONLINE STATUS TO 1
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);

                        // CLOSE DATABASE CONNECTION
                        database.close();

                        // ADD INVENTORY API CALL
                        runAPIAddInventory(""+inv_table_id, inventory);
                    } else if (pojoCreateJob.getCode().equals("3000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // GO TO LOGIN SCREEN
                        Intent intent = new Intent(getActivity(), LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        // Same login redirect as the inventory call, with the message flag set.
                        getActivity().finish();
                    } else if (pojoCreateJob.getCode().equals("4000")) {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // OPEN DATABASE CONNECTION
                        AppDatabase database = new AppDatabase(getActivity());
                        // This branch repeats the "1000" handling exactly: update the customer
                        // status, then post the inventory again.
                        database.open();

                        // UPDATE CUSTOMER REGISTRATION ONLINE STATUS TO 1
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);

                        // CLOSE DATABASE CONNECTION
                        database.close();

                        // ADD INVENTORY API CALL
                        runAPIAddInventory(""+inv_table_id, inventory);
                    } else {
                        // CLOSE PROGRESS DIALOG
                        HelperProgressDialog.closeDialog();

                        // SHOW ALERT MESSAGE
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_inventory));
                    }
                } else {
                    // CLOSE PROGRESS DIALOG
                    HelperProgressDialog.closeDialog();

                    // SHOW ALERT MESSAGE
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_inventory));
                }
            }

            // A failure leaves the job inventory row marked not updated unless the timeout path
            // reaches a later success.
            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // Returning before closing the dialog means a detached fragment leaves any closing
                // to HelperProgressDialog elsewhere.
                if (!isAdded()) return;
                // CLOSE PROGRESS DIALOG
                HelperProgressDialog.closeDialog();

                // TIMEOUT IS TREATED AS A SUCCESSFUL JOB CREATION
                if (t instanceof SocketTimeoutException) {
                    // OPEN DATABASE CONNECTION
                    AppDatabase database = new AppDatabase(getActivity());
                    // Marks the customer as available on the server even though no reply arrived,
                    // then retries the inventory call.
                    database.open();

                    // UPDATE CUSTOMER REGISTRATION ONLINE STATUS TO 1
                    database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);

                    // CLOSE DATABASE CONNECTION
                    database.close();

                    // ADD INVENTORY API CALL
                    runAPIAddInventory(""+inv_table_id, inventory);
                } else {
                    // SHOW ALERT MESSAGE
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_inventory));
                }

                // The log runs for both timeout and other errors.
                Log.d("check_exception", "Create Job API: " + t.getMessage());
            }
        });
    }

    // Puts the form back to its empty state, as initializations() leaves it.
    private void refreshContents() {
        // Restoring "N/A" makes the next Add fail validation until a new serial or part is chosen.
        selected_car_brand = "N/A";
        selected_car_maker = "N/A";
        selected_car_model = "N/A";
        selected_car_part = "N/A";

        // The total price view is not cleared here directly.
        tv_serial_no.setText("");
        tv_car_brand.setText("");
        tv_car_maker.setText("");
        tv_car_model.setText("");
        tv_car_part.setText("");
        tv_available_items.setText("");
        tv_per_unit_per.setText("");
        // Setting "0" fires onTextChanged, which writes "0" to the total; per_item_price and the
        // other loaded values are kept.
        et_quantity.setText("0");
    }
}
