package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belrobex.binthanimarine.activities.LoginScreen;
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
import java.io.FileOutputStream;
import java.io.IOException;

/** CarListScreen: the job lists that MainScreen's tiles open. */
@RunWith(RobolectricTestRunner.class)
public class CarListScreenTest {

    private final String tag = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.portal();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The repairing list: rows with boat, customer, admin, date and first photo (local or the
     * portal's); the filter on the mobile number; a row opens its job; coming back shows the list
     * as it now stands, and the filter acts on that list.
     */
    @Test
    public void repairingListShowsFiltersOpensAndRefreshes() throws IOException {
        Intent main_intent = signIn();
        storeJob("LA" + tag, "0", "0561" + tag, "N/A", photoFile());
        storeJob("LB" + tag, "0", "0562" + tag, "N/A", null);
        ActivityController<DetailScreen> list = openList(main_intent, 1);
        RecyclerView rows = list.get().findViewById(R.id.rv_customer_list);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        View row = row(rows, 1);
        assertEquals("LA" + tag, text(row, R.id.tv_car_no));
        assertEquals("Owner LA" + tag, text(row, R.id.tv_customer_name));
        assertEquals("Sara Haddad", text(row, R.id.tv_created_admin_name));
        assertEquals("17/12/2026 08:00", text(row, R.id.tv_created_date));
        Host.waitFor(() -> photo(rows, 0) instanceof BitmapDrawable && photo(rows, 1) instanceof BitmapDrawable);

        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("0561" + tag);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.rl_container_customer).performClick();
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CarDetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("LA" + tag, ((Customer) detail.getParcelableExtra("customer_detail")).getJob_code());
        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("");
        assertEquals(2, rows.getAdapter().getItemCount());

        // Away on the job, LB was made ready: back on the list it is gone.
        AppDatabase db = new AppDatabase(app);
        db.open();
        db.updateJobToReadyStatus("LB" + tag, "1");
        db.close();
        list.pause().stop().restart().start().resume();
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("LA" + tag, text(row(rows, 0), R.id.tv_car_no));
        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText("0562" + tag);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The delivered list shows the delivery date; the filter matches the boat number in any case. */
    @Test
    public void deliveredListShowsDeliveryDateAndFiltersByBoat() {
        Intent main_intent = signIn();
        storeJob("DA" + tag, "2", "0571", "19/12/2026 12:00", null);
        storeJob("DB" + tag, "2", "0572", "20/12/2026 12:00", null);
        ActivityController<DetailScreen> list = openList(main_intent, 3);
        RecyclerView rows = list.get().findViewById(R.id.rv_customer_list);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        ((EditText) list.get().findViewById(R.id.et_search_customer)).setText(("DA" + tag).toLowerCase());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("19/12/2026 12:00", text(row(rows, 0), R.id.tv_created_date));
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

    /** Taps MainScreen's tile and opens the list screen it asks for. */
    private static ActivityController<DetailScreen> openList(Intent main_intent, int tile_position) {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, main_intent).setup().get();
        row(main.findViewById(R.id.rv_main_items), tile_position).findViewById(R.id.rl_main_item_container).performClick();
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
        db.insertRepairInfo(boat_no, boat_no, photo_path == null ? "company_logo.png" : "customer_not_available",
                photo_path, "0", "17/12/2026", "repairing_images_not_updated");
        db.close();
    }

    private String photoFile() throws IOException {
        File file = new File(app.getFilesDir(), "photo_" + tag + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object photo(RecyclerView rows, int position) {
        return ((ImageView) row(rows, position).findViewById(R.id.iv_car_image)).getDrawable();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
