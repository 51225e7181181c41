/*
 * Uploads one locally stored garage job to the server from a foreground service. After a
 * successful create or complete, it starts itself again for the next pending job. onStartCommand
 * posts a progress notification keyed by the customer's table id. runCheckAppVersion must accept
 * the app before runAPI reads the job, its repair images and the pending signatures from
 * AppDatabase and dispatches on the api_service_name extra. Each Retrofit callback reads the
 * server's code string and writes status columns back to the database, recreates a job the server
 * lacks through runAPIFirstCreateJob before retrying, or broadcasts a block to the UI. A finished
 * step posts its result through showUpdateNotificationContent or stops directly, and both paths
 * clear the shared running flag in preferences.
 */
package com.belrobex.binthanimarine.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.Inventory;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.Signature;
import com.belrobex.binthanimarine.models.Version;
import com.belrobex.binthanimarine.pojo_classes.CarDetail;
import com.belrobex.binthanimarine.pojo_classes.CustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoAddInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoAppVersion;
import com.belrobex.binthanimarine.pojo_classes.PojoCompleteJob;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoJob;
import com.belrobex.binthanimarine.pojo_classes.PojoSignature;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCarDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCustomerDetail;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperShowNotification;

import java.io.ByteArrayOutputStream;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground service that runs a job operation against the API
 * like Create Job, Ready Job, Complete Job, Add Repairing Images, Send Signature etc.
 *
 * The admin id and company id are read from shared preference
 * (preference_admin_id, preference_admin_company_id).
 */
public class ApiCallService extends Service {
    /**
     * Id of the foreground notification for the most recent start. onStartCommand sets it to the
     * customer's table id, and the error paths of runCheckAppVersion post over it. Because it is a
     * field and not a local, a later start replaces the value that any callback still waiting from
     * an earlier start will read.
     */
    int notification_id;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts at 1, but a few lines below it is replaced by the customer's table id, so the
        // notification id follows the job rather than staying fixed. Example: a customer row with
        // table id 42 gives foreground notification 42. Every later result notification for that
        // job also uses 42, so it replaces the progress text instead of adding a second entry.
        notification_id = 1;

        // The empty defaults survive only when the service is started without an intent.
        // getStringExtra returns null for a missing extra, so an intent that lacks one of these
        // keys leaves null in that variable, not an empty string.
        String current_api_service_name = "";
        String notification_title = "";
        String notification_message = "";
        String job_code = "";

        if (intent != null) {
            current_api_service_name = intent.getStringExtra("api_service_name");
            notification_title = intent.getStringExtra("notification_title");
            notification_message = intent.getStringExtra("notification_message");
            job_code = intent.getStringExtra("extra_job_code");
        }

        // The customer row is read first because both the notification id and the car number in
        // the title come from it. The database is closed again before any network work is queued.
        AppDatabase database = new AppDatabase(getApplicationContext());
        database.open();
        Customer customer = database.getSpecificCustomerNew(job_code);
        notification_id = customer.getTable_id();
        database.close();

        // A channel object exists only from Android O on, so it is created only there. Creating a
        // channel that already exists with the same values changes nothing, which is why every
        // start and every result notification can repeat this step.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = null;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("my_channel_01","channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(this, MainScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);

        // The channel id is passed on every version, and NotificationCompat ignores it below O.
        // The title joins the car-number label to the customer's car number. The message extra is
        // used both as the short text and as the expanded big text, so long messages stay readable
        // when the notification is opened.
        Notification notification = new NotificationCompat.Builder(this,"my_channel_01")
                .setContentTitle(getString(R.string.message_car_no) + " " + customer.getCar_no())
                .setContentText(notification_message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification_message))
                .setSmallIcon(R.drawable.ic_app_launcher_icon)
                .build();

        // Logs the id chosen from the customer row before startForeground uses it, so the
        // foreground and result notifications can be matched in the log.
        Log.d("check_id","Before Calling API: " + notification_id);

        // startForeground runs before any network call is queued. checkPendingJobToCreateComplete
        // starts this service through ContextCompat.startForegroundService, and on Android O and
        // later that start requires the service to enter the foreground soon after it begins.
        startForeground(notification_id,notification);

        // With no intent there is no operation name or job code to pass on, so nothing is sent.
        // The admin and company ids fall back to empty strings when the preferences hold no value,
        // and those empty strings then travel in every payload.
        if (intent != null) {
            String admin_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(),"preference_admin_id","");
            String company_id = HelperAppSharedPreference.getStringPreference(getApplicationContext(),"preference_admin_company_id","");

            // Every operation is gated by the version check, and runAPI runs only from its 1000
            // reply. The version sent is the literal "1.0". The intent is handed through so runAPI
            // can read the job code again inside the callback.
            runCheckAppVersion(admin_id,company_id,current_api_service_name,new Version("1.0"),intent);
        }

        // enqueue returns without waiting for the reply, so this flag is set while the version
        // check and the job calls are still in flight. The terminal branches and onDestroy write
        // false again.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",true);

        // With START_NOT_STICKY, a process that is killed mid-upload is not restarted with a null
        // intent. Jobs left pending are found again only when a later create or complete reaches
        // checkPendingJobToCreateComplete.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the running flag set in onStartCommand. onDestroy runs however the service was
        // stopped, so other code reading preference_is_first_service_running sees false once the
        // service is gone.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
    }

    /**
     * Ends a run by stopping the service and posting a plain result notification. Callers pass
     * customer.getTable_id(), the id that onStartCommand gave to startForeground.
     * runCheckAppVersion passes the notification_id field, which holds the same value. The result
     * therefore lands under the progress notification's id rather than beside it.
     */
    private void showUpdateNotificationContent(int id,String notification_title,String notification_message) {
        // stopSelf only asks the system to stop the service, so the lines after it still run and
        // the notification below is still posted.
        stopSelf();
        // The flag is cleared here as well as in onDestroy. Callers that go straight on to
        // checkPendingJobToCreateComplete therefore run with the flag already false.
        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);

        NotificationManager notificationManager = null;
        NotificationChannel notificationChannel = null;

        // Unlike the foreground notification, the title here comes straight from the caller,
        // usually the car-number label plus the car number. The message is again used for both the
        // short and the expanded text.
        Notification notification = new NotificationCompat.Builder(this,"my_channel_01")
                .setContentTitle(notification_title)
                .setContentText(notification_message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification_message))
                .setSmallIcon(R.drawable.ic_app_launcher_icon)
                .build();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same channel setup as in onStartCommand is repeated so this method needs no state
        // left by an earlier call. As there, creating an existing channel is harmless.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("my_channel_01","channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Log.d("check_id","Before Calling API: " + id);

        // notify with an id already in use updates that notification in place. Example: a run
        // started for table id 42 ends with the success text shown in notification 42.
        notificationManager.notify(id,notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, and returning null refuses a bind.
        return null;
    }

    /**
     * Turns a bitmap into the text form sent in JSON bodies: JPEG at quality 50, then Base64 with
     * NO_WRAP so the string has no line breaks. The length follows 4 * ceil(n / 3) for n JPEG
     * bytes, so a 10,000-byte JPEG becomes 13,336 characters. Stored signature bytes are decoded
     * and passed through here too, so they are also sent as quality 50 JPEG.
     */
    public String getStringBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray=byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Decodes a whole stored byte array, from offset 0 to its length. BitmapFactory returns null
     * when the bytes are not an image it can decode.
     */
    private Bitmap getBitmapFromByteArray(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
    }
    //*** API Method starts here ***//
    private void runAPI(String admin_id, String company_id, String api_service_name,Intent intent) {
        // The job code is read from the intent again, not taken from onStartCommand's local,
        // because only the intent is carried through the version-check callback. Everything the
        // operation needs is then loaded in one database session before the switch picks the
        // payload.
        String job_code = intent.getStringExtra("extra_job_code");

        AppDatabase database = new AppDatabase(getApplicationContext());
        database.open();
        Customer customer = database.getSpecificCustomerNew(job_code);
        // All repair image rows for the job are fetched once here. Each case below filters them by
        // its own status values, so no case needs a second query.
        ArrayList<RepairInfo> repairInfoList = database.getSpecificRepairInfo(job_code);

        // Pending signatures are read for all jobs, not just this job code. The loop splits them
        // by status: "0" rows go with a create, "2" rows go with a complete, and any other status
        // is left out. Example: three rows with statuses 0, 2 and 1 put one entry in each list and
        // drop the third.
        ArrayList<Signature> allSignatures = database.getAllPendingSignatures();
        ArrayList<Signature> allSignaturesToCreate = new ArrayList<>();
        ArrayList<Signature> allSignaturesToComplete = new ArrayList<>();

        for(int i = 0; i < allSignatures.size();i++) {
            Signature signature = allSignatures.get(i);
            if(signature.getSignature_status().equals("0")) {
                // A new Signature is built instead of reusing the row, so it carries the company
                // id and the image as a Base64 string in place of the stored bytes.
                Signature signatureSend = new Signature(company_id,
                        signature.getJob_code(),
                        getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                        signature.getSignature_status());
                allSignaturesToCreate.add(signatureSend);
            }
            else if(signature.getSignature_status().equals("2")) {
                Signature signatureSend = new Signature(company_id,
                        signature.getJob_code(),
                        getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                        signature.getSignature_status());
                allSignaturesToComplete.add(signatureSend);
            }
        }

        // The database is closed before the switch. Each API method opens its own session inside
        // its callbacks when it needs to write.
        database.close();

        // The operation name from the intent selects the payload. A name that matches no case
        // sends nothing from this method.
        switch(api_service_name) {
            case "api_service_name_job_create":
                ArrayList<RepairInfo> repairInfoListCreate = new ArrayList<>();
                for(int i = 0; i < repairInfoList.size(); i++) {
                    RepairInfo repairInfo = repairInfoList.get(i);
                    // Only images still at repair status "0" and not marked as added later belong
                    // in the create call. Images added after creation carry
                    // repairing_images_updated and are sent by the add-images case instead.
                    if(repairInfo.getRepair_image_status().equals("0") && repairInfo.getAdded_image_status().equals("repairing_images_not_updated"))
                        repairInfoListCreate.add(repairInfo);
                }

                // One Job per image: each entry repeats the full customer record and carries a
                // single image. Example: three matching images produce three Jobs that differ only
                // in the image string. With no matching image an empty list is still sent, and the
                // job is created without images.
                ArrayList<Job> jobs = new ArrayList<>();
                for(int i = 0; i < repairInfoListCreate.size(); i++) {
                    jobs.add(new Job(customer.getJob_code(),
                            admin_id+"",
                            company_id+"",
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
                            getStringBase64(HelperBitmap.getBitmap(repairInfoListCreate.get(i).getCar_image_file_name())),
                            customer.getJob_notes(),
                            customer.getChasis_no(),
                            customer.getCar_brand(),
                            customer.getCar_model(),
                            customer.getCar_maker(),
                            customer.getOdometer(),
                            customer.getCar_color(),
                            customer.getNext_service(),
                            customer.getStaff_name()));
                }
                // The intent's job_code is passed separately because the status updates in the
                // callback are keyed by it. customer supplies the notification id and the car
                // number for the title.
                runAPICreateJob(admin_id,
                        company_id,
                        api_service_name,
                        jobs,
                        allSignaturesToCreate,
                        customer,job_code);
                break;
            case "api_service_name_add_extra_repairing_images":
                // Selects images at repair status "0" that were added after creation and marked
                // repairing_images_updated. The create case takes the repairing_images_not_updated
                // rows, so each image goes to only one of these two calls.
                ArrayList<RepairInfo> repairInfoNotUpdated = new ArrayList<>();
                for(int i = 0; i < repairInfoList.size(); i++) {
                    RepairInfo repairInfo = repairInfoList.get(i);
                    if(repairInfo.getRepair_image_status().equals("0") && repairInfo.getAdded_image_status().equals("repairing_images_updated"))
                        repairInfoNotUpdated.add(repairInfo);
                }

                // Logs how many later-added images are about to be uploaded. A count of 0 still
                // leads to a request with an empty list.
                Log.d("check_get_all_job","Total New Repairing Images: " + repairInfoNotUpdated.size());

                ArrayList<Job> repairing_image_jobs = new ArrayList<>();
                for(int i = 0; i < repairInfoNotUpdated.size(); i++) {
                    // This short Job form takes the car number first, then the image, and then the
                    // company id before the admin id. Its order differs from the other two Job
                    // forms, so follow it position by position when editing.
                    repairing_image_jobs.add(new Job(customer.getCar_no(),
                            ""+getStringBase64(HelperBitmap.getBitmap(repairInfoNotUpdated.get(i).getCar_image_file_name())),
                            company_id,
                            admin_id,
                            customer.getJob_code(),
                            "0"));
                }

                runAPIAddRepairingImages(admin_id,company_id,api_service_name,customer,repairing_image_jobs);
                break;
            case "api_service_name_ready_job":
                // A ready request is exactly one Job with status "1" and no image. The same
                // five-argument form is rebuilt in runAPIFirstCreateJob when a ready is retried
                // after a recreate.
                ArrayList<Job> ready_jobs = new ArrayList<>();
                ready_jobs.add(new Job(customer.getJob_code(),
                        customer.getCar_no(),
                        "1",
                        company_id,
                        admin_id));
                runAPIReadyJob(admin_id,company_id,api_service_name,customer,ready_jobs);
                break;
            case "api_service_name_job_complete":
                // Completion sends the repaired images, those at repair status "1", which is the
                // opposite of the "0" filter used when creating.
                ArrayList<RepairInfo> repairInfoComplete = new ArrayList<>();
                for(int i = 0; i < repairInfoList.size(); i++) {
                    RepairInfo repairInfo = repairInfoList.get(i);
                    if(repairInfo.getRepair_image_status().equals("1"))
                        repairInfoComplete.add(repairInfo);
                }
                ArrayList<Customer> customers = new ArrayList<>();
                for(int i = 0; i < repairInfoComplete.size(); i++) {
                    // One Customer per repaired image, each with status "2" and one image. The +""
                    // on each field turns a null value into the text "null" rather than an absent
                    // value. Example: a null email goes out as "null". getDate_delivered has no
                    // such concatenation and is passed as it is.
                    customers.add(new Customer(customer.getJob_code()+"",
                            admin_id+"",
                            company_id+"",
                            customer.getCar_no()+"",
                            customer.getMobile_no()+"",
                            customer.getCustomer_name()+"",
                            customer.getEmail()+"",
                            customer.getAddress()+"",
                            customer.getTotal_cost()+"",
                            customer.getcustomer_date_created()+"",
                            customer.getDate_delivered(),
                            "2",
                            getStringBase64(HelperBitmap.getBitmap(repairInfoComplete.get(i).getCar_image_file_name()))+""));
                }
                // allSignaturesToComplete holds the status "2" signatures of every job.
                // runAPISendCustomerSignature later deletes only this job's "2" rows once the
                // server accepts them.
                runAPICompleteJob(admin_id,company_id,api_service_name,customer,customers,allSignaturesToComplete);
                break;
        }
    }

    /**
     * Chains the service from one job to the next by starting it again for a single pending job.
     * Jobs never created come first, and a job whose completion was not sent is picked only when
     * no create is pending. Only the first code of each list is used. Each start therefore handles
     * one job, and its success path calls this method again for the next. Example: with two jobs
     * uncreated and one uncompleted, three separate starts run in order: create, create, complete.
     */
    private void checkPendingJobToCreateComplete() {
        AppDatabase database = new AppDatabase(getApplicationContext());
        database.open();
        // Jobs whose server status is still "0" were never accepted by a create. The success paths
        // of runAPICreateJob and runAPIFirstCreateJob write Constants.SERVER_STATUS_AVAILABLE for
        // their job.
        ArrayList<String> notCreatedJobs = database.getCustomersJobCodeWithServerStatus("0");
        Log.d("check_job_state","Total not created job: " + notCreatedJobs.size());
        // Read in the same session as the create list. Its size matters only when the create list
        // is empty.
        ArrayList<String> notCompletedJobs = database.getJobCodeJobCompletedStatusNotUpdated();
        Log.d("check_job_state","Job Completed Not Updated Status " + notCompletedJobs.size());
        database.close();

        // When both lists are empty nothing is started, so the chain ends with the result
        // notification that the caller has just posted.
        if(notCreatedJobs.size() > 0) {
            String job_code = notCreatedJobs.get(0);
            // The extras match the keys onStartCommand reads, so the new start goes through the
            // same progress notification, version check and runAPI dispatch as a start from the
            // UI.
            Intent intent = new Intent(getApplicationContext(),ApiCallService.class);
            intent.putExtra("api_service_name","api_service_name_job_create");
            intent.putExtra("notification_title",getString(R.string.message_creating_job_into_server));
            intent.putExtra("notification_message",getString(R.string.message_please_wait));
            intent.putExtra("extra_job_code",job_code);
            // Started as a foreground service because the process may no longer have a visible
            // screen. onStartCommand then calls startForeground for the new job's table id.
            ContextCompat.startForegroundService(getApplicationContext(),intent);
            Log.d("check_job_state","Service for creating job is started");
        }
        else if(notCompletedJobs.size() > 0) {
            // Completes are picked only after every create has gone through, and again only the
            // first pending code is taken.
            String job_code = notCompletedJobs.get(0);
            Intent intent = new Intent(getApplicationContext(),ApiCallService.class);
            intent.putExtra("api_service_name","api_service_name_job_complete");
            intent.putExtra("notification_title",getString(R.string.message_completing_job_into_server));
            intent.putExtra("notification_message",getString(R.string.message_completing_job_please_wait));
            intent.putExtra("extra_job_code",job_code);
            ContextCompat.startForegroundService(getApplicationContext(),intent);
            Log.d("check_job_state","Service for completing job is started");
        }
    }

    /**
     * Asks the server whether this app version is accepted before any job call. 1000 goes on to
     * runAPI, and 2000 tells the UI the app needs updating. Other codes, HTTP errors and network
     * failures end with an error notification.
     */
    private void runCheckAppVersion(String admin_id,
                                    String company_id,
                                    String api_operation_name,
                                    Version version,
                                    Intent intent) {
        // Creates a service interface from the Retrofit instance that ApiClient returns. The reply
        // arrives in the callback, so this method returns at once.
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAppVersion> call = apiInterface.checkAppVersion(version);
        call.enqueue(new Callback<PojoAppVersion>() {
            @Override
            public void onResponse(Call<PojoAppVersion> call, Response<PojoAppVersion> response) {
                // An HTTP error status skips body parsing and reports a server error in the same
                // way as an unknown code.
                if(response.isSuccessful()) {
                    PojoAppVersion pojoAppVersion = response.body();
                    // Codes are compared as exact strings with equals. Any text other than 1000 or
                    // 2000, a different spelling of those numbers included, falls to the error
                    // branch.
                    if(pojoAppVersion.getCode().equals("1000")) {
                        //Version Matched Normal Operation Going On
                        runAPI(admin_id,company_id,api_operation_name,intent);
                    }
                    else if(pojoAppVersion.getCode().equals("2000")) {
                        //Version not updated
                        Intent updateIntent = new Intent("garage.broadcast");
                        // The update signal goes through LocalBroadcastManager to receivers in
                        // this process that listen for the garage.broadcast action. The service
                        // then stops without a result notification of its own, leaving any prompt
                        // to the UI.
                        updateIntent.putExtra("extra_broad_cast_name","broadcast_api_not_updated");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else {
                        // Any other code is reported as a server error under notification_id.
                        // showUpdateNotificationContent stops the service and clears the flag.
                        showUpdateNotificationContent(notification_id,
                                getString(R.string.message_server_error_response),
                                getString(R.string.message_problem_api_server));
                    }
                }
                else {
                    showUpdateNotificationContent(notification_id,
                            getString(R.string.message_server_error_response),
                            getString(R.string.message_problem_api_server));
                }
            }

            @Override
            public void onFailure(Call<PojoAppVersion> call, Throwable t) {
                // Unknown-host and no-route failures are reported as maintenance under a fixed id
                // from Constants, separate from the job's notification. Other failures, timeouts
                // included, get a connection message posted over the job's notification.
                if(t instanceof UnknownHostException || t instanceof NoRouteToHostException) {
                    Log.d("check_exception",t.getMessage());
                    HelperShowNotification.showNotification(getApplicationContext(),
                            getString(R.string.notification_title),
                            getString(R.string.message_app_under_maintenance),
                            Constants.NOTIFICATION_ID_APP_UNDER_MAINTENANCE);
                    // This branch posts through HelperShowNotification rather than
                    // showUpdateNotificationContent, so it must stop the service and clear the
                    // running flag itself.
                    stopSelf();
                    HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                }
                else {
                    showUpdateNotificationContent(notification_id,
                            getString(R.string.message_network_connection_problem),
                            getString(R.string.message_connection_problem_all_data));
                }
            }
        });
    }

    /**
     * Sends the create payload built in runAPI. Codes 1000 and 4000 both record the job as created
     * and then send signatures. 3000 removes the job locally and tells the UI of a block, and
     * anything else shows a creation error. When there are signatures, their callback posts the
     * result and looks for the next job. Without them, this callback does both itself.
     */
    private void runAPICreateJob(String admin_id,
                                 String company_id,
                                 String api_operation_name,
                                 ArrayList<Job> jobs,
                                 ArrayList<Signature> signature_list,
                                 Customer customer,String job_code) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.createJob(jobs);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                // A non-2xx reply skips the body and lands in the outer else below, which shows
                // the same creation error as an unknown code.
                if(response.isSuccessful()) {
                    //Server Status Code
                    PojoCreateJob pojoCreateJob = response.body();

                    if(pojoCreateJob.getCode().equals("1000")) {//Success
                        if(api_operation_name.equals("api_service_name_job_create")) {
                            //Job Created Status updated
                            AppDatabase database = new AppDatabase(getApplicationContext());
                            database.open();
                            // The created status is written before the signatures are sent, so a
                            // later signature failure leaves the job recorded as created and does
                            // not trigger another create.
                            database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                            database.close();
                            // Signatures go only when there are some. In that case the success
                            // notification and the next-job check happen in
                            // runAPISendCustomerSignature's callback instead of here.
                            if(signature_list.size() > 0)
                                runAPISendCustomerSignature(admin_id,
                                        company_id,
                                        api_operation_name,
                                        job_code,
                                        signature_list,
                                        customer);
                            else {
                                showUpdateNotificationContent(customer.getTable_id(),
                                        getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                        getString(R.string.message_job_success_created_into_server));
                                //Check whether there is any pending job to create remaining
                                checkPendingJobToCreateComplete();
                            }
                        }
                    }
                    else if(pojoCreateJob.getCode().equals("3000")) {//Block /Delete
                        // A block or delete reply removes the job's customer row and its repair
                        // image rows before the UI is told. The next-job check is not run, so the
                        // chain stops here.
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.deleteSpecificCustomer(job_code);
                        database.deleteRepairInfo(job_code);
                        database.close();
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        // Receivers in this process on garage.broadcast get
                        // broadcast_admin_blocked. The service then stops without posting a result
                        // notification.
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else if(pojoCreateJob.getCode().equals("4000")) {
                        // 4000 is handled like 1000: the job is recorded as created and signatures
                        // follow, but without the operation-name check.
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();
                        if(signature_list.size() > 0)
                            runAPISendCustomerSignature(admin_id,
                                    company_id,
                                    api_operation_name,
                                    job_code,
                                    signature_list,
                                    customer);
                        else {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_success_created_into_server));
                            //Check whether there is any pending job to create remaining
                            checkPendingJobToCreateComplete();
                        }
                    }
                    else {
                        // Server-side errors leave the server status unchanged, so the job stays
                        // among the uncreated jobs that checkPendingJobToCreateComplete lists on a
                        // later run.
                        if(api_operation_name.equals("api_service_name_job_create")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_api_job_creation));
                        }
                    }
                }
                else {
                    if(api_operation_name.equals("api_service_name_job_create")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_job_creation));
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                if(api_operation_name.equals("api_service_name_job_create")) {
                    // Any failure, a timeout too, leaves the server status at "0".
                    // checkPendingJobToCreateComplete then lists the job again the next time it
                    // runs.
                    showUpdateNotificationContent(customer.getTable_id(),
                            "Car No. " + customer.getCar_no(),
                            getString(R.string.message_connection_problem_create_job));
                    // Only the message of the throwable is logged. The notification above is the
                    // only thing the user sees.
                    Log.d("check_exception","Create Job API: " + t.getMessage());
                }
            }
        });
    }

    /**
     * Marks one job ready on the server. Code 2000 creates the job again with
     * "recreation_ready_job". runAPIFirstCreateJob then calls this method again once the create
     * succeeds.
     */
    private void runAPIReadyJob(String admin_id,
                                String company_id,
                                String api_operation_name,
                                Customer customer,
                                ArrayList<Job> jobs) {
        // A 1000, 4000 or 6000 reply, or a timeout, writes customer_data_online as the job's ready
        // status and shows a success message. Only 6000 adds a second write and a different text.
        // A 2000 reply recreates the job, and 3000 tells the UI of a block.
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoJob> call = apiInterface.readyJob(jobs);
        call.enqueue(new Callback<PojoJob>() {
            @Override
            public void onResponse(Call<PojoJob> call, Response<PojoJob> response) {
                if(response.isSuccessful()) {
                    // The body is read only on a 2xx reply. Every code below is compared as an
                    // exact string.
                    PojoJob pojoJob = response.body();
                    if(pojoJob.getCode().equals("1000")) {//Success
                        //Update Job Ready Status Online Updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // updateJobReadyUpdatedStatus returns a count that is only logged. A count
                        // of 0 rows is still followed by the success notification.
                        int updateStatus = database.updateJobReadyUpdatedStatus(customer.getJob_code(),"customer_data_online");
                        Log.d("check_query","Update Ready Job updated Status: " + updateStatus);
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_ready_server));
                    }
                    else if(pojoJob.getCode().equals("2000")) {//Job Not created
                        //recreate

                        AppDatabase database = new AppDatabase(getApplication());
                        database.open();
                        ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                        database.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Job> recreate_jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            recreate_jobs.add(new Job(customer.getJob_code(),
                                    admin_id+"",
                                    company_id+"",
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
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()));
                        }

                        // The recreation_ready_job action tells runAPIFirstCreateJob to send this
                        // ready request again once the job exists. The operation name is passed
                        // along unchanged.
                        runAPIFirstCreateJob(recreate_jobs,customer,customer.getJob_code(),admin_id,company_id,api_operation_name,"recreation_ready_job");
                    }
                    else if(pojoJob.getCode().equals("3000")) {//Block
                        // This block reply informs the UI and stops without deleting the job's
                        // local rows.
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else if(pojoJob.getCode().equals("4000")) {
                        //Update Job Ready Status Online Updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        int updateStatus = database.updateJobReadyUpdatedStatus(customer.getJob_code(),"customer_data_online");
                        Log.d("check_query","Update Ready Job updated Status: " + updateStatus);
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_ready_server));
                    }
                    else if(pojoJob.getCode().equals("6000")) {
                        //Update Job Ready Status Online Updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        int updateStatus = database.updateJobReadyUpdatedStatus(customer.getJob_code(),"customer_data_online");
                        // 6000 also sets the job's to-create status to "0" next to the ready
                        // write. The message asks the user to refresh the app rather than
                        // reporting a plain success.
                        database.updateJobToCreateStatus(customer.getJob_code(),"0");
                        Log.d("check_query","Update Ready Job updated Status: " + updateStatus);
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_ready_refresh_app));
                    }
                    else {
                        // Unknown codes leave the ready status unchanged and show the ready-job
                        // error.
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_ready_job));
                    }
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_api_ready_job));
                }
            }

            @Override
            public void onFailure(Call<PojoJob> call, Throwable t) {
                // A timeout is handled like a 1000 reply: the ready status is written and the
                // success message shown. Other failures leave the database as it was and report a
                // connection problem for the ready step.
                if(t instanceof SocketTimeoutException) {
                    //Update Job Ready Status Online Updated
                    AppDatabase database = new AppDatabase(getApplicationContext());
                    database.open();
                    int updateStatus = database.updateJobReadyUpdatedStatus(customer.getJob_code(),"customer_data_online");
                    Log.d("check_query","Update Ready Job updated Status: " + updateStatus);
                    database.close();
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_job_ready_server));
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_connection_problem_ready_job));
                }
                // Runs after either branch, so every failure of the ready call is logged with its
                // message.
                Log.d("check_exception","Ready Job API: " + t.getMessage());
            }
        });
    }

    /**
     * Sends edited car fields for one job. On 1000 the same values are written locally with
     * car_detail_updated, and on 2000 the job is recreated with
     * recreation_action_update_car_detail. On 3000 the UI is told of a block. The error titles use
     * the car_no argument, while the success title uses the customer's stored car number.
     */
    private void runAPIUpdateCarDetail(Customer customer,
                                       String api_operation_name,
                                       String job_code,
                                       String admin_id,
                                       String company_id,
                                       String car_no,
                                       String chasis_no,
                                       String car_brand,
                                       String car_model,
                                       String car_maker,
                                       String odometer,
                                       String car_color,
                                       String next_service) {
        // CarDetail takes the job code, admin id and company id, then the car fields in the same
        // order as this method's parameters.
        CarDetail carDetail = new CarDetail(job_code,admin_id,company_id, car_no,chasis_no,car_brand,car_model, car_maker,odometer, car_color, next_service);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateCarDetail> call = apiInterface.updateCarDetail(carDetail);
        call.enqueue(new Callback<PojoUpdateCarDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateCarDetail> call, Response<PojoUpdateCarDetail> response) {
                if(response.isSuccessful()) {
                    PojoUpdateCarDetail pojoUpdateCarDetail = response.body();

                    if(pojoUpdateCarDetail.getCode().equals("1000")) {
                        //Car detail updated status
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // The local row is changed only after the server accepts the change, so a
                        // failed call writes nothing here and the fields and their status stay as
                        // they were.
                        database.updateCarDetail(job_code,chasis_no,car_brand,car_model,car_maker,odometer,car_color,next_service,"car_detail_updated");
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_car_detail_server));
                    }
                    else if(pojoUpdateCarDetail.getCode().equals("2000")) {
                        //Recreate job
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        // Builds the same recreate payload as the 2000 branch of runAPIReadyJob,
                        // from every image at repair status "0".
                        database.open();
                        ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                        database.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Job> jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            jobs.add(new Job(customer.getJob_code(),
                                    admin_id+"",
                                    company_id+"",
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
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()));
                        }

                        // Hands the job to runAPIFirstCreateJob under
                        // recreation_action_update_car_detail, keyed by the customer's own job
                        // code.
                        runAPIFirstCreateJob(jobs,customer,customer.getJob_code(),admin_id,company_id,api_operation_name,"recreation_action_update_car_detail");
                    }
                    else if(pojoUpdateCarDetail.getCode().equals("3000")) {
                        //Block
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        // As in the other block branches, the service stops and clears the flag
                        // without a result notification.
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + car_no,
                                getString(R.string.message_api_car_detail));
                    }
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + car_no,
                            getString(R.string.message_api_car_detail));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCarDetail> call, Throwable t) {
                // Every transport failure, a timeout included, is reported as a connection
                // problem, and nothing is written locally.
                showUpdateNotificationContent(customer.getTable_id(),
                        getString(R.string.message_car_no) + " " + car_no,
                        getString(R.string.message_connection_problem_car_detail));
            }
        });
    }

    /**
     * Sends edited customer and billing fields for one job, with the same code handling as
     * runAPIUpdateCarDetail. Here a progress dialog is closed when a reply arrives, and the error
     * titles show the job_no argument after the car-number label.
     */
    private void runAPIUpdateCustomerDetail(Customer customer,
                                            String api_operation_name,
                                            String job_code,
                                            String admin_id,
                                            String company_id,
                                            String job_no,
                                            String mobile_no,
                                            String customer_name,
                                            String email,
                                            String address,
                                            String total_cost,
                                            String discount,
                                            String tax_inclusive_exclusive,
                                            String customer_date_created,
                                            String job_detail) {
        // CustomerDetail takes job_detail before customer_date_created, the reverse of this
        // method's parameter order, so match each argument by name when editing.
        CustomerDetail customerDetail = new CustomerDetail(job_code,admin_id, company_id,job_no,mobile_no,customer_name,email, address,total_cost,discount,tax_inclusive_exclusive, job_detail,customer_date_created);
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoUpdateCustomerDetail> call = apiInterface.updateCustomerDetail(customerDetail);
        call.enqueue(new Callback<PojoUpdateCustomerDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateCustomerDetail> call, Response<PojoUpdateCustomerDetail> response) {
                // Closing the dialog first means it goes away whatever code the server returns,
                // before any database work runs.
                HelperProgressDialog.closeDialog();
                if(response.isSuccessful()) {
                    PojoUpdateCustomerDetail pojoUpdateCustomerDetail = response.body();

                    if(pojoUpdateCustomerDetail.getCode().equals("1000")) {
                        //Customer detail updated status
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // On success only a status column is written. The detail values themselves
                        // are not stored by this method.
                        database.updateCustomerDetailUpdatedStatus(job_code,"customer_detail_updated");
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_customer_detail_updated_succes));
                    }
                    else if(pojoUpdateCustomerDetail.getCode().equals("2000")) {
                        //Recreate job
                        HelperProgressDialog.closeDialog();
                        // Builds the same recreate payload from the repair status "0" images, then
                        // recreates the job under recreation_action_update_customer_detail.
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                        database.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Job> jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            jobs.add(new Job(customer.getJob_code(),
                                    admin_id+"",
                                    company_id+"",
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
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()));
                        }

                        runAPIFirstCreateJob(jobs,customer,customer.getJob_code(),admin_id,company_id,api_operation_name,"recreation_action_update_customer_detail");
                    }
                    else if(pojoUpdateCustomerDetail.getCode().equals("3000")) {
                        //Block
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else {
                        // Unknown codes and HTTP errors show the customer-detail error under the
                        // customer's notification id, with job_no in the title.
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + job_no,
                                getString(R.string.message_api_customer_detail));
                    }
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + job_no,
                            getString(R.string.message_api_customer_detail));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCustomerDetail> call, Throwable t) {
                // Transport failures, timeouts included, report a connection problem and write
                // nothing locally.
                showUpdateNotificationContent(customer.getTable_id(),
                        getString(R.string.message_car_no) + " " + job_no,
                        getString(R.string.message_connection_problem_customer_detail));
            }
        });
    }

    /**
     * Uploads images added after the job was created. A 1000 reply or a timeout resets both image
     * statuses of the job to repairing_images_not_updated, so runAPI's add-images filter no longer
     * selects them. 2000 recreates the job with recreation_action_add_repairing_images, and
     * runAPIFirstCreateJob then sends the added images again.
     */
    private void runAPIAddRepairingImages(String admin_id,
                                          String company_id,
                                          String api_operation_name,
                                          Customer customer,
                                          ArrayList<Job> jobs) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.addExtraRepairingImages(jobs);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                if(response.isSuccessful()) {
                    PojoCreateJob pojoCreateJob = response.body();

                    if(pojoCreateJob.getCode().equals("1000")) {
                        //Repairing image updated status  updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // Both statuses are written by job code, once for the whole job rather
                        // than once per image, in one session.
                        database.updateRepairingImagesUpdatedStatus(customer.getJob_code(),"repairing_images_not_updated");
                        database.updateAddedRepairingImagesStatus(customer.getJob_code(),"repairing_images_not_updated");
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_repairing_images_server));
                    }
                    else if(pojoCreateJob.getCode().equals("2000")) {
                        //Recreate job
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                        database.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Job> jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            jobs.add(new Job(customer.getJob_code(),
                                    admin_id+"",
                                    company_id+"",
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
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()));
                        }

                        // After the create succeeds, runAPIFirstCreateJob rereads the repair rows
                        // and calls this method again with the same operation name.
                        runAPIFirstCreateJob(jobs,customer,customer.getJob_code(),admin_id,company_id,api_operation_name,"recreation_action_add_repairing_images");
                    }
                    else if(pojoCreateJob.getCode().equals("3000")) {
                        //Block
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_adding_repair_images));
                    }
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_api_adding_repair_images));
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // A timeout is handled like a 1000 reply and resets both statuses. Other failures
                // leave the images marked repairing_images_updated, so a later add-images run
                // selects them again.
                if(t instanceof SocketTimeoutException) {
                    //Repairing image updated status  updated
                    AppDatabase database = new AppDatabase(getApplicationContext());
                    database.open();
                    database.updateRepairingImagesUpdatedStatus(customer.getJob_code(),"repairing_images_not_updated");
                    database.updateAddedRepairingImagesStatus(customer.getJob_code(),"repairing_images_not_updated");
                    database.close();
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_repairing_images_server));
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.messsage_connection_problem_repairing_images));
                }
                Log.d("check_exception","Add/Update Repairing images API: " + t.getMessage());
            }
        });
    }

    /**
     * Sends one inventory entry. A 1000 reply marks the row given by table_id as
     * job_inventory_updated, and 2000 recreates the job under recreation_action_add_job_inventory.
     * That recreate passes inventory_table_id as the job_code argument of runAPIFirstCreateJob.
     */
    private void runAPIAddInventory(Customer customer,
                                    String api_operation_name,
                                    String inventory_table_id,
                                    String admin_id,
                                    String company_id,
                                    String table_id,
                                    Inventory inventory) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoAddInventory> call = apiInterface.addInventory(inventory);
        call.enqueue(new Callback<PojoAddInventory>() {
            @Override
            public void onResponse(Call<PojoAddInventory> call, Response<PojoAddInventory> response) {
                if(response.isSuccessful()) {
                    PojoAddInventory pojoAddInventory = response.body();
                    if(pojoAddInventory.getCode().equals("1000")) {
                        //Inventory updated Status
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // The status is keyed by table_id, while the notification id and car
                        // number come from the customer.
                        database.updateJobInventoryStatus(table_id,"job_inventory_updated");
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_inventory_added_success));
                    }
                    else if(pojoAddInventory.getCode().equals("2000")) {
                        //Recreate job
                        HelperProgressDialog.closeDialog();
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                        database.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Job> jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            jobs.add(new Job(customer.getJob_code(),
                                    admin_id+"",
                                    company_id+"",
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
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    customer.getJob_notes(),
                                    customer.getChasis_no(),
                                    customer.getCar_brand(),
                                    customer.getCar_model(),
                                    customer.getCar_maker(),
                                    customer.getOdometer(),
                                    customer.getCar_color(),
                                    customer.getNext_service(),
                                    customer.getStaff_name()));
                        }

                        // The action string and inventory_table_id are all that
                        // runAPIFirstCreateJob receives about the inventory entry.
                        runAPIFirstCreateJob(jobs,customer,inventory_table_id,admin_id,company_id,api_operation_name,"recreation_action_add_job_inventory");
                    }
                    else {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_inventory));
                    }
                }
                else {
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_api_inventory));
                }
            }

            @Override
            public void onFailure(Call<PojoAddInventory> call, Throwable t) {
                // Transport failures, timeouts included, report a connection problem and leave the
                // inventory status unchanged.
                showUpdateNotificationContent(customer.getTable_id(),
                        getString(R.string.message_car_no) + " " + customer.getCar_no(),
                        getString(R.string.message_connection_problem_inventory));
            }
        });
    }

    /**
     * Sends the repaired images that close a job. A 1000 reply or a timeout records the completed
     * status and then sends the job's signatures, if any. 4000 records completed and ready
     * together and removes the repaired images locally. 2000 recreates the job and then repeats
     * this call, and 3000 tells the UI of a block.
     */
    private void runAPICompleteJob(String admin_id,
                                   String company_id,
                                   String api_operation_name,
                                   Customer customer,
                                   ArrayList<Customer> customers,
                                   ArrayList<Signature> signatures_list) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCompleteJob> call = apiInterface.completeJob(customers);
        call.enqueue(new Callback<PojoCompleteJob>() {
            @Override
            public void onResponse(Call<PojoCompleteJob> call, Response<PojoCompleteJob> response) {
                if(response.isSuccessful()) {
                    PojoCompleteJob pojoCompleteJob = response.body();

                    if(pojoCompleteJob.getCode().equals("1000")) {//Success
                        if(api_operation_name.equals("api_service_name_job_complete")) {
                            //Job Completed Status updated
                            AppDatabase database = new AppDatabase(getApplicationContext());
                            database.open();
                            // Recorded before the signature send, so a signature failure does not
                            // undo the completion or put the job back among the jobs to complete.
                            database.updateJobCompletedUpdatedStatus(customer.getJob_code(),"job_completed_status_updated");
                            database.close();
                            // With signatures pending, the success message and the next-job check
                            // come from runAPISendCustomerSignature's callback instead of here.
                            if(signatures_list.size() > 0)
                                runAPISendCustomerSignature(admin_id,
                                        company_id,
                                        api_operation_name,
                                        customer.getJob_code(),
                                        signatures_list,
                                        customer);
                            else {
                                showUpdateNotificationContent(customer.getTable_id(),
                                        getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                        getString(R.string.message_job_completed_server));
                                //Check Whether is there any pending job to complete
                                checkPendingJobToCreateComplete();
                            }
                        }
                    }
                    else if(pojoCompleteJob.getCode().equals("2000")) {
                        //Recreate job
                        if(api_operation_name.equals("api_service_name_job_complete")) {

                            // The recreate payload is built from the repair status "0" images.
                            // After the create, runAPIFirstCreateJob rebuilds the repaired-image
                            // list from the status "1" rows.
                            AppDatabase database = new AppDatabase(getApplicationContext());
                            database.open();
                            ArrayList<RepairInfo> infos = database.getSpecificRepairInfo(customer.getJob_code());
                            database.close();

                            ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                            for(int i = 0; i < infos.size(); i++) {
                                if(infos.get(i).getRepair_image_status().equals("0"))
                                    repairInfos.add(infos.get(i));
                            }

                            ArrayList<Job> jobs = new ArrayList<>();
                            for(int i = 0; i < repairInfos.size(); i++) {
                                jobs.add(new Job(customer.getJob_code(),
                                        admin_id+"",
                                        company_id+"",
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
                                        getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                        customer.getJob_notes(),
                                        customer.getChasis_no(),
                                        customer.getCar_brand(),
                                        customer.getCar_model(),
                                        customer.getCar_maker(),
                                        customer.getOdometer(),
                                        customer.getCar_color(),
                                        customer.getNext_service(),
                                        customer.getStaff_name()));
                            }

                            // The recreation_complete_job action makes runAPIFirstCreateJob read
                            // the signatures and repaired images again and call this method once
                            // more.
                            runAPIFirstCreateJob(jobs,customer,customer.getJob_code(),admin_id,company_id,api_operation_name,"recreation_complete_job");
                        }
                    }
                    else if(pojoCompleteJob.getCode().equals("3000")) {//Block /Delete
                        // The service is stopped and the flag cleared before the broadcast. The
                        // job's local rows are kept, unlike in the create block branch.
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    else if(pojoCompleteJob.getCode().equals("4000")) {
                        //Mark job as completed and ready, clear repaired images
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // Four writes share one session: completed status, ready online status,
                        // to-ready status "1", and removal of the job's repaired image rows.
                        // Signatures are not sent on this path.
                        database.updateJobCompletedUpdatedStatus(customer.getJob_code(),"job_completed_status_updated");
                        database.updateJobReadyUpdatedStatus(customer.getJob_code(),"customer_data_online");
                        database.updateJobToReadyStatus(customer.getJob_code(),"1");
                        database.deleteRepairInfoRepairedImages(customer.getJob_code());
                        database.close();
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_completed_refresh_app));
                        //Check Whether is there any pending job to complete
                        checkPendingJobToCreateComplete();
                    }
                    else {
                        // Unknown codes show the completion error and leave the completed status
                        // unchanged, so the job stays pending.
                        if(api_operation_name.equals("api_service_name_job_complete")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_api_complete_job));
                        }
                    }
                }
                else {
                    if(api_operation_name.equals("api_service_name_job_complete")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_complete_job));
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoCompleteJob> call, Throwable t) {
                if(api_operation_name.equals("api_service_name_job_complete")) {
                    // A timeout is handled like a 1000 reply: the status is recorded and the
                    // signatures follow. Any other failure shows the completion error and leaves
                    // the job pending.
                    if(t instanceof SocketTimeoutException) {//completing
                        //Job Completed Status updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.updateJobCompletedUpdatedStatus(customer.getJob_code(),"job_completed_status_updated");
                        database.close();
                        if(signatures_list.size() > 0)
                            runAPISendCustomerSignature(admin_id,
                                    company_id,
                                    api_operation_name,
                                    customer.getJob_code(),
                                    signatures_list,
                                    customer);
                        else {//Completed
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_completed_server));
                            //Check Whether is there any pending job to complete
                            checkPendingJobToCreateComplete();
                        }
                    }
                    else {
                        //Not Completed
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_complete_job));
                    }
                    // Logged only for the complete operation, because this whole handler is
                    // skipped for other operation names.
                    Log.d("check_exception","Complete Job API: " + t.getMessage());

                }
            }
        });
    }

    /**
     * Sends a signature list after a create or a complete has been accepted. On 1000, only this
     * job's rows with the matching status are deleted. Signatures of other jobs that
     * travelled in the same list stay in the table. Other replies and failures keep the rows and
     * show a message that the job went through but its signature did not.
     */
    private void runAPISendCustomerSignature(String admin_id,
                                             String company_id,
                                             String api_operation_name,
                                             String job_code,
                                             ArrayList<Signature> signatures_list,
                                             Customer customer) {
        // The whole list goes in one request, so the server receives the matching-status
        // signatures of every job that was pending, not only this one.
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoSignature> call = apiInterface.sendCustomerSignature(signatures_list);
        call.enqueue(new Callback<PojoSignature>() {
            @Override
            public void onResponse(Call<PojoSignature> call, Response<PojoSignature> response) {
                if(response.isSuccessful()) {
                    PojoSignature pojoSignature = response.body();

                    if(pojoSignature.getCode().equals("1000")) {
                        //Signatures sent, remove them locally
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // The operation name picks which status to delete: "0" rows after a
                        // create, "2" rows after a complete. Each delete is limited to this
                        // job_code.
                        if(api_operation_name.equals("api_service_name_job_create")) {
                            database.deleteSignature(job_code,"0");
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_success_created_into_server));
                        }
                        else if(api_operation_name.equals("api_service_name_job_complete")) {
                            database.deleteSignature(job_code,"2");
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_completed_server));
                        }
                        database.close();
                        //Check Whether is there any pending job to create or complete
                        checkPendingJobToCreateComplete();
                    }
                    else if(pojoSignature.getCode().equals("3000")) {
                        //Block
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        // A block on the signature call stops the run even though the create or
                        // complete before it was accepted.
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);
                    }
                    else {
                        // The job itself was accepted, so only the signature part is reported as
                        // failed. The rows remain for a later send.
                        if(api_operation_name.equals("api_service_name_job_create")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_created_succes_but_signature_not));
                        }
                        else if(api_operation_name.equals("api_service_name_job_complete")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_job_completed_server_success_but_signature_not));
                        }
                    }
                }
                else {
                    if(api_operation_name.equals("api_service_name_job_create")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_created_succes_but_signature_not));
                    }
                    else if(api_operation_name.equals("api_service_name_job_complete")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_job_completed_server_success_but_signature_not));
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoSignature> call, Throwable t) {
                if(api_operation_name.equals("api_service_name_job_create")) {
                    // A timeout too keeps the signatures for a later send
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_connection_problem_job_created_not_signature));
                    Log.d("check_exception","Send Create Job Signature API: " + t.getMessage());
                }
                else if(api_operation_name.equals("api_service_name_job_complete")) {
                    // A timeout too keeps the signatures for a later send
                    showUpdateNotificationContent(customer.getTable_id(),
                            getString(R.string.message_car_no) + " " + customer.getCar_no(),
                            getString(R.string.message_connection_problem_job_completed_not_signature));
                    Log.d("check_exception","Send Complete Job Signature API: " + t.getMessage());
                }
            }
        });
    }

    /**
     * Creates a job that the server reported as missing, then resumes the step that found it
     * missing, named by recreation_data_action. On 1000 or 4000 the job is marked created and the
     * step runs again with freshly built data. On a timeout the same happens for three of the
     * actions: the ready, add-images and complete retries. job_code is the key for the
     * created-status write.
     */
    private void runAPIFirstCreateJob(ArrayList<Job> jobs,
                                      Customer customer,
                                      String job_code,
                                      String admin_id,
                                      String company_id,
                                      String api_operation_name,
                                      String recreation_data_action) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<PojoCreateJob> call = apiInterface.createJob(jobs);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                if(response.isSuccessful()) {
                    //Server Status Code
                    PojoCreateJob pojoCreateJob = response.body();

                    if(pojoCreateJob.getCode().equals("1000")) {//Success
                        //Job Created Status updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        // The created status is written first, so the job is no longer among the
                        // uncreated jobs, whatever happens to the retried step.
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();
                        if(recreation_data_action.equals("recreation_ready_job")) {
                            // Rebuilds the single ready Job with status "1", as runAPI does, and
                            // sends it to runAPIReadyJob with the unchanged operation name.
                            ArrayList<Job> ready_jobs = new ArrayList<>();
                            ready_jobs.add(new Job(customer.getJob_code(),
                                    customer.getCar_no(),
                                    "1",
                                    company_id,
                                    admin_id));
                            runAPIReadyJob(admin_id,company_id,api_operation_name,customer,ready_jobs);
                        }
                        else if(recreation_data_action.equals("recreation_action_add_repairing_images")) {
                            AppDatabase database1 = new AppDatabase(getApplication());
                            database1.open();
                            // The repair rows are read again after the create, so the retry sends
                            // the images that are still marked repairing_images_updated.
                            ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                            database1.getAllPendingSignatures();
                            database1.close();

                            ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                            for(int i = 0; i < infos.size(); i++) {
                                // Same filter as runAPI's add-images case: repair status "0" and
                                // repairing_images_updated. Example: with four images of which one
                                // was added later, only that one is sent.
                                if(infos.get(i).getRepair_image_status().equals("0") && infos.get(i).getAdded_image_status().equals("repairing_images_updated"))
                                    repairInfos.add(infos.get(i));
                            }

                            Log.d("check_get_all_job","Total New Repairing Images: " + repairInfos.size());

                            ArrayList<Job> repairing_image_jobs = new ArrayList<>();
                            for(int i = 0; i < repairInfos.size(); i++) {
                                repairing_image_jobs.add(new Job(customer.getCar_no(),
                                        ""+getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                        company_id,
                                        admin_id,
                                        customer.getJob_code(),
                                        "0"));
                            }

                            Log.d("check_get_all_job","Calling API Adding Updated Repairing Images");
                            runAPIAddRepairingImages(admin_id,company_id,api_operation_name,customer,repairing_image_jobs);
                        }
                        else if(recreation_data_action.equals("recreation_complete_job")) {
                            AppDatabase database1 = new AppDatabase(getApplication());
                            database1.open();
                            ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                            // For a complete retry, every pending signature is encoded whatever
                            // its status and whatever its job, not only the status "2" rows as in
                            // runAPI.
                            ArrayList<Signature> signatures = database1.getAllPendingSignatures();
                            database1.close();
                            ArrayList<Signature> finalSignatures = new ArrayList<>();
                            ArrayList<Signature> signatures_list = new ArrayList<>();
                            for(int i = 0; i < signatures.size(); i++) {
                                Signature signature = signatures.get(i);
                                Signature signatureSend = new Signature(company_id,
                                        signature.getJob_code(),
                                        getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                                        signature.getSignature_status());
                                signatures_list.add(signatureSend);
                            }



                            ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                            for(int i = 0; i < infos.size(); i++) {
                                // The repaired images at repair status "1" become one Customer
                                // each with status "2", exactly as in runAPI's complete case.
                                if(infos.get(i).getRepair_image_status().equals("1"))
                                    repairInfos.add(infos.get(i));
                            }

                            ArrayList<Customer> customers = new ArrayList<>();
                            for(int i = 0; i < repairInfos.size(); i++) {
                                customers.add(new Customer(customer.getJob_code()+"",
                                        admin_id+"",
                                        company_id+"",
                                        customer.getCar_no()+"",
                                        customer.getMobile_no()+"",
                                        customer.getCustomer_name()+"",
                                        customer.getEmail()+"",
                                        customer.getAddress()+"",
                                        customer.getTotal_cost()+"",
                                        customer.getcustomer_date_created()+"",
                                        customer.getDate_delivered(),
                                        "2",
                                        getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name()))+""));
                            }

                            runAPICompleteJob(admin_id,company_id,api_operation_name,customer,customers,signatures_list);
                        }
                    }
                    else if(pojoCreateJob.getCode().equals("3000")) {//Block /Delete
                        // The block reply deletes the job rows keyed by the customer's job code,
                        // while the created-status writes above use the job_code argument.
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.deleteSpecificCustomer(customer.getJob_code());
                        database.deleteRepairInfo(customer.getJob_code());
                        database.close();
                        Intent intent = new Intent("garage.broadcast");
                        intent.putExtra("extra_broad_cast_name","broadcast_admin_blocked");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        stopSelf();
                        HelperAppSharedPreference.addBooleanPreference(getApplicationContext(),"preference_is_first_service_running",false);

                    }
                    else if(pojoCreateJob.getCode().equals("4000")) {
                        //Job Created Status updated
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        // 4000 repeats the 1000 branch step for step: the created-status write,
                        // then the same retry for each action.
                        database.open();
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();
                        if(recreation_data_action.equals("recreation_ready_job")) {
                            ArrayList<Job> ready_jobs = new ArrayList<>();
                            ready_jobs.add(new Job(customer.getJob_code(),
                                    customer.getCar_no(),
                                    "1",
                                    company_id,
                                    admin_id));
                            runAPIReadyJob(admin_id,company_id,api_operation_name,customer,ready_jobs);
                        }
                        else if(recreation_data_action.equals("recreation_action_add_repairing_images")) {
                            AppDatabase database1 = new AppDatabase(getApplication());
                            database1.open();
                            ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                            database1.getAllPendingSignatures();
                            database1.close();

                            ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                            for(int i = 0; i < infos.size(); i++) {
                                if(infos.get(i).getRepair_image_status().equals("0") && infos.get(i).getAdded_image_status().equals("repairing_images_updated"))
                                    repairInfos.add(infos.get(i));
                            }

                            Log.d("check_get_all_job","Total New Repairing Images: " + repairInfos.size());

                            ArrayList<Job> repairing_image_jobs = new ArrayList<>();
                            for(int i = 0; i < repairInfos.size(); i++) {
                                repairing_image_jobs.add(new Job(customer.getCar_no(),
                                        ""+getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                        company_id,
                                        admin_id,
                                        customer.getJob_code(),
                                        "0"));
                            }

                            Log.d("check_get_all_job","Calling API Adding Updated Repairing Images");
                            runAPIAddRepairingImages(admin_id,company_id,api_operation_name,customer,repairing_image_jobs);
                        }
                        else if(recreation_data_action.equals("recreation_complete_job")) {
                            AppDatabase database1 = new AppDatabase(getApplication());
                            database1.open();
                            ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                            // As in the 1000 branch, every pending signature goes into the
                            // complete retry, not only the status "2" rows.
                            ArrayList<Signature> signatures = database1.getAllPendingSignatures();
                            database1.close();
                            ArrayList<Signature> signatures_list = new ArrayList<>();
                            for(int i = 0; i < signatures.size(); i++) {
                                Signature signature = signatures.get(i);
                                Signature signatureSend = new Signature(company_id,
                                        signature.getJob_code(),
                                        getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                                        signature.getSignature_status());
                                signatures_list.add(signatureSend);
                            }



                            ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                            for(int i = 0; i < infos.size(); i++) {
                                if(infos.get(i).getRepair_image_status().equals("1"))
                                    repairInfos.add(infos.get(i));
                            }

                            ArrayList<Customer> customers = new ArrayList<>();
                            for(int i = 0; i < repairInfos.size(); i++) {
                                customers.add(new Customer(customer.getJob_code()+"",
                                        admin_id+"",
                                        company_id+"",
                                        customer.getCar_no()+"",
                                        customer.getMobile_no()+"",
                                        customer.getCustomer_name()+"",
                                        customer.getEmail()+"",
                                        customer.getAddress()+"",
                                        customer.getTotal_cost()+"",
                                        customer.getcustomer_date_created()+"",
                                        customer.getDate_delivered(),
                                        "2",
                                        getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name()))+""));
                            }

                            runAPICompleteJob(admin_id,company_id,api_operation_name,customer,customers,signatures_list);
                        }
                    }
                    else {
                        // Server errors show the message of the step being retried rather than a
                        // creation message, so the user sees which action failed.
                        if(recreation_data_action.equals("recreation_ready_job")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_api_ready_job));
                        }
                        else if(recreation_data_action.equals("recreation_action_add_repairing_images")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_api_adding_repair_images));
                        }
                        else if(recreation_data_action.equals("recreation_complete_job")) {
                            showUpdateNotificationContent(customer.getTable_id(),
                                    getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                    getString(R.string.message_api_complete_job));
                        }
                    }
                }
                else {
                    if(recreation_data_action.equals("recreation_ready_job")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_ready_job));
                    }
                    else if(recreation_data_action.equals("recreation_action_add_repairing_images")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_adding_repair_images));
                    }
                    else if(recreation_data_action.equals("recreation_complete_job")) {
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_api_complete_job));
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                // For these three actions a timeout is handled like success: the job is marked
                // created and the step is retried. Other failures report a connection problem for
                // that step and leave the job uncreated.
                if(recreation_data_action.equals("recreation_ready_job")) {
                    if(t instanceof SocketTimeoutException) {
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();
                        ArrayList<Job> ready_jobs = new ArrayList<>();
                        ready_jobs.add(new Job(customer.getJob_code(),
                                customer.getCar_no(),
                                "1",
                                company_id,
                                admin_id));
                        runAPIReadyJob(admin_id,company_id,api_operation_name,customer,ready_jobs);
                    }
                    else {
                        //Not Ready
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_connection_problem_ready_job));
                    }
                    Log.d("check_exception","Create Job API: " + t.getMessage());
                }
                else if(recreation_data_action.equals("recreation_action_add_repairing_images")) {
                    // Marks the job created, then rereads the images and resends the later-added
                    // ones, as in the 1000 branch.
                    if(t instanceof SocketTimeoutException) {
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();

                        AppDatabase database1 = new AppDatabase(getApplication());
                        database1.open();
                        ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                        database1.getAllPendingSignatures();
                        database1.close();

                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("0") && infos.get(i).getAdded_image_status().equals("repairing_images_updated"))
                                repairInfos.add(infos.get(i));
                        }

                        Log.d("check_get_all_job","Total New Repairing Images: " + repairInfos.size());

                        ArrayList<Job> repairing_image_jobs = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            repairing_image_jobs.add(new Job(customer.getCar_no(),
                                    ""+getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name())),
                                    company_id,
                                    admin_id,
                                    customer.getJob_code(),
                                    "0"));
                        }

                        Log.d("check_get_all_job","Calling API Adding Updated Repairing Images");
                        runAPIAddRepairingImages(admin_id,company_id,api_operation_name,customer,repairing_image_jobs);
                    }
                    else {
                        //Not Updated
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.messsage_connection_problem_repairing_images));
                    }
                    Log.d("check_exception","Create Job API: " + t.getMessage());
                }
                else if(recreation_data_action.equals("recreation_complete_job")) {
                    // Marks the job created, then rebuilds the repaired-image list and all pending
                    // signatures, and retries the complete.
                    if(t instanceof SocketTimeoutException) {
                        AppDatabase database = new AppDatabase(getApplicationContext());
                        database.open();
                        database.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        database.close();

                        AppDatabase database1 = new AppDatabase(getApplication());
                        database1.open();
                        ArrayList<RepairInfo> infos = database1.getSpecificRepairInfo(customer.getJob_code());
                        ArrayList<Signature> signatures = database1.getAllPendingSignatures();
                        database1.close();
                        ArrayList<Signature> signatures_list = new ArrayList<>();
                        for(int i = 0; i < signatures.size(); i++) {
                            Signature signature = signatures.get(i);
                            Signature signatureSend = new Signature(company_id,
                                    signature.getJob_code(),
                                    getStringBase64(getBitmapFromByteArray(signature.getSignature_image_byte())),
                                    signature.getSignature_status());
                            signatures_list.add(signatureSend);
                        }



                        ArrayList<RepairInfo> repairInfos = new ArrayList<>();
                        for(int i = 0; i < infos.size(); i++) {
                            if(infos.get(i).getRepair_image_status().equals("1"))
                                repairInfos.add(infos.get(i));
                        }

                        ArrayList<Customer> customers = new ArrayList<>();
                        for(int i = 0; i < repairInfos.size(); i++) {
                            customers.add(new Customer(customer.getJob_code()+"",
                                    admin_id+"",
                                    company_id+"",
                                    customer.getCar_no()+"",
                                    customer.getMobile_no()+"",
                                    customer.getCustomer_name()+"",
                                    customer.getEmail()+"",
                                    customer.getAddress()+"",
                                    customer.getTotal_cost()+"",
                                    customer.getcustomer_date_created()+"",
                                    customer.getDate_delivered(),
                                    "2",
                                    getStringBase64(HelperBitmap.getBitmap(repairInfos.get(i).getCar_image_file_name()))+""));
                        }

                        // The operation name passed on is still the complete name, so
                        // runAPICompleteJob's success branch and runAPISendCustomerSignature's
                        // delete of status "2" rows apply.
                        runAPICompleteJob(admin_id,company_id,api_operation_name,customer,customers,signatures_list);
                    }
                    else {
                        //Not Completed
                        showUpdateNotificationContent(customer.getTable_id(),
                                getString(R.string.message_car_no) + " " + customer.getCar_no(),
                                getString(R.string.message_connection_problem_complete_job));
                    }
                    Log.d("check_exception","Create Job API: " + t.getMessage());
                }
            }
        });
    }

}
