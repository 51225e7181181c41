package com.belrobex.binthanimarine.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** The user leaves a screen while its page or its request to the portal is still on the way. */
@RunWith(RobolectricTestRunner.class)
public class LeavingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String code = "LJ" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        Host.portal();
    }

    /** A page of the policy that starts after the about screen has gone. */
    @Test
    public void aboutPageStartingAfterwards() {
        ActivityController<DetailScreen> about = open("screen_name_about_app");
        WebView page = about.get().findViewById(R.id.wv_company_policy);
        about.pause().stop().destroy();
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://vendor.example/policy/next", null);
    }

    /** Customer details: the update is answered after the screen has gone. */
    @Test
    public void customerDetailUpdate() throws Exception {
        storeJob();
        ActivityController<DetailScreen> screen = open("screen_name_customer_detail");
        leaveBeforeAnswer(screen, "EditCustomerApi", () -> screen.get().findViewById(R.id.btn_update_detail).performClick());
    }

    /** A job's parts: the add is answered after the screen has gone. */
    @Test
    public void partAdd() throws Exception {
        storeJob();
        Host.db().insertInventory("YAM-6E5-45943", "Yamaha", "F150", "Propeller", "Gulf Craft", "Marine Parts Trading", "6", "5", "850.00", "A-01");
        ActivityController<DetailScreen> screen = open("screen_name_inventory");
        Host.click(screen.get(), R.id.rl_serial_no);
        Host.pickInList(ShadowDialog.getLatestDialog(), 0);
        ((EditText) screen.get().findViewById(R.id.et_quantity)).setText("1");
        leaveBeforeAnswer(screen, "AddInventory", () -> screen.get().findViewById(R.id.btn_add_inventory).performClick());
    }

    /** Brands: the add is answered after the screen has gone. */
    @Test
    public void inventoryTypeAdd() throws Exception {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        Host.tapDrawer(main, 1);
        ActivityController<DetailScreen> screen = Robolectric.buildActivity(DetailScreen.class, shadowOf(main).getNextStartedActivity()).setup();
        Host.waitFor(() -> true);
        Host.click(screen.get(), R.id.btn_add_inventory_type);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_inventory_type)).setText("Honda " + code);
        leaveBeforeAnswer(screen, "AddInventoryType", () -> add.findViewById(R.id.btn_dialog_add_inventory_type).performClick());
    }

    // ---- helpers ----

    /** Signs in and stores a repairing job with this test's code, as a sync stores it. */
    private void storeJob() {
        Host.signIn();
        AppDatabase db = Host.db();
        db.insertCustomer("1", "Sara Haddad", "N/A", "LB" + code, "0552", "Khalid", "N/A", "N/A", "0", "0", "0",
                "N/A", "0", "17/12/2026 10:00", null, code, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 1);
        db.close();
    }

    private ActivityController<DetailScreen> open(String screen_name) {
        ActivityController<DetailScreen> screen = Robolectric.buildActivity(DetailScreen.class, new Intent(app, DetailScreen.class)
                .putExtra("screen_name", screen_name).putExtra("extra_job_code", code)).setup();
        Host.waitFor(() -> true);
        return screen;
    }

    /**
     * Sends the request that ask makes, holding the portal's answer to endpoint until the screen is
     * destroyed, then lets the answer reach the app.
     */
    private static void leaveBeforeAnswer(ActivityController<DetailScreen> screen, String endpoint, Runnable ask) throws InterruptedException {
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        Host.intercept(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/" + endpoint)) {
                return chain.proceed(chain.request());
            }
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            okhttp3.Response response = chain.proceed(chain.request());
            answered.set(true);
            return response;
        });
        ask.run();
        screen.pause().stop().destroy();
        left.countDown();
        Host.waitFor(answered::get);
        Thread.sleep(300);
        Host.waitFor(() -> true);
    }
}
