/*
 * Shows one repair job and moves it through the repairing statuses "0", "1" and "2".
 * showScreenContents uses that status to decide which controls, image sections and date areas
 * appear. The job arrives as an intent extra and is reloaded from AppDatabase by job code on each
 * resume. A field edit (cost, discount, notes, detail, staff) is stored locally with a
 * "..._not_updated" flag when an app service is running or the device is offline; otherwise it is
 * sent through Retrofit. Server code "1000" confirms locally, "2000" makes runAPICreateJob resend
 * the whole job and then replay the pending edit from the selected_* fields, and "3000" returns to
 * LoginScreen.
 */
package com.belrobex.binthanimarine.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.adapters.CarImageAdapter2;
import com.belrobex.binthanimarine.adapters.CarImagesAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.custom_views.AppDatePicker;
import com.belrobex.binthanimarine.custom_views.AppTimePicker;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnClickTwoButtonsAlertDialog;
import com.belrobex.binthanimarine.interfaces.OnDeleteCarImage;
import com.belrobex.binthanimarine.interfaces.OnDeleteCarImage2;
import com.belrobex.binthanimarine.interfaces.OnGetDateSelected;
import com.belrobex.binthanimarine.interfaces.OnGetTimeSelected;
import com.belrobex.binthanimarine.interfaces.OnPreviewImage;
import com.belrobex.binthanimarine.interfaces.OnPreviewImage2;
import com.belrobex.binthanimarine.models.CarImage;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.Notes;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.Signature;
import com.belrobex.binthanimarine.models.Version;
import com.belrobex.binthanimarine.pojo_classes.Discount;
import com.belrobex.binthanimarine.pojo_classes.JobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoAddEditNotes;
import com.belrobex.binthanimarine.pojo_classes.PojoAppVersion;
import com.belrobex.binthanimarine.pojo_classes.PojoCompleteJob;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoJob;
import com.belrobex.binthanimarine.pojo_classes.PojoSignature;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCost;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateDiscount;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateJobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateStaffName;
import com.belrobex.binthanimarine.pojo_classes.Staff;
import com.belrobex.binthanimarine.services.ApiCallService;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppServices;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, for the two-button alert dialogs (routed by a flag
 * string), for the date and time pickers, and for adapter delete and preview callbacks. The plain
 * OnDeleteCarImage and OnPreviewImage callbacks serve car_images_list in rv_repaired_images. The
 * "2" variants serve car_damage_images_list in rv_damage_images. The positions passed to these
 * callbacks are indexes into those lists.
 */
public class CarDetailScreen extends AppCompatActivity implements View.OnClickListener, OnDeleteCarImage, OnClickTwoButtonsAlertDialog, OnGetDateSelected, OnGetTimeSelected,OnPreviewImage, OnDeleteCarImage2, OnPreviewImage2 {


    private Toolbar toolbar_car_detail_screen;


    /**
     * Shows car_images_list, the photos captured in this session through btn_repaired_images
     * (request code 1). refreshCarImage rebinds it and swaps it with tv_no_data_message when the
     * list becomes empty.
     */
    private RecyclerView rv_repaired_images;
    /**
     * Hidden together with the two extra-image buttons when the job is at status "1" or "2", both
     * when the screen is built and right after the job is marked ready.
     */
    private LinearLayout ll_add_extra_images;
    private Button btn_save_extra_damage_image;
    private Button btn_add_extra_damage_image;
    private Button btn_repaired_images;
    /**
     * Its meaning follows the customer's repairing status. At "0" it asks to mark the job ready.
     * At "1", with the deliver_job text, it leads to the signature dialog that completes the job.
     * At "2" it is hidden.
     */
    private Button btn_complete_job;

    /**
     * Made visible only in the status "2" branch of showScreenContents. It resends the stored
     * repaired photos, with status "2", through runAPICompleteJobAgain.
     */
    private Button btn_complete_job_again;
    private RelativeLayout rl_container_delivery_date_time;
    private RelativeLayout rl_container_deliverer_images;
    private RelativeLayout rl_main_container_repaired_images;
    private RelativeLayout rl_container_completed_date_time;

    /**
     * rv_damage_images shows car_damage_images_list. rv_delivered_images shows
     * car_repaired_images_list, which holds the stored status "1" rows, not the fresh captures
     * listed in rv_repaired_images.
     */
    private RecyclerView rv_damage_images;
    private RecyclerView rv_delivered_images;

    private TextView tv_car_no;
    private TextView tv_contact_no;
    private TextView tv_customer_name;
    private TextView tv_customer_email;
    private TextView tv_customer_address;
    private TextView tv_total_cost;
    private TextView tv_discount;
    /**
     * Both date/time views are filled from customer only in showScreenContents; the reload in
     * onResume leaves them as they were.
     */
    private TextView tv_received_date_time;
    private TextView tv_delivered_date_time;
    /**
     * Prefilled in initializations with the current date and time. The pickers overwrite these
     * texts. The signature step joins them with one space into the completion timestamp.
     * btn_complete_job refuses to continue while either text is empty.
     */
    private TextView tv_repaired_date;
    private TextView tv_repaired_time;
    /**
     * Visible in place of rv_repaired_images whenever refreshCarImage is given an empty list.
     */
    private TextView tv_no_data_message;
    private TextView tv_job_detail;
    private TextView tv_job_expenses;
    private TextView tv_staff_name;
    /**
     * These five edit buttons are hidden together whenever the job is at status "1" or "2", so
     * values can be edited only while the job is still at "0" or the status is unrecognised.
     */
    private Button btn_edit_cost;
    private Button btn_edit_discount;
    private Button btn_edit_expenses;
    private Button btn_edit_detail;
    private Button btn_edit_staff;

    /**
     * Holds status "0" images loaded in showScreenContents plus photos taken with request code 2.
     * The CarImage deletable flag marks entries not yet stored: new captures are true, loaded rows
     * are false, and a successful save flips them to false. Back navigation, the readiness check
     * and every upload builder select entries by this flag.
     */
    private ArrayList<CarImage> car_damage_images_list;
    /**
     * Status "1" rows from the stored repair info. They are deletable unless the job is already at
     * status "2", and they are shown in rv_delivered_images.
     */
    private ArrayList<CarImage> car_repaired_images_list;

    /**
     * Scratch list that every "2000" branch rebuilds with the job's status "0" rows before
     * resending the job. In showScreenContents a local of the same name hides this field.
     */
    private ArrayList<RepairInfo> repair_images_list;

    /**
     * Read from shared preferences in initializations with "" as default. The staff spinner and
     * the resend paths use these fields. The cost, discount, notes and detail dialogs and
     * clickPositiveDialogButton read their own locals instead, with default "" or "0".
     */
    private String admin_id;
    private String company_id;
    private AppLocalBroadcastReceiver local_broadcast;

    /**
     * Photos taken with request code 1 in this session, all marked unsaved. The signature step
     * inserts each one as a status "1" repair row. A non-empty list makes back navigation ask for
     * confirmation, and at least one entry is required before the completion dialog opens.
     */
    private ArrayList<CarImage> car_images_list;
    /**
     * Passed to runAPISendCustomerSignature once runAPICompleteJob receives code "1000".
     */
    private ArrayList<Signature> signatures_list;
    /**
     * The job shown on screen. onResume replaces it with the stored row for the same job code, so
     * every payload built later reads the latest stored values. btn_complete_job checks its
     * in-memory repairing status.
     */
    private Customer customer;
    /**
     * Absolute path of the file most recently created by createImageFile. onActivityResult turns
     * it into a CarImage for whichever list the request code names, and onSaveInstanceState keeps
     * it.
     */
    private String generated_file_path;


    /**
     * Kept as fields so the Retrofit callbacks and the local fallbacks can dismiss the dialog once
     * the outcome is known. On the online path the dialog stays open while the request is in
     * flight.
     */
    private AlertDialog alert_dialog_cost;
    private AlertDialog alert_dialog_discount;
    private AlertDialog alert_dialog_expenses;
    private AlertDialog alert_dialog_job_detail;

    /**
     * Created fresh for each signature request; it is dismissed by its cancel icon or after a
     * successful save.
     */
    private AlertDialog alert_dialog_signature;

    /**
     * The last values entered in each dialog or picked in the staff spinner. They are stored
     * before the request is sent, so runAPICreateJob can replay the same update after resending
     * the job and its fallbacks can save that value locally.
     */
    private String selected_cost;
    private String selected_discount;
    private String selected_expenses;
    private String selected_job_detail;
    private String selected_staff_name;

    /**
     * Built in showScreenContents from staff_name_list. It stays null when no customer extra was
     * supplied, which is why onClick checks for null before showing it.
     */
    private SpinnerDialog spinnerDialog_staff_name;

    /**
     * Names returned by getAllGarageAdmins. The spinner's click position is used as an index into
     * this list.
     */
    private ArrayList<String> staff_name_list;

    private LinearLayout ll_container_customer_detail;
    private RelativeLayout rl_container_customer_detail_heading;

    /**
     * Created in onCreate, registered for CONNECTIVITY_ACTION in onResume and removed in onPause.
     */
    private BroadcastReceiver network_change_Receiver;

    //inventoryaddition

    private ImageView iv_add_inventory;

    /**
     * Hidden at status "2" and after a signature is saved. A tap opens DetailScreen for car
     * details with this job code.
     */
    private ImageView iv_edit_car_detail;


    private ImageView iv_edit_customer_detail;

    /**
     * These car-detail views are set both in showScreenContents and in every onResume, so edits
     * made in DetailScreen appear when the user returns.
     */
    private TextView tv_chesis_no;
    private TextView tv_car_brand;
    private TextView tv_car_model;
    private TextView tv_car_maker;
    private TextView tv_odometer;
    private TextView tv_car_color;
    private TextView tv_next_service;

    /**
     * Order matters here. initializations must run first because it binds the views, creates
     * car_images_list and reads the ids that showScreenContents relies on. The saved photo path is
     * restored here, and onActivityResult for a recreated activity arrives only after onCreate has
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_screen);
        initializations();
        // A null bundle means a fresh start, so generated_file_path stays null until the first
        // capture.
        if (savedInstanceState != null) {
            generated_file_path = savedInstanceState.getString("generated_file_path");
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Without a "customer_detail" extra, showScreenContents is skipped and customer stays
            // null.
            customer = intent.getParcelableExtra("customer_detail");
            // When true, the caller supplies the repair rows as "images_detail" and the database
            // is not queried for them. Otherwise the list stays null and showScreenContents reads
            // the rows itself.
            boolean is_detail_from_search_result = intent.getBooleanExtra("is_detail_from_search_result", false);
            ArrayList<RepairInfo> repair_images_list = null;
            if (is_detail_from_search_result) {
                repair_images_list = intent.getParcelableArrayListExtra("images_detail");
            }
            if (customer != null) {
                showScreenContents(is_detail_from_search_result, customer, repair_images_list);
            }
        }

        network_change_Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each network change broadcast runs the connectivity helper with the receiving
                // context.
                HelperNetworkConnectivity.isInternetConnectivityAvailable(context);
            }
        };

        // Asks for CAMERA as soon as the screen opens, before any capture button is pressed.
        // onRequestPermissionsResult asks again after a denial.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.MY_PERMISSION_REQUEST_CODE);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers are registered on every resume and removed in onPause, so they are active
        // only from resume until pause.
        registerReceiver(network_change_Receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(local_broadcast, new IntentFilter("garage.broadcast"));
        // refresh the shown data from the database
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        // Looks the job up by the current customer's code, so customer must already have been set
        // from the intent in onCreate. This picks up edits made in DetailScreen, which the edit
        // icons open with the same job code.
        Customer customerdata = app_database.getSpecificCustomerNew(customer.getJob_code());
        // Replacing customer as well means later payloads and the status check on btn_complete_job
        // use the stored values rather than those from the intent.
        customer = app_database.getSpecificCustomerNew(customer.getJob_code());
        app_database.close();

        // Unlike showScreenContents, this refresh shows an empty email, address or job detail as
        // stored, with no "N/A" substitute.
        tv_chesis_no.setText(customerdata.getChasis_no());
        tv_car_brand.setText(customerdata.getCar_brand());
        tv_car_model.setText(customerdata.getCar_model());
        tv_car_maker.setText(customerdata.getCar_maker());
        tv_odometer.setText(customerdata.getOdometer());
        tv_car_color.setText(customerdata.getCar_color());
        tv_next_service.setText(customerdata.getNext_service());
        tv_car_no.setText(customerdata.getCar_no());
        tv_contact_no.setText(customerdata.getMobile_no());
        tv_customer_name.setText(customerdata.getCustomer_name());
        tv_customer_email.setText(customerdata.getEmail());
        tv_customer_address.setText(customerdata.getAddress());
        tv_total_cost.setText(customerdata.getTotal_cost());
        tv_discount.setText(customerdata.getDiscount());
        tv_job_expenses.setText(customerdata.getJob_notes());
        tv_staff_name.setText(customerdata.getStaff_name());
        tv_job_detail.setText(customerdata.getJob_detail());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume, so broadcasts sent while the screen is paused
        // are not handled here.
        unregisterReceiver(network_change_Receiver);
        if (local_broadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(local_broadcast);
        }
    }

    /**
     * The toolbar up arrow follows the same rule as the hardware back key in onKeyDown. With
     * nothing unsaved the screen finishes at once; otherwise the "dialog_confirm_back" dialog asks
     * first, and its positive button finishes in clickPositiveDialogButton. Unsaved means any
     * damage image still marked deletable or any photo in car_images_list.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                boolean is_deletable_image_available = false;
                // Scans the whole list without stopping early; one deletable entry is enough. For
                // example, three loaded images plus one new capture gives true.
                for (int i = 0; i < car_damage_images_list.size(); i++) {
                    if (car_damage_images_list.get(i).isIs_deletable()) {
                        is_deletable_image_available = true;
                    }
                }

                // Sizes cannot be negative, so this is an emptiness test. Both conditions must
                // hold for the screen to close without asking.
                if (!is_deletable_image_available && car_images_list.size() <= 0) {
                    finish();
                } else {
                    HelperAlertDialogMessage.showAlertMessageWithTwoButtons(CarDetailScreen.this, this, "dialog_confirm_back", "", getString(R.string.message_images_sure_to_go_back), getString(R.string.text_yes), getString(R.string.text_no));
                }

                break;


            default:
                // Other menu items go to the superclass and return its result. The home case falls
                // through to return true, marking the press as consumed.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * For the back key this always returns true, so the default back handling never runs for it.
     * Any other key returns false without reaching super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean is_deletable_image_available = false;
            for (int i = 0; i < car_damage_images_list.size(); i++) {
                if (car_damage_images_list.get(i).isIs_deletable()) {
                    is_deletable_image_available = true;
                }
            }

            // Same unsaved-data test as the up arrow, so both ways out behave alike.
            if (!is_deletable_image_available && car_images_list.size() <= 0) {
                finish();
            } else {
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(CarDetailScreen.this, this, "dialog_confirm_back", "", getString(R.string.message_images_sure_to_go_back), getString(R.string.text_yes), getString(R.string.text_no));
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the view id. initializations attaches every listener; the ids cover the
     * buttons, the two completion date and time texts, and the three edit and add icons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 1 sends the result to car_images_list, the photos of finished repairs
            // that completion requires.
            case R.id.btn_repaired_images:

                dispatchTakePictureIntent();
                break;


            // Saves only damage photos not yet stored; with none, a toast asks for new images.
            // Storage is local first. ApiCallService is then started with the job code to upload
            // them, but only when the device is online and no app service is already running.
            case R.id.btn_save_extra_damage_image:
                // True as soon as any entry is still marked unsaved.
                boolean is_new_images_available = false;
                for (int i = 0; i < car_damage_images_list.size(); i++) {
                    if (car_damage_images_list.get(i).isIs_deletable()) {
                        is_new_images_available = true;
                    }
                }

                if (is_new_images_available) {
                    // After this call the entries are marked as saved, so a second tap finds
                    // nothing new and shows the toast.
                    saveAddedRepairingImagesLocally();
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this) && !HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                        // The extras give ApiCallService a work name, two notification texts and
                        // the job code; the service receives nothing else from this screen.
                        Intent service_intent = new Intent(CarDetailScreen.this, ApiCallService.class);
                        service_intent.putExtra("api_service_name", "api_service_name_add_extra_repairing_images");
                        service_intent.putExtra("notification_title", getString(R.string.message_add_repair_images_into_server));
                        service_intent.putExtra("notification_message", getString(R.string.message_add_repair_images_into_server));
                        service_intent.putExtra("extra_job_code", customer.getJob_code());
                        // ContextCompat starts a foreground service on API 26 and later and a
                        // plain service before that.
                        ContextCompat.startForegroundService(CarDetailScreen.this, service_intent);
                    }
                } else {
                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_add_new_repairing_images));
                }

                break;
            // Request code 2 sends the result to car_damage_images_list, shown in rv_damage_images
            // with a delete option.
            case R.id.btn_add_extra_damage_image:
                dispatchTakePictureIntent2();
                break;

            // Status "0" is the readiness path; any other status takes the delivery path. The
            // delivery path needs at least one repaired photo plus a date and a time, then opens
            // "dialog_complete_job". clickPositiveDialogButton routes that flag to the signature
            // dialog.
            case R.id.btn_complete_job:
                // Reads the in-memory status, which clickPositiveDialogButton sets to "1" right
                // after marking the job ready, so the next tap already takes the delivery path.
                if (customer.getRepairing_status().equals("0")) {
                    boolean is_ready_images_avialable = false;
                    for (int i = 0; i < car_damage_images_list.size(); i++) {
                        if (car_damage_images_list.get(i).isIs_deletable()) {
                            is_ready_images_avialable = true;
                        }
                    }

                    // Readiness is refused while any new damage photo is unsaved, so images are
                    // stored before the job leaves status "0".
                    if(is_ready_images_avialable){
                        HelperToastMessage.showMessageToast(CarDetailScreen.this,getString(R.string.message_kindly_save_new_images));
                        return;
                    }

                    HelperAlertDialogMessage.showAlertMessageWithTwoButtons(CarDetailScreen.this, this, "dialog_ready_job", "", getString(R.string.message_are_you_sure_ready_car), getString(R.string.text_yes), getString(R.string.text_no));


                } else {
                    // Completion without a repaired photo is refused, because the signature step
                    // stores exactly these photos as the job's status "1" rows.
                    if (car_images_list.size() == 0) {
                        HelperAlertDialogMessage.showAlertMessage(this, getString(R.string.message_capture_repaired_parts));
                        return;
                    }

                    // TextView.length() is the length of the shown text. The field is prefilled
                    // with the current date, so this check fails only when its text is empty.
                    if (tv_repaired_date.length() <= 0) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_please_add_delivery_date));
                        return;
                    }

                    if (tv_repaired_time.length() <= 0) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_add_delivery_time));
                        return;
                    }


                    // The flag string ties this confirmation to the else branch of
                    // clickPositiveDialogButton.
                    HelperAlertDialogMessage.showAlertMessageWithTwoButtons(CarDetailScreen.this, this, "dialog_complete_job", "", getString(R.string.message_are_you_sure_to_complete_job), getString(R.string.text_yes), getString(R.string.text_no));


                }
                break;

            // Resends a completed job. Nothing is sent while either background-service preference
            // flag is set or while the device is offline; each blocked case shows its own alert.
            case R.id.btn_complete_job_again:
                AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                app_database.open();
                ArrayList<RepairInfo> repaired_images_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                app_database.close();

                boolean is_first_service_running = HelperAppSharedPreference.getBooleanPreference(this, "preference_is_first_service_running", false);

                boolean is_second_service_running = HelperAppSharedPreference.getBooleanPreference(this, "preference_is_second_service_running", false);

                // Either flag alone blocks the resend; both preferences default to false when
                // unset.
                if (is_first_service_running || is_second_service_running) {
                    HelperAlertDialogMessage.showAlertMessage(this, getString(R.string.message_api_running_in_background));
                } else {
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(this)) {
                        // collect the repaired images (status "1")
                        ArrayList<RepairInfo> repaired_images_received_list = new ArrayList<>();
                        // Keeps only status "1" rows, which are the repaired photos stored at
                        // completion.
                        for (int i = 0; i < repaired_images_list.size(); i++) {
                            if (repaired_images_list.get(i).getRepair_image_status().equals("1")) {
                                repaired_images_received_list.add(repaired_images_list.get(i));
                            }
                        }

                        // One Customer payload is built per repaired photo, each with status "2"
                        // and one base64 image. A row with no file name clears this flag, and then
                        // nothing is sent. For example, two rows with one missing name build two
                        // payloads but show the already-completed message instead.
                        boolean are_all_repaired_images_available = true;
                        ArrayList<Customer> customers_list = new ArrayList<>();
                        for (int i = 0; i < repaired_images_received_list.size(); i++) {
                            // Stays "" for a row without a file name. Such a payload is never
                            // sent, because the whole batch is dropped below.
                            String repaired_image = "";
                            if (repaired_images_received_list.get(i).getCar_image_file_name() != null) {

                                // The stored file is decoded through HelperBitmap and re-encoded
                                // as JPEG quality 50 base64 text by getStringBase64.
                                repaired_image = getStringBase64(HelperBitmap.getBitmap(repaired_images_received_list.get(i).getCar_image_file_name()));

                            }
                            else {
                                are_all_repaired_images_available = false;
                            }


                            // Concatenating with "" turns every value into text, so a null field
                            // becomes the string "null" rather than null. The delivered date is
                            // passed without that conversion.
                            Customer customer_details = new Customer(
                                    "" + customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    "" + customer.getCar_no(),
                                    "" + customer.getMobile_no(),
                                    "" + customer.getCustomer_name(),
                                    "" + customer.getEmail(),
                                    "" + customer.getAddress(),
                                    "" + customer.getTotal_cost(),
                                    "" + customer.getcustomer_date_created(),
                                    customer.getDate_delivered(),
                                    "2",
                                    repaired_image
                            );
                            // The list grows by one entry per status "1" row; with no such rows it
                            // stays empty and the empty list is sent.
                            customers_list.add(customer_details);
                        }

                        if (are_all_repaired_images_available) {
                            // Called only when every repaired row had a file to encode.
                            runAPICompleteJobAgain(admin_id, company_id, customer.getJob_code(), customers_list);
                        } else {
                            // Shown when at least one stored repaired row has no image file.
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_job_already_completed));
                        }

                    } else {
                        HelperAlertDialogMessage.showAlertMessage(this, getString(R.string.message_no_internet_connectivity));
                    }
                }
                break;


            // Builds the cost dialog from a layout id; its views are looked up only after show(),
            // once the layout set with setView has been inflated into the dialog.
            case R.id.btn_edit_cost:
                AlertDialog.Builder dialog_cost = new AlertDialog.Builder(this);
                dialog_cost.setView(R.layout.dialog_custom_update_cost);
                // The dialog is stored in the field so the update callbacks and updateCostLocally
                // can close it later.
                alert_dialog_cost = dialog_cost.create();
                alert_dialog_cost.show();

                final EditText et_total_cost = alert_dialog_cost.findViewById(R.id.et_total_cost);
                Button btn_dialog_edit_cost = alert_dialog_cost.findViewById(R.id.btn_dialog_edit_cost);

                // Prefills the field with the cost currently shown, so the user edits the existing
                // value.
                et_total_cost.setText(tv_total_cost.getText().toString());


                btn_dialog_edit_cost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Raw text with no numeric parsing; whatever the field holds is stored and
                        // sent as is.
                        String cost = et_total_cost.getText().toString();

                        // Stored before validation. runAPICreateJob reads it when it replays the
                        // update after a "2000" reply, and its fallbacks store it locally.
                        selected_cost = cost;
                        // Rejects only the exact text "0" and the empty text; "00" or "0.0" pass.
                        // An invalid entry keeps the dialog open and shows a toast.
                        if (!cost.equals("0") && cost.length() > 0) {
                            // Locals with default "" hide the fields of the same names and are
                            // what the request carries.
                            String admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "");
                            String company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "");
                            AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                            app_database.open();
                            // With an app service running, no request is made. The cost is stored
                            // locally flagged "cost_not_updated", shown, and the dialog closes at
                            // once.
                            if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                                app_database.updateCustomerCost(customer.getJob_code(), cost, "cost_not_updated");
                                app_database.close();

                                // The view is updated only after the local write, so the screen
                                // and the database agree.
                                tv_total_cost.setText(cost);
                                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_cost_updated));
                                if (alert_dialog_cost != null) {
                                    alert_dialog_cost.dismiss();
                                }
                            } else {
                                // The database was opened above for every path, so the online path
                                // closes it without writing. The runAPIUpdateCost callback later
                                // updates the view and dismisses the dialog.
                                if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                                    app_database.close();
                                    runAPIUpdateCost(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), cost, "customer_data_offline");
                                } else {
                                    // Offline does the same local write as the service branch, but
                                    // confirms with a plain Toast instead of an alert dialog.
                                    app_database.updateCustomerCost(customer.getJob_code(), cost, "cost_not_updated");
                                    app_database.close();

                                    tv_total_cost.setText(cost);
                                    Toast.makeText(CarDetailScreen.this, R.string.message_cost_updated, Toast.LENGTH_LONG).show();
                                    if (alert_dialog_cost != null) {
                                        alert_dialog_cost.dismiss();
                                    }
                                }

                            }

                        } else {
                            Toast.makeText(CarDetailScreen.this, R.string.message_enter_cost, Toast.LENGTH_LONG).show();
                        }
                    }
                });


                break;


            case R.id.btn_edit_discount:

                // Discount, notes and detail edits open their own dialog methods, each following
                // the same local-or-online split as cost.
                showUpdateDiscountDialog();
                break;


            case R.id.btn_edit_expenses:
                showUpdateExpensesDialog();
                break;


            case R.id.btn_edit_detail:
                showUpdateJobDialog();
                break;


            case R.id.btn_edit_staff:
                if (spinnerDialog_staff_name != null) {
                    // The spinner exists only after showScreenContents has run, which needs the
                    // customer extra.
                    spinnerDialog_staff_name.showSpinerDialog();
                }
                break;


            // The pickers report back through getDateSelected and getTimeSelected because this
            // activity registers itself as their listener. They are shown with the platform
            // fragment manager.
            case R.id.tv_repaired_date:
                AppDatePicker date_picker = new AppDatePicker();
                date_picker.setOnGetDateSelectedListener(this);
                date_picker.show(getFragmentManager(), "date_picker");
                break;


            case R.id.tv_repaired_time:
                AppTimePicker time_picker = new AppTimePicker();
                time_picker.setOnGetTimeSelectedListener(this);
                time_picker.show(getFragmentManager(), "time_picker");
                break;

            case R.id.iv_edit_car_detail:

                // Resets preference_is_chassis_no_added to false before opening the car-detail
                // editor.
                HelperAppSharedPreference.addBooleanPreference(CarDetailScreen.this,"preference_is_chassis_no_added",false);
                Intent intent = new Intent(CarDetailScreen.this, DetailScreen.class);
                intent.putExtra("screen_name", "screen_name_car_detail");
                intent.putExtra("screen_operation_name", "screen_operation_name_save_car_detail");
                intent.putExtra("extra_job_code", customer.getJob_code());
                // No result is awaited; the database reload in onResume picks up whatever the
                // editor saved.
                startActivity(intent);
                break;

            case R.id.iv_add_inventory:
                // The inventory and customer editors are opened the same way, keyed only by the
                // job code.
                Intent inventoryintent = new Intent(CarDetailScreen.this, DetailScreen.class);
                inventoryintent.putExtra("screen_name", "screen_name_inventory");
                inventoryintent.putExtra("extra_job_code", customer.getJob_code());
                startActivity(inventoryintent);
                break;

            case R.id.iv_edit_customer_detail:
                Intent customer_intent = new Intent(CarDetailScreen.this, DetailScreen.class);
                customer_intent.putExtra("screen_name", "screen_name_customer_detail");
                customer_intent.putExtra("extra_job_code", customer.getJob_code());
                startActivity(customer_intent);
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this activity; its photo goes to this path.
        outState.putString("generated_file_path", generated_file_path);
    }

    /**
     * Request codes 1 and 2 come from the two capture methods. Any other code, or a result other
     * than RESULT_OK such as a cancelled capture, adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera has already written the photo to generated_file_path, so only that path
            // is recorded. "customer_not_available" stands in as the image name, and true marks
            // the entry unsaved.
            car_images_list.add(new CarImage("customer_not_available", generated_file_path, true));
            refreshCarImage(car_images_list);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The damage list gets the same kind of unsaved entry; refreshCarImage2 rebinds it
            // with delete support.
            car_damage_images_list.add(new CarImage("customer_not_available", generated_file_path, true));
            refreshCarImage2(car_damage_images_list);
        }
    }

    @Override
    public void deleteImage(int position) {
        // position comes from the adapter bound in refreshCarImage. Rebuilding the adapter keeps
        // its indexes aligned with the shortened list.
        car_images_list.remove(position);
        refreshCarImage(car_images_list);
    }

    @Override
    public void deleteImage2(int position) {
        // Removes by adapter position from car_damage_images_list and rebinds rv_damage_images.
        car_damage_images_list.remove(position);
        refreshCarImage2(car_damage_images_list);
    }

    @Override
    public void previewImage(int position) {
        Intent intent = new Intent(CarDetailScreen.this, PhotoSlidingViewerScreen.class);
        // The viewer receives the whole list and a start index, so it can slide through every
        // captured photo from the one tapped.
        intent.putParcelableArrayListExtra("images_detail", car_images_list);
        intent.putExtra("extra_selected_position", position);
        startActivity(intent);
    }

    @Override
    public void previewImage2(int position) {
        Intent intent = new Intent(CarDetailScreen.this, PhotoSlidingViewerScreen.class);
        intent.putParcelableArrayListExtra("images_detail", car_damage_images_list);
        intent.putExtra("extra_selected_position", position);
        startActivity(intent);
    }


    /**
     * Routes by the flag given when the dialog was shown. "dialog_confirm_back" leaves the screen
     * and "dialog_ready_job" marks the job ready. Any other flag (in this file only
     * "dialog_complete_job") opens the signature dialog.
     */
    @Override
    public void clickPositiveDialogButton(String flag) {
        // These locals default to "0", unlike the "" used for the fields in initializations.
        String admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "0");
        String company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "0");

        if (flag.equals("dialog_confirm_back")) {
            finish();
        } else if (flag.equals("dialog_ready_job")) {
            // Applies the status "1" layout of showScreenContents without rebuilding the screen:
            // edit buttons and extra-image controls disappear.
            btn_edit_cost.setVisibility(View.GONE);
            btn_edit_discount.setVisibility(View.GONE);
            btn_edit_expenses.setVisibility(View.GONE);
            btn_edit_detail.setVisibility(View.GONE);
            btn_edit_staff.setVisibility(View.GONE);
            ll_add_extra_images.setVisibility(View.GONE);
            btn_save_extra_damage_image.setVisibility(View.GONE);
            btn_add_extra_damage_image.setVisibility(View.GONE);

            // Weight 100 lets each value text take the row space freed by its hidden edit button;
            // these params take effect only as LinearLayout parameters.
            tv_total_cost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_discount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_expenses.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_detail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_staff_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));

            AppDatabase app_database = new AppDatabase(CarDetailScreen.this);

            app_database.open();
            // The ready status "1" is written locally first, whatever the network state.
            int ready_status = app_database.updateJobToReadyStatus(customer.getJob_code(), "1");

            // The logged integers are whatever the two database updates return, tagged
            // "check_query" for inspection.
            Log.d("check_query", "Job To Ready Status: " + ready_status);

            // Flags the readiness as "customer_data_offline", marking it as not yet sent.
            int ready_updated_status = app_database.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_offline");

            Log.d("check_query", "Ready Job Status: " + ready_updated_status);


            app_database.close();

            // The in-memory status has to change too, because btn_complete_job decides by
            // customer.getRepairing_status(); without it the next tap would ask to mark the job
            // ready again.
            customer.setRepairing_status("1");
            rl_main_container_repaired_images.setVisibility(View.VISIBLE);
            rl_container_completed_date_time.setVisibility(View.VISIBLE);
            // The button now offers delivery, matching the status "1" branch of
            // showScreenContents.
            btn_complete_job.setText(R.string.deliver_job);
            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));

            // The upload is handed to ApiCallService by job code, but only when online and no app
            // service is running; otherwise nothing is sent from here.
            if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                if (!HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                    Intent intent = new Intent(CarDetailScreen.this, ApiCallService.class);
                    intent.putExtra("api_service_name", "api_service_name_ready_job");
                    intent.putExtra("notification_title", getString(R.string.message_making_job_ready_server));
                    intent.putExtra("notification_message", getString(R.string.message_making_job_ready_server));
                    intent.putExtra("extra_job_code", customer.getJob_code());
                    ContextCompat.startForegroundService(CarDetailScreen.this, intent);
                }

            }
        } else {

            // Reached for "dialog_complete_job", after onClick has checked the repaired photos,
            // the date and the time.
            showDialogCustomerSignature(admin_id, company_id);
        }
    }

    /**
     * The negative button triggers no action for any flag.
     */
    @Override
    public void clickNegativeDialogButton(String flag) {

    }

    @Override
    public void getDateSelected(String date_selected) {
        // The picker's string is shown verbatim; whatever format AppDatePicker produces ends up in
        // the completion timestamp.
        tv_repaired_date.setText(date_selected);
    }

    @Override
    public void getTimeSelected(String time_selected) {
        // Same for the time; the signature step joins the two texts with a single space.
        tv_repaired_time.setText(time_selected);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty grantResults array occurs when the request was interrupted. Either an empty
        // result or a denial, with CAMERA still missing, leads to asking again with the same
        // request code.
        if (requestCode == Constants.MY_PERMISSION_REQUEST_CODE && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.MY_PERMISSION_REQUEST_CODE);
            }
        }

    }

    private class AppLocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast name selects between "broadcast_admin_blocked" and
            // "broadcast_api_not_updated". Intents with any other name are ignored.
            String broadcst_name = intent.getStringExtra("extra_broad_cast_name");

            // Both known names open LoginScreen with is_intent_message_available set and finish
            // this screen. The second also passes the version-not-updated text as the error
            // message.
            if (broadcst_name.equals("broadcast_admin_blocked")) {
                Intent blocked_intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                blocked_intent.putExtra("is_intent_message_available", true);
                startActivity(blocked_intent);
                finish();
            } else if (broadcst_name.equals("broadcast_api_not_updated")) {
                Intent version_not_updated_intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                version_not_updated_intent.putExtra("is_intent_message_available", true);
                version_not_updated_intent.putExtra("extra_error_message", getString(R.string.message_version_not_updated));
                startActivity(version_not_updated_intent);
                finish();
            }
        }
    }


    /**
     * Binds every view, makes this activity the click listener, prefills the completion date and
     * time with now, gives the three RecyclerViews horizontal layouts and reads the ids.
     * car_damage_images_list is created in showScreenContents, not here.
     */
    private void initializations() {
        rl_container_delivery_date_time = (RelativeLayout) findViewById(R.id.rl_container_delivery_date_time);
        rl_container_deliverer_images = (RelativeLayout) findViewById(R.id.rl_container_deliverer_images);
        rl_main_container_repaired_images = (RelativeLayout) findViewById(R.id.rl_main_container_repaired_images);
        rl_container_completed_date_time = (RelativeLayout) findViewById(R.id.rl_container_completed_date_time);
        rv_damage_images = (RecyclerView) findViewById(R.id.rv_damage_images);
        rv_repaired_images = (RecyclerView) findViewById(R.id.rv_repaired_images);
        rv_delivered_images = (RecyclerView) findViewById(R.id.rv_delivered_images);
        ll_container_customer_detail = (LinearLayout) findViewById(R.id.ll_container_customer_detail);
        ll_add_extra_images = (LinearLayout) findViewById(R.id.ll_add_extra_images);
        rl_container_customer_detail_heading = (RelativeLayout) findViewById(R.id.rl_container_customer_detail_heading);
        toolbar_car_detail_screen = (Toolbar) findViewById(R.id.toolbar_car_detail_screen);
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        tv_contact_no = (TextView) findViewById(R.id.tv_contact_no);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_email = (TextView) findViewById(R.id.tv_customer_email);
        tv_customer_address = (TextView) findViewById(R.id.tv_customer_address);
        tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_received_date_time = (TextView) findViewById(R.id.tv_received_date_time);
        tv_delivered_date_time = (TextView) findViewById(R.id.tv_delivered_date_time);
        tv_repaired_date = (TextView) findViewById(R.id.tv_repaired_date);
        tv_repaired_time = (TextView) findViewById(R.id.tv_repaired_time);
        tv_no_data_message = (TextView) findViewById(R.id.tv_no_data_message);
        tv_job_detail = (TextView) findViewById(R.id.tv_job_detail);
        tv_job_expenses = (TextView) findViewById(R.id.tv_job_expenses);
        tv_staff_name = (TextView) findViewById(R.id.tv_staff_name);

        tv_chesis_no = (TextView) findViewById(R.id.tv_chesis_no);
        tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        tv_car_model = (TextView) findViewById(R.id.tv_car_model);
        tv_car_maker = (TextView) findViewById(R.id.tv_car_maker);
        tv_odometer = (TextView) findViewById(R.id.tv_odometer);
        tv_car_color = (TextView) findViewById(R.id.tv_car_color);
        tv_next_service = (TextView) findViewById(R.id.tv_next_service);

        //inventoryimages
        iv_add_inventory = (ImageView) findViewById(R.id.iv_add_inventory);
        iv_edit_customer_detail = (ImageView) findViewById(R.id.iv_edit_customer_detail);

        btn_repaired_images = (Button) findViewById(R.id.btn_repaired_images);
        btn_complete_job = (Button) findViewById(R.id.btn_complete_job);

        btn_edit_cost = (Button) findViewById(R.id.btn_edit_cost);
        btn_edit_discount = (Button) findViewById(R.id.btn_edit_discount);
        btn_edit_expenses = (Button) findViewById(R.id.btn_edit_expenses);
        btn_edit_detail = (Button) findViewById(R.id.btn_edit_detail);
        btn_edit_staff = (Button) findViewById(R.id.btn_edit_staff);
        btn_save_extra_damage_image = (Button) findViewById(R.id.btn_save_extra_damage_image);
        btn_add_extra_damage_image = (Button) findViewById(R.id.btn_add_extra_damage_image);

        btn_complete_job_again = (Button) findViewById(R.id.btn_complete_job_again);

        iv_edit_car_detail = (ImageView) findViewById(R.id.iv_edit_car_detail);

        setSupportActionBar(toolbar_car_detail_screen);
        if (getSupportActionBar() != null) {
            // Enables the up arrow, which arrives as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        btn_repaired_images.setOnClickListener(this);
        btn_complete_job.setOnClickListener(this);
        btn_edit_cost.setOnClickListener(this);
        btn_edit_discount.setOnClickListener(this);
        btn_edit_expenses.setOnClickListener(this);
        btn_edit_detail.setOnClickListener(this);
        btn_edit_staff.setOnClickListener(this);
        btn_save_extra_damage_image.setOnClickListener(this);
        btn_add_extra_damage_image.setOnClickListener(this);
        btn_complete_job_again.setOnClickListener(this);
        tv_repaired_date.setOnClickListener(this);
        tv_repaired_time.setOnClickListener(this);
        iv_edit_car_detail.setOnClickListener(this);
        iv_edit_customer_detail.setOnClickListener(this);
        iv_add_inventory.setOnClickListener(this);

        // Both formats use the device's default locale: day/month/four-digit year for the date and
        // 24-hour hours:minutes for the time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        String time_selected = timeFormat.format(date);
        String date_selected = dateFormat.format(date);
        tv_repaired_date.setText(date_selected);
        tv_repaired_time.setText(time_selected);


        // Horizontal and not reversed, so images scroll sideways in insertion order.
        rv_damage_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_delivered_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_repaired_images.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Starts empty; only onActivityResult with request code 1 adds to it.
        car_images_list = new ArrayList<>();


        // Missing preferences leave both ids as "", which the staff spinner and resend paths then
        // send as they are.
        admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "");
        company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "");
        // Created here because onResume registers it and onPause unregisters it.
        local_broadcast = new AppLocalBroadcastReceiver();

    }

    /**
     * Sets the layout for the job status, fills the text views, splits the repair rows into damage
     * and repaired lists, binds their adapters and prepares the staff spinner. The customer
     * parameter hides the field. repaired_images_list is read only when
     * is_detail_from_search_result is true.
     */
    private void showScreenContents(boolean is_detail_from_search_result, Customer customer, ArrayList<RepairInfo> repaired_images_list) {

        // Status "0" hides the delivery and repaired sections and the resend button and leaves
        // editing enabled.
        if (customer.getRepairing_status().equals("0")) {
            btn_complete_job.setText(R.string.text_complete_job);
            rl_container_delivery_date_time.setVisibility(View.GONE);
            rl_container_deliverer_images.setVisibility(View.GONE);
            rl_main_container_repaired_images.setVisibility(View.GONE);
            rl_container_completed_date_time.setVisibility(View.GONE);
            btn_complete_job_again.setVisibility(View.GONE);

        } else if (customer.getRepairing_status().equals("1")) {


            // Status "1" hides all edit controls, shows the repaired-photo capture and the
            // completion date and time, and renames the button to deliver.
            btn_complete_job.setText(getString(R.string.deliver_job));

            btn_edit_cost.setVisibility(View.GONE);
            btn_edit_discount.setVisibility(View.GONE);
            btn_edit_expenses.setVisibility(View.GONE);
            btn_edit_detail.setVisibility(View.GONE);
            btn_edit_staff.setVisibility(View.GONE);
            ll_add_extra_images.setVisibility(View.GONE);
            btn_save_extra_damage_image.setVisibility(View.GONE);
            btn_add_extra_damage_image.setVisibility(View.GONE);
            btn_complete_job_again.setVisibility(View.GONE);

            // Same weight-100 layout as after marking the job ready, so each value fills its row
            // without the edit button.
            tv_total_cost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_discount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_expenses.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_detail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_staff_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));

            rl_container_delivery_date_time.setVisibility(View.GONE);
            rl_container_deliverer_images.setVisibility(View.GONE);
            rl_main_container_repaired_images.setVisibility(View.VISIBLE);
            rl_container_completed_date_time.setVisibility(View.VISIBLE);
        } else if (customer.getRepairing_status().equals("2")) {
            // Status "2" removes the complete button, shows the resend button, hides car and
            // customer editing, and shows the delivery time and delivered photos. A status other
            // than the three handled ones leaves the layout as inflated.
            btn_complete_job.setVisibility(View.GONE);
            btn_complete_job_again.setVisibility(View.VISIBLE);
            iv_edit_car_detail.setVisibility(View.GONE);
            iv_edit_customer_detail.setVisibility(View.GONE);

            btn_edit_cost.setVisibility(View.GONE);
            btn_edit_discount.setVisibility(View.GONE);
            btn_edit_expenses.setVisibility(View.GONE);
            btn_edit_detail.setVisibility(View.GONE);
            btn_edit_staff.setVisibility(View.GONE);
            ll_add_extra_images.setVisibility(View.GONE);
            btn_save_extra_damage_image.setVisibility(View.GONE);
            btn_add_extra_damage_image.setVisibility(View.GONE);


            tv_total_cost.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_discount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_expenses.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_job_detail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
            tv_staff_name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));

            rl_container_delivery_date_time.setVisibility(View.VISIBLE);
            rl_container_deliverer_images.setVisibility(View.VISIBLE);
            rl_main_container_repaired_images.setVisibility(View.GONE);
            rl_container_completed_date_time.setVisibility(View.GONE);
        }


        // All values come from the Customer passed in; onResume overwrites most of them again with
        // stored values.
        tv_car_no.setText(customer.getCar_no());
        tv_contact_no.setText(customer.getMobile_no());
        tv_customer_name.setText(customer.getCustomer_name());
        // An empty email, address or job detail appears as "N/A"; showUpdateJobDialog removes that
        // "N/A" again before editing.
        tv_customer_email.setText(customer.getEmail().length() > 0 ? customer.getEmail() : "N/A");
        tv_customer_address.setText(customer.getAddress().length() > 0 ? customer.getAddress() : "N/A");
        tv_total_cost.setText(customer.getTotal_cost());
        tv_discount.setText(customer.getDiscount());
        tv_job_expenses.setText(customer.getJob_notes());
        tv_job_detail.setText(customer.getJob_detail().length() > 0 ? customer.getJob_detail() : "N/A");
        tv_staff_name.setText(customer.getStaff_name());
        // The received and delivered times are shown as stored, with no formatting.
        tv_received_date_time.setText(customer.getcustomer_date_created());
        tv_delivered_date_time.setText(customer.getDate_delivered());

        tv_chesis_no.setText(customer.getChasis_no());
        tv_car_brand.setText(customer.getCar_brand());
        tv_car_model.setText(customer.getCar_model());
        tv_car_maker.setText(customer.getCar_maker());
        tv_odometer.setText(customer.getOdometer());
        tv_car_color.setText(customer.getCar_color());
        tv_next_service.setText(customer.getNext_service());


        ArrayList<RepairInfo> repair_images_list = new ArrayList<>();
        if (is_detail_from_search_result) {
            // The search caller supplies the rows; otherwise they are read from the database by
            // job code.
            repair_images_list = repaired_images_list;
        } else {
            AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
            app_database.open();
            repair_images_list = app_database.getSpecificRepairInfo(customer.getJob_code());
            app_database.close();
        }


        car_damage_images_list = new ArrayList<>();
        car_repaired_images_list = new ArrayList<>();

        // Splits the rows by repair image status. "0" rows become read-only damage images, "1"
        // rows become repaired images (deletable unless the job is at "2"), and other statuses are
        // dropped. For example, rows "0", "0", "1" on a status "1" job give two damage images and
        // one deletable repaired image.
        for (int i = 0; i < repair_images_list.size(); i++) {
            if (repair_images_list.get(i).getRepair_image_status().equals("0")) {
                String car_image_file_name = null;
                if (repair_images_list.get(i).getCar_image_file_name() != null) {
                    car_image_file_name = repair_images_list.get(i).getCar_image_file_name();
                }
                // Loaded rows are created with deletable false, so they never count as unsaved in
                // the back or save checks.
                car_damage_images_list.add(new CarImage(repair_images_list.get(i).getCar_image_name(), car_image_file_name, false));
            } else if (repair_images_list.get(i).getRepair_image_status().equals("1")) {
                String car_image_file_name = null;
                if (repair_images_list.get(i).getCar_image_file_name() != null) {
                    car_image_file_name = repair_images_list.get(i).getCar_image_file_name();
                }
                // Repaired photos of a completed job become read-only; at status "0" or "1" they
                // keep a true flag.
                boolean is_deletable = customer.getRepairing_status().equals("2") ? false : true;
                car_repaired_images_list.add(new CarImage(repair_images_list.get(i).getCar_image_name(), car_image_file_name, is_deletable));
            }
        }

        // This first binding uses CarImagesAdapter with preview only. refreshCarImage2 later
        // replaces it with CarImageAdapter2, which also reports deletes.
        CarImagesAdapter adapter = new CarImagesAdapter(CarDetailScreen.this, car_damage_images_list);
        adapter.setOnPreviewImage(new OnPreviewImage() {
            @Override
            public void previewImage(int position) {
                Intent intent = new Intent(CarDetailScreen.this, PhotoSlidingViewerScreen.class);
                // The viewer gets the current list object, so photos added later are included when
                // previewing.
                intent.putParcelableArrayListExtra("images_detail", car_damage_images_list);
                intent.putExtra("extra_selected_position", position);
                startActivity(intent);
            }
        });
        rv_damage_images.setAdapter(adapter);

        // Stored repaired photos go to rv_delivered_images with preview only; no delete listener
        // is attached to this adapter.
        CarImagesAdapter adapter2 = new CarImagesAdapter(CarDetailScreen.this, car_repaired_images_list);
        adapter2.setOnPreviewImage(new OnPreviewImage() {
            @Override
            public void previewImage(int position) {
                Intent intent = new Intent(CarDetailScreen.this, PhotoSlidingViewerScreen.class);
                intent.putParcelableArrayListExtra("images_detail", car_repaired_images_list);
                intent.putExtra("extra_selected_position", position);
                startActivity(intent);
            }
        });
        rv_delivered_images.setAdapter(adapter2);


        staff_name_list = new ArrayList<>();
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        // The staff names are read once, when the screen is built.
        staff_name_list.addAll(app_database.getAllGarageAdmins());
        app_database.close();


        // The spinner shows staff_name_list with the given title and animation style.
        spinnerDialog_staff_name = new SpinnerDialog(this, staff_name_list, getString(R.string.text_select_search_staff), R.style.DialogAnimations_SmileWindow);
        spinnerDialog_staff_name.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String name, int position) {
                // The click position, not the name argument, selects the staff entry, and the
                // value is stored for replay by runAPICreateJob.
                selected_staff_name = staff_name_list.get(position);

                // Uses the same three-way split as the other edits. The choice is stored locally
                // flagged "staff_name_not_updated" while an app service runs or when offline.
                // Otherwise runAPIUpdateStaffName is called with the admin_id and company_id
                // fields.
                if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                    AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                    app_database.open();
                    app_database.updateStaffName(customer.getJob_code(), selected_staff_name, "staff_name_not_updated");
                    app_database.close();

                    tv_staff_name.setText(selected_staff_name);
                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_staff_name));
                } else {
                    // Online, the view changes only in the request callback or its local fallback.
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                        runAPIUpdateStaffName(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_staff_name);
                    } else {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateStaffName(customer.getJob_code(), selected_staff_name, "staff_name_not_updated");
                        app_database.close();

                        tv_staff_name.setText(selected_staff_name);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_staff_name));
                    }

                }
            }
        });


    }


    /**
     * Uploads directly instead of through the service. With an app service running, or offline,
     * the photos are stored locally. Online, it builds one six-field Job per unsaved damage image
     * with image status "0" and sends the list with runAPIAddRepairingImages.
     */
    private void saveExtraDamageImages() {
        if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
            saveAddedRepairingImagesLocally();
        } else {
            if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                ArrayList<Job> repair_images_list = new ArrayList<>();
                // Only entries still marked unsaved are sent; stored images are not uploaded
                // again.
                for (int i = 0; i < car_damage_images_list.size(); i++) {
                    if (car_damage_images_list.get(i).isIs_deletable()) {
                        // Each image file is decoded and re-encoded as JPEG quality 50 base64 text
                        // before sending.
                        repair_images_list.add(new Job(
                                "" + customer.getCar_no(),
                                "" + getStringBase64(HelperBitmap.getBitmap(car_damage_images_list.get(i).getCar_image_internal_path())),
                                "" + company_id,
                                "" + admin_id,
                                "" + customer.getJob_code(),
                                "0"
                        ));
                    }

                }
                // On "1000" the callback stores the images and marks them saved; other outcomes
                // fall back to saveAddedRepairingImagesLocally.
                runAPIAddRepairingImages(customer, repair_images_list);
            } else {
                saveAddedRepairingImagesLocally();
            }
        }
    }

    /**
     * Stores each unsaved damage photo as a status "0" repair row, marks the job, then flips the
     * entries to saved. For example, five images with two new ones give two inserts and two
     * replaced entries. A second call inserts nothing, since no entry is still marked unsaved.
     */
    private void saveAddedRepairingImagesLocally() {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        for (int i = 0; i < car_damage_images_list.size(); i++) {
            if (car_damage_images_list.get(i).isIs_deletable()) {
                // Each row carries the job code, car number, the placeholder image name, the file
                // path, status "0", "N/A" and the flag "repairing_images_updated".
                app_database.insertRepairInfo(
                        customer.getJob_code(),
                        customer.getCar_no(),
                        "customer_not_available",
                        "" + car_damage_images_list.get(i).getCar_image_internal_path(),
                        "0",
                        "N/A",
                        "repairing_images_updated"
                );
            }
        }
        // A job-level flag written once after the per-image inserts, while the database is still
        // open.
        app_database.updateRepairingImagesUpdatedStatus(customer.getJob_code(), "repairing_images_updated");
        app_database.close();

        for (int i = 0; i < car_damage_images_list.size(); i++) {
            CarImage car_image = car_damage_images_list.get(i);
            if (car_image.isIs_deletable()) {
                // A new CarImage with the same path and deletable false replaces the old entry, so
                // back navigation and later saves treat it as stored.
                car_damage_images_list.set(i, new CarImage("customer_not_available", car_image.getCar_image_internal_path(), false));
            }
        }
        // Rebinds with the updated flags and confirms with a toast.
        refreshCarImage2(car_damage_images_list);
        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_image_added_success));
    }

    /**
     * Edits the job detail with the same local-or-online split as cost. Empty input is saved as
     * "N/A" rather than as an empty string.
     */
    private void showUpdateJobDialog() {
        AlertDialog.Builder dialog_job_detail = new AlertDialog.Builder(this);
        dialog_job_detail.setView(R.layout.dialog_custom_update_job_detail);
        alert_dialog_job_detail = dialog_job_detail.create();
        alert_dialog_job_detail.show();

        final EditText et_job_detail = alert_dialog_job_detail.findViewById(R.id.et_job_detail);
        Button btn_dialog_update_job_detail = alert_dialog_job_detail.findViewById(R.id.btn_dialog_update_job_detail);

        // "N/A" is a display placeholder, so it is cleared before editing; any other text is
        // prefilled as is.
        String previous_job_detail = tv_job_detail.getText().toString().equals("N/A") ? "" : tv_job_detail.getText().toString();
        et_job_detail.setText(previous_job_detail);


        btn_dialog_update_job_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String job_detail = et_job_detail.getText().toString();
                // An empty field stores and shows "N/A"; any non-empty text is stored verbatim.
                String job_detail_selected = job_detail.length() > 0 ? job_detail : "N/A";

                // Stored before the request so runAPICreateJob can replay it after a "2000" reply.
                selected_job_detail = job_detail_selected;
                // These locals default to "0" and hide the fields of the same names.
                String admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "0");
                String admin_company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "0");
                // With an app service running, the detail is only stored locally, flagged
                // "job_detail_not_updated", and the dialog closes.
                if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                    AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                    app_database.open();
                    app_database.updateJobDetail(customer.getJob_code(), job_detail_selected, "job_detail_not_updated");
                    app_database.close();

                    tv_job_detail.setText(job_detail_selected);
                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_detail));
                    if (alert_dialog_job_detail != null) {
                        alert_dialog_job_detail.dismiss();
                    }
                } else {
                    // Online, the dialog stays open until the runAPIUpdateJobDetail callback or
                    // its fallback dismisses it.
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                        runAPIUpdateJobDetail(customer.getJob_code(), admin_id, admin_company_id, customer.getCar_no(), job_detail_selected);
                    } else {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobDetail(customer.getJob_code(), job_detail_selected, "job_detail_not_updated");
                        app_database.close();

                        tv_job_detail.setText(job_detail_selected);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_detail));
                        if (alert_dialog_job_detail != null) {
                            alert_dialog_job_detail.dismiss();
                        }
                    }
                }

            }
        });

    }


    /**
     * Builds a new adapter on every change, with this activity receiving delete and preview
     * callbacks. An empty list hides the RecyclerView and shows tv_no_data_message.
     */
    private void refreshCarImage(ArrayList<CarImage> car_images_list) {
        if (car_images_list.size() > 0) {
            tv_no_data_message.setVisibility(View.GONE);
            rv_repaired_images.setVisibility(View.VISIBLE);
            CarImagesAdapter adapter = new CarImagesAdapter(CarDetailScreen.this, car_images_list);
            // Deletes come back through deleteImage and previews through previewImage, both
            // indexing car_images_list.
            adapter.setOnDeleteCarListener(this);
            adapter.setOnPreviewImage(this);
            rv_repaired_images.setAdapter(adapter);
        } else {
            tv_no_data_message.setVisibility(View.VISIBLE);
            rv_repaired_images.setVisibility(View.GONE);
        }
    }

    /**
     * Binds CarImageAdapter2, whose delete and preview callbacks come to deleteImage2 and
     * previewImage2. Only a non-empty list is bound.
     */
    private void refreshCarImage2(ArrayList<CarImage> car_images_list) {
        if (car_images_list.size() > 0) {
            CarImageAdapter2 adapter = new CarImageAdapter2(CarDetailScreen.this, car_images_list);
            adapter.setOnDeleteCarListener2(this);
            adapter.setOnPreviewImage(this);
            rv_damage_images.setAdapter(adapter);
        }
    }

    /**
     * Decodes the whole array as one bitmap; BitmapFactory returns null when the bytes are not a
     * decodable image.
     */
    private Bitmap getBitmapFromByteArray(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal to maxSize. For example, 4000x3000
     * with maxSize 1000 has a ratio of 1.333 and becomes 1000x750. A square image takes the else
     * branch and becomes maxSize on both sides.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The float cast matters: integer division of 3000 by 4000 would give 0.
        float aspectRatio = width / (float) height;
        if (aspectRatio > 1) {// the width is bigger.
            width = maxSize;
            height = (int) (maxSize / aspectRatio);
        } else {
            height = maxSize;
            // For a portrait of 3000x4000 with maxSize 1000 the ratio is 0.75, giving 750x1000.
            width = (int) (maxSize * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /*

    Camera capture into app-specific picture files

     */

    private File createImageFile() throws IOException {
        // Names the file with a timestamp prefix. File.createTempFile appends a generated part, so
        // two captures in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's external pictures folder. If getExternalFilesDir returns null,
        // createTempFile uses the default temporary directory instead.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // remember the path for onActivityResult
        generated_file_path = image.getAbsolutePath();
        return image;
    }

    /**
     * When no camera app resolves or the file cannot be created, nothing is launched and no result
     * arrives for this request.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // createImageFile also sets generated_file_path, which onActivityResult reads.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Above KitKat (API 19) the file is shared as a content URI through FileProvider;
                // this authority string must match the provider declared in the manifest. On API
                // 19 and below a plain file URI is passed.
                Uri photoURI = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ? FileProvider.getUriForFile(this,
                        "com.belrobex.binthanimarine.fileprovider",
                        photoFile) : Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 routes the result to car_images_list in onActivityResult.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Works like dispatchTakePictureIntent, except that request code 2 routes the photo to
     * car_damage_images_list.
     */
    private void dispatchTakePictureIntent2() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) ? FileProvider.getUriForFile(this,
                        "com.belrobex.binthanimarine.fileprovider",
                        photoFile) : Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 2);
            }
        }
    }

    /**
     * Decodes in two passes. The first fills only the dimensions, and the second decodes with the
     * sample size from calculateInSampleSize, so a large photo is decoded at reduced size.
     */
    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The flag has to be cleared first, otherwise this second call would again return only
        // dimensions.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns 1 when the image fits both limits; otherwise it divides the shorter side by its
     * requested size and rounds. BitmapFactory treats values of 1 or less as 1 and rounds other
     * values down to a power of two.
     */
    public int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The default of 1 decodes at full size.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Scale by the smaller side relative to its requested size.
            if (width > height) {
                // For example, a 4000x3000 photo with 1000x1000 requested is wider, so 3000/1000
                // gives 3. The decoder applies that as 2, giving 2000x1500.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                // A 3000x4000 portrait with 1000x1000 requested gives round(3.0) = 3 from the
                // width.
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }


        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation from the file and rotates the decoded bitmap by 90, 180 or 270
     * degrees using Glide's TransformationUtils. Normal, undefined and mirrored orientations
     * return the bitmap unchanged.
     */
    private Bitmap getRotatedBitmap(String generated_file_path, Bitmap bitmap) {
        // Detect rotation
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(generated_file_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file without the orientation tag reports ORIENTATION_UNDEFINED and falls to the
        // default case.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap rotatedBitmap = null;
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = TransformationUtils.rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = TransformationUtils.rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = TransformationUtils.rotateImage(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                // The same bitmap object is returned, not a copy.
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    /**
     * Compresses to JPEG at quality 50, then encodes as Base64 with NO_WRAP so the text has no
     * line breaks and fits in one request field. The image uploads in this class are encoded here.
     */
    public String getStringBase64(Bitmap bitmap) {
        ByteArrayOutputStream byte_array = new ByteArrayOutputStream();
        // Quality 50 trades detail for smaller payloads; every image sent from this class uses the
        // same setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byte_array);
        byte[] bytes = byte_array.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    /**
     * Same JPEG quality 50 as getStringBase64, but returns the raw bytes, which
     * saveSignatureLocally stores.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        return bytes.toByteArray();
    }


    /**
     * Only empty text is rejected, so "0" is a valid discount here, unlike in the cost dialog. The
     * split matches cost: stored locally while a service runs or offline, otherwise sent with
     * runAPIUpdateDiscount, whose callback closes the dialog.
     */
    private void showUpdateDiscountDialog() {
        AlertDialog.Builder dialog_discount = new AlertDialog.Builder(this);
        dialog_discount.setView(R.layout.dialog_custom_update_discount);
        alert_dialog_discount = dialog_discount.create();
        alert_dialog_discount.show();

        final EditText et_discount = alert_dialog_discount.findViewById(R.id.et_discount);
        Button btn_dialog_update_discount = alert_dialog_discount.findViewById(R.id.btn_dialog_update_discount);

        // Prefills the field with the discount currently shown; both branches of the test give the
        // same text.
        String previous_discount = tv_discount.getText().toString().equals("0") ? "0" : tv_discount.getText().toString();
        et_discount.setText(previous_discount);


        btn_dialog_update_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String discount = et_discount.getText().toString();
                // Saved before validation so runAPICreateJob can replay it.
                selected_discount = discount;
                // An empty entry keeps the dialog open and shows a toast.
                if (discount.length() <= 0) {
                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_please_enter_discount));
                } else {

                    String admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "0");
                    String admin_company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "0");
                    if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobDiscount(customer.getJob_code(), discount, "discount_not_updated");
                        app_database.close();

                        tv_discount.setText(discount);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_discount_updated));
                        if (alert_dialog_discount != null) {
                            alert_dialog_discount.dismiss();
                        }
                    } else {
                        if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                            // The online path passes "customer_data_online" as the data action,
                            // while the cost and notes paths pass "customer_data_offline".
                            runAPIUpdateDiscount(customer.getJob_code(), admin_id, admin_company_id, customer.getCar_no(), discount, "customer_data_online");
                        } else {
                            AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                            app_database.open();
                            app_database.updateJobDiscount(customer.getJob_code(), discount, "discount_not_updated");
                            app_database.close();

                            tv_discount.setText(discount);
                            HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_discount_updated));
                            if (alert_dialog_discount != null) {
                                alert_dialog_discount.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes to the job's notes field, shown in tv_job_expenses; the toasts call it labour cost.
     * Empty input is refused with a toast and the dialog stays open.
     */
    private void showUpdateExpensesDialog() {
        AlertDialog.Builder dialog_expenses = new AlertDialog.Builder(this);
        dialog_expenses.setView(R.layout.dialog_custom_add_edit_expenses);
        alert_dialog_expenses = dialog_expenses.create();
        alert_dialog_expenses.show();

        final EditText et_expenses = alert_dialog_expenses.findViewById(R.id.et_expenses);

        Button btn_dialog_edit_expenses = alert_dialog_expenses.findViewById(R.id.btn_dialog_add_edit_expenses);

        // Prefills the field with the current notes text; "0" stays "0".
        String previous_expenses = tv_job_expenses.getText().toString().equals("0") ? "0" : tv_job_expenses.getText().toString();
        et_expenses.setText(previous_expenses);

        btn_dialog_edit_expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stored before validation for replay after a "2000" reply.
                String expenses = et_expenses.getText().toString();
                selected_expenses = expenses;
                if (expenses.length() > 0) {
                    String admin_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_id", "0");
                    String admin_company_id = HelperAppSharedPreference.getStringPreference(CarDetailScreen.this, "preference_admin_company_id", "0");
                    // With an app service running, the notes are stored only locally, flagged
                    // "expenses_not_updated".
                    if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobNotes(customer.getJob_code(), expenses, "expenses_not_updated");
                        app_database.close();

                        tv_job_expenses.setText(expenses);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_labour_cost_updated));
                        if (alert_dialog_expenses != null) {
                            alert_dialog_expenses.dismiss();
                        }
                    } else {
                        if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                            runAPIUpdateExpenses(customer.getJob_code(), admin_id, admin_company_id, customer.getCar_no(), expenses, "customer_data_offline");
                        } else {
                            AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                            app_database.open();
                            app_database.updateJobNotes(customer.getJob_code(), expenses, "expenses_not_updated");
                            app_database.close();

                            tv_job_expenses.setText(expenses);
                            HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_labour_cost_updated));
                            if (alert_dialog_expenses != null) {
                                alert_dialog_expenses.dismiss();
                            }
                        }
                    }
                } else {

                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_enter_labour_cost));
                }
            }
        });
    }

    /**
     * The final delivery step. The dialog cannot be dismissed by the back key or an outside touch,
     * only by the cancel icon or a successful save. Clear empties the pad, and save needs a drawn
     * signature.
     */
    private void showDialogCustomerSignature(String admin_id, String company_id) {
        AlertDialog.Builder dialog_signature = new AlertDialog.Builder(this);
        dialog_signature.setView(R.layout.dialog_custom_add_signature);
        alert_dialog_signature = dialog_signature.create();
        // Together, these two calls block both the back key and outside taps, so the dialog can
        // close only through its own controls.
        alert_dialog_signature.setCancelable(false);
        alert_dialog_signature.setCanceledOnTouchOutside(false);
        alert_dialog_signature.show();

        final SignaturePad signature_pad = alert_dialog_signature.findViewById(R.id.signature_pad);
        ImageView iv_dialog_cancel_signature = alert_dialog_signature.findViewById(R.id.iv_dialog_cancel_signature);
        Button btn_dialog_clear_signature = alert_dialog_signature.findViewById(R.id.btn_dialog_clear_signature);
        Button btn_dialog_add_signature = alert_dialog_signature.findViewById(R.id.btn_dialog_add_signature);


        iv_dialog_cancel_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert_dialog_signature != null) {
                    btn_dialog_add_signature.setEnabled(true);
                    alert_dialog_signature.dismiss();
                }
            }
        });

        btn_dialog_clear_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pad only when something has been drawn.
                if (!signature_pad.isEmpty()) {
                    signature_pad.clear();
                }
            }
        });

        btn_dialog_add_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty pad the dialog stays open and a toast asks for a signature.
                if (!signature_pad.isEmpty()) {
                    // The button is disabled first so a second tap during the save cannot repeat
                    // the database inserts.
                    btn_dialog_add_signature.setEnabled(false);
                    // This database instance uses the application context; the others in this
                    // class use the activity.
                    Context context = getApplicationContext();
                    AppDatabase app_database = new AppDatabase(context);
                    app_database.open();
                    // The date text and the time text are joined with one space and stored
                    // together with status "2".
                    int completed_status = app_database.updateJobToCompleteStatus(customer.getJob_code(), "2", tv_repaired_date.getText().toString() + " " + tv_repaired_time.getText().toString());

                    Log.d("check_query", "Update Job to Complete: " + completed_status);

                    // Flags the completion as not yet sent; the service started below receives
                    // only the job code.
                    int completed_updated_status = app_database.updateJobCompletedUpdatedStatus(customer.getJob_code(), "job_completed_status_not_updated");

                    Log.d("check_query", "Job Complete Updated Status: " + completed_updated_status);

                    // Each photo in car_images_list becomes a status "1" repair row flagged
                    // "repairing_images_not_updated"; btn_complete_job_again later reads these
                    // rows back.
                    for (int i = 0; i < car_images_list.size(); i++) {
                        app_database.insertRepairInfo(
                                customer.getJob_code(),
                                customer.getCar_no(),
                                "customer_not_available",
                                "" + car_images_list.get(i).getCar_image_internal_path(),
                                "1",
                                "N/A",
                                "repairing_images_not_updated"
                        );
                    }

                    app_database.close();


                    // Runs after the database is closed; saveSignatureLocally opens its own
                    // instance.
                    saveSignatureLocally(customer.getJob_code(), signature_pad.getSignatureBitmap());

                    // The service is started only when online and no app service is running;
                    // otherwise the completion stays stored locally with its not-updated flags.
                    if (HelperAppServices.isAppServicesRunning(CarDetailScreen.this)) {
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_completed_successfully));
                    } else {
                        if (HelperNetworkConnectivity.isInternetConnectivityAvailable(CarDetailScreen.this)) {
                            //we will send completed signature job
                            Intent intent = new Intent(CarDetailScreen.this, ApiCallService.class);
                            // Same work name as the completion follow-up in runAPICreateJob, so
                            // both paths hand the job to ApiCallService the same way.
                            intent.putExtra("api_service_name", "api_service_name_job_complete");
                            intent.putExtra("notification_title", getString(R.string.message_completing_job_into_server));
                            intent.putExtra("notification_message", getString(R.string.message_completing_job_please_wait));
                            intent.putExtra("extra_job_code", customer.getJob_code());
                            ContextCompat.startForegroundService(CarDetailScreen.this, intent);
                        }

                    }

                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_completed_successfully));


                    if (alert_dialog_signature != null) {
                        btn_dialog_add_signature.setEnabled(true);
                        alert_dialog_signature.dismiss();
                    }
                    iv_edit_car_detail.setVisibility(View.GONE);
                    iv_edit_customer_detail.setVisibility(View.GONE);
                    // The activity closes right after, so the visibility changes above matter only
                    // until it finishes.
                    finish();

                } else {
                    HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_add_signature));
                }
            }
        });
    }


    /*
            Local fallbacks used when the data cannot be updated on the server

     */


    private void updateCostLocally(String admin_id, String new_cost) {
        // Fallback used by the cost callbacks and by runAPICreateJob. It stores the cost flagged
        // "cost_not_updated", shows it and closes the cost dialog.
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        app_database.updateCustomerCost(customer.getJob_code(), new_cost, "cost_not_updated");
        app_database.close();

        tv_total_cost.setText(new_cost);
        Toast.makeText(CarDetailScreen.this, R.string.message_cost_updated, Toast.LENGTH_LONG).show();
        if (alert_dialog_cost != null) {
            alert_dialog_cost.dismiss();
        }
    }

    /**
     * Discount fallback: stores the value flagged "discount_not_updated", shows it and closes the
     * discount dialog.
     */
    private void updateDiscountLocally(String admin_id, String discount) {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        app_database.updateJobDiscount(customer.getJob_code(), discount, "discount_not_updated");
        app_database.close();

        tv_discount.setText(discount);
        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_discount_updated));
        if (alert_dialog_discount != null) {
            alert_dialog_discount.dismiss();
        }
    }

    /**
     * Notes fallback keyed by the given job code; its toast uses the expenses text rather than the
     * labour-cost text used by the dialog.
     */
    private void updateExpensesLocally(String job_code, String expenses) {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        app_database.updateJobNotes(job_code, expenses, "expenses_not_updated");
        app_database.close();

        tv_job_expenses.setText(expenses);
        Toast.makeText(this, getString(R.string.message_expenses_updated), Toast.LENGTH_LONG).show();
        if (alert_dialog_expenses != null) {
            alert_dialog_expenses.dismiss();
        }
    }

    /**
     * Job detail fallback, flagged "job_detail_not_updated"; the text is stored as given,
     * including "N/A".
     */
    private void updateJobDetailLocally(String job_code, String job_detail) {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        app_database.updateJobDetail(job_code, job_detail, "job_detail_not_updated");
        app_database.close();

        tv_job_detail.setText(job_detail);
        Toast.makeText(CarDetailScreen.this, getString(R.string.message_job_detail), Toast.LENGTH_LONG).show();
        if (alert_dialog_job_detail != null) {
            alert_dialog_job_detail.dismiss();
        }
    }

    /**
     * Staff fallback. No dialog is dismissed here, because the choice came from the spinner.
     */
    private void updateStaffNameLocally(String job_code, String staff_name) {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        app_database.updateStaffName(job_code, staff_name, "staff_name_not_updated");
        app_database.close();

        tv_staff_name.setText(staff_name);
        Toast.makeText(this, getString(R.string.message_staff_name), Toast.LENGTH_LONG).show();
    }


    private void saveSignatureLocally(String job_code, Bitmap signature_image) {
        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
        app_database.open();
        // Stores the signature's JPEG bytes with status "2" and "N/A" placeholders, flagged
        // "signature_not_available".
        app_database.insertSignature(job_code, "2", getBytesFromBitmap(signature_image), "N/A", "N/A", "signature_not_available");
        app_database.close();
    }


    /*
    Functions to update the values of the various properties over the server

     */

    private void runAPIUpdateCost(final String job_code, final String admin_id, final String company_id, String car_no, final String cost, final String data_action) {
        // Each runAPIUpdate* method has this shape. Retrofit delivers callbacks on the main
        // thread, so views and dialogs are changed directly. "1000" stores the value flagged
        // "cost_updated", "2000" resends the job and "3000" opens LoginScreen. An HTTP error or
        // transport failure stores the value locally and shows an alert. Any other code only
        // closes the progress dialog.
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));
        // The five-argument Customer carries only the job code, the ids, the car number and the
        // new cost.
        Customer update_cost = new Customer(job_code, admin_id, company_id, car_no, cost);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoUpdateCost> call = apiInterface.updateCost(update_cost);
        // enqueue returns at once; the progress dialog shown above stays up until a callback
        // closes it.
        call.enqueue(new Callback<PojoUpdateCost>() {
            @Override
            public void onResponse(Call<PojoUpdateCost> call, Response<PojoUpdateCost> response) {
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoUpdateCost pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateCustomerCost(customer.getJob_code(), cost, "cost_updated");
                        app_database.close();

                        tv_total_cost.setText(cost);
                        Toast.makeText(CarDetailScreen.this, getString(R.string.message_cost_updated), Toast.LENGTH_LONG).show();
                        if (alert_dialog_cost != null) {
                            alert_dialog_cost.dismiss();
                        }
                    } else if (pojo.getCode().equals("2000")) {
                        // On code "2000" the whole job is rebuilt from stored data and resent
                        // through runAPICreateJob with action "recreation_update_cost". On
                        // success, that call runs this method again with selected_cost.
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        // Only status "0" rows are resent; the repaired status "1" photos are left
                        // out.
                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }


                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            // One full Job per status "0" image, each repeating every job field
                            // with a different image. For example, three damage photos give three
                            // Jobs that differ only in their image text. With no damage photos the
                            // list is empty.
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()

                            ));
                        }

                        // Passes the method parameters as ids, so the replay uses the same ids as
                        // the first attempt.
                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_update_cost");
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_cost));
                    // An HTTP error keeps the edit by storing it locally flagged
                    // "cost_not_updated".
                    updateCostLocally(admin_id, cost);
                }
            }

            // A transport failure has the same local fallback, with a connection-problem alert.
            @Override
            public void onFailure(Call<PojoUpdateCost> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_cost));
                updateCostLocally(admin_id, cost);
            }
        });
    }

    /**
     * Same flow as runAPIUpdateCost for the discount. The Discount payload carries the ids, car
     * number and new discount, and the "1000" branch stores it flagged "discount_updated".
     */
    private void runAPIUpdateDiscount(final String job_code, final String admin_id, final String company_id, String car_no, final String discount, final String data_action) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));
        Discount update_discount = new Discount(job_code, admin_id, company_id, car_no, discount);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoUpdateDiscount> call = apiInterface.updateDiscount(update_discount);
        call.enqueue(new Callback<PojoUpdateDiscount>() {
            @Override
            public void onResponse(Call<PojoUpdateDiscount> call, Response<PojoUpdateDiscount> response) {
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoUpdateDiscount pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobDiscount(customer.getJob_code(), discount, "discount_updated");
                        app_database.close();

                        tv_discount.setText(discount);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_discount_updated));
                        if (alert_dialog_discount != null) {
                            alert_dialog_discount.dismiss();
                        }

                    } else if (pojo.getCode().equals("2000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        // On success, runAPICreateJob repeats this request with selected_discount.
                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_update_discount");
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_discount));
                    updateDiscountLocally(admin_id, discount);
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateDiscount> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_discount));
                updateDiscountLocally(admin_id, discount);
            }
        });
    }

    /**
     * Notes variant. Unlike cost and discount, an unrecognised server code here also falls back to
     * local storage with an alert.
     */
    private void runAPIUpdateExpenses(final String job_code, String admin_id, String company_id, String car_no, final String expenses, final String data_action) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));
        Notes note = new Notes(job_code, admin_id, company_id, car_no, expenses);

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAddEditNotes> call = apiInterface.addEditNote(note);
        call.enqueue(new Callback<PojoAddEditNotes>() {
            @Override
            public void onResponse(Call<PojoAddEditNotes> call, Response<PojoAddEditNotes> response) {
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoAddEditNotes pojo = response.body();
                    // "1000" stores the notes flagged "expenses_updated" and closes the dialog.
                    if (pojo.getCode().equals("1000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobNotes(job_code, expenses, "expenses_updated");
                        app_database.close();

                        tv_job_expenses.setText(expenses);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_labour_cost_updated));
                        if (alert_dialog_expenses != null) {
                            alert_dialog_expenses.dismiss();
                        }
                    } else if (pojo.getCode().equals("2000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }


                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        // This action string must match the branch name in runAPICreateJob exactly
                        // for the replay and fallbacks to run.
                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_update_update_expenses");
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // An unrecognised code is treated like an HTTP error: alert plus local
                        // storage.
                        HelperProgressDialog.closeDialog();

                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_labour_cost));
                        updateExpensesLocally(job_code, expenses);
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_labour_cost));
                    updateExpensesLocally(job_code, expenses);
                }
            }

            @Override
            public void onFailure(Call<PojoAddEditNotes> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_labour_cost));
                updateExpensesLocally(job_code, expenses);
            }
        });
    }

    /**
     * Job detail variant. The "1000" branch stores the detail flagged "job_detail_updated" and
     * closes the dialog.
     */
    private void runAPIUpdateJobDetail(final String job_code, final String admin_id, String company_id, String car_no, final String job_detail) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        JobDetail job_detail_object = new JobDetail(job_code, admin_id, company_id, car_no, job_detail);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoUpdateJobDetail> call = apiInterface.updateJobDetail(job_detail_object);
        call.enqueue(new Callback<PojoUpdateJobDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateJobDetail> call, Response<PojoUpdateJobDetail> response) {
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoUpdateJobDetail pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobDetail(job_code, job_detail, "job_detail_updated");
                        app_database.close();

                        tv_job_detail.setText(job_detail);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_detail));
                        if (alert_dialog_job_detail != null) {
                            alert_dialog_job_detail.dismiss();
                        }

                    } else if (pojo.getCode().equals("2000")) {

                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_action_update_job_detail");

                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_job_detail));
                    updateJobDetailLocally(job_code, job_detail);
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateJobDetail> call, Throwable t) {

                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_job_detail));
                updateJobDetailLocally(job_code, job_detail);
            }
        });
    }

    /**
     * Staff variant. Success sets the text and shows a toast without dismissing anything, because
     * the choice came from the spinner dialog.
     */
    private void runAPIUpdateStaffName(final String job_code, final String admin_id, String company_id, String car_no, final String staff_name) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));

        Staff staff = new Staff(job_code, admin_id, company_id, car_no, staff_name);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoUpdateStaffName> call = apiInterface.updateStaffName(staff);
        call.enqueue(new Callback<PojoUpdateStaffName>() {
            @Override
            public void onResponse(Call<PojoUpdateStaffName> call, Response<PojoUpdateStaffName> response) {
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoUpdateStaffName pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateStaffName(job_code, staff_name, "staff_name_updated");
                        app_database.close();

                        tv_staff_name.setText(staff_name);
                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_staff_name));


                    } else if (pojo.getCode().equals("2000")) {

                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_action_update_staff_name");

                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_staff_name));
                    updateStaffNameLocally(job_code, staff_name);
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateStaffName> call, Throwable t) {

                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_staff_name));
                updateStaffNameLocally(job_code, staff_name);
            }
        });
    }

    /**
     * Called only from runAPICreateJob, after a resend for "recreation_ready_job", with one Job
     * carrying status "1". Code "1000" marks the readiness as sent with "customer_data_online".
     */
    private void runAPIReadyJob(final String admin_id, final String company_id, ArrayList<Job> ready_jobs_array_list) {

        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoJob> call = apiInterface.readyJob(ready_jobs_array_list);
        call.enqueue(new Callback<PojoJob>() {
            @Override
            public void onResponse(Call<PojoJob> call, Response<PojoJob> response) {
                if (response.isSuccessful()) {
                    PojoJob pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        int ready_updated_status = app_database.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                        Log.d("check_query", "Update Ready Job updated Status: " + ready_updated_status);
                        app_database.close();

                        // The layout switches to the status "1" view only when the returned count
                        // is above zero.
                        if(ready_updated_status > 0){
                            customer.setRepairing_status("1");
                            rl_main_container_repaired_images.setVisibility(View.VISIBLE);
                            rl_container_completed_date_time.setVisibility(View.VISIBLE);
                            btn_complete_job.setText(getString(R.string.deliver_job));
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                        }

                    } else if (pojo.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        // A second "2000" reply resends the job again, with the same action.
                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_ready_job");
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // Other codes and HTTP errors show two alerts in turn: the readiness
                        // reminder and the failure message. The local ready state is left
                        // unchanged.
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_ready_job));
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_ready_job));
                }
            }

            @Override
            public void onFailure(Call<PojoJob> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_ready_job));
            }
        });

    }

    /**
     * Sends the completion payloads. "1000" moves on to the signature upload, and "2000" resends
     * the job with "recreation_complete_job", which then starts ApiCallService. Other codes, HTTP
     * errors and failures set preference_is_server_error_available_2 to true.
     */
    private void runAPICompleteJob(final String admin_id, final String company_id, ArrayList<Customer> customers_list) {

        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoCompleteJob> call = apiInterface.completeJob(customers_list);

        call.enqueue(new Callback<PojoCompleteJob>() {
            @Override
            public void onResponse(Call<PojoCompleteJob> call, Response<PojoCompleteJob> response) {
                if (response.isSuccessful()) {
                    PojoCompleteJob pojo = response.body();

                    if (pojo.getCode().equals("1000")) {
                        // The signature upload runs with the signatures_list field as its payload.
                        runAPISendCustomerSignature(customer, signatures_list);
                    } else if (pojo.getCode().equals("2000")) {
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_complete_job");

                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAppSharedPreference.addBooleanPreference(CarDetailScreen.this, "preference_is_server_error_available_2", true);

                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAppSharedPreference.addBooleanPreference(CarDetailScreen.this, "preference_is_server_error_available_2", true);
                }
                // Closes the progress dialog again after every branch of onResponse.
                HelperProgressDialog.closeDialog();
            }

            @Override
            public void onFailure(Call<PojoCompleteJob> call, Throwable t) {
                Log.d("check_error", "" + t.getMessage());

                HelperProgressDialog.closeDialog();
                HelperAppSharedPreference.addBooleanPreference(CarDetailScreen.this, "preference_is_server_error_available_2", true);

            }
        });

    }

    /**
     * Resends the completion with status "2". Codes "1000" and "4000" both mark it sent with
     * "job_completed_status_updated". "2000" resends the job with
     * "recreation_complete_job_detail". Errors show a server-problem alert with no local change.
     */
    private void runAPICompleteJobAgain(final String admin_id, final String company_id, final String job_code, ArrayList<Customer> customers_list) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        Call<PojoCompleteJob> call = apiInterface.completeJobAgain(customers_list);
        call.enqueue(new Callback<PojoCompleteJob>() {
            @Override
            public void onResponse(Call<PojoCompleteJob> call, Response<PojoCompleteJob> response) {
                if (response.isSuccessful()) {
                    PojoCompleteJob pojo = response.body();
                    // "4000" is accepted as success alongside "1000".
                    if (pojo.getCode().equals("1000") || pojo.getCode().equals("4000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        app_database.updateJobCompletedUpdatedStatus(job_code, "job_completed_status_updated");
                        app_database.close();

                        HelperToastMessage.showMessageToast(CarDetailScreen.this, getString(R.string.message_job_completed_successfully));
                    } else if (pojo.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        // After the resend, runAPICreateJob rebuilds the status "1" payloads and
                        // calls this method again.
                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_complete_job_detail");

                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_problem_api_server));
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<PojoCompleteJob> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_problem_api_server));
            }
        });

    }

    /**
     * Resends the whole job, then continues the action that led here. Codes "1000" and "4000" are
     * handled identically: the job is marked with Constants.SERVER_STATUS_AVAILABLE, then
     * action_type selects the follow-up, mostly the original request built from a selected_*
     * field. Other codes, HTTP errors and failures fall back per action: edits are stored locally,
     * while readiness and completion only show alerts.
     */
    private void runAPICreateJob(ArrayList<Job> recreated_job_list, String job_code, String admin_id, String company_id, String action_type) {

        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoCreateJob> call = apiInterface.createJob(recreated_job_list);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                if (response.isSuccessful()) {
                    PojoCreateJob pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        // Marks the job as available on the server before the follow-up starts,
                        // whatever that follow-up later returns.
                        app_database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        app_database.close();

                        if (action_type.equals("recreation_ready_job")) {
                            ArrayList<Job> ready_jobs_array_list = new ArrayList<>();

                            // The five-argument Job carries the job code, car number, status "1"
                            // and the ids. A fresh one-item list is built because the original
                            // readiness list is not passed here.
                            ready_jobs_array_list.add(new Job(customer.getJob_code(), customer.getCar_no(), "1", company_id, admin_id));

                            runAPIReadyJob(admin_id, company_id, ready_jobs_array_list);
                        } else if (action_type.equals("recreation_complete_job")) {
                            // Completion is handed to ApiCallService instead of being retried in
                            // this activity.
                            Intent intent = new Intent(CarDetailScreen.this, ApiCallService.class);
                            intent.putExtra("api_service_name", "api_service_name_job_complete");
                            intent.putExtra("notification_title", getString(R.string.message_completing_job_into_server));
                            intent.putExtra("notification_message", getString(R.string.message_completing_job_please_wait));
                            intent.putExtra("extra_job_code", customer.getJob_code());
                            ContextCompat.startForegroundService(CarDetailScreen.this, intent);
                        } else if (action_type.equals("recreation_update_cost")) {
                            // Replays with the value stored when the dialog was submitted, not
                            // with the text now on screen.
                            runAPIUpdateCost(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_cost, "customer_data_online");
                        } else if (action_type.equals("recreation_update_discount")) {
                            runAPIUpdateDiscount(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_discount, "customer_data_online");
                        } else if (action_type.equals("recreation_update_update_expenses")) {
                            runAPIUpdateExpenses(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_expenses, "customer_data_online");
                        } else if (action_type.equals("recreation_action_update_job_detail")) {
                            runAPIUpdateJobDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_job_detail);
                        } else if (action_type.equals("recreation_action_update_staff_name")) {
                            runAPIUpdateStaffName(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_staff_name);
                        } else if (action_type.equals("recreation_action_add_repairing_images")) {

                            // Rebuilds the upload from damage images still marked unsaved; they
                            // keep that mark until a save succeeds. The image status sent here is
                            // the job's current repairing status.
                            ArrayList<Job> repair_images_list = new ArrayList<>();
                            for (int i = 0; i < car_damage_images_list.size(); i++) {
                                if (car_damage_images_list.get(i).isIs_deletable()) {
                                    repair_images_list.add(new Job(
                                            "" + customer.getCar_no(),
                                            "" + getStringBase64(HelperBitmap.getBitmap(car_damage_images_list.get(i).getCar_image_internal_path())),
                                            "" + company_id,
                                            "" + admin_id,
                                            "" + customer.getJob_code(),
                                            "" + customer.getRepairing_status()
                                    ));
                                }
                            }

                            runAPIAddRepairingImages(customer, repair_images_list);
                        } else if (action_type.equals("recreation_complete_job_detail")) {
                            // Rebuilds the complete-again payload the same way
                            // btn_complete_job_again does, with one Customer per status "1" row.
                            AppDatabase app_database2 = new AppDatabase(CarDetailScreen.this);
                            app_database2.open();
                            ArrayList<RepairInfo> repair_info_list = app_database2.getSpecificRepairInfo(customer.getJob_code());
                            app_database2.close();

                            // collect the repaired images (status "1")
                            ArrayList<RepairInfo> repaired_images_received_list = new ArrayList<>();
                            for (int i = 0; i < repair_info_list.size(); i++) {
                                if (repair_info_list.get(i).getRepair_image_status().equals("1")) {
                                    repaired_images_received_list.add(repair_info_list.get(i));
                                }
                            }

                            ArrayList<Customer> customers_list = new ArrayList<>();
                            for (int i = 0; i < repaired_images_received_list.size(); i++) {

                                // Each repaired photo is re-encoded from its stored file through
                                // getStringBase64.
                                String repaired_image = getStringBase64(HelperBitmap.getBitmap(repaired_images_received_list.get(i).getCar_image_file_name()));
                                Customer customer_details = new Customer(
                                        "" + customer.getJob_code(),
                                        "" + admin_id,
                                        "" + company_id,
                                        "" + customer.getCar_no(),
                                        "" + customer.getMobile_no(),
                                        "" + customer.getCustomer_name(),
                                        "" + customer.getEmail(),
                                        "" + customer.getAddress(),
                                        "" + customer.getTotal_cost(),
                                        "" + customer.getcustomer_date_created(),
                                        customer.getDate_delivered(),
                                        "2",
                                        "" + repaired_image
                                );
                                customers_list.add(customer_details);
                            }
                            // Continues the resend with the rebuilt list and the current job code.
                            runAPICompleteJobAgain(admin_id, company_id, customer.getJob_code(), customers_list);
                        }
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else if (pojo.getCode().equals("4000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        // "4000" repeats the "1000" handling: the job is marked available, then
                        // the same follow-up runs.
                        app_database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        app_database.close();

                        if (action_type.equals("recreation_ready_job")) {
                            ArrayList<Job> ready_jobs_array_list = new ArrayList<>();

                            ready_jobs_array_list.add(new Job(customer.getJob_code(), customer.getCar_no(), "1", company_id, admin_id));

                            runAPIReadyJob(admin_id, company_id, ready_jobs_array_list);
                        } else if (action_type.equals("recreation_complete_job")) {
                            Intent intent = new Intent(CarDetailScreen.this, ApiCallService.class);
                            intent.putExtra("api_service_name", "api_service_name_job_complete");
                            intent.putExtra("notification_title", getString(R.string.message_completing_job_into_server));
                            intent.putExtra("notification_message", getString(R.string.message_completing_job_please_wait));
                            intent.putExtra("extra_job_code", customer.getJob_code());
                            ContextCompat.startForegroundService(CarDetailScreen.this, intent);
                        } else if (action_type.equals("recreation_update_cost")) {
                            runAPIUpdateCost(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_cost, "customer_data_online");
                        } else if (action_type.equals("recreation_update_discount")) {
                            runAPIUpdateDiscount(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_discount, "customer_data_online");
                        } else if (action_type.equals("recreation_update_update_expenses")) {
                            runAPIUpdateExpenses(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_expenses, "customer_data_online");
                        } else if (action_type.equals("recreation_action_update_job_detail")) {
                            runAPIUpdateJobDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_job_detail);
                        } else if (action_type.equals("recreation_action_update_staff_name")) {
                            runAPIUpdateStaffName(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), selected_staff_name);
                        } else if (action_type.equals("recreation_action_add_repairing_images")) {

                            ArrayList<Job> repair_images_list = new ArrayList<>();
                            for (int i = 0; i < car_damage_images_list.size(); i++) {
                                if (car_damage_images_list.get(i).isIs_deletable()) {
                                    repair_images_list.add(new Job(
                                            "" + customer.getCar_no(),
                                            "" + getStringBase64(HelperBitmap.getBitmap(car_damage_images_list.get(i).getCar_image_internal_path())),
                                            "" + company_id,
                                            "" + admin_id,
                                            "" + customer.getJob_code(),
                                            "" + customer.getRepairing_status()
                                    ));
                                }
                            }

                            runAPIAddRepairingImages(customer, repair_images_list);
                        } else if (action_type.equals("recreation_complete_job_detail")) {
                            AppDatabase app_database2 = new AppDatabase(CarDetailScreen.this);
                            app_database2.open();
                            ArrayList<RepairInfo> repair_info_list = app_database2.getSpecificRepairInfo(customer.getJob_code());
                            app_database2.close();

                            // collect the repaired images (status "1")
                            ArrayList<RepairInfo> repaired_images_received_list = new ArrayList<>();
                            for (int i = 0; i < repair_info_list.size(); i++) {
                                if (repair_info_list.get(i).getRepair_image_status().equals("1")) {
                                    repaired_images_received_list.add(repair_info_list.get(i));
                                }
                            }

                            ArrayList<Customer> customers_list = new ArrayList<>();
                            for (int i = 0; i < repaired_images_received_list.size(); i++) {

                                String repaired_image = getStringBase64(HelperBitmap.getBitmap(repaired_images_received_list.get(i).getCar_image_file_name()));
                                Customer customer_details = new Customer(
                                        "" + customer.getJob_code(),
                                        "" + admin_id,
                                        "" + company_id,
                                        "" + customer.getCar_no(),
                                        "" + customer.getMobile_no(),
                                        "" + customer.getCustomer_name(),
                                        "" + customer.getEmail(),
                                        "" + customer.getAddress(),
                                        "" + customer.getTotal_cost(),
                                        "" + customer.getcustomer_date_created(),
                                        customer.getDate_delivered(),
                                        "2",
                                        "" + repaired_image
                                );
                                customers_list.add(customer_details);
                            }
                            runAPICompleteJobAgain(admin_id, company_id, customer.getJob_code(), customers_list);
                        }
                    } else {
                        // Unrecognised codes close the progress dialog and run the per-action
                        // fallback.
                        HelperProgressDialog.closeDialog();
                        if (action_type.equals("recreation_ready_job")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_ready_job));
                        } else if (action_type.equals("recreation_complete_job")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_complete_job));
                        } else if (action_type.equals("recreation_update_cost")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_cost));
                            // The fallback stores the pending value locally with its not-updated
                            // flag.
                            updateCostLocally(admin_id, selected_cost);
                        } else if (action_type.equals("recreation_update_update_expenses")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_labour_cost));
                            updateExpensesLocally(customer.getJob_code(), selected_expenses);
                        } else if (action_type.equals("recreation_action_update_staff_name")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_staff_name));
                            updateStaffNameLocally(job_code, selected_staff_name);
                        } else if (action_type.equals("recreation_action_add_repairing_images")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_adding_repair_images));
                            saveAddedRepairingImagesLocally();
                        } else if (action_type.equals("recreation_update_discount")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_discount));
                            updateDiscountLocally(admin_id, selected_discount);
                        } else if (action_type.equals("recreation_action_update_job_detail")) {
                            HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_job_detail));
                            updateJobDetailLocally(job_code, selected_job_detail);
                        }
                    }
                } else {
                    // HTTP errors run the same fallbacks as unrecognised codes.
                    HelperProgressDialog.closeDialog();
                    if (action_type.equals("recreation_ready_job")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_ready_job));
                    } else if (action_type.equals("recreation_complete_job")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_complete_job));
                    } else if (action_type.equals("recreation_update_cost")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_cost));
                        updateCostLocally(admin_id, selected_cost);
                    } else if (action_type.equals("recreation_update_update_expenses")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_labour_cost));
                        updateExpensesLocally(customer.getJob_code(), selected_expenses);
                    } else if (action_type.equals("recreation_action_update_staff_name")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_staff_name));
                        updateStaffNameLocally(job_code, selected_staff_name);
                    } else if (action_type.equals("recreation_action_add_repairing_images")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_adding_repair_images));
                        saveAddedRepairingImagesLocally();
                    } else if (action_type.equals("recreation_update_discount")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_update_discount));
                        updateDiscountLocally(admin_id, selected_discount);
                    } else if (action_type.equals("recreation_action_update_job_detail")) {
                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_job_detail));
                        updateJobDetailLocally(job_code, selected_job_detail);
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // Transport failures run the same local fallbacks, with connection-problem
                // messages.
                HelperProgressDialog.closeDialog();
                if (action_type.equals("recreation_ready_job")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_complete_job_now_or_later));
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_ready_job));
                } else if (action_type.equals("recreation_complete_job")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connnection_problem_complete_job));
                } else if (action_type.equals("recreation_update_cost")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_cost));
                    updateCostLocally(admin_id, selected_cost);
                } else if (action_type.equals("recreation_update_update_expenses")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_labour_cost));
                    updateExpensesLocally(customer.getJob_code(), selected_expenses);
                } else if (action_type.equals("recreation_action_update_staff_name")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_staff_name));
                    updateStaffNameLocally(job_code, selected_staff_name);
                } else if (action_type.equals("recreation_action_add_repairing_images")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.messsage_connection_problem_repairing_images));
                    saveAddedRepairingImagesLocally();
                } else if (action_type.equals("recreation_update_discount")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_discount));
                    updateDiscountLocally(admin_id, selected_discount);
                } else if (action_type.equals("recreation_action_update_job_detail")) {
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_connection_problem_job_detail));
                    updateJobDetailLocally(job_code, selected_job_detail);
                }
            }
        });

    }

    /**
     * Every outcome closes the progress dialog and shows the same job-completed toast, so the
     * signature reply changes nothing on screen. The customer and signatures_list parameters hide
     * the fields of the same names.
     */
    private void runAPISendCustomerSignature(Customer customer, ArrayList<Signature> signatures_list) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoSignature> call = apiInterface.sendCustomerSignature(signatures_list);
        call.enqueue(new Callback<PojoSignature>() {
            @Override
            public void onResponse(Call<PojoSignature> call, Response<PojoSignature> response) {
                if (response.isSuccessful()) {
                    PojoSignature pojo = response.body();

                    if (pojo.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                        Toast.makeText(CarDetailScreen.this, getString(R.string.message_job_completed_successfully), Toast.LENGTH_LONG).show();
                    } else {
                        HelperProgressDialog.closeDialog();

                        Toast.makeText(CarDetailScreen.this, getString(R.string.message_job_completed_successfully), Toast.LENGTH_LONG).show();
                    }
                } else {
                    HelperProgressDialog.closeDialog();

                    Toast.makeText(CarDetailScreen.this, getString(R.string.message_job_completed_successfully), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PojoSignature> call, Throwable t) {
                HelperProgressDialog.closeDialog();

                Toast.makeText(CarDetailScreen.this, getString(R.string.message_job_completed_successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * On "1000" the unsaved damage images are stored locally flagged
     * "repairing_images_not_updated", the job is marked, and the entries are flipped to saved.
     * "2000" resends the job with "recreation_action_add_repairing_images"; the entries are still
     * unsaved at that point, so runAPICreateJob rebuilds the same upload. Other outcomes fall back
     * to saveAddedRepairingImagesLocally.
     */
    private void runAPIAddRepairingImages(final Customer customer, ArrayList<Job> array_list_repair_images) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));


        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.addExtraRepairingImages(array_list_repair_images);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {

                if (response.isSuccessful()) {

                    PojoCreateJob pojo = response.body();


                    if (pojo.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();


                        // The inserts run before the flags are flipped below, because this loop
                        // selects entries by the unsaved flag.
                        for (int i = 0; i < car_damage_images_list.size(); i++) {
                            if (car_damage_images_list.get(i).isIs_deletable()) {
                                app_database.insertRepairInfo(
                                        customer.getJob_code(),
                                        customer.getCar_no(),
                                        "customer_not_available",
                                        "" + car_damage_images_list.get(i).getCar_image_internal_path(),
                                        "0",
                                        "N/A",
                                        "repairing_images_not_updated"
                                );
                            }
                        }
                        // A job-level flag written after the per-image rows, mirroring
                        // saveAddedRepairingImagesLocally but with the not-updated value.
                        app_database.updateAddedRepairingImagesStatus(customer.getJob_code(), "repairing_images_not_updated");
                        app_database.close();

                        Toast.makeText(CarDetailScreen.this, R.string.message_image_added_success, Toast.LENGTH_LONG).show();

                        // Flipping the entries to saved stops the back check from asking again and
                        // stops a second upload of the same photos.
                        for (int i = 0; i < car_damage_images_list.size(); i++) {
                            CarImage car_image = car_damage_images_list.get(i);
                            if (car_image.isIs_deletable()) {
                                car_damage_images_list.set(i, new CarImage("customer_not_available", car_image.getCar_image_internal_path(), false));
                            }
                        }
                        refreshCarImage2(car_damage_images_list);
                    } else if (pojo.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase app_database = new AppDatabase(CarDetailScreen.this);
                        app_database.open();
                        ArrayList<RepairInfo> repair_info_list = app_database.getSpecificRepairInfo(customer.getJob_code());
                        app_database.close();

                        repair_images_list = new ArrayList<>();

                        for (int i = 0; i < repair_info_list.size(); i++) {
                            if (repair_info_list.get(i).getRepair_image_status().equals("0")) {
                                repair_images_list.add(repair_info_list.get(i));
                            }
                        }

                        ArrayList<Job> repair_images_array_list = new ArrayList<>();
                        for (int i = 0; i < repair_images_list.size(); i++) {
                            repair_images_array_list.add(new Job(
                                    customer.getJob_code(),
                                    "" + admin_id,
                                    "" + company_id,
                                    customer.getCar_no(),
                                    customer.getMobile_no(),
                                    customer.getCustomer_name(),
                                    customer.getEmail(),
                                    customer.getAddress(),
                                    customer.getTotal_cost(),
                                    customer.getDiscount(),
                                    customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(),
                                    customer.getcustomer_date_created(),
                                    "0",
                                    getStringBase64(HelperBitmap.getBitmap(repair_images_list.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()
                            ));
                        }

                        runAPICreateJob(repair_images_array_list, customer.getJob_code(), admin_id, company_id, "recreation_action_add_repairing_images");
                    } else if (pojo.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        startActivity(intent);
                        finish();
                    } else {
                        HelperProgressDialog.closeDialog();

                        HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_adding_repair_images));
                        // The local save inserts the rows, flips the flags and rebinds the list,
                        // so an unrecognised code still keeps the photos.
                        saveAddedRepairingImagesLocally();
                    }
                } else {
                    HelperProgressDialog.closeDialog();

                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_api_adding_repair_images));
                    saveAddedRepairingImagesLocally();
                }
                HelperProgressDialog.closeDialog();
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                HelperProgressDialog.closeDialog();

                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.messsage_connection_problem_repairing_images));
                // A transport failure also keeps the photos by storing them locally.
                saveAddedRepairingImagesLocally();
            }
        });

    }


    /**
     * Checks the app version with the server. "1000" just closes the progress dialog. "2000" opens
     * LoginScreen with the outdated-version message followed by the server's version code and a
     * period. Other codes only close the dialog; HTTP errors and failures show a server-problem
     * alert.
     */
    private void runCheckAppVersion(Version version) {
        HelperProgressDialog.showDialog(CarDetailScreen.this, "", getString(R.string.message_loading));
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);


        Call<PojoAppVersion> call = apiInterface.checkAppVersion(version);
        call.enqueue(new Callback<PojoAppVersion>() {
            @Override
            public void onResponse(Call<PojoAppVersion> call, Response<PojoAppVersion> response) {
                if (response.isSuccessful()) {
                    PojoAppVersion pojo = response.body();
                    if (pojo.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                    } else if (pojo.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();

                        Intent intent = new Intent(CarDetailScreen.this, LoginScreen.class);
                        intent.putExtra("is_intent_message_available", true);
                        // For example, a version code of 12 makes the message end with "12.".
                        intent.putExtra("extra_error_message", getString(R.string.message_version_not_updated) + pojo.getVersionCode() + ".");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_problem_api_server));
                }
                HelperProgressDialog.closeDialog();
            }

            @Override
            public void onFailure(Call<PojoAppVersion> call, Throwable t) {
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(CarDetailScreen.this, getString(R.string.message_problem_api_server));
            }
        });
    }


}
