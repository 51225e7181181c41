/*
 * Drives MainScreen under Robolectric: the dashboard tiles count locally stored jobs by status and
 * open screens, and the search queries the portal, then opens CarDetailScreen and stores what it
 * found. Jobs are put in the local database with storeJob or created on the portal with portalJob.
 * The tag field makes their codes unique for each test instance. Started screens are read and
 * checked with nextScreen, and dialog messages with latestDialogMessage.
 */
package com.belrobex.binthanimarine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

/** MainScreen: the dashboard tiles and the portal search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * nanoTime modulo 10^8 written in base 36, upper case; for example 12345678 gives "7CLZI". It
     * is appended to codes, boat numbers and names so earlier portal jobs do not match the
     * searches.
     */
    private final String tag = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();

    @Before
    public void setUp() throws Exception {
        Host.portal();
    }

    /** Tiles count the stored jobs by status and open their lists, the create screen or a message. */
    @Test
    public void tilesCountJobsByStatusAndOpenTheirScreens() {
        Intent main_intent = Host.signIn();
        storeJob("R1" + tag, "0");
        storeJob("R2" + tag, "0");
        storeJob("D1" + tag, "2");
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();

        // Tile 1 shows 2 for the two status "0" jobs. Tile 2 shows 0 ready jobs, and tile 3 shows
        // 1 for the one status "2" job.
        assertEquals("2", tileText(main, 1, R.id.tv_title));
        assertEquals(main.getString(R.string.repairing_jobs), tileText(main, 1, R.id.tv_sub_title));
        assertEquals("0", tileText(main, 2, R.id.tv_title));
        assertEquals("1", tileText(main, 3, R.id.tv_title));

        Host.tapTile(main, 1);
        assertEquals("customer_list_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));
        Host.tapTile(main, 3);
        assertEquals("delivered_cars_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));
        // Tile 0 is the create tile; like the list tiles it opens DetailScreen, told which screen
        // by the screen_name extra.
        Host.tapTile(main, 0);
        assertEquals("create_job_screen", nextScreen(main, DetailScreen.class).getStringExtra("screen_name"));

        // No ready job: a message instead of an empty list.
        Host.tapTile(main, 2);
        // With no ready job nothing is started, and the tile shows the no-car-ready dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.message_no_car_ready), latestDialogMessage());
    }

    /** One search result opens CarDetailScreen and stores the job with its photos. */
    @Test
    public void searchWithOneResultOpensAndStoresTheJob() throws IOException {
        portalJob("SJ" + tag, "SB" + tag, "0501" + tag, "Rashid " + tag);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();

        search(main, "SB" + tag);
        // The search answer is asynchronous, so the test waits until a screen has been started.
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
        // The one portal photo is stored locally under a name starting with "photo_".
        assertTrue(photos.get(0).getCar_image_name().startsWith("photo_"));
    }

    /** Empty field: the prompt; no result: its message; several: the dialog, whose pick opens the job. */
    @Test
    public void searchEmptyNoneAndSeveralResults() throws IOException {
        portalJob("MA" + tag, "MA" + tag, "0502" + tag, "Noura " + tag);
        portalJob("MB" + tag, "MB" + tag, "0503" + tag, "Noura " + tag);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();

        search(main, "");
        // An empty field shows the prompt dialog without searching.
        assertEquals(main.getString(R.string.message_enter_customer_no_and_mobile_no), latestDialogMessage());

        search(main, "nobody " + tag);
        Host.waitFor(() -> main.getString(R.string.message_customer_not_available).equals(latestDialogMessage()));

        // Both portal jobs share this name, so the search returns two and shows the list dialog.
        search(main, "Noura " + tag);
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_search_list) != null);
        Dialog results = ShadowDialog.getLatestDialog();
        RecyclerView list = results.findViewById(R.id.rv_dialog_search_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = Host.row(list, 1);
        // The boat number is read before the tap, to check that the opened job is the picked row.
        String boat_no = ((TextView) second.findViewById(R.id.tv_car_no)).getText().toString();
        second.findViewById(R.id.rl_container_customer).performClick();

        Customer picked = nextScreen(main, CarDetailScreen.class).getParcelableExtra("customer_detail");
        assertEquals(boat_no, picked.getCar_no());
        // Picking a row also dismisses the results dialog.
        assertTrue(!results.isShowing());
        AppDatabase db = new AppDatabase(main);
        db.open();
        assertTrue(db.isJobAvailableNew(picked.getJob_code()));
        db.close();
    }

    // ----------------------------------------------------------------------------------------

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
        // The portal reply must carry code "1000", or the job was not created.
        assertEquals("1000", Host.addPortalJob(job_code, boat_no, mobile, name).getAsJsonObject().get("code").getAsString());
    }

    private static void search(MainScreen main, String text) {
        ((EditText) main.findViewById(R.id.et_search_customer)).setText(text);
        main.findViewById(R.id.iv_search).performClick();
        Host.waitFor(() -> true);
    }

    private static String tileText(MainScreen main, int position, int id) {
        return ((TextView) Host.row(main.findViewById(R.id.rv_main_items), position).findViewById(id)).getText().toString();
    }

    private static Intent nextScreen(MainScreen main, Class<?> screen) {
        // Takes the next started activity off the queue, so each call checks a different start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it has no message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
