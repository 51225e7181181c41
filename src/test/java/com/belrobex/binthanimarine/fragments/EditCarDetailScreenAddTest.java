/*
 * Robolectric tests that drive DetailScreen in boat-details add mode, opened from a create-job
 * screen, and the chassis-number scan started from it. setUp seeds brands and makes so the
 * drop-down positions used by pick are fixed. Each test builds the create screen, clicks the
 * boat-details row, and builds the intent it started into a new activity. That screen object is
 * kept so results can be read back on it, both when it creates the job and when a second details
 * screen is opened from it.
 */
package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Boat details while creating a job (EditCarDetailScreen in add mode) and the chassis scan. */
@RunWith(RobolectricTestRunner.class)
public class EditCarDetailScreenAddTest {

    /**
     * The application under test, used to grant permissions on its shadow and to open the
     * database.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        Host.installCameraApp();
        // brands and makes as the sync stores them
        AppDatabase db = new AppDatabase(app);
        db.open();
        db.insertInventoryTypeItem("car_brands", "Yamaha", "inventory_type_updated");
        db.insertInventoryTypeItem("car_brands", "Mercury", "inventory_type_updated");
        db.insertInventoryTypeItem("car_makes", "Azimut", "inventory_type_updated");
        // Closed here so each test opens the database on its own.
        db.close();
    }

    /** Boat details entered from the create screen are stored with the job created next. */
    @Test
    public void boatDetailsAreSavedForTheJobBeingCreated() throws Exception {
        DetailScreen create = openCreateJob();
        // The create screen stays alive, because saved details are checked later through the job
        // it creates.
        DetailScreen details = openBoatDetails(create);
        set(details, R.id.et_chasis_no, "JH4KA7560MC0");
        // Position 1 of the brands is Mercury, given the order seeded in setUp.
        pick(details, R.id.tv_car_brand, 1);
        pick(details, R.id.tv_car_maker, 0);
        set(details, R.id.et_car_model, "Cruiser 40");
        set(details, R.id.et_odo_meter, "1200");
        set(details, R.id.et_car_color, "White");
        // Position 1 of the next-service list; the final assertion expects it stored as "10,000".
        pick(details, R.id.tv_next_service, 1);
        Host.click(details, R.id.btn_save_car_detail);
        // The success toast together with the screen finishing shows the save went through and
        // returned to the create screen.
        assertEquals(details.getString(R.string.message_success_car_detail_added), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // nanoTime keeps the boat number unique, so storedJob finds only the job created in this
        // run.
        String boat_no = "BD-" + System.nanoTime();
        Host.fillJob(create, boat_no, "Khalid");
        Host.click(create, R.id.btn_create_job);
        Host.signAndAdd();

        Customer job = Host.storedJob(boat_no);
        // The expected values follow the getter order: chassis, brand, make, model, odometer,
        // colour, next service.
        assertEquals(Arrays.asList("JH4KA7560MC0", "Mercury", "Azimut", "Cruiser 40", "1200", "White", "10,000"),
                Arrays.asList(job.getChasis_no(), job.getCar_brand(), job.getCar_maker(), job.getCar_model(),
                        job.getOdometer(), job.getCar_color(), job.getNext_service()));
    }

    /** Saving needs at least one field (a make alone is one); saved details show when the screen opens again. */
    @Test
    public void atLeastOneFieldAndSavedDetailsShowAgain() {
        DetailScreen create = openCreateJob();
        DetailScreen details = openBoatDetails(create);
        // With no field set, saving shows a dialog instead of finishing.
        Host.click(details, R.id.btn_save_car_detail);
        assertEquals(details.getString(R.string.message_enter_atleast_one_field),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(details.isFinishing());

        // Picking only the make is enough for the save to go through.
        pick(details, R.id.tv_car_maker, 0);
        Host.click(details, R.id.btn_save_car_detail);
        assertTrue(details.isFinishing());

        // A new details screen opened from the same create screen shows the make just saved, an
        // empty brand and a visible remove icon for the make.
        DetailScreen again = openBoatDetails(create);
        assertEquals("Azimut", ((TextView) again.findViewById(R.id.tv_car_maker)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.tv_car_brand)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_remove_car_maker).getVisibility());
    }

    /** Scan: after the camera permission, a line of exactly 12 letters or digits fills the chassis number. */
    @Test
    public void chassisScanFillsTheChassisNumber() throws Exception {
        DetailScreen create = openCreateJob();
        // The controller is kept so this screen can be paused while the scanner runs and resumed
        // to receive its result.
        Intent intent = clickFor(create, R.id.rl_car_detail);
        ActivityController<DetailScreen> controller = Robolectric.buildActivity(DetailScreen.class, intent).setup();
        DetailScreen details = controller.get();

        Host.click(details, R.id.iv_get_chassis_no);
        // Robolectric records the permission request but does not answer it, so the grant is
        // delivered to onRequestPermissionsResult by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the screen starts another DetailScreen in chassis-number
        // mode.
        Intent scan = shadowOf(details).getNextStartedActivity();
        assertEquals("screen_name_chassis_number", scan.getStringExtra("screen_name"));
        controller.pause();

        File lines = File.createTempFile("ocr", ".txt");
        // The lines are chosen so that only JH4KA7560MC0 matches: the first is 15 characters with
        // a space, the third is 13, the fourth is 13 with a hyphen and the last is 11.
        Files.write(lines.toPath(), Arrays.asList("BINTHANI MARINE", "JH4KA7560MC0", "JH4KA7560MC01",
                "AB-1234567890", "12345678901"));
        // The property names the file whose lines the scanner reads, and it is set before the
        // scanner activity is built.
        System.setProperty("vision.text.file", lines.getPath());
        try {
            DetailScreen scanner = Robolectric.buildActivity(DetailScreen.class, scan).setup().get();
            SurfaceView surface = scanner.findViewById(R.id.surfaceView);
            // The fake surface holder never creates a surface, so every registered callback is
            // told it was created.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            // The scanner finishes once it accepts a line.
            Host.waitFor(scanner::isFinishing);
        } finally {
            // Cleared in finally so the property never leaks into later tests, even when the wait
            // fails.
            System.clearProperty("vision.text.file");
        }

        // Resuming lets the details screen take in the scanned value returned to it.
        controller.resume();
        assertEquals("JH4KA7560MC0", ((EditText) details.findViewById(R.id.et_chasis_no)).getText().toString());
    }

    // ---- helpers ----

    private DetailScreen openCreateJob() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        Host.tapTile(main, 0);
        // Tile 0 of the main screen starts the create-job screen, which is built from the intent
        // it started.
        return Robolectric.buildActivity(DetailScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static DetailScreen openBoatDetails(DetailScreen create) {
        Intent intent = clickFor(create, R.id.rl_car_detail);
        // The extra confirms the details screen opens in add mode, not edit mode.
        assertEquals("screen_operation_name_add_car_detail", intent.getStringExtra("screen_operation_name"));
        return Robolectric.buildActivity(DetailScreen.class, intent).setup().get();
    }

    /**
     * Shared by openBoatDetails and the scan test: it clicks the view and checks the intent it
     * started targets the car-detail screen.
     */
    private static Intent clickFor(DetailScreen screen, int id) {
        Host.click(screen, id);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("screen_name_car_detail", intent.getStringExtra("screen_name"));
        return intent;
    }

    /** Opens the SpinnerDialog behind a view and taps the item at position. */
    private static void pick(DetailScreen screen, int id, int position) {
        Host.click(screen, id);
        // The position counts from the first item, in the order the dialog lists them.
        Host.pickInList(ShadowDialog.getLatestDialog(), position);
    }

    /**
     * The text is set directly on the EditText rather than typed.
     */
    private static void set(DetailScreen screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
