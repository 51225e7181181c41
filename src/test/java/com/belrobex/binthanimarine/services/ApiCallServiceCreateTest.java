package com.belrobex.binthanimarine.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** ApiCallService's answers to a job's upload: 4000 done, 3000 blocked, a failure leaves it pending. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallServiceCreateTest {

    private Application app;
    private MainScreen main;

    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** 4000 (the portal has the job already, e.g. its first reply was lost) counts as done. */
    @Test
    public void alreadyOnPortalCountsAsDone() throws Exception {
        String boat_no = createJob();
        Intent upload = shadowOf(app).peekNextStartedService();
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> job(boat_no).getCustomer_server_status() == 1);

        AppDatabase db = new AppDatabase(app);
        db.open();
        db.updateCustomerOnlineOfflineStatus(job(boat_no).getJob_code(), 0);
        db.close();
        Robolectric.buildService(ApiCallService.class, upload).create().startCommand(0, 2);
        Host.waitFor(() -> job(boat_no).getCustomer_server_status() == 1);
        Host.waitFor(() -> !HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    /** 3000 (employee blocked): the job is removed and the app signs out to LoginScreen. */
    @Test
    public void blockedRemovesJobAndSignsOut() throws Exception {
        String boat_no = createJob();
        String job_code = job(boat_no).getJob_code();
        // the portal has blocked the employee the upload goes out for (omar, id 2)
        HelperAppSharedPreference.addStringPreference(app, "preference_admin_id", "2");
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> job(boat_no) == null);

        AppDatabase db = new AppDatabase(app);
        db.open();
        assertTrue(db.getSpecificRepairInfo(job_code).isEmpty());
        db.close();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginScreen.class, login).setup();
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", true));
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    /** A failure reaching the portal leaves the job and its signature pending for the sync. */
    @Test
    public void failureLeavesJobPending() throws Exception {
        String boat_no = createJob();
        String job_code = job(boat_no).getJob_code();
        System.setProperty("portal.url", "http://127.0.0.1:1");
        ApiClient.retrofit = null;
        try {
            Host.startRequestedService(ApiCallService.class);
            NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
            String problem = app.getString(R.string.message_connection_problem_all_data);
            Host.waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                    n -> problem.equals(n.extras.getString(Notification.EXTRA_TEXT))));
        } finally {
            Host.portal();
        }
        AppDatabase db = new AppDatabase(app);
        db.open();
        assertTrue(db.getCustomersJobCodeWithServerStatus("0").contains(job_code));
        assertEquals(1, db.getSpecificSignature(job_code).size());
        db.close();
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    // ---- helpers ----

    /** Signs in, creates a job on CreateJobScreen (photo, signature) and returns its boat number. */
    private String createJob() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("sara@binthani.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("sara-1234");
        Host.waitFor(() -> true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainScreen.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rv_main_items);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 480, 1600);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main_item_container).performClick();
        DetailScreen create = Robolectric.buildActivity(DetailScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();

        String boat_no = "BS-" + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_car_no)).setText(boat_no);
        ((EditText) create.findViewById(R.id.et_contact_no)).setText("0501234567");
        ((EditText) create.findViewById(R.id.et_customer_name)).setText("Khalid");
        create.findViewById(R.id.btn_capture_image).performClick();
        Host.takePhoto(create);
        create.findViewById(R.id.btn_create_job).performClick();
        Host.waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 90, 60, 0));
        dialog.findViewById(R.id.btn_dialog_add_signature).performClick();
        return boat_no;
    }

    private Customer job(String boat_no) {
        AppDatabase db = new AppDatabase(app);
        db.open();
        Customer customer = db.getCustomerDetail(boat_no);
        db.close();
        return customer;
    }
}
