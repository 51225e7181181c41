/*
 * Acts as a single host activity for many detail screens, picked by the "screen_name" extra of the
 * launching intent. When that extra names a screen, showScreen builds the matching fragment, sets
 * the toolbar title and places it in the fragment container. When it is
 * "screen_name_not_available", a three-tab pager of inventory types read from the local database
 * is shown instead. Up and back navigation share the same rules: saved car-detail preferences are
 * reset to "N/A", and a filled create-job form asks for confirmation through the two-button dialog
 * callbacks. A local broadcast receiver sends the user to the login screen, and a connectivity
 * receiver lives from onResume to onDestroy.
 */
package com.belrobex.binthanimarine.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.adapters.TabsPagerAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.fragments.AboutAppScreen;
import com.belrobex.binthanimarine.fragments.CarListScreen;
import com.belrobex.binthanimarine.fragments.ChassisNoScreen;
import com.belrobex.binthanimarine.fragments.CreateJobScreen;
import com.belrobex.binthanimarine.fragments.EditCarDetailScreen;
import com.belrobex.binthanimarine.fragments.EditCustomerDetailScreen;
import com.belrobex.binthanimarine.fragments.InventoryJobScreen;
import com.belrobex.binthanimarine.fragments.InventoryTypeScreen;
import com.belrobex.binthanimarine.interfaces.OnCheckField;
import com.belrobex.binthanimarine.interfaces.OnClickTwoButtonsAlertDialog;
import com.belrobex.binthanimarine.models.Version;
import com.belrobex.binthanimarine.pojo_classes.PojoAppVersion;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickTwoButtonsAlertDialog so it can pass itself as the listener of the "sure to go
 * back" dialog; clickPositiveDialogButton is the only route out of a filled create-job form.
 */
public class DetailScreen extends AppCompatActivity implements View.OnClickListener, OnClickTwoButtonsAlertDialog {

    //widgets
    private Toolbar toolbar_detail_screen;
    /**
     * Holds the fragment placed by showScreen; visible only in single-screen mode and hidden in
     * pager mode.
     */
    private RelativeLayout rl_container_fragments;
    private TextView tv_toolbar_title;
    /**
     * The tab strip, the pager and the two shadow views are shown only in pager mode and hidden
     * together otherwise.
     */
    private TabLayout sliding_tab;
    private ViewPager view_pager;
    private View v_shadow_1;
    private View v_shadow_2;

    //variables
    private String screen_name;
    /**
     * Kept as a field so showScreen can read per-screen extras such as "car_no" or
     * "extra_job_code" beyond the screen name.
     */
    private Intent intent;
    /**
     * Receives "garage.broadcast" local broadcasts while the activity is started (see onStart and
     * onStop).
     */
    private AppLocalBroadcastReceiver local_broadcast;
    /**
     * Set only in the "create_job_screen" case of showScreen, so up and back read it only for that
     * screen.
     */
    private OnCheckField check_fields_listener;
    /**
     * Created at the end of onCreate, registered in every onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver network_change_Receiver;

    /**
     * initializations() must run before showScreen, because showScreen writes to tv_toolbar_title.
     * It also creates local_broadcast, which onStart registers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initializations, which looks up every view in this layout by id.
        setContentView(R.layout.activity_detail_screen);

        //initializing views and other variables
        initializations();

        //obtain intent value on bundle
        intent = getIntent();

        //show respective screen
        if (intent != null) {

            //get the key value of linked screen
            screen_name = intent.getStringExtra("screen_name");

            // "screen_name_not_available" selects pager mode; any other value goes to showScreen,
            // and a value no case matches leaves the container empty because no fragment is
            // created.
            if (!screen_name.equals("screen_name_not_available")) {

                //show the screen
                showScreen(screen_name);

                //make required views visible or invisible
                sliding_tab.setVisibility(View.GONE);
                // Single-screen mode hides all pager-related views so only the container below the
                // toolbar is visible.
                view_pager.setVisibility(View.GONE);
                v_shadow_1.setVisibility(View.GONE);
                v_shadow_2.setVisibility(View.GONE);

                //showing frame layout to replace it with new fragment
                rl_container_fragments.setVisibility(View.VISIBLE);

            }
            else {

                //make required views visible or invisible
                sliding_tab.setVisibility(View.VISIBLE);
                // Pager mode shows the tabs and shadows and uses the darker primary color on the
                // toolbar instead.
                view_pager.setVisibility(View.VISIBLE);
                v_shadow_1.setVisibility(View.VISIBLE);
                v_shadow_2.setVisibility(View.VISIBLE);

                //hide frame layout because it is only required for inner fragments
                rl_container_fragments.setVisibility(View.GONE);

                //set title
                tv_toolbar_title.setText(getText(R.string.text_inventory_type));

                //change toolbar color
                toolbar_detail_screen.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));

                //setting up view pager
                sliding_tab.setupWithViewPager(view_pager);
                // The tabs are linked to the pager before it has an adapter; TabLayout fills in
                // the tab titles once setupViewPager sets the adapter.
                setupViewPager(view_pager);
            }
        }

        //checking for network availability
        network_change_Receiver = new BroadcastReceiver() {
            // Runs on each connectivity change while registered, handing the receiving context to
            // the network helper.
            @Override
            public void onReceive(Context context, Intent intent) {

                //Network Connectivity
                HelperNetworkConnectivity.isInternetConnectivityAvailable(context);

            }
        };
    }

    @Override
    protected void onStart() {
        // Pairs with the unregister in onStop, so admin-block and outdated-API broadcasts are only
        // handled while the activity is visible.
        super.onStart();
        //registering broadcast if admin blocked a device
        LocalBroadcastManager.getInstance(this).registerReceiver(local_broadcast,
                new IntentFilter("garage.broadcast"));
    }

    @Override
    protected void onResume() {
        // The two preference flags record server failures from an earlier step; each is cleared
        // once its message has been shown.
        super.onResume();

        //check and show error message if server fail to complete job
        boolean is_server_error_available_job = HelperAppSharedPreference.
                getBooleanPreference(this, "preference_is_server_error_available_2", false);

        //check and show error message if server fail to receive customer's signature
        boolean is_server_error_available_signature = HelperAppSharedPreference.
                getBooleanPreference(this, "preference_is_server_error_available_3", false);

        // Only one message is shown per resume, and the job error wins. With both flags true, the
        // first resume shows the job message and clears flag 2; flag 3 is still true, so the next
        // resume shows the signature message.
        if (is_server_error_available_job) {

            //displaying alert message
            HelperAlertDialogMessage.showAlertMessage(this,
                    getString(R.string.message_api_complete_job));

            //change boolean preference value
            HelperAppSharedPreference.addBooleanPreference(this,
                    "preference_is_server_error_available_2", false);
        }
        else if (is_server_error_available_signature) {

            //displaying alert message
            HelperAlertDialogMessage.showAlertMessage(this,
                    getString(R.string.message_api_customer_signature));

            //change boolean preference value
            HelperAppSharedPreference.addBooleanPreference(this,
                    "preference_is_server_error_available_3", false);
        }

        //registering network connectivity receiver
        registerReceiver(network_change_Receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    @Override
    protected void onStop() {
        // Stops local broadcasts; the connectivity receiver stays registered until onDestroy.
        super.onStop();
        //if broadcast is initialized, then unregister it
        if (local_broadcast != null) {
            // The admin-block receiver is unregistered when the activity stops, registered again in onStart.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(local_broadcast);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onResume registered; the connectivity receiver is never
        // unregistered in onPause or onStop.
        super.onDestroy();

        //unregistering network connectivity receiver
        unregisterReceiver(network_change_Receiver);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initializations, reports this id; the logic below
        // repeats onKeyDown's back-key handling.
        if (item.getItemId() == android.R.id.home) {

            //updating preferences
            if ((screen_name.equals("screen_name_car_detail")) ||
                    (screen_name.equals("create_job_screen"))) {

                // The car-detail screen always leaves without asking; refreshAddedCarDetails keeps
                // the values when the details were already saved.
                if (screen_name.equals("screen_name_car_detail")) {

                    //clearing added details if not yet added to job
                    refreshAddedCarDetails();

                    //finish the current screen
                    finish();
                }
                else {

                    //checking if form is filled or not and finish
                    if (!check_fields_listener.isDataAvailable()) {

                        //clearing added details if not yet added to job
                        refreshAddedCarDetails();

                        //finishing activity
                        finish();
                    }
                    else {

                        //showing feedback message
                        HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, this, "",
                                "", getString(R.string.message_sure_to_go_back),
                                getString(R.string.text_yes), getString(R.string.text_no));
                    }
                }

            }
            else {

                //finish the current screen
                finish();

            }
            // Consumes the up click so the default up handling does not run as well.
            return true;
        }

        // Any other menu item falls through to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rules as the up arrow: car detail leaves at once, an empty create-job form leaves
        // after a reset, and a filled one asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //updating preferences
            if ((screen_name.equals("screen_name_car_detail")) || (screen_name
                    .equals("create_job_screen"))) {

                // Here refreshAddedCarDetails clears values only if the details were not yet added
                // to the job.
                if (screen_name.equals("screen_name_car_detail")) {

                    //clearing added details if not yet added to job
                    refreshAddedCarDetails();

                    //finish the current screen
                    finish();
                }
                else {

                    //checking if form is filled or not and finish
                    if (!check_fields_listener.isDataAvailable()) {

                        //clearing added details if not yet added to job
                        refreshAddedCarDetails();

                        //finishing activity
                        finish();
                    }
                    else {

                        //showing feedback message
                        HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, this, "",
                                "", getString(R.string.message_sure_to_go_back),
                                getString(R.string.text_yes), getString(R.string.text_no));
                    }
                }

            }
            else {

                //finish the current screen
                finish();

            }


            // Consuming the back key stops the framework's default finish, so the dialog can keep
            // the user on the form.
            return true;
        }
        // Other keys return false without calling super.onKeyDown, so no default handling runs for
        // them.
        return false;
    }

    /**
     * The dialog is only shown from a filled create-job form, so screen_name is
     * "create_job_screen" and refreshAddedCarDetails resets every car field and the added flag
     * before leaving.
     */
    @Override
    public void clickPositiveDialogButton(String button_dialog_tag) {

        //clearing added details if not yet added to job
        refreshAddedCarDetails();

        finish();
    }

    /**
     * Declining leaves the activity and the form's data as they are.
     */
    @Override
    public void clickNegativeDialogButton(String button_dialog_tag) {

    }


    //initializing views and variables
    private void initializations() {

        //initializing views
        toolbar_detail_screen = findViewById(R.id.toolbar_detail_screen);
        // Each view is looked up once here and reused by showScreen, onCreate and setupViewPager.
        rl_container_fragments = findViewById(R.id.rl_container_fragments);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        sliding_tab = findViewById(R.id.sliding_tab);
        view_pager = findViewById(R.id.view_pager);
        v_shadow_1 = findViewById(R.id.v_shadow_1);
        v_shadow_2 = findViewById(R.id.v_shadow_2);

        //adding toolbar to activity
        setSupportActionBar(toolbar_detail_screen);

        //customizing toolbar
        if (getSupportActionBar() != null) {
            // Shows the up arrow that onOptionsItemSelected handles; the built-in title is hidden
            // because tv_toolbar_title carries the title.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //broadcast
        local_broadcast = new AppLocalBroadcastReceiver();
    }

    //displaying the respective fragment
    private void showScreen(String screen_name) {

        //fragment
        Fragment fragment = null;

        //bundle
        Bundle bundle = new Bundle();

        // Each case creates the fragment, copies the extras it needs into its arguments and sets
        // the toolbar title.
        switch (screen_name) {

            // CarListScreen serves four lists; the "screen_name" argument tells it which one to
            // load.
            case "customer_list_screen":
                fragment = new CarListScreen();
                bundle.putString("screen_name", "customer_list_screen");
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.title_repairing_cars);
                break;
            case "ready_cars_screen":
                fragment = new CarListScreen();
                bundle.putString("screen_name", "ready_cars_screen");
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(getString(R.string.completed_cars));
                break;
            case "delivered_cars_screen":
                fragment = new CarListScreen();
                bundle.putString("screen_name", "delivered_cars_screen");
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.title_delivered_cars);
                break;
            // The searched car number is both passed to the list and used as the toolbar title.
            case "screen_name_search_results":
                String car_no = intent.getStringExtra("car_no");
                fragment = new CarListScreen();
                bundle.putString("screen_name", "screen_name_search_results");
                bundle.putString("car_no", car_no);
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(car_no);
                break;
            // EditCarDetailScreen always gets the operation name; the job code is added only for
            // the save operation.
            case "screen_name_car_detail":
                String screen_operation_name = intent.getStringExtra("screen_operation_name");
                fragment = new EditCarDetailScreen();
                bundle.putString("screen_operation_name", screen_operation_name);

                //put extra job code
                if (screen_operation_name.equals("screen_operation_name_save_car_detail")) {
                    bundle.putString("extra_job_code", intent.getStringExtra("extra_job_code"));
                }

                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.text_car_detail);
                break;
            case "screen_name_customer_detail":
                fragment = new EditCustomerDetailScreen();
                bundle.putString("extra_job_code", intent.getStringExtra("extra_job_code"));
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.text_customer_detail);
                break;
            // The image file path from the intent is passed on unchanged to ChassisNoScreen.
            case "screen_name_chassis_number":
                String image_path = intent.getStringExtra("images_internal_file_path");
                fragment = new ChassisNoScreen();
                bundle.putString("images_internal_file_path", image_path);
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.text_chasis_number);
                break;
            case "screen_name_inventory":
                String code = intent.getStringExtra("extra_job_code");
                fragment = new InventoryJobScreen();
                bundle.putString("extra_job_code", code);
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.text_inventory);
                break;
            // InventoryTypeScreen gets an empty bundle here, unlike the pager tabs, which are
            // filled through setScreenDetail.
            case "screen_name_inventory_type":
                fragment = new InventoryTypeScreen();
                fragment.setArguments(bundle);
                tv_toolbar_title.setText(R.string.text_inventory_type);
                break;
            // AboutAppScreen and CreateJobScreen get no arguments at all.
            case "screen_name_about_app":
                fragment = new AboutAppScreen();
                tv_toolbar_title.setText(R.string.title_about_app);
                break;
            // CreateJobScreen must implement OnCheckField, or the cast below throws
            // ClassCastException.
            case "create_job_screen":
                fragment = new CreateJobScreen();

                //the fragment reports whether its form holds any data
                check_fields_listener = (OnCheckField) fragment;

                tv_toolbar_title.setText(R.string.title_add_customer);
                break;
        }

        // Replace drops any fragment already in the container; commit schedules the transaction
        // rather than running it at once.
        if (fragment != null) {
            //inflating detail screen fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rl_container_fragments, fragment);
            transaction.commit();
        }
    }

    //clearing values if car details are not submitted in EditCarDetailScreen
    private void refreshAddedCarDetails() {

        // From car detail, the seven fields are reset only when "preference_is_car_detail_added"
        // is false, and the flag itself is left alone. From any other screen, the fields and the
        // flag are always reset.
        if (screen_name.equals("screen_name_car_detail")) {

            if (!HelperAppSharedPreference.getBooleanPreference(this,
                    "preference_is_car_detail_added", false)) {

                //removing car details from preference
                HelperAppSharedPreference.addStringPreference(this, "preference_extra_chasis_no", "N/A");
                // Each key is set to the "N/A" string rather than removed from the preferences.
                HelperAppSharedPreference.addStringPreference(this, "preference_car_brand", "N/A");
                HelperAppSharedPreference.addStringPreference(this, "preference_car_model", "N/A");
                HelperAppSharedPreference.addStringPreference(this, "preference_car_maker", "N/A");
                HelperAppSharedPreference.addStringPreference(this, "preference_odometer", "N/A");
                HelperAppSharedPreference.addStringPreference(this, "preference_car_color", "N/A");
                HelperAppSharedPreference.addStringPreference(this, "preference_next_service", "N/A");
            }

        }
        else {
            //clearing values in preference
            HelperAppSharedPreference.addStringPreference(this, "preference_extra_chasis_no", "N/A");
            // Same seven keys as the car-detail branch, in the same order.
            HelperAppSharedPreference.addStringPreference(this, "preference_car_brand", "N/A");
            HelperAppSharedPreference.addStringPreference(this, "preference_car_model", "N/A");
            HelperAppSharedPreference.addStringPreference(this, "preference_car_maker", "N/A");
            HelperAppSharedPreference.addStringPreference(this, "preference_odometer", "N/A");
            HelperAppSharedPreference.addStringPreference(this, "preference_car_color", "N/A");
            HelperAppSharedPreference.addStringPreference(this, "preference_next_service", "N/A");
            // Resetting the flag here means a later car-detail visit treats its details as not yet
            // added.
            HelperAppSharedPreference.addBooleanPreference(this, "preference_is_car_detail_added", false);
        }

    }

    //setting up view pager
    private void setupViewPager(ViewPager viewPager) {
        // Builds three InventoryTypeScreen tabs in a fixed order; the tabs appear in the order
        // addFragment is called.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        //database
        AppDatabase app_database = new AppDatabase(this);

        //open database
        app_database.open();

        //adding fragment for car brand
        InventoryTypeScreen fragment_car_brand = new InventoryTypeScreen();
        // The table key passed to getInventoryTypes is passed again to setScreenDetail with tab
        // index 0; makes and parts follow with 1 and 2.
        fragment_car_brand.setScreenDetail(app_database.getInventoryTypes("car_brands"),
                "car_brands", 0);
        adapter.addFragment(fragment_car_brand, getString(R.string.text_car_brand));

        //adding fragment for car maker
        InventoryTypeScreen fragment_car_maker = new InventoryTypeScreen();
        // Second tab, index 1, for "car_makes".
        fragment_car_maker.setScreenDetail(app_database.getInventoryTypes("car_makes"),
                "car_makes", 1);
        adapter.addFragment(fragment_car_maker, getString(R.string.text_car_maker));

        //adding fragment for car parts
        InventoryTypeScreen fragment_car_parts = new InventoryTypeScreen();
        // Third tab, index 2, for "car_parts".
        fragment_car_parts.setScreenDetail(app_database.getInventoryTypes("car_parts"),
                "car_parts", 2);
        adapter.addFragment(fragment_car_parts, getString(R.string.text_car_part));

        //closing database
        app_database.close();

        //setting adapter to view pager
        viewPager.setAdapter(adapter);
    }

    //checking app version with the server
    private void runCheckAppVersion(Version version) {

        //Show progress
        HelperProgressDialog.showDialog(this, "",
                getString(R.string.message_loading));

        // Shows a loading dialog, posts the version to the server and handles the reply
        // asynchronously through the callback below.
        ApiInterface service = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        //execute api
        Call<PojoAppVersion> call = service.checkAppVersion(version);

        //Enqueue the Api
        call.enqueue(new Callback<PojoAppVersion>() {

            @Override
            public void onResponse(Call<PojoAppVersion> call, Response<PojoAppVersion> response) {

                // Retrofit treats only 2xx HTTP statuses as successful; other statuses take the
                // else branch with a server-problem message.
                if (response.isSuccessful()) {

                    //Response POJO
                    PojoAppVersion pojo_response = response.body();

                    // "1000" keeps the user here; "2000" sends them to the login screen; any other
                    // code just ends with the closeDialog call at the end of onResponse.
                    if (pojo_response.getCode().equals("1000")) {

                        //closing progress bar
                        HelperProgressDialog.closeDialog();
                    }
                    else if (pojo_response.getCode().equals("2000")) {

                        //close progress dialog
                        HelperProgressDialog.closeDialog();

                        //go to login screen
                        Intent login_intent = new Intent(DetailScreen.this, LoginScreen.class);
                        login_intent.putExtra("is_intent_message_available", true);
                        // The message is the "not updated" text followed by the server's version
                        // code and a period.
                        login_intent.putExtra("extra_error_message", getString(R.string.message_version_not_updated) + pojo_response.getVersionCode() + ".");
                        // Starting login and then finishing this activity means back does not
                        // return here.
                        startActivity(login_intent);

                        //need to finish the current activity
                        finish();

                    }

                }
                else {
                    //closing progress bar
                    HelperProgressDialog.closeDialog();

                    //displaying feedback message to the user
                    HelperAlertDialogMessage.showAlertMessage(DetailScreen.this,
                            getString(R.string.message_problem_api_server));

                }

                //closing progress bar
                HelperProgressDialog.closeDialog();
            }

            // Called when the request could not be completed or its response could not be
            // converted; shows the same server-problem message as a non-2xx reply.
            @Override
            public void onFailure(Call<PojoAppVersion> call, Throwable t) {

                //closing progress bar
                HelperProgressDialog.closeDialog();

                //displaying feedback message to the user
                HelperAlertDialogMessage.showAlertMessage(DetailScreen.this,
                        getString(R.string.message_problem_api_server));

            }
        });
    }

    //AppLocalBroadcastReceiver
    private class AppLocalBroadcastReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the "extra_broad_cast_name" extra of "garage.broadcast" intents; names
         * other than the two below are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            //get the broadcast name
            String broadcast_name = intent.getStringExtra("extra_broad_cast_name");

            // An admin block sends the user to login with the message flag set but no
            // "extra_error_message".
            if (broadcast_name.equals("broadcast_admin_blocked")) {

                //go to login screen
                Intent login_intent = new Intent(DetailScreen.this, LoginScreen.class);
                // The login screen is told a message is available, though no text is attached in
                // this branch.
                login_intent.putExtra("is_intent_message_available", true);
                startActivity(login_intent);

                //finish this activity too
                finish();
            }
            else if (broadcast_name.equals("broadcast_api_not_updated")) {

                //go to login screen
                Intent login_intent = new Intent(DetailScreen.this, LoginScreen.class);
                // An outdated API sends the user to login with the "not updated" text; unlike
                // runCheckAppVersion, no version code is appended.
                login_intent.putExtra("is_intent_message_available", true);
                login_intent.putExtra("extra_error_message", getString(R.string.message_version_not_updated));
                startActivity(login_intent);

                //finish this activity too
                finish();
            }

        }

    }


}
