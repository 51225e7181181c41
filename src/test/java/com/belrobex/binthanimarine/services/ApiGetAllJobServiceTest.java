/*
 * Runs the sync started from MainScreen, ApiGetAllJobService, end to end against the test portal.
 * Each test seeds the local AppDatabase and the portal (through Host.addPortalJob and
 * Host.postPortal), opens MainScreen, and triggers a sync with a connectivity broadcast or the
 * refresh icon. It then runs the requested service and checks the local tables, MainScreen's
 * tiles, and the portal's Search answers. The tag field puts a suffix on every job code and boat
 * number, so rows that other tests left in the database or on the portal never match. runSync ends
 * once the service clears its running flag.
 */
package com.belrobex.binthanimarine.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** The sync: MainScreen starts ApiGetAllJobService, whose chain runs against the portal. */
@RunWith(RobolectricTestRunner.class)
public class ApiGetAllJobServiceTest {

    /**
     * nanoTime mod 100000000 written in base 36, upper case, gives at most six characters; for
     * example 12345678 becomes "7CLZI".
     */
    private final String tag = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets the portal before each test; the local database is not cleared here, which is why the
     * tag is needed.
     */
    @Before
    public void setUp() throws Exception {
        Host.portal();
    }

    /**
     * Offline the dot is red and nothing starts; when the connection comes up the sync runs: the
     * catalogue, types and employees are stored, the job created offline (photo, signature) reaches
     * the portal, the portal's job is stored with its photo and the tiles update.
     */
    @Test
    public void connectionComingUpSyncsBothWays() throws IOException {
        Intent main_intent = Host.signIn();
        String offline_job = "OJ" + tag;
        AppDatabase db = Host.db();
        // The trailing 0, where storeSyncedJob passes 1, marks this job as created offline and not
        // yet on the portal.
        db.insertCustomer("1", "Sara Haddad", "N/A", "OB" + tag, "0551", "Hamad", "N/A", "N/A", "300", "0", "0",
                "Hull repair", "0", "17/12/2026 09:00", "N/A", offline_job, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 0);
        // The photo and the signature carry the not-updated and not-available markers, so the sync
        // has both to upload.
        db.insertRepairInfo(offline_job, "OB" + tag, "customer_not_available", photoFile(), "0", "17/12/2026", "repairing_images_not_updated");
        db.insertSignature(offline_job, "0", Host.jpeg(), "N/A", "N/A", "signature_not_available");
        db.close();
        // A job that exists only on the portal, so the sync must also pull a job down.
        addPortalJob("PJ" + tag, "PB" + tag);

        setOnline(false);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A condition that is already true makes waitFor serve only as a wait, so the broadcast is
        // handled before the dot is read.
        Host.waitFor(() -> true);
        assertEquals(R.drawable.style_circle_red, dot(main));
        assertNull(shadowOf(app).peekNextStartedService());
        // While offline, the tile shows "1", which counts only the locally created job.
        assertEquals("1", tileCount(main));

        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> true);
        assertEquals(R.drawable.style_circle_green, dot(main));
        // The broadcast only requested the service; this runs it.
        Host.startRequestedService(ApiGetAllJobService.class);
        Host.waitFor(() -> !tileCount(main).equals("1"));

        db = Host.db();
        // After the sync, the tile count matches the number of rows that
        // getCustomersWithCarImageNew("0") returns.
        assertEquals(db.getCustomersWithCarImageNew("0").size() + "", tileCount(main));
        assertTrue(db.isJobAvailableNew("PJ" + tag));
        // The pulled job's photo was stored under a file name that starts with photo_.
        assertTrue(db.getSpecificRepairInfo("PJ" + tag).get(0).getCar_image_name().startsWith("photo_"));
        assertFalse(db.getCustomersJobCodeWithServerStatus("0").contains(offline_job));
        // A count of 0 means no signature is left waiting for upload.
        assertEquals(0, db.checkAvailabilitySignature());
        // The serial number, brand and employee name come from the portal's own data, which shows
        // that the catalogue, types and employees were stored.
        assertTrue(db.getInventorySerialNo().contains("YAM-6E5-45943"));
        assertTrue(db.getInventoryTypesForDropDown("car_brands").contains("Yamaha"));
        assertTrue(db.getAllGarageAdmins().contains("Omar Khalil"));
        db.close();
        // Reads the job back from the portal by its boat number to prove the offline job arrived
        // with its code, its detail and one image.
        JsonObject sent = portalJob("OB" + tag);
        assertEquals(offline_job, sent.get("Jobcode").getAsString());
        assertEquals("Hull repair", sent.get("job_detail").getAsString());
        assertEquals(1, sent.getAsJsonArray("Boatimage").size());
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "preference_is_api_get_all_job_service_called", true));
    }

    /** Cost, discount, expenses, job detail, staff and a ready job saved offline are sent in the pending step. */
    @Test
    public void pendingEditsReachThePortal() throws IOException {
        Intent main_intent = Host.signIn();
        String job_code = "EJ" + tag;
        addPortalJob(job_code, "EB" + tag);
        AppDatabase db = Host.db();
        // Each update below sets a value together with its not-updated marker, which puts the job
        // on the matching pending list that is checked at the end.
        storeSyncedJob(db, job_code, "EB" + tag);
        db.updateCustomerCost(job_code, "950", "cost_not_updated");
        db.updateJobDiscount(job_code, "50", "discount_not_updated");
        db.updateJobNotes(job_code, "120", "expenses_not_updated");
        db.updateJobDetail(job_code, "Replace impeller", "job_detail_not_updated");
        db.updateStaffName(job_code, "Yusuf", "staff_name_not_updated");
        addPortalJob("YJ" + tag, "YB" + tag);
        storeSyncedJob(db, "YJ" + tag, "YB" + tag);
        // Status "1" together with the customer_data_offline marker leaves a ready change that has
        // not yet been sent.
        db.updateJobToReadyStatus("YJ" + tag, "1");
        db.updateJobReadyUpdatedStatus("YJ" + tag, "customer_data_offline");
        db.close();

        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        // The refresh click requests the sync, and runSync then runs it.
        main.findViewById(R.id.ic_refresh_page).performClick();
        runSync();

        JsonObject job = portalJob("EB" + tag);
        assertEquals("950", job.get("cost").getAsString());
        assertEquals("50", job.get("Discount").getAsString());
        assertEquals("120", job.get("job_note").getAsString());
        assertEquals("Replace impeller", job.get("job_detail").getAsString());
        assertEquals("Yusuf", job.get("staff_name").getAsString());
        assertEquals("1", portalJob("YB" + tag).get("Status").getAsString());
        db = Host.db();
        // The job is missing from all five pending lists, which shows that each marker was cleared
        // after a successful send.
        assertFalse(db.getJobCodeCostNotUpdatedOnline().contains(job_code));
        assertFalse(db.getJobCodeDiscountNotUpdated().contains(job_code));
        assertFalse(db.getJobCodeExpensesNotUpdatedOnline().contains(job_code));
        assertFalse(db.getJobCodeJobDetailNotUpdated().contains(job_code));
        assertFalse(db.getJobCodeStaffNameNotUpdated().contains(job_code));
        assertEquals("Yusuf", db.getSpecificCustomerNew(job_code).getStaff_name());
        assertEquals("1", db.getSpecificCustomerNew("YJ" + tag).getRepairing_status());
        db.close();
    }

    /** An employee blocked since signing in: the portal refuses the offline job, which is dropped, and MainScreen goes back to sign-in. */
    @Test
    public void blockedEmployeeIsSentBackToSignIn() throws IOException {
        Intent main_intent = Host.signIn();
        // Omar (id 2) signed in on this device before the company blocked him.
        HelperAppSharedPreference.addStringPreference(app, "preference_admin_id", "2");
        AppDatabase db = Host.db();
        // The job belongs to admin "2", the blocked employee, and its trailing 0 means it still
        // has to be created on the portal, where it is refused.
        db.insertCustomer("2", "Omar Khalil", "N/A", "XB" + tag, "0553", "Salem", "N/A", "N/A", "0", "0", "0",
                "N/A", "0", "17/12/2026 11:00", "N/A", "XJ" + tag, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 0);
        db.insertRepairInfo("XJ" + tag, "XB" + tag, "customer_not_available", photoFile(), "0", "17/12/2026", "repairing_images_not_updated");
        db.close();

        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        main.findViewById(R.id.ic_refresh_page).performClick();
        Host.startRequestedService(ApiGetAllJobService.class);
        // Waits until MainScreen has started another activity, which is how it leaves for sign-in.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        // The extra asks LoginScreen to show a message on arrival.
        assertTrue(next.getBooleanExtra("is_intent_message_available", false));
        assertTrue(main.isFinishing());
        db = Host.db();
        // The refused job and its photo are both removed from local storage.
        assertFalse(db.isJobAvailableNew("XJ" + tag));
        assertEquals(0, db.getSpecificRepairInfo("XJ" + tag).size());
        db.close();
    }

    /** The merge: a job the portal moved on takes its status (delivered: date, repaired photo), one at the same status its values, and the portal's parts are added. */
    @Test
    public void mergeTakesThePortalsStatusValuesAndParts() throws IOException {
        Intent main_intent = Host.signIn();
        AppDatabase db = Host.db();
        // Each of the three jobs exists on the portal and is stored locally as already synced, so
        // the portal changes below are the only differences.
        for (String name : new String[] {"RJ", "DJ", "CJ"}) {
            addPortalJob(name + tag, name + "B" + tag);
            storeSyncedJob(db, name + tag, name + "B" + tag);
        }
        db.close();
        JsonObject ready = new JsonObject();
        ready.addProperty("job_code", "RJ" + tag);
        ready.addProperty("admin_id", "1");
        // ReadyJob and Complete take a list of entries, so each entry is wrapped by array.
        Host.postPortal("ReadyJob", array(ready));
        JsonObject done = new JsonObject();
        done.addProperty("job_code", "DJ" + tag);
        done.addProperty("admin_id", "1");
        done.addProperty("date_delivered", "18/12/2026 16:00");
        // The boat image sent with Complete is what makes a repaired photo appear locally.
        done.addProperty("boat_image", "AAEC");
        Host.postPortal("Complete", array(done));
        JsonObject cost = new JsonObject();
        cost.addProperty("job_code", "CJ" + tag);
        cost.addProperty("admin_id", "1");
        cost.addProperty("total_cost", "700");
        // UpdateCost changes only a value, so CJ keeps its status and must take the portal's cost
        // of 700.
        Host.postPortal("UpdateCost", cost);
        JsonObject part = new JsonObject();
        for (String[] pair : new String[][] {{"job_code", "CJ" + tag}, {"admin_id", "1"}, {"company_id", "1"},
                {"serial_no", "YAM-6E5-45943"}, {"brand", "Yamaha"}, {"make", "Gulf Craft"}, {"model", "F150"},
                {"part_name", "Propeller"}, {"quantity", "2"}, {"tax", "5"}, {"price_per_unit", "850.00"},
                {"vender_name", "Marine Parts Trading"}, {"rack_no", "A-01"}}) {
            part.addProperty(pair[0], pair[1]);
        }
        Host.postPortal("AddInventory", part);

        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        main.findViewById(R.id.ic_refresh_page).performClick();
        runSync();

        db = Host.db();
        assertEquals("1", db.getSpecificCustomerNew("RJ" + tag).getRepairing_status());
        Customer delivered = db.getSpecificCustomerNew("DJ" + tag);
        // Status "2" is the delivered state, which the Complete call gave to DJ.
        assertEquals("2", delivered.getRepairing_status());
        assertEquals("18/12/2026 16:00", delivered.getDate_delivered());
        boolean repaired_photo = false;
        for (RepairInfo photo : db.getSpecificRepairInfo("DJ" + tag)) {
            // Using |= means a single photo with repair status "1" is enough.
            repaired_photo |= photo.getRepair_image_status().equals("1");
        }
        assertTrue(repaired_photo);
        assertEquals("700", db.getSpecificCustomerNew("CJ" + tag).getTotal_cost());
        assertEquals(1, db.getAllJobInventories("CJ" + tag).size());
        // 892.50 is the price of 850.00 with the 5 percent tax added: 850.00 × 1.05.
        assertEquals("892.50", db.getAllJobInventories("CJ" + tag).get(0).getTotal_cost());
        db.close();
    }

    /** The refresh icon offline shows its message; while a sync was started it only reloads the counts. */
    @Test
    public void refreshIconOfflineOrDuringASyncStartsNothing() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        setOnline(false);
        main.findViewById(R.id.ic_refresh_page).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read from the latest dialog's standard message view.
        assertEquals(main.getString(R.string.message_refresh_page),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        setOnline(true);
        // Marks a sync as already started, so the click below must not request another one.
        HelperAppSharedPreference.addBooleanPreference(app, "preference_is_api_get_all_job_service_called", true);
        AppDatabase db = Host.db();
        storeSyncedJob(db, "FJ" + tag, "FB" + tag);
        db.close();
        main.findViewById(R.id.ic_refresh_page).performClick();
        // No service was requested, yet the tile shows "1", the stored FJ job, so the click
        // reloaded the counts.
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals("1", tileCount(main));
    }

    /** A create or a signature upload that times out stays pending for the next sync. */
    @Test
    public void timeoutsLeaveJobAndSignaturePending() throws IOException {
        Intent main_intent = Host.signIn();
        String offline_job = "TJ" + tag;
        AppDatabase db = Host.db();
        db.insertCustomer("1", "Sara Haddad", "N/A", "TB" + tag, "0551", "Hamad", "N/A", "N/A", "0", "0", "0",
                "N/A", "0", "17/12/2026 09:00", "N/A", offline_job, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 0);
        db.insertRepairInfo(offline_job, "TB" + tag, "customer_not_available", photoFile(), "0", "17/12/2026", "repairing_images_not_updated");
        db.close();
        // With /AddImages timing out, the first sync cannot create TJ, so it stays pending.
        Host.timeOut("/AddImages");
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        main.findViewById(R.id.ic_refresh_page).performClick();
        runSync();
        db = Host.db();
        assertTrue(db.getCustomersJobCodeWithServerStatus("0").contains(offline_job));
        addPortalJob("SJ" + tag, "SB" + tag);
        storeSyncedJob(db, "SJ" + tag, "SB" + tag);
        db.insertSignature("SJ" + tag, "0", Host.jpeg(), "N/A", "N/A", "signature_not_available");
        // Setting TJ to status 1 keeps the second sync from sending it again, which isolates the
        // signature upload.
        db.updateCustomerOnlineOfflineStatus(offline_job, 1);
        db.close();

        // Now the signature endpoint times out instead.
        Host.timeOut("/SignatureApi");
        main.findViewById(R.id.ic_refresh_page).performClick();
        runSync();
        db = Host.db();
        // One signature is still waiting, so the timed-out upload was kept for later.
        assertEquals(1, db.checkAvailabilitySignature());
        db.close();
    }

    /** A part of a portal job with neither make nor price is left out; the sync ends. */
    @Test
    public void partWithoutMakeOrPriceIsLeftOut() throws IOException {
        Intent main_intent = Host.signIn();
        addPortalJob("NJ" + tag, "NB" + tag);
        AppDatabase db = Host.db();
        storeSyncedJob(db, "NJ" + tag, "NB" + tag);
        db.close();
        JsonObject part = new JsonObject();
        // The part has no make, price, serial number, vendor or rack number.
        for (String[] pair : new String[][] {{"job_code", "NJ" + tag}, {"admin_id", "1"}, {"company_id", "1"},
                {"brand", "Yamaha"}, {"part_name", "Propeller"}, {"quantity", "1"}, {"tax", "5"}}) {
            part.addProperty(pair[0], pair[1]);
        }
        Host.postPortal("AddInventory", part);

        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        main.findViewById(R.id.ic_refresh_page).performClick();
        // runSync returning shows that the chain ended despite the incomplete part.
        runSync();
        db = Host.db();
        // No local row was added for the part.
        assertEquals(0, db.getAllJobInventories("NJ" + tag).size());
        db.close();
    }

    // ----------------------------------------------------------------------------------------

    /** Runs the service MainScreen asked for until its chain has ended. */
    private void runSync() {
        Host.startRequestedService(ApiGetAllJobService.class);
        // The default of true keeps the wait going until the service has stored the flag as false.
        Host.waitFor(() -> !HelperAppSharedPreference.getBooleanPreference(app, "preference_is_api_get_all_job_service_called", true));
    }

    /** A repairing job as an earlier sync stored it. */
    private static void storeSyncedJob(AppDatabase db, String job_code, String boat_no) {
        // Passes null for the field after the date, and 1 as the trailing status, unlike the
        // offline jobs, which pass 0.
        db.insertCustomer("1", "Sara Haddad", "N/A", boat_no, "0552", "Khalid", "N/A", "N/A", "0", "0", "0",
                "N/A", "0", "17/12/2026 10:00", null, job_code, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 1);
    }

    /**
     * A null active network reads as offline; otherwise it is a connected Wi-Fi network.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static int dot(MainScreen main) {
        // Returns the resource id that the dot's background was created from, for comparison with
        // the red and green drawables.
        return shadowOf(main.findViewById(R.id.view_online_offline).getBackground()).getCreatedFromResId();
    }

    private static String tileCount(MainScreen main) {
        // Row 1 of the main list is the tile whose title shows the job count.
        View tile = Host.row(main.findViewById(R.id.rv_main_items), 1);
        return ((TextView) tile.findViewById(R.id.tv_title)).getText().toString();
    }

    private String photoFile() throws IOException {
        // Stores the photo in the app's files directory under photo_ followed by the tag.
        return Host.photoFile(new File(app.getFilesDir(), "photo_" + tag + ".jpg"));
    }

    private static JsonArray array(JsonObject entry) {
        JsonArray entries = new JsonArray();
        entries.add(entry);
        return entries;
    }

    /** A job as another device creates it on the portal, with one damage photo. */
    private static void addPortalJob(String job_code, String boat_no) throws IOException {
        Host.addPortalJob(job_code, boat_no, "0552", "Khalid");
    }

    /** The portal's job with this boat number, as its Search answers it. */
    private static JsonObject portalJob(String boat_no) throws IOException {
        // Searches company 1 by boat number. The size check makes a second match fail, which the
        // tagged boat numbers prevent.
        JsonObject search = new JsonObject();
        search.addProperty("company_id", "1");
        search.addProperty("search_name", boat_no);
        JsonArray found = Host.postPortal("Search", search).getAsJsonArray();
        assertEquals(1, found.size());
        return found.get(0).getAsJsonObject();
    }
}
