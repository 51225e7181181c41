package com.belrobex.binthanimarine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** MainScreen: the dashboard tiles and the portal search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final String tag = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();

    @Before
    public void setUp() throws Exception {
        Host.portal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Tiles count the stored jobs by status and open their lists, the create screen or a message. */
    @Test
    public void tilesCountJobsByStatusAndOpenTheirScreens() {
        Intent main_intent = signIn();
        storeJob("R1" + tag, "0");
        storeJob("R2" + tag, "0");
        storeJob("D1" + tag, "2");
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();

        assertEquals("2", tileText(main, 1, R.id.tv_title));
        assertEquals(main.getString(R.string.repairing_jobs), tileText(main, 1, R.id.tv_sub_title));
        assertEquals("0", tileText(main, 2, R.id.tv_title));
        assertEquals("1", tileText(main, 3, R.id.tv_title));

        clickTile(main, 1);
        assertEquals("customer_list_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));
        clickTile(main, 3);
        assertEquals("delivered_cars_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));
        clickTile(main, 0);
        assertEquals("create_job_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));

        // No ready job: a message instead of an empty list.
        clickTile(main, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.message_no_car_ready), latestDialogMessage());
    }

    /** One search result opens CarDetailScreen and stores the job with its photos. */
    @Test
    public void searchWithOneResultOpensAndStoresTheJob() throws IOException {
        portalJob("SJ" + tag, "SB" + tag, "0501" + tag, "Rashid " + tag);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, signIn()).setup().get();

        search(main, "SB" + tag);
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent detail = nextScreen(main, CarDetailScreen.class);
        Customer customer = detail.getParcelableExtra("customer_detail");
        assertEquals("SJ" + tag, customer.getJob_code());
        assertTrue(detail.getBooleanExtra("is_detail_from_search_result", false));
        AppDatabase db = new AppDatabase(main);
        db.open();
        assertTrue(db.isJobAvailableNew("SJ" + tag));
        ArrayList<RepairInfo> photos = db.getSpecificRepairInfo("SJ" + tag);
        db.close();
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getCar_image_name().startsWith("photo_"));
    }

    /** Empty field: the prompt; no result: its message; several: the dialog, whose pick opens the job. */
    @Test
    public void searchEmptyNoneAndSeveralResults() throws IOException {
        portalJob("MA" + tag, "MA" + tag, "0502" + tag, "Noura " + tag);
        portalJob("MB" + tag, "MB" + tag, "0503" + tag, "Noura " + tag);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, signIn()).setup().get();

        search(main, "");
        assertEquals(main.getString(R.string.message_enter_customer_no_and_mobile_no), latestDialogMessage());

        search(main, "nobody " + tag);
        Host.waitFor(() -> main.getString(R.string.message_customer_not_available).equals(latestDialogMessage()));

        search(main, "Noura " + tag);
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_search_list) != null);
        Dialog results = ShadowDialog.getLatestDialog();
        RecyclerView list = results.findViewById(R.id.rv_dialog_search_list);
        layOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        String boat_no = ((TextView) second.findViewById(R.id.tv_car_no)).getText().toString();
        second.findViewById(R.id.rl_container_customer).performClick();

        Customer picked = nextScreen(main, CarDetailScreen.class).getParcelableExtra("customer_detail");
        assertEquals(boat_no, picked.getCar_no());
        assertTrue(!results.isShowing());
        AppDatabase db = new AppDatabase(main);
        db.open();
        assertTrue(db.isJobAvailableNew(picked.getJob_code()));
        db.close();
    }

    // ----------------------------------------------------------------------------------------

    /** Signs in through LoginScreen and answers the intent it starts MainScreen with. */
    private static Intent signIn() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("sara@binthani.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("sara-1234");
        Host.waitFor(() -> true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A job stored as the sync stores one from the portal. */
    private static void storeJob(String job_code, String status) {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertCustomer("1", "Sara Haddad", "N/A", "B-" + job_code, "0500", "Owner " + job_code, "N/A", "N/A",
                "0", "0", "0", "N/A", status, "17/12/2026", "N/A", job_code, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 1);
        db.close();
    }

    /** A job created on the portal (by another device), with one damage photo. */
    private static void portalJob(String job_code, String boat_no, String mobile, String name) throws IOException {
        JsonObject job = new JsonObject();
        job.addProperty("job_code", job_code);
        job.addProperty("boat_no", boat_no);
        job.addProperty("mobile_no", mobile);
        job.addProperty("customer_name", name);
        job.addProperty("admin_id", "1");
        job.addProperty("company_id", "1");
        job.addProperty("customer_date_created", "17/12/2026 10:00");
        job.addProperty("boat_image", "AAEC");
        JsonArray entries = new JsonArray();
        entries.add(job);
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("portal.url") + "/api/Home/AddImages").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(entries.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            assertEquals("1000", new Gson().fromJson(reader, JsonElement.class).getAsJsonObject().get("code").getAsString());
        }
    }

    private static void search(MainScreen main, String text) {
        ((EditText) main.findViewById(R.id.et_search_customer)).setText(text);
        main.findViewById(R.id.iv_search).performClick();
        Host.waitFor(() -> true);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static View tile(MainScreen main, int position) {
        RecyclerView tiles = main.findViewById(R.id.rv_main_items);
        layOut(tiles);
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tileText(MainScreen main, int position, int id) {
        return ((TextView) tile(main, position).findViewById(id)).getText().toString();
    }

    private static void clickTile(MainScreen main, int position) {
        tile(main, position).findViewById(R.id.rl_main_item_container).performClick();
    }

    private static Intent nextScreen(MainScreen main, Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
