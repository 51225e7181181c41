/*
 * Signs in through Host, stores jobs straight into AppDatabase, then taps a MainScreen tile and
 * builds the DetailScreen it starts. The tests check the rows the list shows, the search field's
 * filter, the job screen a row opens, and the list again after a restart. Every boat number
 * carries tag, and storeJob uses the boat number as the job code as well. Results are awaited with
 * Host.waitFor because the list and its photos fill after the screen is set up, while the filter's
 * effect is checked at once.
 */
package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.CarDetailScreen;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/** CarListScreen: the job lists that MainScreen's tiles open. */
@RunWith(RobolectricTestRunner.class)
public class CarListScreenTest {

    /**
     * A base-36 form of the clock: nanoTime % 100000000 lies in 0 to 99,999,999, which gives one
     * to six characters from 0-9 and A-Z, so boat numbers and photo names are unlikely to match
     * those of another test.
     */
    private final String tag = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.portal();
    }

    /**
     * The repairing list: rows with boat, customer, admin, date and first photo (local or the
     * portal's); the filter on the mobile number; a row opens its job; coming back shows the list
     * as it now stands, and the filter acts on that list.
     */
    @Test
    public void repairingListShowsFiltersOpensAndRefreshes() throws IOException {
        // Host.signIn returns the intent for MainScreen, which openList builds.
        Intent main_intent = Host.signIn();
        // LA has a local photo; LB has a null path, so its repair row names the portal's image
        // instead; both have status "0", the repairing list.
        storeJob("LA" + tag, "0", "0561" + tag, "N/A", photoFile());
        storeJob("LB" + tag, "0", "0562" + tag, "N/A", null);
        // Tile 1 opens the repairing list.
        ActivityController<DetailScreen> list = openList(main_intent, 1);
        RecyclerView rows = list.get().findViewById(R.id.rv_customer_list);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        // Position 1 holds LA, so the later-stored LB is at position 0.
        View row = Host.row(rows, 1);
        assertEquals("LA" + tag, text(row, R.id.tv_car_no));
        assertEquals("Owner LA" + tag, text(row, R.id.tv_customer_name));
        assertEquals("Sara Haddad", text(row, R.id.tv_created_admin_name));
        assertEquals("17/12/2026 08:00", text(row, R.id.tv_created_date));
        // Both rows must end up with a bitmap: LA from its file, LB from the portal.
        Host.waitFor(() -> photo(rows, 0) instanceof BitmapDrawable && photo(rows, 1) instanceof BitmapDrawable);

        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("0561" + tag);
        // The filter on LA's mobile number applies without a wait and leaves one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        Host.row(rows, 0).findViewById(R.id.rl_container_customer).performClick();
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CarDetailScreen.class.getName(), detail.getComponent().getClassName());
        // The job code in the extra equals the boat number because storeJob passes boat_no for
        // both.
        assertEquals("LA" + tag, ((Customer) detail.getParcelableExtra("customer_detail")).getJob_code());
        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("");
        assertEquals(2, rows.getAdapter().getItemCount());

        // Away on the job, LB was made ready: back on the list it is gone.
        AppDatabase db = new AppDatabase(app);
        db.open();
        db.updateJobToReadyStatus("LB" + tag, "1");
        db.close();
        // Pausing, stopping and restarting the screen mimics coming back from the job screen, and
        // that is when the list is read again.
        list.pause().stop().restart().start().resume();
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("LA" + tag, text(Host.row(rows, 0), R.id.tv_car_no));
        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("0562" + tag);
        // LB's mobile now matches nothing: the filter works on the refreshed list, not on the one
        // first loaded.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The delivered list shows the delivery date; the filter matches the boat number in any case. */
    @Test
    public void deliveredListShowsDeliveryDateAndFiltersByBoat() {
        Intent main_intent = Host.signIn();
        // Status "2" is the delivered list; the fifteenth argument is the delivery date that the
        // date column shows.
        storeJob("DA" + tag, "2", "0571", "19/12/2026 12:00", null);
        storeJob("DB" + tag, "2", "0572", "20/12/2026 12:00", null);
        // Tile 3 opens the delivered list.
        ActivityController<DetailScreen> list = openList(main_intent, 3);
        RecyclerView rows = list.get().findViewById(R.id.rv_customer_list);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText(("DA" + tag).toLowerCase());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The delivery date is shown, not the 17/12/2026 08:00 creation date that storeJob also
        // stores.
        assertEquals("19/12/2026 12:00", text(Host.row(rows, 0), R.id.tv_created_date));
    }

    // ----------------------------------------------------------------------------------------

    /** Taps MainScreen's tile and opens the list screen it asks for. */
    private static ActivityController<DetailScreen> openList(Intent main_intent, int tile_position) {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        Host.tapTile(main, tile_position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailScreen.class, next).setup();
    }

    /** A job with one photo: a local file, or else the portal's seed image. */
    private void storeJob(String boat_no, String status, String mobile, String delivered, String photo_path) {
        AppDatabase db = new AppDatabase(app);
        db.open();
        db.insertCustomer("1", "Sara Haddad", "N/A", boat_no, mobile, "Owner " + boat_no, "N/A", "N/A",
                "0", "0", "0", "N/A", status, "17/12/2026 08:00", delivered, boat_no, "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 1);
        // With no local file the row names company_logo.png and has a null path; with a file it
        // keeps that path under another name.
        db.insertRepairInfo(boat_no, boat_no, photo_path == null ? "company_logo.png" : "customer_not_available",
                photo_path, "0", "17/12/2026", "repairing_images_not_updated");
        db.close();
    }

    private String photoFile() throws IOException {
        // Host.photoFile is given a file in the app's files directory, and its result is used as
        // the local photo path.
        return Host.photoFile(new File(app.getFilesDir(), "photo_" + tag + ".jpg"));
    }

    private static Object photo(RecyclerView rows, int position) {
        // The drawable is read to check whether the photo has loaded as a bitmap.
        return ((ImageView) Host.row(rows, position).findViewById(R.id.iv_car_image)).getDrawable();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
