/*
 * Drives ApiCallService through a job upload against the test portal that Host.portal sets up, and
 * checks what is left behind for each kind of reply, for an unreachable portal and for a timeout.
 * Every test first calls createJob, which signs in, fills and creates a job on DetailScreen, signs
 * it, and leaves the upload service requested. Host.startRequestedService then runs that request,
 * and Host.waitFor polls until the stored job or a shared preference reaches the expected state.
 * The main field is set by createJob and read afterwards by the blocked test, so createJob must
 * run before main is used.
 */
package com.belrobex.binthanimarine.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiCallService's answers to a job's upload: 4000 done, 3000 blocked, a failure leaves it pending. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallServiceCreateTest {

    private Application app;
    /**
     * Holds the MainScreen built by createJob; it is null until createJob runs.
     */
    private MainScreen main;

    /**
     * Resets the portal before each test. It grants the camera permission and installs a camera
     * app because createJob takes a photo for the job.
     */
    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.installCameraApp();
    }

    /** 4000 (the portal has the job already, e.g. its first reply was lost) counts as done. */
    @Test
    public void alreadyOnPortalCountsAsDone() throws Exception {
        String boat_no = createJob();
        // The upload intent is only peeked, not taken, so the same request can be replayed to a
        // second service instance below.
        Intent upload = shadowOf(app).peekNextStartedService();
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> Host.storedJob(boat_no).getCustomer_server_status() == 1);

        AppDatabase db = new AppDatabase(app);
        db.open();
        // Setting the server status back to 0 makes the job look pending again, so the replayed
        // upload sends a job that the portal already holds.
        db.updateCustomerOnlineOfflineStatus(Host.storedJob(boat_no).getJob_code(), 0);
        db.close();
        // Replays the saved intent to a fresh service with flags 0 and start id 2.
        Robolectric.buildService(ApiCallService.class, upload).create().startCommand(0, 2);
        Host.waitFor(() -> Host.storedJob(boat_no).getCustomer_server_status() == 1);
        // The default of true means the wait ends only once the service has stored the flag as
        // false.
        Host.waitFor(() -> !HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    /** 3000 (employee blocked): the job is removed and the app signs out to LoginScreen. */
    @Test
    public void blockedRemovesJobAndSignsOut() throws Exception {
        String boat_no = createJob();
        String job_code = Host.storedJob(boat_no).getJob_code();
        // the portal has blocked the employee the upload goes out for (omar, id 2)
        HelperAppSharedPreference.addStringPreference(app, "preference_admin_id", "2");
        Host.startRequestedService(ApiCallService.class);
        // Waits until the job is gone from local storage, which happens only after the service has
        // handled the refusal.
        Host.waitFor(() -> Host.storedJob(boat_no) == null);

        AppDatabase db = new AppDatabase(app);
        db.open();
        assertTrue(db.getSpecificRepairInfo(job_code).isEmpty());
        db.close();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        // The two checks below use true as the default, so they pass only if each key is stored as
        // false.
        Robolectric.buildActivity(LoginScreen.class, login).setup();
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", true));
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    /** A failure reaching the portal leaves the job and its signature pending for the sync. */
    @Test
    public void failureLeavesJobPending() throws Exception {
        String boat_no = createJob();
        String job_code = Host.storedJob(boat_no).getJob_code();
        // Nothing listens on port 1 of the loopback address, so the connection fails. The cached
        // ApiClient.retrofit is cleared alongside so that a client built for the earlier URL is
        // not reused.
        System.setProperty("portal.url", "http://127.0.0.1:1");
        ApiClient.retrofit = null;
        try {
            Host.startRequestedService(ApiCallService.class);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            String problem = app.getString(R.string.message_connection_problem_all_data);
            // The test ends its wait on the notification whose text is the connection-problem
            // string, not on a database change, because a failed upload changes nothing locally.
            Host.waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                    n -> problem.equals(n.extras.getString(Notification.EXTRA_TEXT))));
        } finally {
            // Restores the portal in finally, so that later tests reach it even if the wait above
            // throws.
            Host.portal();
        }
        AppDatabase db = new AppDatabase(app);
        db.open();
        // Server status "0" means the job is still among the pending ones, and its single
        // signature is still stored.
        assertTrue(db.getCustomersJobCodeWithServerStatus("0").contains(job_code));
        assertEquals(1, db.getSpecificSignature(job_code).size());
        db.close();
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
    }

    /** A create that times out before reaching the portal leaves the job and its signature pending. */
    @Test
    public void timeoutLeavesJobPending() throws Exception {
        String boat_no = createJob();
        String job_code = Host.storedJob(boat_no).getJob_code();
        // Makes the portal's /AddImages endpoint time out, which cuts the create short before it
        // lands.
        Host.timeOut("/AddImages");
        Host.startRequestedService(ApiCallService.class);
        // Waits for the service's running flag to clear, since on a timeout the job itself does
        // not change.
        Host.waitFor(() -> !HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", true));
        AppDatabase db = new AppDatabase(app);
        db.open();
        assertTrue(db.getCustomersJobCodeWithServerStatus("0").contains(job_code));
        assertEquals(1, db.getSpecificSignature(job_code).size());
        db.close();
    }

    // ---- helpers ----

    /** Signs in, creates a job on CreateJobScreen (photo, signature) and returns its boat number. */
    private String createJob() throws Exception {
        main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        // Tile 0 opens DetailScreen, whose intent is taken from the activities that main started.
        Host.tapTile(main, 0);
        DetailScreen create = Robolectric.buildActivity(DetailScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // The nanoTime suffix keeps each boat number unique, so Host.storedJob does not find jobs
        // left by earlier tests.
        String boat_no = "BS-" + System.nanoTime();
        Host.fillJob(create, boat_no, "Khalid");
        Host.click(create, R.id.btn_create_job);
        Host.signAndAdd();
        return boat_no;
    }
}
