/*
 * Runs the home screen of the job-tracking app. On resume it rebuilds four things: the navigation
 * drawer, the company header, and the dashboard. The dashboard holds an add-job row and three rows
 * that count locally stored jobs by repairing status. A connectivity receiver recolours an
 * online/offline dot and, while online, starts ApiGetAllJobService to pull jobs from the server. A
 * local broadcast receiver lets other components force a dashboard refresh or send the user back
 * to login. A customer search goes through a Retrofit call and normalises each returned job into a
 * Customer plus its RepairInfo images. It then opens one match directly, or a picker dialog for
 * several, and saves the opened job locally when its job code is not stored yet.
 */
package com.belrobex.binthanimarine.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.adapters.MainItemAdapter;
import com.belrobex.binthanimarine.adapters.NavDrawerAdapter;
import com.belrobex.binthanimarine.adapters.SearchResultAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnClickCar;
import com.belrobex.binthanimarine.interfaces.OnClickDrawerItem;
import com.belrobex.binthanimarine.interfaces.OnClickMainItem;
import com.belrobex.binthanimarine.interfaces.OnClickTwoButtonsAlertDialog;
import com.belrobex.binthanimarine.interfaces.OnCloseNavigationDrawer;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.MainItems;
import com.belrobex.binthanimarine.models.NavDrawerItem;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.pojo_classes.Carimage;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.services.ApiGetAllJobService;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperHideSoftKeyboard;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

        /**
         * The activity implements every callback interface its adapters and dialogs report
         * through, so each click ends up in one of the methods below. These are main rows, drawer
         * rows, search-result cars, the two-button sign-out dialog and the refresh/search icons.
         */
        public class MainScreen extends AppCompatActivity implements OnClickMainItem, OnClickTwoButtonsAlertDialog, View.OnClickListener, AdapterView.OnItemClickListener, OnClickCar, OnClickDrawerItem, OnCloseNavigationDrawer {

                private RecyclerView rv_main_items;
                 private TextView tv_admin_name, tv_company_name;
                 /**
                  * Labels for the language picker, loaded from a string array; index 0 is treated
                  * as English and index 1 as Arabic by showAlertDialogChangeLanguage.
                  */
                 private String[] choice_languages_items;
                 private Toolbar toolbar_main_screen;
                 private DrawerLayout drawer_layout;
                private ImageView iv_company_logo, ic_refresh_page, iv_search;
                private ListView lv_drawer_items;
                /**
                 * Rebuilt from scratch on every getDrawerItems call, so its order always matches
                 * the position switch in clickDrawerItem.
                 */
                private ArrayList<NavDrawerItem> drawer_lists;
                private ActionBarDrawerToggle toggle;
                 /**
                  * Kept as fields so the dialogs' own click handlers, and clickCar, can dismiss
                  * the dialog that was last shown.
                  */
                 private AlertDialog alertDialog_languages,alert_dialog_search_result;
                 private ArrayList<String> not_created_customers_list;
                 private ArrayList<SearchItem> search_items_list;
                 private AppLocalBroadcastReceiver local_broadcast;
                 /**
                  * Dashboard rows in fixed order: add customer, repairing, completed, delivered;
                  * clickMainItem tells them apart by their title and sub-title strings, not by
                  * index.
                  */
                 private ArrayList<MainItems> items_list;
                /**
                 * Snapshot of every customer row in the local database, replaced on each
                 * showMainMenuContents call.
                 */
                private ArrayList<Customer> customers_list;
                /**
                 * Job counts derived in showMainMenuContents from repairing status "0", "1" and
                 * "2"; clickMainItem uses them to refuse opening an empty list.
                 */
                private int total_cars, ready_cars, completed_cars, selected_search_position;
                /**
                 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole
                 * activity instance rather than only while it is visible.
                 */
                private BroadcastReceiver network_change_Receiver;
                private EditText et_search_customer;
                private View view_online_offline;
                private AutoCompleteTextView auto_text_search_customer;

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // The layout must be set before initializations looks up its views.
                        setContentView(R.layout.activity_main);

                        // Runs before the receiver is registered because the receiver's first
                        // delivery touches view_online_offline, which would still be null
                        // otherwise.
                        initializations();

                        // For connectivity changes, the dot turns green when online and red
                        // otherwise. Going online also starts the job download service, unless the
                        // "preference_is_first_service_running" flag says another run is still
                        // active.
                        network_change_Receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                        if (HelperNetworkConnectivity.isInternetConnectivityAvailable(context)) {
                                                 view_online_offline.setBackground(ContextCompat.getDrawable(context, R.drawable.style_circle_green));
                                                 if (HelperNetworkConnectivity.isInternetConnectivityAvailable(MainScreen.this)) {

                                                         // This flag acts as a guard against launching a
                                                         // second download while one is in progress; when it
                                                         // is true only a debug log line is written.
                                                         if(!HelperAppSharedPreference.getBooleanPreference(MainScreen.this.getApplicationContext(),
                                                                 "preference_is_first_service_running", false)) {


                                                                 // The extras name which API call the service should
                                                                 // run and supply the title and text for its
                                                                 // foreground notification.
                                                                 Intent go_service_second = new Intent(MainScreen.this, ApiGetAllJobService.class);
                                                                 go_service_second.putExtra("api_service_name", "api_service_name_get_all_job");
                                                                 go_service_second.putExtra("notification_title", getString(R.string.title_updating_retreiving_data));
                                                                 go_service_second.putExtra("notification_message", getString(R.string.message_wait));
                                                                 // Uses startForegroundService through ContextCompat,
                                                                 // so on newer Android versions the service is
                                                                 // started as a foreground service and must show its
                                                                 // notification promptly.
                                                                 ContextCompat.startForegroundService(MainScreen.this, go_service_second);


                                                         }else{
                                                                 Log.d("check_service_life", "First Service is running");
                                                         }

                                                 }
                                        } else {
                                                 view_online_offline.setBackground(ContextCompat.getDrawable(context, R.drawable.style_circle_red));
                                        }
                                }
                        };
                        // Registered with the connectivity action filter, so the sticky last
                        // broadcast arrives immediately and sets the dot's initial colour as soon
                        // as the activity is created.
                        registerReceiver(network_change_Receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }


                @Override
                protected void onResume() {
                        // Everything below runs on each return to the screen, so the drawer, error
                        // notices, counts and header reflect whatever other screens changed while
                        // this one was in the background.
                        super.onResume();


                        //Prepare the data for the navigation drawer
                        NavDrawerAdapter navDrawerAdapter = new NavDrawerAdapter(MainScreen.this, getDrawerItems());
                         // The adapter reports row taps back into clickDrawerItem and close
                         // requests into closeNavigationDrawer.
                         navDrawerAdapter.setOnClickDrawerItem(this);
                         navDrawerAdapter.setOnCloseNavigationDrawer(this);
                         lv_drawer_items.setAdapter(navDrawerAdapter);

                         // The previous toggle is removed first; without this each resume would
                         // add one more drawer listener to the same DrawerLayout.
                         if (toggle != null) {
                                 drawer_layout.removeDrawerListener(toggle);
                         }
                         toggle = new ActionBarDrawerToggle(MainScreen.this, drawer_layout, toolbar_main_screen, R.string.navigation_drawer_open,
                                R.string.navigation_drawer_close);

                         drawer_layout.addDrawerListener(toggle);
                         // Aligns the hamburger icon with the drawer's current open or closed
                         // state.
                         toggle.syncState();

                        // Two flags left behind by background API work. Only one is reported per
                        // resume: if both are true, the first alert is shown and its flag is
                        // cleared, and the second waits for the next resume.
                        boolean is_server_error_1_available = HelperAppSharedPreference.getBooleanPreference(MainScreen.this, "preference_is_server_error_available", false);
                        boolean is_server_error_3_available = HelperAppSharedPreference.getBooleanPreference(MainScreen.this, "preference_is_server_error_available_3", false);

                        if (is_server_error_1_available) {
                                // After the alert is shown, the flag is written back to false so
                                // the same message is not shown again on the next resume.
                                HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_api_job_creation));

                                //Adding again false pref
                                HelperAppSharedPreference.addBooleanPreference(MainScreen.this, "preference_is_server_error_available", false);
                        } else if (is_server_error_3_available) {
                                HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_api_customer_signature));

                                //Adding again false pref
                                HelperAppSharedPreference.addBooleanPreference(MainScreen.this, "preference_is_server_error_available_3", false);
                        }

                        String admin_name = HelperAppSharedPreference.getStringPreference(MainScreen.this, "preference_admin_name", "");
                         tv_admin_name.setText(admin_name);

                         // Reloads the job counts from the local database so changes made on
                         // detail screens show up here.
                         showMainMenuContents();

                         // Clears any leftover search text from the previous visit.
                         et_search_customer.setText("");

                        // The same "no image available" drawable is used while the logo loads and
                        // when loading fails, including when no company image name is stored.
                        RequestOptions options = new RequestOptions();
                         options.placeholder(R.drawable.pic_no_image_available);
                         options.error(R.drawable.pic_no_image_available);

                        // The logo URL is the "portal.url" system property (or the built-in
                        // default) followed by "/Images/" and the stored company image file name.
                        String url = System.getProperty("portal.url", "https://mgt.company.example:9090") + "/Images/" + HelperAppSharedPreference.getStringPreference(this, "preference_admin_company_image", "");
                        Glide.with(this).setDefaultRequestOptions(options).load(url).into(iv_company_logo);

                         tv_company_name.setText(HelperAppSharedPreference.getStringPreference(this, "preference_admin_company_name", ""));

                        // Registered here and removed in onPause, so local broadcasts are only
                        // handled while the screen is in the foreground; missed updates are
                        // covered by the showMainMenuContents call above on the next resume.
                        LocalBroadcastManager.getInstance(this).registerReceiver(local_broadcast, new IntentFilter("garage.broadcast"));
                }


                @Override
                protected void onDestroy() {
                        super.onDestroy();
                        // Pairs with the registration in onCreate; leaving it registered would
                        // leak the activity through the receiver.
                        unregisterReceiver(network_change_Receiver);
                }

                @Override
                protected void onPause() {
                        super.onPause();
                        // The null check covers the case where onPause runs before initializations
                        // created the receiver.
                        if (local_broadcast != null) {
                                LocalBroadcastManager.getInstance(this).unregisterReceiver(local_broadcast);
                        }
                }


                @Override
                public void onClick(View view) {

                        // Only the refresh icon and the search icon are wired to this listener in
                        // initializations, so the else branch handles the search icon.
                        if (view.getId() == R.id.ic_refresh_page) {
                                 // A refresh needs a connection; offline, the user is told to
                                 // connect instead.
                                 if (HelperNetworkConnectivity.isInternetConnectivityAvailable(MainScreen.this)) {

                                         // When the get-all-job service has not run yet, a
                                         // download is started. Otherwise refresh only re-reads
                                         // the counts that are already stored locally.
                                         if (!HelperAppSharedPreference.getBooleanPreference(MainScreen.this.getApplicationContext(),
                                         "preference_is_api_get_all_job_service_called", false)) {

                                                // Same running-service guard as in the connectivity
                                                // receiver, so a tap during an active download does
                                                // not start a second one.
                                                if(!HelperAppSharedPreference.getBooleanPreference(MainScreen.this.getApplicationContext(),
                                                        "preference_is_first_service_running", false)){


                                                        Intent go_service_second = new Intent(MainScreen.this, ApiGetAllJobService.class);
                                                        go_service_second.putExtra("api_service_name", "api_service_name_get_all_job");
                                                        go_service_second.putExtra("notification_title", getString(R.string.title_updating_retreiving_data));
                                                        go_service_second.putExtra("notification_message", getString(R.string.message_wait));
                                                        ContextCompat.startForegroundService(MainScreen.this, go_service_second);


                                                }else{
                                                        Log.d("check_service_life", "First Service is running");
                                                }

                                         } else {
                                                 showMainMenuContents();
                                         }
                                 } else {
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_refresh_page));
                                 }
                        } else {

                                 // An empty search field is rejected before any network check, so
                                 // the "enter customer or mobile number" message takes priority
                                 // over the offline message.
                                 if (et_search_customer.getText().toString().length() <= 0) {
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_enter_customer_no_and_mobile_no));
                                 } else {

                                        //Search the customer through the online api

                                        if (!HelperNetworkConnectivity.isInternetConnectivityAvailable(this)) {
                                                 HelperToastMessage.showMessageToast(this, getString(R.string.message_no_internet_connectivity));
                                         } else {

                                                // The raw field text is sent as the search term;
                                                // results arrive asynchronously in
                                                // runAPISearchCustomer's callback.
                                                runAPISearchCustomer(et_search_customer.getText().toString());
                                         }
                                 }


                                 // Runs for every search attempt, including the empty-field and
                                 // offline cases, so the keyboard never stays over the alert.
                                 HelperHideSoftKeyboard.hide(MainScreen.this);
                        }
                }


                @Override
                public void clickMainItem(int position) {
                        // The same DetailScreen intent is reused; the "screen_name" extra tells
                        // DetailScreen which page to show.
                        Intent detail_intent = new Intent(MainScreen.this, DetailScreen.class);
                        // The add-customer row is matched by title, while the other three rows
                        // carry a count as title and are matched by their sub-title label.
                        if (items_list.get(position).getTitle().equals(getString(R.string.text_add_customer))) {

                                // Car-detail preferences are reset to "N/A" and the added flag to
                                // false, so the job creation screen starts empty instead of
                                // reusing the car details of the previous job.
                                HelperAppSharedPreference.addStringPreference(this, "preference_extra_chasis_no", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_car_brand", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_car_model", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_car_maker", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_odometer", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_car_color", "N/A");
                                HelperAppSharedPreference.addStringPreference(this, "preference_next_service", "N/A");
                                HelperAppSharedPreference.addBooleanPreference(this, "preference_is_car_detail_added", false);

                                detail_intent.putExtra("screen_name", "create_job_screen");
                                startActivity(detail_intent);
                        } else if (items_list.get(position).getSub_title().equals(getString(R.string.repairing_jobs))) {
                                 // An empty list is never opened; for example, with no status "0"
                                 // jobs stored, total_cars is 0 and the user only gets the no-car
                                 // message.
                                 if (total_cars != 0) {
                                        detail_intent.putExtra("screen_name", "customer_list_screen");
                                        startActivity(detail_intent);
                                 } else {
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_no_car_available));
                                 }
                        } else if (items_list.get(position).getSub_title().equals(getString(R.string.completed_jobs))) {

                                 // The completed-jobs row is backed by ready_cars, the count of
                                 // status "1" jobs.
                                 if (ready_cars != 0) {
                                        detail_intent.putExtra("screen_name", "ready_cars_screen");
                                        startActivity(detail_intent);
                                 } else {
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_no_car_ready));
                                 }
                        } else if (items_list.get(position).getSub_title().equals(getString(R.string.delivered_jobs))) {
                                 // The delivered-jobs row is backed by completed_cars, the count
                                 // of status "2" jobs.
                                 if (completed_cars != 0) {
                                        detail_intent.putExtra("screen_name", "delivered_cars_screen");
                                        startActivity(detail_intent);
                                 } else {
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_no_car_delivered));
                                 }
                        }
                }

                @Override
                public boolean onCreateOptionsMenu(Menu menu) {
                        getMenuInflater().inflate(R.menu.menu_main, menu);
                        return super.onCreateOptionsMenu(menu);
                }


                @Override
                public boolean onOptionsItemSelected(MenuItem item) {


                        // Share sends plain text made of the download message and the store link
                        // to whichever app the user picks through ACTION_SEND.
                        if (item.getItemId() == R.id.menu_share_app) {
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_SEND);
                                myIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_download_garage_app) + "\n" + "https://play.google.com/store/apps/details?id=com.belrobex.binthanimarine");
                                myIntent.setType("text/plain");
                                startActivity(myIntent);
                        }

                        return super.onOptionsItemSelected(item);
                }


                @Override
                public void clickPositiveDialogButton(String dialog_name) {
                        // Only the sign-out confirmation started from clickDrawerItem uses this
                        // name; other dialog names are ignored.
                        if (dialog_name.equals("dialog_sign_out")) {
                                // Go back to Login Screen and cancel the other page

                                 HelperAppSharedPreference.addBooleanPreference(MainScreen.this, "extra_is_admin_login", false);
                                // The login screen is opened and this activity finished, so
                                // pressing back from login does not return to the signed-in home
                                // screen.
                                Intent go_to_login = new Intent(MainScreen.this, LoginScreen.class);
                                startActivity(go_to_login);
                                finish();
                        }
                }

                /**
                 * Declining sign-out needs no action; the dialog simply closes.
                 */
                @Override
                public void clickNegativeDialogButton(String dialog_name) {
                }

                @Override
                public void clickCar(int position, Customer customer, ArrayList<RepairInfo> images_repair) {

                        // The job detail opens first and the picker dialog is closed afterwards,
                        // so a tap in the search results dialog leaves only the detail screen.
                        showCustomerJobDetail(customer, images_repair);

                        // Also dimiss the dialog
                        if (alert_dialog_search_result != null) {
                                 alert_dialog_search_result.dismiss();
                         }
                }


                @Override
                public void clickDrawerItem(int position) {
                        Intent detail_screen_intent = null;
                        // Cases follow the order built in getDrawerItems: home, inventory type,
                        // about, sign out. Any other position opens nothing.
                        switch (position) {
                                case 0:
                                        //Home Screen
                                        break;

                                case 1:
                                        //Not Avaialble Items
                                        detail_screen_intent = new Intent(MainScreen.this, DetailScreen.class);
                                        detail_screen_intent.putExtra("screen_name", "screen_name_not_available");
                                        break;

                                case 2:
                                        //About Screen
                                        detail_screen_intent = new Intent(MainScreen.this, DetailScreen.class);
                                        detail_screen_intent.putExtra("screen_name", "screen_name_about_app");
                                        break;

                                // Sign-out only shows a confirmation here; the actual sign-out
                                // happens in clickPositiveDialogButton once the user says yes.
                                case 3:
                                        //Sign Out
                                        HelperAlertDialogMessage.showAlertMessageWithTwoButtons(MainScreen.this,
                                                 MainScreen.this, "dialog_sign_out",
                                                "", getString(R.string.message_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no));

                                        break;
                        }

                        // Home and sign-out leave the intent null, so no new screen is started for
                        // them.
                        if (detail_screen_intent != null) {
                                startActivity(detail_screen_intent);
                        }
                        // The drawer is closed for every position, including home, where closing
                        // it is the whole effect.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                }

                @Override
                public void closeNavigationDrawer() {

                }


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long row_id) {
                }


                @Override
                public void onBackPressed() {
                        // Back first closes an open drawer and only leaves the screen when the
                        // drawer is already closed.
                        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                                 drawer_layout.closeDrawer(GravityCompat.START);
                         } else {
                                super.onBackPressed();
                        }
                }


                private void showCustomerJobDetail(Customer customer, ArrayList<RepairInfo> images_repair) {
                        //Open the Car Detail Screen
                        Intent detail_intent = new Intent(MainScreen.this, CarDetailScreen.class);

                         // The flag tells CarDetailScreen that the customer and images come from
                         // these extras rather than from its own lookup.
                         detail_intent.putExtra("is_detail_from_search_result", true);
                         detail_intent.putExtra("customer_detail", customer);
                         detail_intent.putParcelableArrayListExtra("images_detail", images_repair);

                        //Save the searched job into the local database if it is not stored yet
                        AppDatabase db = new AppDatabase(MainScreen.this);
                         db.open();
                         boolean is_job_available = db.isJobAvailableNew(customer.getJob_code());
                        if (is_job_available == false) {
                                createJobLocally(db, customer, images_repair);
                         }

                         // The database is closed before the next screen starts, on both the
                         // insert and the already-stored paths.
                         db.close();

                         startActivity(detail_intent);

                }


                // ---------------------------------------------------------------------------------------------------------------------
                // ---------------------------------------------------------------------------------------------------------------------
                // Below code is used to initialization, get data for the UI Display and other functions
                // ---------------------------------------------------------------------------------------------------------------------
                // ---------------------------------------------------------------------------------------------------------------------

                private void initializations() {
                         // Every view the other methods use is looked up here, so this must run
                         // before onResume and before any listener can fire.
                         rv_main_items = (RecyclerView) findViewById(R.id.rv_main_items);
                         toolbar_main_screen = (Toolbar) findViewById(R.id.toolbar_main_screen);
                         drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
                         lv_drawer_items = (ListView) findViewById(R.id.lv_drawer_list);
                         tv_admin_name = (TextView) findViewById(R.id.tv_admin_name);
                         ic_refresh_page = (ImageView) findViewById(R.id.ic_refresh_page);
                         iv_search = (ImageView) findViewById(R.id.iv_search);
                         iv_company_logo = (ImageView) findViewById(R.id.iv_company_logo);
                         tv_company_name = (TextView) findViewById(R.id.tv_company_name);
                         et_search_customer = (EditText) findViewById(R.id.et_search_customer);
                         auto_text_search_customer = (AutoCompleteTextView) findViewById(R.id.auto_text_search_customer);
                         view_online_offline = findViewById(R.id.view_online_offline);
                         //Setup the Main Items RecyclerView
                         rv_main_items.setLayoutManager(new LinearLayoutManager(this));

                         //Initialize the click listener
                         ic_refresh_page.setOnClickListener(this);
                         iv_search.setOnClickListener(this);


                        // Setup the toolbar
                        setSupportActionBar(toolbar_main_screen);
                        // The app bar title is hidden; the toolbar shows the drawer toggle
                        // instead.
                        if (getSupportActionBar() != null) {
                                 getSupportActionBar().setDisplayShowTitleEnabled(false);
                         }


                         not_created_customers_list = new ArrayList<String>();

                        //Choice languages title
                         choice_languages_items = getResources().getStringArray(R.array.array_languages);

                         // Only created here; onResume registers it with LocalBroadcastManager and
                         // onPause unregisters it.
                         local_broadcast = new AppLocalBroadcastReceiver();

                }


                private void showMainMenuContents() {
                         // A new list and a new adapter are built on every call, so repeated
                         // refreshes replace the old rows rather than appending to them.
                         items_list = new ArrayList<MainItems>();

                        //Read all the customers from the local database
                        AppDatabase db = new AppDatabase(MainScreen.this);
                         db.open();

                         // The database is opened just long enough to copy all customers into
                         // memory.
                         customers_list = db.getAllCustomers();

                         db.close();

                        // Count the jobs by repairing status
                         total_cars = 0;
                         ready_cars = 0;
                         completed_cars = 0;

                        // Each stored job is counted by status. For statuses "0","0","1","2","3"
                        // the counts are total_cars 2, ready_cars 1 and completed_cars 1; a status
                        // outside "0" to "2" is not counted in any row.
                        for (int i = 0; i < customers_list.size(); i++) {

                                Customer customer = customers_list.get(i);
                                if (customer.getRepairing_status().equals("0")) {
                                         total_cars++;
                                 } else if (customer.getRepairing_status().equals("1")) {
                                         ready_cars++;
                                 } else if (customer.getRepairing_status().equals("2")) {
                                         completed_cars++;
                                 }
                        }


                         // The counts are turned into strings and used as row titles;
                         // clickMainItem relies on these exact sub-title strings to route taps.
                         items_list.add(new MainItems("", getString(R.string.text_add_customer), ""));
                         items_list.add(new MainItems("", total_cars + "", getString(R.string.repairing_jobs)));
                         items_list.add(new MainItems("", ready_cars + "", getString(R.string.completed_jobs)));
                         items_list.add(new MainItems("", completed_cars + "", getString(R.string.delivered_jobs)));

                        //Set up the RecyclerView
                        MainItemAdapter mainItemAdapter = new MainItemAdapter(this, items_list);
                         // Row taps come back through clickMainItem.
                         mainItemAdapter.setOnClickMainItem(this);
                         rv_main_items.setAdapter(mainItemAdapter);


                }


                // ---------------------------------------------------------------------------------------------------------------------
                // ---------------------------------------------------------------------------------------------------------------------
                // Below are the helper functions
                // ---------------------------------------------------------------------------------------------------------------------
                // ---------------------------------------------------------------------------------------------------------------------


                // ************************ Navigation Drawer Helper Functions *********************

                //Prepare navigation drawer methods and adding all of the drawers list to the ArrayList
                public ArrayList<NavDrawerItem> getDrawerItems() {
                         // The list order must stay in step with the position cases in
                         // clickDrawerItem, since that method switches on the index.
                         drawer_lists = new ArrayList<>();

                         drawer_lists.add(new NavDrawerItem(R.drawable.ic_nav_home, getString(R.string.text_home_screen)));
                         drawer_lists.add(new NavDrawerItem(R.drawable.ic_nav_add_inventory, getString(R.string.text_inventory_type)));
                         drawer_lists.add(new NavDrawerItem(R.drawable.ic_nav_about_app, getString(R.string.title_about_app)));
                         drawer_lists.add(new NavDrawerItem(R.drawable.ic_nav_sign_out, getString(R.string.menu_sign_out)));

                        return drawer_lists;
                }


                private String getRepairingStatus(String repairing_status) {
                        // Statuses "0", "1" and "2" pass through unchanged and any other value
                        // becomes "3". For example, a server status of "5" is stored as "3" and
                        // later counted in no dashboard row.
                        String repair_job_process = "3";
                        switch (repairing_status) {
                                case "0":
                                         repair_job_process = "0";
                                         break;

                                case "1":
                                         repair_job_process = "1";
                                         break;

                                case "2":
                                         repair_job_process = "2";
                                         break;

                        }

                        return repair_job_process;
                }


                //Below functions are related to dealing with the Images
                //Below function returns the resized bitmap for our application
                public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
                        // The longer side is scaled to maxSize and the other side keeps the aspect
                        // ratio.
                        int width = image.getWidth();
                        int height = image.getHeight();

                        float bitmapRatio = (float) width / (float) height;
                        // With 4000x3000 and maxSize 1000 the ratio is about 1.333, giving
                        // 1000x750. With 3000x4000 the ratio is 0.75, giving 750x1000. A square
                        // image takes the else branch and becomes maxSize by maxSize.
                        if (bitmapRatio > 1) {
                                 width = maxSize;
                                 height = (int) (maxSize / bitmapRatio);
                         } else {
                                 height = maxSize;
                                 width = (int) (maxSize * bitmapRatio);
                         }
                        // The last argument turns on filtering for smoother scaling.
                        return Bitmap.createScaledBitmap(image, width, height, true);
                }


                //Convert the Bitmap into a Base64 encoded JPEG string
                public String getStringBase64(Bitmap image) {

                        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                         // JPEG at quality 50 trades image quality for a smaller payload.
                         image.compress(Bitmap.CompressFormat.JPEG, 50, mByteArrayOutputStream);
                        byte[] byteArray = mByteArrayOutputStream.toByteArray();

                        // NO_WRAP keeps the Base64 output on a single line with no inserted line
                        // breaks.
                        return Base64.encodeToString(byteArray, Base64.NO_WRAP);

                }


                //Changing Language Technique
                private void changeAppLanguage(String language) {

                        // The chosen language becomes the JVM default locale and the resource
                        // configuration, so both formatting and string lookups switch.
                        Locale new_locale = new Locale(language);

                        Locale.setDefault(new_locale);
                        Configuration configuration = new Configuration();
                         configuration.locale = new_locale;

                         // The update is applied to the base context's resources, which this
                         // activity's getString calls read from.
                         getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

                        // The activity is finished and restarted with its own intent so every view
                        // is inflated again with the new language's strings.
                        finish();

                         startActivity(getIntent());
                }


                private void showAlertDialogChangeLanguage() {

                        // The picker preselects English (index 0) unless the stored identifier is
                        // "ar", which selects index 1.
                        int selected_dafault_index = 0;
                        String selected_language_identifier = HelperAppSharedPreference.getStringPreference(this, "preference_language_identifier", "en");
                        if (selected_language_identifier.equals("ar")) {
                                 selected_dafault_index = 1;
                         }


                        AlertDialog.Builder change_language_builder = new AlertDialog.Builder(this);
                         change_language_builder.setTitle(R.string.text_select_language);

                         change_language_builder.setSingleChoiceItems(choice_languages_items, selected_dafault_index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int selected_position) {
                                        // Position 0 maps to "en" and position 1 to "ar", matching
                                        // the order assumed for choice_languages_items.
                                        String language = null;

                                        // Check position now and receive the value
                                        if (selected_position == 0) {
                                                 language = "en";
                                         } else if (selected_position == 1) {
                                                 language = "ar";
                                         }

                                         // finish() inside changeAppLanguage does not stop this
                                         // handler, so the preference below is still saved and the
                                         // dialog still dismissed.
                                         changeAppLanguage(language);
                                         HelperAppSharedPreference.addStringPreference(MainScreen.this, "preference_language_identifier", language);

                                        // Close the alert dialog
                                        if (alertDialog_languages != null) {
                                                 alertDialog_languages.dismiss();
                                         }
                                }
                        });

                         // The close button does nothing itself; the dialog closes on its own
                         // after a button press.
                         change_language_builder.setPositiveButton(R.string.text_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                        });
                         alertDialog_languages = change_language_builder.create();
                         alertDialog_languages.show();

                }


                // ----------------------- Local Broadcast -------------------------------------

                private class AppLocalBroadcastReceiver extends BroadcastReceiver {

                        @Override
                        public void onReceive(Context context, Intent local_intent) {
                                // The "extra_broad_cast_name" extra decides the action; a name not
                                // matched below is ignored.
                                String intent_name = local_intent.getStringExtra("extra_broad_cast_name");

                                // When the admin is blocked, the user is sent back to login with a
                                // flag asking it to show a message, and this screen is finished.
                                if (intent_name.equals("broadcast_admin_blocked")) {
                                        Intent go_login_screen_intent = new Intent(MainScreen.this, LoginScreen.class);
                                        go_login_screen_intent.putExtra("is_intent_message_available", true);
                                         startActivity(go_login_screen_intent);
                                         finish();
                                 } else if (intent_name.equals("broadcast_api_not_updated")) {
                                        Intent go_login_screen_intent = new Intent(MainScreen.this, LoginScreen.class);
                                        go_login_screen_intent.putExtra("is_intent_message_available", true);
                                        go_login_screen_intent.putExtra("extra_error_message", getString(R.string.message_version_not_updated));
                                         startActivity(go_login_screen_intent);
                                         finish();
                                 } else if(intent_name.equals("broadcast_update_main_screen_content")){
                                         // Lets another component, for example after a download,
                                         // ask this screen to recount the stored jobs.
                                         showMainMenuContents();
                                 }
                        }
                }


                /**
                 * Expects an already-open database from the caller, which also closes it.
                 */
                private void createJobLocally(AppDatabase db, Customer customer, ArrayList<RepairInfo> images_repair){

                        // The customer is stored with the "customer_data_online" source tag and
                        // the server-available status, so it is marked as coming from the server
                        // rather than created on this device.
                        db.insertCustomer(customer.getAdmin_id(), customer.getAdmin_name(),
                                customer.getStaff_name(), customer.getCar_no(),
                                customer.getMobile_no(), customer.getCustomer_name(), customer.getEmail(),
                                customer.getAddress(), customer.getTotal_cost(),
                                customer.getDiscount(), customer.getTax_inclusive_exclusive(),
                                customer.getJob_detail(), customer.getRepairing_status(),
                                customer.getCustomer_date_created(), customer.getDate_delivered(),customer.getJob_code(), customer.getJob_notes(),
                                customer.getChasis_no(), customer.getCar_brand(), customer.getCar_model(),
                                customer.getCar_maker(),customer.getOdometer(),customer.getCar_color(),
                                customer.getNext_service(),"customer_data_online", Constants.SERVER_STATUS_AVAILABLE);


                        // Save the Images into the Database
                        for(int i = 0; i < images_repair.size(); i++) {

                                // One repair row per image. The image file name and status come
                                // from the search result, "N/A" fills the next column and the
                                // "repairing_images_not_updated" tag is stored with each row.
                                db.insertRepairInfo(customer.getJob_code(), customer.getCar_no(), images_repair.get(i).getCar_image_name(),
                                        images_repair.get(i).getCar_image_file_name(), images_repair.get(i).getRepair_image_status(),
                                        "N/A", "repairing_images_not_updated");
                        }


                }


                // -----------------------------------------------------------------------
                // ------------------ Search Customer API ------------------------------

                // Show the search results dialog
                private void showSearchResultsDialog(ArrayList<Customer> customers_search_list, ArrayList<RepairInfo> images_search_list) {

                        // Uses a custom layout that contains the result RecyclerView.
                        AlertDialog.Builder dialog_search_builder = new AlertDialog.Builder(this);
                         dialog_search_builder.setView(R.layout.dialog_custom_search_results);

                         alert_dialog_search_result = dialog_search_builder.create();
                         // show() must come before findViewById, since an AlertDialog builds its
                         // content view only when first shown; before that the lookup returns
                         // null.
                         alert_dialog_search_result.show();

                        RecyclerView rv_dialog_search_list = (RecyclerView) alert_dialog_search_result.findViewById(R.id.rv_dialog_search_list);

                         rv_dialog_search_list.setLayoutManager(new LinearLayoutManager(this));

                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, customers_search_list, images_search_list);
                         // Car taps come back through clickCar, which opens the detail screen and
                         // dismisses this dialog.
                         searchResultAdapter.setOnClickCarListener(this);
                         rv_dialog_search_list.setAdapter(searchResultAdapter);


                         // Clearing the field here means a new search starts empty after the
                         // picker is used.
                         et_search_customer.setText("");
                }


                private void runAPISearchCustomer(String search_name) {

                         // The progress dialog is closed on each way out of the callback: success,
                         // HTTP error and failure.
                         HelperProgressDialog.showDialog(MainScreen.this, "", getString(R.string.message_loading));

                        // Online Car Detail List
                         ArrayList<Customer>  customers_search_list = new ArrayList<Customer>();
                         ArrayList<RepairInfo> images_search_list = new ArrayList< RepairInfo>();


                        // The search is scoped to the admin's company id stored at login, sent
                        // together with the typed term.
                        String company_id = HelperAppSharedPreference.getStringPreference(this, "preference_admin_company_id", "");
                         SearchItem searchItem = new SearchItem(company_id, search_name);


                        // Search Customer Request Parameter
                        ApiInterface apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);
                        Call<List<PojoAllJob>> call = apiService.searchCustomer(searchItem);

                         // enqueue runs the request in the background, and Retrofit on Android
                         // delivers these callbacks on the main thread, so the UI can be updated
                         // directly.
                         call.enqueue(new Callback<List<PojoAllJob>>() {
                                @Override
                                public void onResponse(Call<List<PojoAllJob>> call, Response<List<PojoAllJob>> response) {
                                        // Only a 2xx reply is parsed; any other status code shows
                                        // the search problem message.
                                        if (response.isSuccessful()) {

                                                List<PojoAllJob> pojoCustomerList = response.body();

                                                for (int i = 0; i < pojoCustomerList.size(); i++) {

                                                        PojoAllJob pojoAllJob = pojoCustomerList.get(i);


                                                        // Every optional text field starts empty and is then
                                                        // normalised below, so the Customer never receives
                                                        // null.
                                                        String email = "";
                                                        String address = "";
                                                        String job_detail = "";
                                                        String customer_cost = "";
                                                        String customer_discount = "";
                                                        String job_notes = "";
                                                        String staff_name = "";
                                                        String carChasisNo = "";
                                                        String carBrand = "";
                                                        String carModel = "";
                                                        String carMaker = "";
                                                        String carOdometer = "";
                                                        String carColor = "";
                                                        String carNextService = "";


                                                        // Missing values count as null, the literal text
                                                        // "null" or an empty string; any of these becomes
                                                        // "N/A".
                                                        if (pojoAllJob.getEmail() == null || pojoAllJob.getEmail().equals("null") || pojoAllJob.getEmail().isEmpty()) {
                                                                email = "N/A";
                                                         } else {
                                                                email = pojoAllJob.getEmail();
                                                         }

                                                        if (pojoAllJob.getAddress() == null || pojoAllJob.getAddress().equals("null") || pojoAllJob.getAddress().isEmpty()) {
                                                                address = "N/A";
                                                         } else {
                                                                address = pojoAllJob.getAddress();
                                                         }

                                                        if (pojoAllJob.getJob_detail() == null || pojoAllJob.getJob_detail().equals("null") || pojoAllJob.getJob_detail().isEmpty()) {
                                                                job_detail = "N/A";
                                                         } else {
                                                                job_detail = pojoAllJob.getJob_detail();
                                                         }


                                                        // Cost and discount also treat "N/A" as missing and
                                                        // fall back to "0", so a numeric-looking value is
                                                        // always stored.
                                                        if (pojoAllJob.getCost() == null || pojoAllJob.getCost().equals("null") || pojoAllJob.getCost().equals("N/A")
                                                                || pojoAllJob.getCost().isEmpty()) {
                                                                customer_cost = "0";
                                                         } else {
                                                                customer_cost = pojoAllJob.getCost();
                                                         }


                                                        if (pojoAllJob.getDiscount() == null || pojoAllJob.getDiscount().equals("null") || pojoAllJob.getDiscount().equals("N/A")
                                                                || pojoAllJob.getDiscount().isEmpty()) {
                                                                customer_discount = "0";
                                                         } else {
                                                                customer_discount = pojoAllJob.getDiscount();
                                                         }


                                                        // Missing notes become "0" rather than "N/A".
                                                        if (pojoAllJob.getJob_note() == null || pojoAllJob.getJob_note().equals("null")
                                                                || pojoAllJob.getJob_note().equals("N/A")
                                                                || pojoAllJob.getJob_note().isEmpty()) {
                                                                job_notes = "0";
                                                         } else {
                                                                job_notes = pojoAllJob.getJob_note();
                                                         }


                                                        // The "Select Employee" placeholder text from the
                                                        // server counts as no staff and becomes "N/A".
                                                        if (pojoAllJob.getStaff_name() == null || pojoAllJob.getStaff_name().equals("null") || pojoAllJob.getStaff_name().isEmpty()
                                                                || pojoAllJob.getStaff_name().equals("Select Employee")) {
                                                                staff_name = "N/A";
                                                         } else {
                                                                staff_name = pojoAllJob.getStaff_name();
                                                         }


                                                        if (pojoAllJob.getChasis_no() == null || pojoAllJob.getChasis_no().equals("null") || pojoAllJob.getChasis_no().isEmpty()) {
                                                                carChasisNo = "N/A";
                                                         } else {
                                                                carChasisNo = pojoAllJob.getChasis_no();
                                                         }

                                                        if (pojoAllJob.getBrand() == null || pojoAllJob.getBrand().equals("null") || pojoAllJob.getBrand().isEmpty()) {
                                                                carBrand = "N/A";
                                                         } else {
                                                                carBrand = pojoAllJob.getBrand();
                                                         }

                                                        if (pojoAllJob.getModel() == null || pojoAllJob.getModel().equals("null") || pojoAllJob.getModel().isEmpty()) {
                                                                carModel = "N/A";
                                                         } else {
                                                                carModel = pojoAllJob.getModel();
                                                         }

                                                        if (pojoAllJob.getCar_make() == null || pojoAllJob.getCar_make().equals("null") || pojoAllJob.getCar_make().isEmpty()) {
                                                                carMaker = "N/A";
                                                         } else {
                                                                carMaker = pojoAllJob.getCar_make();
                                                         }


                                                        if (pojoAllJob.getOdometer() == null || pojoAllJob.getOdometer().equals("null") || pojoAllJob.getOdometer().isEmpty()) {
                                                                carOdometer = "N/A";
                                                         } else {
                                                                carOdometer = pojoAllJob.getOdometer();
                                                         }

                                                        if (pojoAllJob.getColor() == null || pojoAllJob.getColor().equals("null") || pojoAllJob.getColor().isEmpty()) {
                                                                carColor = "N/A";
                                                         } else {
                                                                carColor = pojoAllJob.getColor();
                                                         }


                                                        // The "Select Next Service" placeholder text counts
                                                        // as missing, like null or empty.
                                                        if (pojoAllJob.getNext_service() == null || pojoAllJob.getNext_service().equals("null")
                                                                || pojoAllJob.getNext_service().equals("Select Next Service") || pojoAllJob.getNext_service().isEmpty()) {
                                                                carNextService = "N/A";
                                                         } else {
                                                                carNextService = pojoAllJob.getNext_service();
                                                         }


                                                        // The constructor takes a fixed 1 and "0" for two
                                                        // fields. Status is passed through
                                                        // getRepairingStatus, and the record is tagged as
                                                        // online data with the server-available status, the
                                                        // same tags that createJobLocally stores.
                                                        Customer customer = new Customer(1, staff_name,
                                                                pojoAllJob.getCarno(), pojoAllJob.getContactno(),
                                                                pojoAllJob.getName(), email, address, customer_cost,
                                                                customer_discount, "0", job_detail, pojoAllJob.getCreatedTime(), pojoAllJob.getCarout(),
                                                                getRepairingStatus(pojoAllJob.getStatus()), "customer_data_online", Constants.SERVER_STATUS_AVAILABLE, pojoAllJob.getJobcode(), pojoAllJob.getEmployee_name(),
                                                                job_notes, carChasisNo, carBrand, carModel, carMaker, carOdometer, carColor, carNextService);

                                                         customers_search_list.add(customer);


                                                        //Get the Images List
                                                        List<Carimage> carimages_list = pojoAllJob.getCarimage();

                                                        // A job may come with no image list; it then adds no
                                                        // images.
                                                        if (carimages_list != null) {
                                                                for (int j = 0; j < carimages_list.size(); j++) {


                                                                        Carimage carimage_info = carimages_list.get(j);

                                                                        // Only images whose job code matches their job are
                                                                        // kept, so every RepairInfo added belongs to the job
                                                                        // it came with.
                                                                        if (pojoAllJob.getJobcode().equals(carimage_info.getJob_code())) {


                                                                                 // The image status is inverted for local use: server
                                                                                 // status "1" becomes "0" and any other value becomes
                                                                                 // "1".
                                                                                 RepairInfo repair_info = new RepairInfo(carimage_info.getJob_code(), carimage_info.getCarimage(),
                                                                                         null, (carimage_info.getStatus().equals("1") ? "0" : "1"));
                                                                                 images_search_list.add(repair_info);
                                                                         }
                                                                 }
                                                         }


                                                 }


                                                // The progress dialog is closed before any result is
                                                // shown, so it never stays over the alert, detail
                                                // screen or picker.
                                                HelperProgressDialog.closeDialog();

                                                // Zero matches show a not-found alert. One match
                                                // skips the picker and opens the job directly. Two
                                                // or more show the picker dialog.
                                                if (customers_search_list.size() == 0) {
                                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_customer_not_available));

                                                 } else if (customers_search_list.size() == 1) {
                                                        // Directly open the car detail of the only result

                                                        Customer customer = customers_search_list.get(0);

                                                         // In the single-match case every collected image
                                                         // belongs to that job, since images were filtered by
                                                         // job code.
                                                         showCustomerJobDetail(customer, images_search_list);

                                                 } else {
                                                         showSearchResultsDialog(customers_search_list, images_search_list);
                                                 }


                                         } else {

                                                HelperProgressDialog.closeDialog();

                                                 HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_search_custpmer_problem));
                                         }
                                }

                                @Override
                                public void onFailure(Call<List<PojoAllJob>> call, Throwable t) {
                                        // A network or parsing failure closes the progress dialog
                                        // and shows a connection problem message; nothing is
                                        // stored.
                                        HelperProgressDialog.closeDialog();
                                         HelperAlertDialogMessage.showAlertMessage(MainScreen.this, getString(R.string.message_connection_problem_search_customer));
                                 }
                        });


                }

        }
