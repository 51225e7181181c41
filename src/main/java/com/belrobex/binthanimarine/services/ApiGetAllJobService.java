/*
 * Synchronises a local job database with a server from a foreground service: it checks the app
 * version, refreshes the local stock, item-type and staff tables, uploads pending local changes
 * one at a time, then downloads all jobs and merges them in. Each step is a Retrofit callback or
 * AsyncTask that starts the next, so control moves along a chain rather than returning. The
 * pending-upload step runs again after each accepted upload until every pending list is empty.
 * State is shared only through the local database and shared-preference flags. Ending paths stop
 * the service and leave a notification or a local broadcast.
 */
package com.belrobex.binthanimarine.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.GarageAdmin;
import com.belrobex.binthanimarine.models.Inventory;
import com.belrobex.binthanimarine.models.InventoryType;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.JobInventory;
import com.belrobex.binthanimarine.models.Notes;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.Signature;
import com.belrobex.binthanimarine.models.Version;
import com.belrobex.binthanimarine.pojo_classes.CarBrand;
import com.belrobex.binthanimarine.pojo_classes.CarDetail;
import com.belrobex.binthanimarine.pojo_classes.CarMake;
import com.belrobex.binthanimarine.pojo_classes.CarPart;
import com.belrobex.binthanimarine.pojo_classes.Carimage;
import com.belrobex.binthanimarine.pojo_classes.CustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.Discount;
import com.belrobex.binthanimarine.pojo_classes.JobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoAddEditNotes;
import com.belrobex.binthanimarine.pojo_classes.PojoAddInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.pojo_classes.PojoAppVersion;
import com.belrobex.binthanimarine.pojo_classes.PojoCompanyAdmin;
import com.belrobex.binthanimarine.pojo_classes.PojoCompleteJob;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoGetInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoGetInventoryType;
import com.belrobex.binthanimarine.pojo_classes.PojoInventoryType;
import com.belrobex.binthanimarine.pojo_classes.PojoJob;
import com.belrobex.binthanimarine.pojo_classes.PojoSignature;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCarDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCost;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateDiscount;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateJobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateStaffName;
import com.belrobex.binthanimarine.pojo_classes.Staff;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.belrobex.binthanimarine.utils.HelperShowNotification;

import java.io.ByteArrayOutputStream;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A started, unbound service with no fields. onStartCommand returns at once, and the work is
 * carried by Retrofit callbacks and AsyncTask background threads. Admin and company identifiers
 * are passed from call to call or reread from shared preferences. Each step opens and closes its
 * own AppDatabase instance, so no database handle is held while a request is in flight.
 */
public class ApiGetAllJobService extends Service{

    public ApiGetAllJobService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /*
        -------------------------------------Start Command-------------------------------------
    */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Marks the sync as requested before anything else. showUpdateNotificationContent sets
        // this flag back to false when a run ends through it.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),
                "preference_is_api_get_all_job_service_called",
                true);

        String api_service;
        String title = "";
        String message = "";

        // With a null intent, title and message stay empty and api_service becomes the empty
        // string, so the notification has no text and the version check below is skipped.
        if(intent!=null){
            api_service = intent.getStringExtra("api_service_name");
            title = intent.getStringExtra("notification_title");
            message = intent.getStringExtra("notification_message");
        }else{
            api_service = "";
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        // Notification channels exist only from API level O. Creating a channel whose id already
        // exists updates it and does not add a second one, so this can repeat on every start.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(id, "channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }


        /*
            -------------------------Create Notification--------------------------------
        */

        Intent notificationIntent = new Intent(this, MainScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Uses the channel id created just above, so the notice can be shown on API level O and
        // later.
        NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(this, "my_channel_01")
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_app_launcher_icon);

        Notification notification = notification_builder.build();

        // Promotes the service to the foreground with id 107. showUpdateNotificationContent later
        // posts to the same id, so the final result replaces this notice instead of adding a
        // second one.
        startForeground(107, notification);


        // Both identifiers default to the empty string when the preference is not set. They are
        // passed unchanged to the requests in the chain.
        String admin_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_id", "");
        String company_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_company_id", "");


        // Only this exact name starts the chain. Any other value, including the empty string used
        // for a null intent, leaves the service in the foreground with no request made. "1.0" is
        // the version text sent to the server.
        if (api_service.equals("api_service_name_get_all_job")) {
            Log.d("check_get_all_job", "Check API Version is called");
            Version version = new Version("1.0");
            runCheckAppVersion(admin_id, company_id, version);
        }

        // Retrofit delivers callbacks on the main thread, and this method is running on that
        // thread. No callback can clear this flag before it is set here, even though the chain has
        // already been queued.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", true);


        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // an interrupted sync waits for the next explicit start.
        return Service.START_NOT_STICKY;
    }

    /*
        -----------------------------------On Destroy------------------------------------
    */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the running flag however the service stops, including when the system destroys
        // it.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);

    }

    /**
     * Binding is not supported; the service is only started with an intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ends a run with a visible result. It clears both preference flags, requests the stop and
     * posts title and text under id 107. stopSelf only requests destruction; onDestroy runs later
     * on the main thread, so the rest of this method still builds and posts the notice.
     */
    private void showUpdateNotificationContent(String title, String text){
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_api_get_all_job_service_called", false);
        stopSelf();
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);

        Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setSmallIcon(R.drawable.ic_app_launcher_icon).build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        // Repeats the channel setup from onStartCommand. Re-creating an existing channel id
        // changes nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(id, "channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Log.d("check_id", "Before Calling API: " + 107);
        // Detached from the service first, so the result stays after the service is destroyed
        stopForeground(false);
        notificationManager.notify(107, notification);
    }

    /**
     * Turns a bitmap into the text form the upload bodies carry: JPEG at quality 50, then Base64
     * with NO_WRAP so no line breaks appear inside the JSON string. Every 3 bytes become 4
     * characters, so a 30,000-byte JPEG gives 40,000 characters. The bitmap must not be null.
     */
    public String getStringBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byte_array = baos.toByteArray();
        return Base64.encodeToString(byte_array, Base64.NO_WRAP);
    }

    /**
     * Decodes the whole array as one image. PerformLongTask uses it for signatures, which the
     * database returns as raw bytes.
     */
    private Bitmap getBitmapFromByteArray(byte[] file_bytes){
        return BitmapFactory.decodeByteArray(file_bytes, 0, file_bytes.length);
    }


    /**
     * Maps the server's job status to the local repairing status. "0", "1" and "2" pass through
     * unchanged, and any other text becomes "3"; for example, both "5" and "" become "3".
     * PerformLongTask later parses the stored value with Integer.parseInt, and all four results
     * are numeric.
     */
    private String getRepairingStatus(String get_server_status){
        String repairing_status = "";

        switch (get_server_status){
            case "0":
                repairing_status = "0";     //Customer not ready
                break;

            case "1":
                repairing_status = "1";     //Customer ready
                break;

            case "2":
                repairing_status = "2";     //Customer completed
                break;

            default:
                repairing_status = "3";
                break;
        }

        return repairing_status;
    }


    /**
     * Uploads the first job that exists only locally. One code is handled per call;
     * runAPICreateJob calls saveAppPendingDataOnline again, which picks up the next code. Each
     * qualifying image becomes its own Job entry carrying the full customer record, so a job with
     * three such images is sent as three entries that differ only in the image field. The list
     * must not be empty.
     */
    private void createPendingCustomers(final String admin_id, final String company_id, ArrayList<String> get_all_job_not_created) {
        String job_code = get_all_job_not_created.get(0);

        /*
            --------------------------Get Pending Customers Data--------------------------------
        */

        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
        appDatabase.open();
        // Images and customer are read under one open/close, so the handle is closed before the
        // upload starts.
        ArrayList<RepairInfo> local_repair_info_list = appDatabase.getSpecificRepairInfo(job_code);
        Customer customer = appDatabase.getSpecificCustomerNew(job_code);
        appDatabase.close();

        /*
            -----------------------Filter Un Update Images--------------------------------------
        */

        ArrayList<RepairInfo> repair_info_list_to_update = new ArrayList<RepairInfo>();
        for (int i = 0; i < local_repair_info_list.size(); i++) {
            // Only images with repair status "0" that are still flagged
            // "repairing_images_not_updated" go up with a new job. If none match, an empty list is
            // still sent to runAPICreateJob.
            if (local_repair_info_list.get(i).getRepair_image_status().equals("0") && local_repair_info_list.get(i).getAdded_image_status().equals("repairing_images_not_updated")) {
                repair_info_list_to_update.add(local_repair_info_list.get(i));
            }
        }

        /*
            --------------------------------------Create Job--------------------------------------
        */

        ArrayList<Job> new_job_list = new ArrayList<Job>();

        for (int i = 0; i < repair_info_list_to_update.size(); i++) {
            // The fixed "0" after the creation date is sent with every entry as it stands. The
            // image is read from its stored file name and re-encoded through getStringBase64.
            new_job_list.add(new Job(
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
                    getStringBase64(HelperBitmap.getBitmap(repair_info_list_to_update.get(i).getCar_image_file_name())),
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


        Log.d("check_get_all_job", "API Create Job is called");
        // No signatures are sent with the job. The job code lets the callback mark the local row
        // as online or delete it.
        runAPICreateJob(admin_id, company_id, new_job_list, null, job_code);
    }


    /*
        -----------------------------------Start Task Pending Data----------------------------------
    */

    /** The stored job of the first job code in a pending list. */
    private Customer getPendingCustomer(ArrayList<String> job_codes) {
        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
        appDatabase.open();
        // get(0) throws IndexOutOfBoundsException on an empty list, so saveAppPendingDataOnline
        // checks size before each call.
        Customer customer = appDatabase.getSpecificCustomerNew(job_codes.get(0));
        appDatabase.close();
        return customer;
    }

    /**
     * Pushes at most one pending change per call. It reads every pending list, takes the first
     * non-empty list in a fixed order and starts one upload for its first entry. That upload's
     * success handler calls this method again, so the method works as a loop driven by callbacks.
     * When all lists are empty, it fetches all jobs from the server. Most failures end the loop
     * and leave the rest for the next run.
     */
    private void saveAppPendingDataOnline(String admin_id, String company_id) {

        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
        appDatabase.open();
        // All lists are read before any branch runs, including lists this pass will not use. They
        // are read again on the next call, so the flags written by the previous upload are seen.
        ArrayList<String> get_all_job_not_created = appDatabase.getCustomersJobCodeWithServerStatus("0");
        Log.d("check_get_all_job", "Total not created job: " + get_all_job_not_created.size());
        ArrayList<String> get_all_repairing_images_not_update = appDatabase.getJobCodeRepairingImagesUpdated();
        Log.d("check_get_all_job", "Total Repairing Images Not Update Online: " + get_all_repairing_images_not_update.size());
        ArrayList<String> get_all_update_car_detail = appDatabase.getJobCodeCarDetailNotUpdated();
        Log.d("check_get_all_job", "Total Car Detail Not Update Online: " + get_all_update_car_detail.size());
        ArrayList<String> get_all_update_customer_detail = appDatabase.getJobCodeCustomerDetailNotUpdated();
        Log.d("check_get_all_job", "Total Customer Detail Not Update Online: " + get_all_update_customer_detail.size());
        ArrayList<String> get_all_cost_not_updated = appDatabase.getJobCodeCostNotUpdatedOnline();
        ArrayList<String> get_all_discount_not_updated = appDatabase.getJobCodeDiscountNotUpdated();
        ArrayList<String> get_all_expenses_not_updated = appDatabase.getJobCodeExpensesNotUpdatedOnline();
        ArrayList<String> get_all_job_detail_not_updated = appDatabase.getJobCodeJobDetailNotUpdated();
        ArrayList<String> get_all_staff_name_not_updated = appDatabase.getJobCodeStaffNameNotUpdated();
        ArrayList<String> get_all_inventory_type_not_updated = appDatabase.getTableIDInventoryTypeNotUpdated();
        Log.d("check_get_all_job", "Total Inventory Type Not Added Online: " + get_all_inventory_type_not_updated.size());
        ArrayList<String> get_all_inventory_not_updated = appDatabase.getPendingInventoriesTableID();
        Log.d("check_get_all_job", "Job Inventory Not Update Online: " + get_all_inventory_not_updated.size());
        ArrayList<String> get_all_job_ready_not_updated = appDatabase.getCustomersJobCode("customer_data_offline");
        Log.d("check_get_all_job", "Job Ready Not Updated Status " + get_all_job_ready_not_updated.size());
        ArrayList<String> get_all_job_completed_not_updated = appDatabase.getJobCodeJobCompletedStatusNotUpdated();
        Log.d("check_get_all_job", "Job Completed Not Updated Status " + get_all_job_completed_not_updated.size());
        appDatabase.close();


        // The branch order sets the upload order: new jobs, car details, customer details, cost,
        // discount, expenses, job detail, staff name, stock items, ready status, completed status,
        // repairing images and item types. For example, a job that is both uncreated and has a
        // changed cost is created first, and its cost goes up on a later pass.
        if (get_all_job_not_created.size() > 0) {
            createPendingCustomers(admin_id, company_id, get_all_job_not_created);
        } else if (get_all_update_car_detail.size() > 0) {
            // Each branch opens its own short-lived handle because the one above is already
            // closed.
            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            String job_code = get_all_update_car_detail.get(0);
            Customer customer = appDatabase1.getSpecificCustomerNew(job_code);
            appDatabase1.close();

            Log.d("check_get_all_job", "Calling API Update Car Detail");
            // Sends the current local car fields. The callback writes the same values back with
            // the "car_detail_updated" flag.
            runAPIUpdateCarDetail(customer.getJob_code(),
                    admin_id,
                    company_id,
                    customer.getCar_no(),
                    customer.getChasis_no(),
                    customer.getCar_brand(),
                    customer.getCar_model(),
                    customer.getCar_maker(),
                    customer.getOdometer(),
                    customer.getCar_color(),
                    customer.getNext_service());
        } else if (get_all_update_customer_detail.size() > 0) {

            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            String job_code = get_all_update_customer_detail.get(0);
            Customer customer = appDatabase1.getSpecificCustomerNew(job_code);
            appDatabase1.close();

            Log.d("check_get_all_job", "Calling API Update Customer Detail");
            // The stored job notes are passed in the expenses position of
            // runAPIUpdateCustomerDetail.
            runAPIUpdateCustomerDetail(customer.getJob_code(),
                    admin_id,
                    company_id,
                    customer.getCar_no(),
                    customer.getMobile_no(),
                    customer.getCustomer_name(),
                    customer.getEmail(),
                    customer.getAddress(),
                    customer.getTotal_cost(),
                    customer.getDiscount(),
                    customer.getJob_notes(),
                    customer.getStaff_name(),
                    customer.getJob_detail());
        } else if (get_all_cost_not_updated.size() > 0) {
            // Cost, discount, expenses, job detail and staff name are each sent for the first
            // pending job only, read through getPendingCustomer.
            runAPIUpdateCost(admin_id, company_id, getPendingCustomer(get_all_cost_not_updated));
        } else if (get_all_discount_not_updated.size() > 0) {
            Customer customer = getPendingCustomer(get_all_discount_not_updated);
            runAPIUpdateDiscount(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), customer.getDiscount());
        } else if (get_all_expenses_not_updated.size() > 0) {
            runAPIUpdateExpenses(admin_id, company_id, getPendingCustomer(get_all_expenses_not_updated));
        } else if (get_all_job_detail_not_updated.size() > 0) {
            Customer customer = getPendingCustomer(get_all_job_detail_not_updated);
            runAPIUpdateJobDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), customer.getJob_detail());
        } else if (get_all_staff_name_not_updated.size() > 0) {
            Customer customer = getPendingCustomer(get_all_staff_name_not_updated);
            runAPIUpdateStaffName(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), customer.getStaff_name());
        } else if (get_all_inventory_not_updated.size() > 0) {

            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            String table_id = get_all_inventory_not_updated.get(0);

            // Pending stock items are keyed by table id rather than job code, so the callback can
            // flag exactly this row.
            JobInventory pendingInventory = appDatabase1.getSpecificInventory(table_id);
            appDatabase1.close();

            // Built with the current admin and company ids. The fixed "1" is sent for every item
            // as it stands.
            Inventory inventory = new Inventory(
                    pendingInventory.getJob_code(),
                    company_id,
                    admin_id,
                    pendingInventory.getSerial_no(),
                    pendingInventory.getBrand(),
                    pendingInventory.getModel(),
                    pendingInventory.getCar_part(),
                    pendingInventory.getMaker(),
                    pendingInventory.getVendor_name(),
                    "1",
                    pendingInventory.getTax(),
                    pendingInventory.getCost(),
                    pendingInventory.getQuantity(),
                    pendingInventory.getRack_no());

            ApiGetAllJobService.this.runAPIAddInventory(admin_id, company_id, pendingInventory.getTable_id(), inventory);
            Log.d("check_get_all_job", "Calling API Add Inventory");
        } else if (get_all_job_ready_not_updated.size() > 0) {

            // A ready job is sent as a one-element list holding the job code, car number, "1" and
            // the two ids.
            String job_code = get_all_job_ready_not_updated.get(0);
            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            ArrayList<Job> job_ready_list = new ArrayList<Job>();
            Customer customer = appDatabase1.getSpecificCustomerNew(job_code);
            job_ready_list.add(new Job(customer.getJob_code(), customer.getCar_no(), "1", company_id, admin_id));
            appDatabase1.close();

            runAPIReadyJob(admin_id, company_id, customer, job_ready_list);
            Log.d("check_get_all_job", "Calling API Ready Job");

        } else if (get_all_job_completed_not_updated.size() > 0) {

            // A completed job is sent only with its stored images that have repair status "1" and
            // a non-null file name. Each becomes a full customer record with "2" in the status
            // position and its own image.
            String job_code = get_all_job_completed_not_updated.get(0);
            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            Customer customer = appDatabase1.getSpecificCustomerNew(job_code);
            ArrayList<RepairInfo> arrayList_local_repair_info = appDatabase1.getRepairedCarImages(job_code);
            appDatabase1.close();

            ArrayList<Customer> job_completed_list = new ArrayList<Customer>();

            for (int i = 0; i < arrayList_local_repair_info.size(); i++) {
                if (arrayList_local_repair_info.get(i).getRepair_image_status().equals("1")) {

                    String image_name = arrayList_local_repair_info.get(i).getCar_image_file_name();

                    if (image_name != null) {
                        job_completed_list.add(new Customer(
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
                                "" + customer.getDate_delivered(),
                                "2",
                                "" + getStringBase64(HelperBitmap.getBitmap(arrayList_local_repair_info.get(i).getCar_image_file_name()))));
                    }
                }
            }

            // With no such image there is nothing to upload. The job is flagged locally as
            // "job_completed_status_updated", and the next pending item is handled at once through
            // a direct recursive call with no request.
            if (job_completed_list.size() > 0) {
                runAPICompleteJob(admin_id, company_id, customer, job_completed_list, null);
                Log.d("check_get_all_job", "Calling API Complete Job API");
            } else {
                AppDatabase appDatabase2 = new AppDatabase(getApplicationContext());
                appDatabase2.open();
                appDatabase2.updateJobCompletedUpdatedStatus(customer.getJob_code(), "job_completed_status_updated");
                appDatabase2.close();
                saveAppPendingDataOnline(admin_id, company_id);
            }

        } else if (get_all_repairing_images_not_update.size() > 0) {
            // Extra images for jobs already on the server. The filter takes repair status "0" with
            // "repairing_images_updated", which is the opposite added-image flag from the one
            // createPendingCustomers selects for new jobs.
            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            ArrayList<RepairInfo> local_repair_info_list = appDatabase1.getSpecificRepairInfo(get_all_repairing_images_not_update.get(0));
            Customer customer = appDatabase1.getSpecificCustomerNew(get_all_repairing_images_not_update.get(0));
            appDatabase1.close();

            ArrayList<RepairInfo> repair_info_list_to_update = new ArrayList<RepairInfo>();

            for (int i = 0; i < local_repair_info_list.size(); i++) {
                if (local_repair_info_list.get(i).getRepair_image_status().equals("0") && local_repair_info_list.get(i).getAdded_image_status().equals("repairing_images_updated")) {
                    repair_info_list_to_update.add(local_repair_info_list.get(i));
                }
            }

            Log.d("check_get_all_job", "Total New Repairing Images: " + repair_info_list_to_update.size());

            ArrayList<Job> job_repairing_images = new ArrayList<Job>();

            for (int i = 0; i < repair_info_list_to_update.size(); i++) {

                String image_string = getStringBase64(HelperBitmap.getBitmap(repair_info_list_to_update.get(i).getCar_image_file_name()));

                // Each image is its own Job entry. The fixed "0" after the job code is sent as it
                // stands.
                Job job = new Job(
                        customer.getCar_no(),
                        "" + image_string,
                        company_id,
                        admin_id,
                        customer.getJob_code(),
                        "0");

                job_repairing_images.add(job);
            }

            Log.d("check_get_all_job", "Calling API Adding Updated Repairing Images");
            runAPIAddRepairingImages(admin_id, company_id, customer, job_repairing_images);

        } else if (get_all_inventory_type_not_updated.size() > 0) {

            // Item types added locally. The request carries the two ids, the type key and the name
            // read from the stored row.
            AppDatabase appDatabase1 = new AppDatabase(getApplicationContext());
            appDatabase1.open();
            String table_id = get_all_inventory_type_not_updated.get(0);

            InventoryType inventoryTypeDetail = appDatabase1.getInventoryTypeDetail(table_id);
            appDatabase1.close();

            InventoryType inventoryType = new InventoryType(
                    admin_id,
                    company_id,
                    inventoryTypeDetail.getType(),
                    inventoryTypeDetail.getName());

            // The failure text depends on the type key. Any key other than the three listed leaves
            // it empty, and it is shown only if the request fails. These keys are the same ones
            // TaskItemInventory writes.
            String msg_broadcast = "";
            switch (inventoryTypeDetail.getType()) {
                case "car_brands":
                    msg_broadcast = getString(R.string.message_connection_problem_car_brand);
                    break;

                case "car_makes":
                    msg_broadcast = getString(R.string.message_connection_problem_car_make);
                    break;

                case "car_parts":
                    msg_broadcast = getString(R.string.message_connection_problem_car_part);
                    break;

            }

            Log.d("check_get_all_job", "Add Inventory Type API is called");
            runAPIAddInventoryType(admin_id, company_id, table_id, inventoryType, msg_broadcast);

        } else {

            Log.d("check_get_all_job", "API Get All job is called");
            // Reached only when every pending list is empty, so server jobs are merged after local
            // changes have been uploaded.
            runAPIGetAllOnlineJobs(admin_id, company_id);

        }
    }

    /*
        -------------------------------------End Task Check Pending Data-----------------------------------
    */


    /*
        ---------------------------------Start APIs Calling------------------------------------------------------
    */


    /*
        ----------------------------------Start Check App Version---------------------------------------------------
    */

    private void runCheckAppVersion(final String admin_id, final String company_id, Version version) {
        // First link of the chain. Code "1000" continues with the stock download. Code "2000"
        // sends the local broadcast "broadcast_api_not_updated" and stops without a notice. Any
        // other code, or an unsuccessful HTTP status, ends the run with the server-error notice.
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAppVersion> call = apiInterface.checkAppVersion(version);
        call.enqueue(new Callback<PojoAppVersion>() {
            @Override
            public void onResponse(Call<PojoAppVersion> call, Response<PojoAppVersion> response) {

                if (response.isSuccessful()) {
                    PojoAppVersion pojoAppVersion = response.body();
                    if (pojoAppVersion.getCode().equals("1000")) {
                        runAPIGetInventory(company_id, admin_id);
                        Log.d("check_get_all_job", "Get All Company Inventory API is called");
                    } else if (pojoAppVersion.getCode().equals("2000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_api_not_updated");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);

                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);

                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<PojoAppVersion> call, Throwable t) {
                // An unknown or unreachable host produces the maintenance notice under its own id,
                // rather than the connection-problem notice other failures get. The running flag
                // is cleared here directly.
                if (t instanceof UnknownHostException || t instanceof NoRouteToHostException) {
                    Log.d("check_exception", t.getMessage());
                    HelperShowNotification.showNotification(getApplicationContext(),
                            getString(R.string.notification_title),
                            getString(R.string.message_app_under_maintenance),
                            Constants.NOTIFICATION_ID_APP_UNDER_MAINTENANCE);
                    stopSelf();
                    HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                } else {
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }
            }
        });

    }

    /*
        -----------------------------End Check App Version-------------------------------------------------------------
    */


    private void runAPIGetInventory(final String company_id, final String admin_id) {
        // Downloads the company's stock list. A successful response is written on a background
        // thread by TaskInventory, which then starts the next request. An unsuccessful HTTP status
        // skips the local write and goes straight to the item types, while a network failure ends
        // the run.
        GarageAdmin garageAdmin = new GarageAdmin(admin_id, company_id);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<List<PojoGetInventory>> call = apiInterface.getCompanyInventory(garageAdmin);

        call.enqueue(new Callback<List<PojoGetInventory>>() {
            @Override
            public void onResponse(Call<List<PojoGetInventory>> call, Response<List<PojoGetInventory>> response) {
                if (response.isSuccessful()) {
                    List<PojoGetInventory> inventory_list = response.body();
                    new TaskInventory().execute(inventory_list);
                } else {
                    runAPIGetItemInventory(company_id, admin_id);
                    Log.d("check_get_all_job", "Get Items Inventory API is called");
                }
            }

            @Override
            public void onFailure(Call<List<PojoGetInventory>> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });
    }

    /**
     * Replaces the local stock table with the server list. Rows are deleted first and then each
     * item is inserted, so items removed on the server disappear locally, and an empty list leaves
     * the table empty.
     */
    private class TaskInventory extends AsyncTask<List<PojoGetInventory>, Void, Void> {
        @Override
        protected Void doInBackground(List<PojoGetInventory>... lists) {
            List<PojoGetInventory> get_inventory_list = lists[0];
            AppDatabase appDatabase = new AppDatabase(getApplicationContext());
            appDatabase.open();

            if (appDatabase.checkAvailabilityInventory() > 0) {
                appDatabase.deleteAllInventories();
            }

            for (int i = 0; i < get_inventory_list.size(); i++) {
                PojoGetInventory pojoGetInventory = get_inventory_list.get(i);
                appDatabase.insertInventory(pojoGetInventory.getSerialNo(),
                        pojoGetInventory.getBrand(),
                        pojoGetInventory.getModel(),
                        pojoGetInventory.getPartName(),
                        pojoGetInventory.getMake(),
                        pojoGetInventory.getVenderName(),
                        pojoGetInventory.getAvailableStock(),
                        pojoGetInventory.getTax(),
                        pojoGetInventory.getPricePerUnit(),
                        pojoGetInventory.getRackNo());
            }
            appDatabase.close();

            // The next request uses ids read from the same preference keys onStartCommand read,
            // not parameters passed down the chain.
            String admin_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_id", "");
            String company_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_company_id", "");
            // Enqueued from the background thread. Retrofit's enqueue can be called from any
            // thread and still delivers the callback on the main thread.
            runAPIGetItemInventory(company_id, admin_id);
            Log.d("check_get_all_job", "Get Items Inventory API is called");

            return null;
        }
    }

    /**
     * Downloads brand, make and part names. An unsuccessful HTTP status skips the local write and
     * moves on to the staff list; a network failure ends the run.
     */
    private void runAPIGetItemInventory(final String company_id, final String admin_id) {
        GarageAdmin garageAdmin = new GarageAdmin(admin_id, company_id);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoGetInventoryType> call = apiInterface.getItemInventory(garageAdmin);

        call.enqueue(new Callback<PojoGetInventoryType>() {
            @Override
            public void onResponse(Call<PojoGetInventoryType> call, Response<PojoGetInventoryType> response) {
                if (response.isSuccessful()) {
                    PojoGetInventoryType pojoGetInventoryType = response.body();
                    new TaskItemInventory().execute(pojoGetInventoryType);
                } else {
                    runAPIGetCompanyAdmins(company_id, admin_id);
                    Log.d("check_get_all_job", "Get All Company Employee API is called");
                }
            }

            @Override
            public void onFailure(Call<PojoGetInventoryType> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });
    }

    /**
     * Writes the downloaded brand, make and part names into the local item-type table on a
     * background thread, then starts the staff download.
     */
    private class TaskItemInventory extends AsyncTask<PojoGetInventoryType, Void, Void> {
        @Override
        protected Void doInBackground(PojoGetInventoryType... pojoGetInventories) {

            PojoGetInventoryType pojoGetInventoryType = pojoGetInventories[0];

            /*
                ----------------------------Get Car Brands, Makes, Parts ---------------------------------
            */
            AppDatabase appDatabase = new AppDatabase(getApplicationContext());
            appDatabase.open();

            // Clears all item types before inserting, so the table holds exactly the server lists
            // after this task.
            if (appDatabase.checkAvailabilityItemsInventory() > 0) {
                appDatabase.deleteAllItemsInventories();
            }

            List<CarBrand> car_brands = pojoGetInventoryType.getCarBrands();
            List<CarMake> car_makes = pojoGetInventoryType.getCarMakes();
            List<CarPart> car_parts = pojoGetInventoryType.getCarParts();

            // Any of the three lists may be absent from the response. A null list is skipped, and
            // its type gets no rows.
            if (car_brands != null) {

                for (int i = 0; i < car_brands.size(); i++) {
                    // The type keys match those switched on in saveAppPendingDataOnline.
                    // "inventory_type_updated" is the same flag runAPIAddInventoryType writes
                    // after an accepted upload.
                    appDatabase.insertInventoryTypeItem("car_brands", car_brands.get(i).getName(), "inventory_type_updated");
                }
            }

            if (car_makes != null) {
                for (int i = 0; i < car_makes.size(); i++) {
                    appDatabase.insertInventoryTypeItem("car_makes", car_makes.get(i).getName(), "inventory_type_updated");
                }
            }

            if (car_parts != null) {
                for (int i = 0; i < car_parts.size(); i++) {
                    appDatabase.insertInventoryTypeItem("car_parts", car_parts.get(i).getName(), "inventory_type_updated");
                }
            }
            appDatabase.close();

            String admin_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_id", "");
            String company_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_company_id", "");
            runAPIGetCompanyAdmins(company_id, admin_id);
            Log.d("check_get_all_job", "Get All Company Employee API is called");
            return null;
        }
    }

    /**
     * Downloads the company's staff using a body that holds only the company id. On success the
     * local table is replaced. On success and on an error status alike, the chain continues with
     * the pending uploads; only a network failure ends the run.
     */
    private void runAPIGetCompanyAdmins(final String company_id, final String admin_id) {
        GarageAdmin garageAdmin = new GarageAdmin(company_id);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<List<PojoCompanyAdmin>> call = apiInterface.getCompanyAdmins(garageAdmin);

        call.enqueue(new Callback<List<PojoCompanyAdmin>>() {
            @Override
            public void onResponse(Call<List<PojoCompanyAdmin>> call, Response<List<PojoCompanyAdmin>> response) {
                if (response.isSuccessful()) {
                    List<PojoCompanyAdmin> all_company_admin = response.body();

                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();

                    if (appDatabase.checkAvailabilityGarageAdmin() > 0) {
                        appDatabase.deleteAllGarageAdmins();
                    }

                    for (int i = 0; i < all_company_admin.size(); i++) {
                        PojoCompanyAdmin companyAdmin = all_company_admin.get(i);
                        // Both enable and status are derived from getEnable: true gives "1" and
                        // false gives "0".
                        String enable = "";
                        String status = "";

                        if (companyAdmin.getEnable()) {
                            enable = "1";
                        } else {
                            enable = "0";
                        }

                        if (companyAdmin.getEnable()) {
                            status = "1";
                        } else {
                            status = "0";
                        }


                        // String concatenation turns a null name part into the text "null", so a
                        // missing last name is stored as the first name followed by " null". The
                        // three device fields are passed without that conversion.
                        appDatabase.insertGarageAdmin("" + companyAdmin.getCompanyEmployeeID(),
                                "" + company_id,
                                "" + companyAdmin.getFName() + " " + companyAdmin.getLName(),
                                "" + companyAdmin.getEmail(),
                                "" + companyAdmin.getPassword(),
                                "" + companyAdmin.getDesignation(),
                                "" + companyAdmin.getImage(),
                                companyAdmin.getMobile_model(),
                                companyAdmin.getOs_version(),
                                companyAdmin.getLatitude(),
                                companyAdmin.getLongitude(),
                                "" + status,
                                "" + enable,
                                "" + companyAdmin.getCreatedDate());

                    }

                    appDatabase.close();

                    // Recorded only when the staff list was written.
                    HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_admin_detail_added_locally", true);
                    saveAppPendingDataOnline(admin_id, company_id);
                } else {
                    saveAppPendingDataOnline(admin_id, company_id);
                }
            }

            @Override
            public void onFailure(Call<List<PojoCompanyAdmin>> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });
    }

    /**
     * Sends the new job entries. Codes "1000" and "4000" both mark the local job with
     * SERVER_STATUS_AVAILABLE and continue the loop. Code "3000" deletes the job and its images
     * locally, broadcasts "broadcast_admin_blocked" and stops. Any other code ends the run with a
     * notice and leaves the job pending.
     */
    private void runAPICreateJob(final String admin_id, final String company_id, final ArrayList<Job> new_job_list, final ArrayList<Signature> signature_list, final String job_code) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.createJob(new_job_list);

        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                if (response.isSuccessful()) {
                    PojoCreateJob pojoCreateJob = response.body();
                    if (pojoCreateJob.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoCreateJob.getCode().equals("3000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.deleteSpecificCustomer(job_code);
                        appDatabase.deleteRepairInfo(job_code);
                        appDatabase.close();

                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);

                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);

                    } else if (pojoCreateJob.getCode().equals("4000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // A timeout too leaves the job to be created on the next sync
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));

                Log.d("check_exception", "Create Job API: " + t.getMessage());
            }
        });

    }

    /**
     * Sends extra images for an existing job. Code "1000" writes "repairing_images_not_updated"
     * into both image status fields for the whole job and continues. Code "3000" broadcasts
     * "broadcast_admin_blocked" and stops. Any other code ends the run with a notice.
     */
    private void runAPIAddRepairingImages(final String admin_id, final String company_id, final Customer customer, final ArrayList<Job> job_repairing_images) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.addExtraRepairingImages(job_repairing_images);

        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                if (response.isSuccessful()) {
                    PojoCreateJob pojoCreateJob = response.body();

                    if (pojoCreateJob.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateRepairingImagesUpdatedStatus(customer.getJob_code(), "repairing_images_not_updated");
                        appDatabase.updateAddedRepairingImagesStatus(customer.getJob_code(), "repairing_images_not_updated");
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoCreateJob.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // A timeout is handled like success: the flags are written and the loop continues,
                // so these images no longer match the branch's image filter. Other failures end
                // the run with the images still pending.
                if (t instanceof SocketTimeoutException){

                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateRepairingImagesUpdatedStatus(customer.getJob_code(), "repairing_images_not_updated");
                    appDatabase.updateAddedRepairingImagesStatus(customer.getJob_code(), "repairing_images_not_updated");
                    appDatabase.close();

                    saveAppPendingDataOnline(admin_id, company_id);
                }else{
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }

                Log.d("check_exception", "Add/Update Repairing Images API: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the car fields for one job. Code "1000" and a timeout both store the sent values
     * locally with "car_detail_updated" and continue. Code "3000" broadcasts
     * "broadcast_admin_blocked" and stops. Other codes and failures end the run with a notice.
     */
    private void runAPIUpdateCarDetail(final String job_code, final String admin_id, final String company_id, final String car_number, final String chassis_no, final String car_brand, final String car_model, final String car_maker, final String odometer, final String car_color, final String next_service) {
        CarDetail car_detail = new CarDetail(job_code, admin_id, company_id, car_number, chassis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateCarDetail> call = apiInterface.updateCarDetail(car_detail);

        call.enqueue(new Callback<PojoUpdateCarDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateCarDetail> call, Response<PojoUpdateCarDetail> response) {
                if (response.isSuccessful()) {
                    PojoUpdateCarDetail updateCarDetail = response.body();

                    if (updateCarDetail.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        // Stores the values that were sent, not values reread from the database.
                        appDatabase.updateCarDetail(job_code, chassis_no, car_brand, car_model, car_maker, odometer, car_color, next_service, "car_detail_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (updateCarDetail.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCarDetail> call, Throwable t) {

                if(t instanceof  SocketTimeoutException){
                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateCarDetail(job_code, chassis_no, car_brand, car_model, car_maker, odometer, car_color, next_service, "car_detail_updated");
                    appDatabase.close();
                    saveAppPendingDataOnline(admin_id, company_id);
                }else {
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }

                Log.d("check_exception", "Update Car Detail API: " + t.getMessage());
            }
        });
    }

    /**
     * Arguments go to CustomerDetail by name, with expenses, job_detail and staff_name in a
     * different order from this method's parameters. Keep that mapping when editing either list.
     */
    private void runAPIUpdateCustomerDetail(final String job_code, final String admin_id, final String company_id, final String car_number, final String mobile_number, final String customer_name, final String email, final String address, final String job_cost, final String discount, final String expenses, final String staff_name, final String job_detail) {
        CustomerDetail customer_detail = new CustomerDetail(job_code, admin_id, company_id, car_number, mobile_number, customer_name, email, address, job_cost, discount, expenses, job_detail, staff_name);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateCustomerDetail> call = apiInterface.updateCustomerDetail(customer_detail);
        call.enqueue(new Callback<PojoUpdateCustomerDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateCustomerDetail> call, Response<PojoUpdateCustomerDetail> response) {
                if (response.isSuccessful()) {
                    PojoUpdateCustomerDetail pojoUpdateCustomerDetail = response.body();
                    // Only the flag is written, because the stored field values are the ones that
                    // were just sent.
                    if (pojoUpdateCustomerDetail.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateCustomerDetailUpdatedStatus(job_code, "customer_detail_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoUpdateCustomerDetail.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCustomerDetail> call, Throwable t) {
                // A timeout counts as accepted. Any other failure shows the server-error text
                // rather than the connection-problem text used by most other uploads.
                if(t instanceof SocketTimeoutException){
                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateCustomerDetailUpdatedStatus(job_code, "customer_detail_updated");
                    appDatabase.close();
                    saveAppPendingDataOnline(admin_id, company_id);
                }else{
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }

                Log.d("check_exception", "Update Customer Detail API: " + t.getMessage());
            }
        });
    }


    private void runAPIUpdateCost(final String admin_id, final String company_id, final Customer customer) {
        // The body carries only the job code, the two ids, the car number and the total cost.
        Customer customer1 = new Customer(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), customer.getTotal_cost());
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateCost> call = apiInterface.updateCost(customer1);

        call.enqueue(new Callback<PojoUpdateCost>() {
            @Override
            public void onResponse(Call<PojoUpdateCost> call, Response<PojoUpdateCost> response) {
                if (response.isSuccessful()) {
                    PojoUpdateCost pojoUpdateCost = response.body();
                    // Code "1000" writes the sent cost back with "cost_updated" and continues. Any
                    // failure, including a timeout, ends the run with the cost still pending.
                    if (pojoUpdateCost.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateCustomerCost(customer.getJob_code(), customer.getTotal_cost(), "cost_updated");
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);

                    } else if (pojoUpdateCost.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCost> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });
    }

    private void runAPIUpdateExpenses(final String admin_id, final String company_id, final Customer customer) {
        // The expenses list is served by the job-notes field. The notes go up through addEditNote,
        // and code "1000" writes them back with "expenses_updated". Any network failure ends the
        // run.
        Notes notes = new Notes(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), customer.getJob_notes());
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAddEditNotes> call = apiInterface.addEditNote(notes);

        call.enqueue(new Callback<PojoAddEditNotes>() {
            @Override
            public void onResponse(Call<PojoAddEditNotes> call, Response<PojoAddEditNotes> response) {
                if (response.isSuccessful()) {
                    PojoAddEditNotes pojoAddEditNotes = response.body();
                    if (pojoAddEditNotes.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobNotes(customer.getJob_code(), customer.getJob_notes(), "expenses_updated");
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoAddEditNotes.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoAddEditNotes> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });
    }

    private void runAPIUpdateJobDetail(final String job_code, final String admin_id, final String company_id, final String car_number, final String job_detail) {
        // Sends the job detail text. Code "1000" stores it with "job_detail_updated" and
        // continues. Code "3000" broadcasts "broadcast_admin_blocked" and stops. Any failure,
        // timeout included, ends the run.
        JobDetail jobDetail = new JobDetail(job_code, admin_id, company_id, car_number, job_detail);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateJobDetail> call = apiInterface.updateJobDetail(jobDetail);

        call.enqueue(new Callback<PojoUpdateJobDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateJobDetail> call, Response<PojoUpdateJobDetail> response) {
                if (response.isSuccessful()) {
                    PojoUpdateJobDetail pojoUpdateJobDetail = response.body();
                    if (pojoUpdateJobDetail.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobDetail(job_code, job_detail, "job_detail_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoUpdateJobDetail.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateJobDetail> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });

    }

    private void runAPIUpdateStaffName(final String job_code, final String admin_id, final String company_id, final String car_number, final String staff_name) {
        // Sends the staff name. Code "1000" stores it with "staff_name_updated" and continues.
        // Code "3000" broadcasts "broadcast_admin_blocked" and stops. Any failure, timeout
        // included, ends the run.
        Staff staff = new Staff(job_code, admin_id, company_id, car_number, staff_name);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateStaffName> call = apiInterface.updateStaffName(staff);

        call.enqueue(new Callback<PojoUpdateStaffName>() {
            @Override
            public void onResponse(Call<PojoUpdateStaffName> call, Response<PojoUpdateStaffName> response) {
                if (response.isSuccessful()) {
                    PojoUpdateStaffName pojoUpdateStaffName = response.body();
                    if (pojoUpdateStaffName.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateStaffName(job_code, staff_name, "staff_name_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoUpdateStaffName.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateStaffName> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
            }
        });

    }

    private void runAPIUpdateDiscount(final String job_code, final String admin_id, final String company_id, final String car_number, final String discount_value) {
        // Sends the discount value. Code "1000" stores it with "discount_updated" and continues.
        // Code "3000" broadcasts "broadcast_admin_blocked" and stops. Any failure, timeout
        // included, ends the run.
        Discount discount = new Discount(job_code, admin_id, company_id, car_number, discount_value);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateDiscount> call = apiInterface.updateDiscount(discount);

        call.enqueue(new Callback<PojoUpdateDiscount>() {
            @Override
            public void onResponse(Call<PojoUpdateDiscount> call, Response<PojoUpdateDiscount> response) {
                if (response.isSuccessful()) {
                    PojoUpdateDiscount pojoUpdateDiscount = response.body();

                    if (pojoUpdateDiscount.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobDiscount(job_code, discount_value, "discount_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);

                    } else if (pojoUpdateDiscount.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }

                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateDiscount> call, Throwable t) {
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));

            }
        });
    }

    private void runAPIAddInventory(final String admin_id, final String company_id, final String table_id, Inventory job_inventory) {

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAddInventory> call = apiInterface.addInventory(job_inventory);

        call.enqueue(new Callback<PojoAddInventory>() {
            @Override
            public void onResponse(Call<PojoAddInventory> call, Response<PojoAddInventory> response) {
                if (response.isSuccessful()) {
                    PojoAddInventory pojoAddInventory = response.body();
                    // There is no "3000" branch here: any code other than "1000" ends the run with
                    // a notice and leaves the row pending. On "1000" or a timeout, the row is
                    // flagged "job_inventory_updated" by table id.
                    if (pojoAddInventory.getCode().equals("1000")) {

                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobInventoryStatus(table_id, "job_inventory_updated");
                        appDatabase.close();

                        saveAppPendingDataOnline(admin_id, company_id);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoAddInventory> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {

                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateJobInventoryStatus(table_id, "job_inventory_updated");
                    appDatabase.close();

                    saveAppPendingDataOnline(admin_id, company_id);
                } else {
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }

                Log.d("check_exception", "Add Inventory API: " + t.getMessage());
            }
        });

    }


    private void runAPIReadyJob(final String admin_id, final String company_id, final Customer customer, ArrayList<Job> job_ready_list) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoJob> call = apiInterface.readyJob(job_ready_list);

        call.enqueue(new Callback<PojoJob>() {
            @Override
            public void onResponse(Call<PojoJob> call, Response<PojoJob> response) {
                if (response.isSuccessful()) {
                    PojoJob pojoJob = response.body();
                    // Codes "1000" and "4000" mark the job's ready change as
                    // "customer_data_online" and continue. Code "6000" does the same and also
                    // writes "0" through updateJobToCreateStatus. A timeout is handled like
                    // "1000"; other failures end the run.
                    if (pojoJob.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoJob.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else if (pojoJob.getCode().equals("4000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoJob.getCode().equals("6000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                        appDatabase.updateJobToCreateStatus(customer.getJob_code(), "0");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }

            }

            @Override
            public void onFailure(Call<PojoJob> call, Throwable t) {
                if(t instanceof SocketTimeoutException){

                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                    appDatabase.close();
                    saveAppPendingDataOnline(admin_id, company_id);

                }else{
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }

                Log.d("check_exception", "Ready Job API: " + t.getMessage());
            }
        });

    }

    private void runAPICompleteJob(final String admin_id, final String company_id, final Customer customer, final ArrayList<Customer> job_completed_list, final ArrayList<Signature> signature_list) {

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCompleteJob> call = apiInterface.completeJob(job_completed_list);

        call.enqueue(new Callback<PojoCompleteJob>() {
            @Override
            public void onResponse(Call<PojoCompleteJob> call, Response<PojoCompleteJob> response) {
                if (response.isSuccessful()) {
                    PojoCompleteJob pojoCompleteJob = response.body();
                    // Code "1000" and a timeout flag the completion as uploaded and continue. Code
                    // "3000" broadcasts "broadcast_admin_blocked" and stops. Other codes and
                    // failures end the run with a notice.
                    if (pojoCompleteJob.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobCompletedUpdatedStatus(customer.getJob_code(), "job_completed_status_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoCompleteJob.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else if (pojoCompleteJob.getCode().equals("4000")) {
                        // Code "4000" resets the job locally. Completion is flagged as uploaded,
                        // the ready state returns to "1" and online, and the repaired images are
                        // deleted, so the job is held as ready rather than complete.
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateJobCompletedUpdatedStatus(customer.getJob_code(), "job_completed_status_updated");
                        appDatabase.updateJobReadyUpdatedStatus(customer.getJob_code(), "customer_data_online");
                        appDatabase.updateJobToReadyStatus(customer.getJob_code(), "1");
                        appDatabase.deleteRepairInfoRepairedImages(customer.getJob_code());
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else {
                        Log.d("check_get_all_job", "Code: " + pojoCompleteJob.getCode());
                        Log.d("check_get_all_job", "Complete API 1");
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    Log.d("check_get_all_job", "Complete API 2");
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoCompleteJob> call, Throwable t) {
                if(t instanceof SocketTimeoutException){
                    AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                    appDatabase.open();
                    appDatabase.updateJobCompletedUpdatedStatus(customer.getJob_code(), "job_completed_status_updated");
                    appDatabase.close();
                    saveAppPendingDataOnline(admin_id, company_id);
                }else{
                    Log.d("check_get_all_job", "Complete API 3");
                    showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));
                }

                Log.d("check_exception", "Complete Job API: " + t.getMessage());
            }
        });
    }

    private void runAPIAddInventoryType(final String admin_id, final String company_id, final String table_id, final InventoryType inventoryType, final String msg_connection_problem) {

        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoInventoryType> call = apiInterface.addInventoryType(inventoryType);

        call.enqueue(new Callback<PojoInventoryType>() {
            @Override
            public void onResponse(Call<PojoInventoryType> call, Response<PojoInventoryType> response) {
                if (response.isSuccessful()) {
                    PojoInventoryType pojoInventoryType = response.body();
                    // Code "1000" flags the row "inventory_type_updated". Code "2000" flags it and
                    // then deletes it. Both continue the loop, and "3000" broadcasts
                    // "broadcast_admin_blocked" and stops.
                    if (pojoInventoryType.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateInventoryTypeUpdatedStatus(table_id, "inventory_type_updated");
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoInventoryType.getCode().equals("2000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();
                        appDatabase.updateInventoryTypeUpdatedStatus(table_id, "inventory_type_updated");
                        appDatabase.deleteInventoryType(table_id);
                        appDatabase.close();
                        saveAppPendingDataOnline(admin_id, company_id);
                    } else if (pojoInventoryType.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_api_all_job));
                }
            }

            @Override
            public void onFailure(Call<PojoInventoryType> call, Throwable t) {
                // A timeout too leaves the row to be sent on the next sync
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), msg_connection_problem);
            }
        });

    }

    /*
        ---------------------------------Start API Get All Job------------------------------------------------------
    */

    private void runAPISendCustomerSignature(final String admin_id, final ArrayList<Signature> signature_list) {
        // Sends the signatures collected by PerformLongTask. When signatures are pending, this is
        // the last request of a run.
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoSignature> call = apiInterface.sendCustomerSignature(signature_list);

        call.enqueue(new Callback<PojoSignature>() {
            @Override
            public void onResponse(Call<PojoSignature> call, Response<PojoSignature> response) {
                if (response.isSuccessful()) {
                    PojoSignature pojoSignature = response.body();
                    if (pojoSignature.getCode().equals("1000")) {
                        AppDatabase appDatabase = new AppDatabase(getApplicationContext());
                        appDatabase.open();

                        // Each sent signature is deleted by job code and status. Any rows still
                        // left are then removed as well, so the table is empty after a success.
                        for (int i = 0; i < signature_list.size(); i++) {
                            String job_code = signature_list.get(i).getJob_code();
                            boolean flag = appDatabase.deleteSignature(job_code, signature_list.get(i).getSignature_status());
                            Log.d("check_delete", "Status: "+signature_list.get(i).getSignature_status());
                            Log.d("check_delete","Job Code: " + job_code + "  Delete Status: " + flag);
                        }

                        if(appDatabase.checkAvailabilitySignature() > 0){
                            appDatabase.deleteAllSignature();
                        }
                        appDatabase.close();


                        // A successful send ends the run here with the same success notice and
                        // main-screen broadcast as the no-signature path in PerformLongTask.
                        showUpdateNotificationContent(getString(R.string.message_success_update_retrieved_all_jobs), getString(R.string.message_all_jobs_success_detail));

                        // Broadcast Message
                        Intent broadcastIntent =  new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name","broadcast_update_main_screen_content");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);

                    } else if (pojoSignature.getCode().equals("3000")) {
                        Intent broadcastIntent = new Intent("garage.broadcast");
                        broadcastIntent.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(), "preference_is_second_service_running", false);
                    } else {
                        showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                    }
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<PojoSignature> call, Throwable t) {
                // A timeout too keeps the signatures to be sent on the next sync
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));

                Log.d("check_exception", "Send Signature API: " + t.getMessage());
            }
        });
    }

    private void runAPIGetAllOnlineJobs(final String admin_id, final String company_id) {
        // The request carries the company id and a fixed "3", sent as it stands.
        Customer customer = new Customer(company_id, "3");
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<List<PojoAllJob>> call = apiInterface.getAllJob(customer);

        call.enqueue(new Callback<List<PojoAllJob>>() {
            @Override
            public void onResponse(Call<List<PojoAllJob>> call, Response<List<PojoAllJob>> response) {
                if (response.isSuccessful()) {
                    List<PojoAllJob> all_online_jobs = response.body();
                    // Hands the list to PerformLongTask, so the database work runs off the main
                    // thread where Retrofit delivers this callback.
                    new PerformLongTask().execute(all_online_jobs);
                } else {
                    showUpdateNotificationContent(getString(R.string.message_server_error_response), getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<List<PojoAllJob>> call, Throwable t) {
                Log.d("check_get_all_job", "" + t.getMessage());
                showUpdateNotificationContent(getString(R.string.message_network_connection_problem), getString(R.string.message_connection_problem_all_data));

            }
        });
    }

    /*
        -------------------------------------Async Task Check----------------------------------------------
    */

    @SuppressLint("StaticFieldLeak")
    private class PerformLongTask extends AsyncTask<List<PojoAllJob>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(List<PojoAllJob>... lists) {
            // Merges every server job into the local database under one open handle, then sends
            // pending signatures or ends the run. Jobs unknown locally are inserted with their
            // images. Known jobs change according to how the server status compares with the local
            // one. Stock items are inserted or updated for every job either way.
            List<PojoAllJob> all_online_car_list = lists[0];
            String company_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(), "preference_admin_company_id", "");

            AppDatabase appDatabase = new AppDatabase(getApplicationContext());
            appDatabase.open();

            for (int i = 0; i < all_online_car_list.size(); i++) {

                PojoAllJob pojoAllJob = all_online_car_list.get(i);

                String car_no = pojoAllJob.getCarno();

                if (!appDatabase.isJobAvailableNew(pojoAllJob.getJobcode())) {

                    String email = pojoAllJob.getEmail();

                    // Server text fields may be null, the literal "null" or empty; all three
                    // become "N/A". Cost and discount become "0" instead, also when they are
                    // "N/A", and job notes become "0" too.
                    if (email == null || email.equals("null") || email.isEmpty()) {
                        email = "N/A";
                    }

                    String address = pojoAllJob.getAddress();

                    if (address == null || address.equals("null") || address.isEmpty()) {
                        address = "N/A";
                    }

                    String job_detail = pojoAllJob.getJob_detail();

                    if (job_detail == null || job_detail.equals("null") || job_detail.isEmpty()) {
                        job_detail = "N/A";
                    }

                    String total_cost = pojoAllJob.getCost();

                    if (total_cost == null || total_cost.equals("null") || total_cost.equals("N/A") || total_cost.isEmpty()) {
                        total_cost = "0";
                    }

                    String discount_value = pojoAllJob.getDiscount();

                    if (discount_value == null || discount_value.equals("null") || discount_value.equals("N/A") || discount_value.isEmpty()) {
                        discount_value = "0";
                    }

                    String job_notes = pojoAllJob.getJob_note();

                    if (job_notes == null || job_notes.equals("null") || job_notes.equals("N/A") || job_notes.isEmpty()) {
                        job_notes = "0";
                    }

                    String staff_name = pojoAllJob.getStaff_name();

                    // The placeholder texts "Select Employee" and "Select Next Service" are
                    // treated as missing as well.
                    if (staff_name == null || staff_name.equals("null") || staff_name.isEmpty() || staff_name.equals("Select Employee")) {
                        staff_name = "N/A";
                    }

                    String chassis_no = pojoAllJob.getChasis_no();

                    if (chassis_no == null || chassis_no.equals("null") || chassis_no.isEmpty()) {
                        chassis_no = "N/A";
                    }

                    String car_brand = pojoAllJob.getBrand();

                    if (car_brand == null || car_brand.equals("null") || car_brand.isEmpty()) {
                        car_brand = "N/A";
                    }

                    String car_model = pojoAllJob.getModel();

                    if (car_model == null || car_model.equals("null") || car_model.isEmpty()) {
                        car_model = "N/A";
                    }

                    String car_maker = pojoAllJob.getCar_make();

                    if (car_maker == null || car_maker.equals("null") || car_maker.isEmpty()) {
                        car_maker = "N/A";
                    }

                    String odometer = pojoAllJob.getOdometer();

                    if (odometer == null || odometer.equals("null") || odometer.isEmpty()) {
                        odometer = "N/A";
                    }

                    String car_color = pojoAllJob.getColor();

                    if (car_color == null || car_color.equals("null") || car_color.isEmpty()) {
                        car_color = "N/A";
                    }

                    String next_service = pojoAllJob.getNext_service();

                    if (next_service == null || next_service.equals("null") || next_service.equals("Select Next Service") || next_service.isEmpty()) {
                        next_service = "N/A";
                    }

                    // Stored with "customer_data_online" and SERVER_STATUS_AVAILABLE, the same
                    // values the upload callbacks write after an accepted create or ready call.
                    // The fixed "0" is stored as it stands.
                    appDatabase.insertCustomer(pojoAllJob.getEmployeeid(),
                            pojoAllJob.getEmployee_name(),
                            "" + staff_name,
                            car_no,
                            pojoAllJob.getContactno(),
                            pojoAllJob.getName(),
                            "" + email,
                            "" + address,
                            "" + total_cost,
                            "" + discount_value,
                            "0",
                            "" + job_detail,
                            "" + getRepairingStatus(pojoAllJob.getStatus()),
                            pojoAllJob.getCreatedTime(),
                            pojoAllJob.getCarout(),
                            pojoAllJob.getJobcode(),
                            "" + job_notes,
                            "" + chassis_no,
                            "" + car_brand,
                            "" + car_model,
                            "" + car_maker,
                            "" + odometer,
                            "" + car_color,
                            "" + next_service,
                            "customer_data_online",
                            Constants.SERVER_STATUS_AVAILABLE);

                    // Images are inserted only when the job has none locally, so a repeated merge
                    // does not add them again.
                    if (!appDatabase.isImageAvailableNew(pojoAllJob.getJobcode())) {

                        /*
                            --------------------INSERT CAR IMAGE-------------------------------
                        */

                        List<Carimage> get_car_images = pojoAllJob.getCarimage();

                        if (get_car_images != null) {

                            for (int j = 0; j < get_car_images.size(); j++) {

                                Carimage carimage = get_car_images.get(j);
                                String filter_image_status = "";
                                // Server image status "1" becomes local "0", and "2" becomes "1".
                                // Any other status leaves the text empty, and the image is still
                                // inserted with it.
                                switch (carimage.getStatus()) {
                                    case "1":
                                        filter_image_status = "0";
                                        break;

                                    case "2":
                                        filter_image_status = "1";
                                        break;
                                }

                                // Only images whose own job code matches the job are stored.
                                if (pojoAllJob.getJobcode().equals(carimage.getJob_code())) {
                                    appDatabase.insertRepairInfo(pojoAllJob.getJobcode(), car_no, carimage.getCarimage(), null, filter_image_status, "N/A", "repairing_images_not_updated");
                                }
                            }
                        }
                    }
                } else {
                    Customer internalCustomer = appDatabase.getSpecificCustomerNew(pojoAllJob.getJobcode());

                    // Both statuses must be numeric text, or Integer.parseInt throws
                    // NumberFormatException and the task ends.
                    int server_job_status = Integer.parseInt(pojoAllJob.getStatus());
                    int local_job_status = Integer.parseInt(internalCustomer.getRepairing_status());

                    // These normalized values are used only when the two statuses are equal.
                    String email = pojoAllJob.getEmail();

                    if (email == null || email.equals("null") || email.isEmpty()) {
                        email = "N/A";
                    }

                    String address = pojoAllJob.getAddress();

                    if (address == null || address.equals("null") || address.isEmpty()) {
                        address = "N/A";
                    }

                    String job_detail = pojoAllJob.getJob_detail();

                    if (job_detail == null || job_detail.equals("null") || job_detail.isEmpty()) {
                        job_detail = "N/A";
                    }

                    String total_cost = pojoAllJob.getCost();

                    if (total_cost == null || total_cost.equals("null") || total_cost.equals("N/A") || total_cost.isEmpty()) {
                        total_cost = "0";
                    }

                    String discount_value = pojoAllJob.getDiscount();

                    if (discount_value == null || discount_value.equals("null") || discount_value.equals("N/A") || discount_value.isEmpty()) {
                        discount_value = "0";
                    }

                    String job_notes = pojoAllJob.getJob_note();

                    if (job_notes == null || job_notes.equals("null") || job_notes.equals("N/A") || job_notes.isEmpty()) {
                        job_notes = "0";
                    }

                    String staff_name = pojoAllJob.getStaff_name();

                    if (staff_name == null || staff_name.equals("null") || staff_name.isEmpty() || staff_name.equals("Select Employee")) {
                        staff_name = "N/A";
                    }

                    String chassis_no = pojoAllJob.getChasis_no();

                    if (chassis_no == null || chassis_no.equals("null") || chassis_no.isEmpty()) {
                        chassis_no = "N/A";
                    }

                    String car_brand = pojoAllJob.getBrand();

                    if (car_brand == null || car_brand.equals("null") || car_brand.isEmpty()) {
                        car_brand = "N/A";
                    }

                    String car_model = pojoAllJob.getModel();

                    if (car_model == null || car_model.equals("null") || car_model.isEmpty()) {
                        car_model = "N/A";
                    }

                    String car_maker = pojoAllJob.getCar_make();

                    if (car_maker == null || car_maker.equals("null") || car_maker.isEmpty()) {
                        car_maker = "N/A";
                    }

                    String odometer = pojoAllJob.getOdometer();

                    if (odometer == null || odometer.equals("null") || odometer.isEmpty()) {
                        odometer = "N/A";
                    }

                    String car_color = pojoAllJob.getColor();

                    if (car_color == null || car_color.equals("null") || car_color.isEmpty()) {
                        car_color = "N/A";
                    }

                    String next_service = pojoAllJob.getNext_service();

                    if (next_service == null || next_service.equals("null") || next_service.equals("Select Next Service") || next_service.isEmpty()) {
                        next_service = "N/A";
                    }



                    // A higher server status is applied, an equal one refreshes the fields, and a
                    // lower one leaves the local job untouched. For example, local "0" with server
                    // "1" takes the ready branch. Local "1" or "0" with server "2" takes the
                    // completed branch, and a local "3" is never changed by status.
                    if (server_job_status > local_job_status) {

                        switch (server_job_status) {
                            case 2:

                                /*
                                    ---------------Customer Completed on Net------------------------
                                */

                                appDatabase.updateCustomerOnlineOfflineStatus(pojoAllJob.getJobcode(), Constants.SERVER_STATUS_AVAILABLE);
                                // The completed branch adds only repaired images (server status
                                // "2" mapped to "1"); images already stored for the job are kept.
                                appDatabase.updateJobReadyUpdatedStatus(pojoAllJob.getJobcode(), "customer_data_online");
                                appDatabase.updateJobToCompleteStatus(pojoAllJob.getJobcode(), "2", pojoAllJob.getCarout());
                                appDatabase.updateJobCompletedUpdatedStatus(internalCustomer.getJob_code(), "job_completed_status_updated");

                                List<Carimage> get_car_images = pojoAllJob.getCarimage();

                                if (get_car_images != null) {
                                    for (int j = 0; j < get_car_images.size(); j++) {
                                        Carimage carimage = get_car_images.get(j);
                                        String filter_image_status = "";
                                        switch (carimage.getStatus()) {
                                            case "1":
                                                filter_image_status = "0";
                                                break;

                                            case "2":
                                                filter_image_status = "1";
                                                break;
                                        }

                                        if (filter_image_status.equals("1") && pojoAllJob.getJobcode().equals(carimage.getJob_code())) {
                                            appDatabase.insertRepairInfo(pojoAllJob.getJobcode(), car_no, carimage.getCarimage(), null, "1", "N/A", "repairing_images_not_updated");
                                        }
                                    }
                                }

                                break;

                            // Any higher status other than 2 is treated as ready; for example,
                            // server 3 over local 1 sets the local status to "1".
                            default:
                                /*
                                    ---------------Customer Ready on Net------------------------
                                */
                                appDatabase.updateCustomerOnlineOfflineStatus(pojoAllJob.getJobcode(), Constants.SERVER_STATUS_AVAILABLE);
                                appDatabase.updateJobToReadyStatus(pojoAllJob.getJobcode(), "1");
                                appDatabase.updateJobReadyUpdatedStatus(pojoAllJob.getJobcode(), "customer_data_online");
                                break;
                        }


                    } else if (server_job_status == local_job_status) {

                        // Overwrites the local fields with the normalized server values. Car
                        // number, contact number and name are stored as received.
                        appDatabase.updateCustomerData(pojoAllJob.getJobcode(),
                                pojoAllJob.getCarno(),
                                pojoAllJob.getContactno(),
                                pojoAllJob.getName(),
                                email,
                                address,
                                total_cost,
                                discount_value,
                                job_notes,
                                chassis_no,
                                car_brand,
                                car_model,
                                car_maker,
                                odometer,
                                car_color,
                                next_service,
                                job_detail,
                                staff_name);

                        Log.d("check_delete", "Server Status: " + server_job_status);

                        if (server_job_status == 2) {

                            // For jobs completed on both sides, the local images are replaced by
                            // the server set. The server images are inserted only if the delete
                            // reports true.
                            boolean is_repair_info_deleted = appDatabase.deleteRepairInfo(pojoAllJob.getJobcode());
                            if (is_repair_info_deleted) {
                                Log.d("check_delete", "All Data Deleted of " + pojoAllJob.getJobcode());
                                List<Carimage> get_car_images = pojoAllJob.getCarimage();
                                if (get_car_images != null) {
                                    for (int j = 0; j < get_car_images.size(); j++) {
                                        Carimage carimage = get_car_images.get(j);
                                        String filter_image_status = "";

                                        // Same status mapping as the switch above, written with
                                        // if/else.
                                        if (carimage.getStatus().equals("1")) {
                                            filter_image_status = "0";
                                        } else if (carimage.getStatus().equals("2")) {
                                            filter_image_status = "1";
                                        }

                                        if (pojoAllJob.getJobcode().equals(carimage.getJob_code())) {
                                            Log.d("check_delete", "Car No: " + filter_image_status);
                                            Log.d("check_delete", "Image Name: " + pojoAllJob.getCarimage());
                                            boolean flag_last_car_images = appDatabase.insertRepairInfo(pojoAllJob.getJobcode(), car_no, carimage.getCarimage(), null, filter_image_status, "N/A", "repairing_images_not_updated") != -1;
                                            Log.d("check_delete", "Check Status: " + flag_last_car_images);
                                        }
                                    }
                                }
                            }
                        }


                    }

                }

                /*
                    --------------------INSERT JOB INVENTORY-------------------------------
                */

                List<com.belrobex.binthanimarine.pojo_classes.Inventory> inventory_list = pojoAllJob.getInventories();

                // Runs for every job, new or known, whatever the status comparison decided.
                for (int j = 0; j < inventory_list.size(); j++) {

                    com.belrobex.binthanimarine.pojo_classes.Inventory inventory = inventory_list.get(j);

                    // Complete items are matched on job code, serial number, brand, make, model
                    // and part name. Items missing make, model, rack number or serial number go to
                    // the quick-item branch, which matches on job code, brand and part name only.
                    if (isInventoryDataAvailable(inventory)) {

                        double cost_with_tax = 0.0;
                        double single_unit_cost = 0.0;

                        boolean available_inventory = appDatabase.checkIsJobInventoryNew(
                                "" + pojoAllJob.getJobcode(),
                                "" + inventory.getSerial_no(),
                                "" + inventory.getBrand(),
                                "" + inventory.getMake(),
                                "" + inventory.getModel(),
                                "" + inventory.getPart_name());

                        // Thousands separators are removed before parsing, so "1,250.50" becomes
                        // 1250.5.
                        if(!inventory.getPrice_per_unit().contains(",")) {
                            single_unit_cost = Double.parseDouble(inventory.getPrice_per_unit());
                        }else{
                            String price = inventory.getPrice_per_unit().replace(",", "");
                            single_unit_cost = Double.parseDouble(price);
                        }

                        // Tax is a percentage of the unit price. A price of 200 with tax "5" gives
                        // 10, so 210 is stored as "210.00", formatted in the device's default
                        // locale.
                        double tax_value = (Double.parseDouble("" + inventory.getTax()) / 100) * single_unit_cost;

                        cost_with_tax = single_unit_cost + tax_value;

                        if (!available_inventory) {
                            // Items listed under a different job code are skipped, even though
                            // their cost was already computed.
                            if (pojoAllJob.getJobcode().equals(inventory.getJob_code())) {
                                appDatabase.insertJobInventory(pojoAllJob.getJobcode(),
                                        "" + inventory.getSerial_no(),
                                        "" + inventory.getBrand(),
                                        "" + inventory.getMake(),
                                        "" + inventory.getModel(),
                                        "" + inventory.getPart_name(),
                                        "" + inventory.getQuantity(),
                                        "" + inventory.getPrice_per_unit(),
                                        "" + inventory.getTax(),
                                        "" + String.format(Locale.getDefault(), "%.2f", cost_with_tax),
                                        "" + inventory.getVender_name(),
                                        "" + inventory.getRack_no(),
                                        "" + inventory.getIs_enable());
                            }
                        } else {
                            if (pojoAllJob.getJobcode().equals(inventory.getJob_code())) {
                                appDatabase.updateJobInventoryData(pojoAllJob.getJobcode(),
                                        "" + inventory.getSerial_no(),
                                        "" + inventory.getBrand(),
                                        "" + inventory.getMake(),
                                        "" + inventory.getModel(),
                                        "" + inventory.getPart_name(),
                                        "" + inventory.getQuantity(),
                                        "" + inventory.getPrice_per_unit(),
                                        "" + inventory.getTax(),
                                        "" + String.format(Locale.getDefault(), "%.2f", cost_with_tax),
                                        "" + inventory.getVender_name(),
                                        "" + inventory.getRack_no(),
                                        "" + inventory.getIs_enable());
                            }

                        }


                    } else {
                        // The quick-item path needs a price and a tax, and at least one of make,
                        // model, rack number or serial number missing. An item with all four
                        // present but, for example, no quantity or brand matches neither path and
                        // is not stored.
                        if ((inventory.getMake() == null || inventory.getModel() == null || inventory.getRack_no() == null || inventory.getSerial_no() == null || inventory.getSerial_no() == null) && inventory.getPrice_per_unit() != null && inventory.getTax() != null) {
                            double cost_with_tax = 0.0;
                            double single_unit_cost = 0.0;

                            if(!inventory.getPrice_per_unit().contains(",")) {
                                single_unit_cost = Double.parseDouble(inventory.getPrice_per_unit());
                            }else{
                                String price = inventory.getPrice_per_unit().replace(",", "");
                                single_unit_cost = Double.parseDouble(price);
                            }

                            double tax_value = (Double.parseDouble("" + inventory.getTax()) / 100) * single_unit_cost;

                            cost_with_tax = single_unit_cost + tax_value;

                            if (pojoAllJob.getJobcode().equals(inventory.getJob_code())) {

                                String job_code_value = "" + pojoAllJob.getJobcode();
                                String brand_value = "" + inventory.getBrand();
                                // Missing make, model, rack number, serial number and vendor name
                                // are stored as "N/A". Brand, part name and quantity are
                                // concatenated, so a null value becomes the text "null".
                                String make_value = inventory.getMake() != null ? inventory.getMake() : "N/A";
                                String model_value = inventory.getModel() != null ? inventory.getModel() : "N/A";
                                String part_name_value = "" + inventory.getPart_name();
                                String rack_number_value = inventory.getRack_no() != null ? inventory.getRack_no() : "N/A";
                                String serial_number_value = inventory.getSerial_no() != null ? inventory.getSerial_no() : "N/A";
                                String vender_name_value = inventory.getVender_name() != null ? inventory.getVender_name() : "N/A";
                                // A row for the same job, brand and part name is updated;
                                // otherwise a new row is inserted.
                                boolean flg_is_exist = appDatabase.checkIsJobQuickInventory(job_code_value, brand_value, part_name_value);

                                if (flg_is_exist) {
                                    appDatabase.updateJobInventoryData(pojoAllJob.getJobcode(),
                                            "" + serial_number_value,
                                            "" + inventory.getBrand(),
                                            "" + make_value,
                                            "" + model_value,
                                            "" + inventory.getPart_name(),
                                            "" + inventory.getQuantity(),
                                            "" + inventory.getPrice_per_unit(),
                                            "" + inventory.getTax(),
                                            "" + String.format(Locale.getDefault(), "%.2f", cost_with_tax),
                                            "" + vender_name_value,
                                            "" + rack_number_value,
                                            "" + inventory.getIs_enable());
                                } else {
                                    appDatabase.insertJobInventory(pojoAllJob.getJobcode(),
                                            "" + serial_number_value,
                                            "" + inventory.getBrand(),
                                            "" + make_value,
                                            "" + model_value,
                                            "" + inventory.getPart_name(),
                                            "" + inventory.getQuantity(),
                                            "" + inventory.getPrice_per_unit(),
                                            "" + inventory.getTax(),
                                            "" + String.format(Locale.getDefault(), "%.2f", cost_with_tax),
                                            "" + vender_name_value,
                                            "" + rack_number_value,
                                            "" + inventory.getIs_enable());

                                }
                            }
                        }
                    }
                }

            }

            // Pending signatures are read before the handle closes. Sending them, when there are
            // any, is the last step of the run.
            ArrayList<Signature> signature_list = appDatabase.getAllPendingSignatures();

            appDatabase.close();

            if (signature_list.size() > 0) {

                /*
                    ----------------------------Send Signature-----------------------------
                */

                ArrayList<Signature> all_signatures = new ArrayList<Signature>();
                for (int i = 0; i < signature_list.size(); i++) {
                    Signature signature = signature_list.get(i);
                    // Each signature's stored bytes are decoded to a bitmap and re-encoded as JPEG
                    // Base64. The entry is tagged with the company id read at the start of this
                    // task.
                    all_signatures.add(new Signature(
                            company_id,
                            signature.getJob_code(),
                            getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                            signature.getSignature_status()
                    ));
                }

                Log.d("check_get_all_job", "Calling send Customer Signature " + signature_list.size());
                runAPISendCustomerSignature("", all_signatures);

            } else {
                // With no signatures, the run ends here with the success notice and a broadcast
                // that asks the main screen to refresh.
                showUpdateNotificationContent(getString(R.string.message_success_update_retrieved_all_jobs), getString(R.string.message_all_jobs_success_detail));

                // Broadcast Message
                Intent broadcastIntent =  new Intent("garage.broadcast");
                broadcastIntent.putExtra("extra_broad_cast_name","broadcast_update_main_screen_content");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Returns true only when brand, part name, make, model, serial number, quantity, tax, price
     * per unit and job code are all non-null; the first null returns false. Rack number and vendor
     * name are not checked, so a complete item may still carry null for them, stored as the text
     * "null" by the concatenation in the insert.
     */
    private boolean isInventoryDataAvailable(com.belrobex.binthanimarine.pojo_classes.Inventory inventory) {

        if (inventory.getBrand() == null) {
            return false;
        }

        if (inventory.getPart_name() == null) {
            return false;
        }

        if (inventory.getMake() == null) {
            return false;
        }

        if (inventory.getModel() == null) {
            return false;
        }

        if (inventory.getSerial_no() == null) {
            return false;
        }

        if (inventory.getQuantity() == null) {
            return false;
        }

        if (inventory.getTax() == null) {
            return false;
        }

        if (inventory.getPrice_per_unit() == null) {
            return false;
        }

        if (inventory.getJob_code() == null) {
            return false;
        }

        return true;
    }

}
