/*
 * Exercises DetailScreen's create-job form, reached by signing in through Host and tapping
 * MainScreen's tile 0. setUp grants the camera and installs a camera app for each test, and the
 * denial test revokes the camera permission again. Host helpers fill the form, take photos, sign
 * and confirm, and the tests then read the stored job and its signatures through AppDatabase. The
 * upload test starts the service the screen requested and queries the portal through ApiInterface
 * to check what it received. Boat numbers built from System.nanoTime let Host.storedJob find just
 * the job a test made.
 */
package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.activities.PhotoSlidingViewerScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.CarImage;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.services.ApiCallService;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateJobScreenTest {

    private Application app;

    /**
     * Camera permission and camera app are prepared before every test, so capture goes straight to
     * taking a photo unless a test denies the permission.
     */
    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.installCameraApp();
    }

    /** Create a job: staff, customer, a photo and a signature; stored, uploaded and marked as on the portal. */
    @Test
    public void createJobStoresAndUploadsIt() throws Exception {
        DetailScreen screen = openCreateJob();
        Host.click(screen, R.id.tv_staff_name);
        // Item 0 of the staff list is Sara Haddad, and the name then shows on the field.
        Host.pickInList(ShadowDialog.getLatestDialog(), 0);
        assertEquals("Sara Haddad", text(screen, R.id.tv_staff_name));

        String boat_no = "BT-" + System.nanoTime();
        Host.fillJob(screen, boat_no, "Khalid " + boat_no);
        ((EditText) screen.findViewById(R.id.et_customer_email)).setText("khalid@example.com");
        ((EditText) screen.findViewById(R.id.et_total_cost)).setText("150");
        ((EditText) screen.findViewById(R.id.et_discount)).setText("10");
        ((EditText) screen.findViewById(R.id.et_job_detail)).setText("Hull polish");
        Host.click(screen, R.id.btn_create_job);
        // Signing and adding in the dialog stores the job and finishes the screen.
        Host.signAndAdd();
        assertTrue(screen.isFinishing());

        Customer job = Host.storedJob(boat_no);
        assertEquals("Sara Haddad", job.getStaff_name());
        // Before upload the job has server status 0 and one stored signature.
        assertEquals(0, job.getCustomer_server_status());
        assertEquals(1, signatures(job.getJob_code()));
        // The screen only asks for ApiCallService to be started; starting it here runs the upload,
        // after which the job has status 1 and its signature row is gone.
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> Host.storedJob(boat_no).getCustomer_server_status() == 1 && signatures(job.getJob_code()) == 0);

        // The portal is searched with company id "1" and the boat number, and must hold one job
        // with the same job code, fields and single photo.
        List<PojoAllJob> on_portal = ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .searchCustomer(new SearchItem("1", boat_no)).execute().body();
        assertEquals(1, on_portal.size());
        assertEquals(job.getJob_code(), on_portal.get(0).getJobcode());
        assertEquals("Sara Haddad", on_portal.get(0).getStaff_name());
        assertEquals(Arrays.asList("khalid@example.com", "150", "10", "Hull polish"), Arrays.asList(on_portal.get(0).getEmail(),
                on_portal.get(0).getCost(), on_portal.get(0).getDiscount(), on_portal.get(0).getJob_detail()));
        assertEquals(1, on_portal.get(0).getCarimage().size());
    }

    /** An existing customer picked by name, then by one of that name's boat numbers, fills the form. */
    @Test
    public void existingCustomerByNameThenBoatNumberFillsForm() {
        String name = "Mona " + System.nanoTime();
        // earlier jobs, as the sync stores them
        AppDatabase db = new AppDatabase(app);
        db.open();
        // Three earlier jobs: two for the same customer name (OLD-1 and OLD-2) and one for another
        // name, so the name list has two entries and that name has two boats.
        db.insertCustomer("1", "Sara Haddad", "N/A", "OLD-1", "0500000001", name, "mona@example.com", "Dubai",
                "0", "0", "1", "", "2", "01/01/2024 10:00", "N/A", "code-1", "", "CHASSIS00001", "Yamaha",
                "M1", "Azimut", "100", "White", "5,000", "customer_data_online", 1);
        db.insertCustomer("1", "Sara Haddad", "N/A", "OLD-2", "0500000002", name, "mona@example.com", "Sharjah",
                "0", "0", "1", "", "2", "02/01/2024 10:00", "N/A", "code-2", "", "CHASSIS00002", "Suzuki",
                "M2", "Silvercraft", "200", "Blue", "10,000", "customer_data_online", 1);
        db.insertCustomer("1", "Sara Haddad", "N/A", "OTHER-1", "0500000003", "Someone else", "", "",
                "0", "0", "1", "", "2", "03/01/2024 10:00", "N/A", "code-3", "", "N/A", "N/A",
                "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_online", 1);
        db.close();
        DetailScreen screen = openCreateJob();

        Host.click(screen, R.id.tv_search_name);
        // The dialog's list is found by its type within its window.
        RecyclerView names = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, names.getAdapter().getItemCount());
        // Row 1 is the test's name; picking it shows the name and the icon that removes it.
        Host.row(names, 1).findViewById(R.id.rl_container_main).performClick();
        assertEquals(name, text(screen, R.id.tv_search_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_remove_name).getVisibility());

        Host.click(screen, R.id.tv_search_car_no);
        RecyclerView boats = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, boats.getAdapter().getItemCount());
        // Row 1 is OLD-1, whose stored fields fill the form; its chassis number and the
        // twenty-first insert argument, Azimut, go to the preferences.
        Host.row(boats, 1).findViewById(R.id.rl_container_main).performClick();
        assertEquals("OLD-1", text(screen, R.id.tv_search_car_no));
        assertEquals("OLD-1", text(screen, R.id.et_car_no));
        assertEquals("0500000001", text(screen, R.id.et_contact_no));
        assertEquals(name, text(screen, R.id.et_customer_name));
        assertEquals("Dubai", text(screen, R.id.et_customer_address));
        assertEquals("CHASSIS00001", HelperAppSharedPreference.getStringPreference(app, "preference_extra_chasis_no", ""));
        assertEquals("Azimut", HelperAppSharedPreference.getStringPreference(app, "preference_car_maker", ""));

        // Removing the boat empties the boat field and resets the chassis preference to "N/A".
        Host.click(screen, R.id.iv_remove_car_no);
        assertEquals("", text(screen, R.id.et_car_no));
        assertEquals("N/A", HelperAppSharedPreference.getStringPreference(app, "preference_extra_chasis_no", ""));
    }

    /** Boat number, mobile, name and a photo are required, in that order, each with its message. */
    @Test
    public void checksShowTheFirstMissingItem() {
        DetailScreen screen = openCreateJob();
        // Each tap reports only the first missing item; filling it moves the message to the next,
        // ending with the photo.
        assertEquals(screen.getString(R.string.message_enter_car_plate_no), messageAfterCreate(screen));
        ((EditText) screen.findViewById(R.id.et_car_no)).setText("BT-1");
        assertEquals(screen.getString(R.string.message_enter_mobile_no), messageAfterCreate(screen));
        ((EditText) screen.findViewById(R.id.et_contact_no)).setText("0501234567");
        assertEquals(screen.getString(R.string.message_enter_customer_name), messageAfterCreate(screen));
        ((EditText) screen.findViewById(R.id.et_customer_name)).setText("Khalid");
        assertEquals(screen.getString(R.string.message_capture_atleast_one_picture), messageAfterCreate(screen));
    }

    /** Photos from the camera app are listed; each can be previewed and deleted. */
    @Test
    public void photosArePreviewedAndDeleted() throws Exception {
        DetailScreen screen = openCreateJob();
        Host.click(screen, R.id.btn_capture_image);
        // Each capture tap starts the camera app, and Host.takePhoto completes it, adding one
        // photo to the list.
        Host.takePhoto(screen);
        Host.click(screen, R.id.btn_capture_image);
        Host.takePhoto(screen);
        RecyclerView photos = screen.findViewById(R.id.rv_damage_images);
        assertEquals(2, photos.getAdapter().getItemCount());

        Host.row(photos, 1).findViewById(R.id.iv_car_image).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSlidingViewerScreen.class.getName(), preview.getComponent().getClassName());
        // Tapping row 1 opens the viewer at position 1 with both photos, the second backed by a
        // non-empty file.
        assertEquals(1, preview.getIntExtra("extra_selected_position", -1));
        ArrayList<CarImage> shown = preview.getParcelableArrayListExtra("images_detail");
        assertEquals(2, shown.size());
        assertTrue(new File(shown.get(1).getCar_image_internal_path()).length() > 0);

        Host.row(photos, 0).findViewById(R.id.iv_delete_image).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());
        // After the first delete the remaining photo moves to row 0; deleting it too hides the
        // list and shows the no-data message.
        Host.row(photos, 0).findViewById(R.id.iv_delete_image).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data_message).getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
    }

    /** The signature dialog: add needs a signature, clear empties the pad, cancel closes; nothing is stored. */
    @Test
    public void signatureDialogClearCancelAndEmptyAdd() throws Exception {
        DetailScreen screen = openCreateJob();
        String boat_no = "BT-" + System.nanoTime();
        Host.fillJob(screen, boat_no, "Khalid " + boat_no);
        Host.click(screen, R.id.btn_create_job);
        // The create button stays disabled while the signature dialog is open.
        assertFalse(screen.findViewById(R.id.btn_create_job).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_add_signature).performClick();
        // Add with an empty pad only shows a toast and leaves the dialog open.
        assertEquals(screen.getString(R.string.message_add_signature), ShadowToast.getTextOfLatestToast());

        Host.sign(dialog);
        assertFalse(((SignaturePad) dialog.findViewById(R.id.signature_pad)).isEmpty());
        dialog.findViewById(R.id.btn_dialog_clear_signature).performClick();
        assertTrue(((SignaturePad) dialog.findViewById(R.id.signature_pad)).isEmpty());

        dialog.findViewById(R.id.iv_dialog_cancel_signature).performClick();
        // Cancel closes the dialog; the wait gives that a turn before the checks.
        Host.waitFor(() -> true);
        assertFalse(dialog.isShowing());
        assertTrue(screen.findViewById(R.id.btn_create_job).isEnabled());
        // Nothing was stored and no service was requested, and the create button is usable again.
        assertNull(Host.storedJob(boat_no));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    /** The tax-inclusive box is stored as ticked: "1". */
    @Test
    public void tickedTaxBoxIsStoredAsInclusive() throws Exception {
        DetailScreen screen = openCreateJob();
        String boat_no = "BT-" + System.nanoTime();
        Host.fillJob(screen, boat_no, "Khalid " + boat_no);
        ((CheckBox) screen.findViewById(R.id.check_is_tax_inclusive)).setChecked(true);
        Host.click(screen, R.id.btn_create_job);
        Host.signAndAdd();
        // The ticked tax-inclusive box is stored as "1".
        assertEquals("1", Host.storedJob(boat_no).getTax_inclusive_exclusive());
    }

    /** A denied camera permission is not asked for again until capture is tapped again. */
    @Test
    public void deniedCameraIsNotAskedAgain() {
        // The denial here replaces the grant made in setUp.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        DetailScreen screen = openCreateJob();
        Host.click(screen, R.id.btn_capture_image);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Host.waitFor(() -> true);
        // The same request object after the denial means the screen asked nothing more.
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
    }

    // ---- helpers ----

    private DetailScreen openCreateJob() {
        // A fresh sign-in and MainScreen for each test; tile 0 must start DetailScreen with
        // screen_name create_job_screen.
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        Host.tapTile(main, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("create_job_screen", next.getStringExtra("screen_name"));
        return Robolectric.buildActivity(DetailScreen.class, next).setup().get();
    }

    private static String messageAfterCreate(DetailScreen screen) {
        // The tap shows an alert with the first missing item; it is dismissed so the next call
        // reads a new dialog.
        Host.click(screen, R.id.btn_create_job);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private int signatures(String job_code) {
        AppDatabase db = new AppDatabase(app);
        db.open();
        // Counts the signature rows stored for the job; the upload test expects 1 before the
        // service runs and 0 after.
        int count = db.getSpecificSignature(job_code).size();
        db.close();
        return count;
    }

    private static String text(DetailScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
