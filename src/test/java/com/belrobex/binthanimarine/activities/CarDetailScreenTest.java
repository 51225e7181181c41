/*
 * Drives CarDetailScreen under Robolectric against the portal and checks the local AppDatabase,
 * toasts, dialogs and the portal's copy of the job. Each test first stores a job locally with
 * storeJob. Tests that need the job on the portal then push it through ApiCallService with upload.
 * The job is opened with open, as the list screen passes it, and the test presses buttons and
 * fills the dialogs that follow. The detail field always holds the controller of the last opened
 * screen, and openFrom, recreation and resume depend on that. Asynchronous results are awaited
 * with Host.waitFor on a condition, and portalJob fetches the job back through the search API to
 * check what arrived.
 */
package com.belrobex.binthanimarine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.JobInventory;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.services.ApiCallService;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.github.gcacace.signaturepad.views.SignaturePad;

import uk.co.senab.photoview.PhotoView;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One job on its detail screen: shown per status, its edits (online 1000 / 2000 / 3000 and
 * offline), damage photos, ready, delivery, complete again, the photo viewer, and the screens it
 * opens (boat details, customer, parts), through the app's own screens, services and the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDetailScreenTest {

    /**
     * Application context used for the database, the shared preferences, system services and
     * starting ApiCallService.
     */
    private Application app;
    /**
     * Reassigned by every call to open, so after openFrom it still points at the job's detail
     * screen rather than the DetailScreen started from it.
     */
    private ActivityController<CarDetailScreen> detail;

    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before any screen opens, so the photo buttons in these
        // tests can start a capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.installCameraApp();
    }

    /** Each status shows the job's data, its photos and the controls that status allows. */
    @Test
    public void showsJobForEachStatus() throws Exception {
        String repairing = storeJob("0");
        CarDetailScreen screen = open(repairing);
        assertEquals("Layla Nasser", text(screen, R.id.tv_customer_name));
        assertEquals("1000", text(screen, R.id.tv_total_cost));
        assertEquals("Sara Haddad", text(screen, R.id.tv_staff_name));
        assertEquals("Yamaha", text(screen, R.id.tv_car_brand));
        // One item, because storeJob inserts exactly one damage photo row, with image status "0",
        // for every job.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_damage_images)).getAdapter().getItemCount());
        assertTrue(screen.findViewById(R.id.btn_edit_cost).isShown());
        assertEquals(screen.getString(R.string.text_complete_job), text(screen, R.id.btn_complete_job));

        CarDetailScreen ready = open(storeJob("1"));
        assertFalse(ready.findViewById(R.id.btn_edit_cost).isShown());
        assertTrue(ready.findViewById(R.id.rl_main_container_repaired_images).isShown());
        assertEquals(ready.getString(R.string.deliver_job), text(ready, R.id.btn_complete_job));

        CarDetailScreen delivered = open(storeJob("2"));
        // This date exists only because storeJob sets the delivered date for status "2"; any other
        // status gets "N/A".
        assertEquals("05/05/2024 16:30", text(delivered, R.id.tv_delivered_date_time));
        // For a delivered job storeJob adds a second photo row with image status "1", which fills
        // this list.
        assertEquals(1, ((RecyclerView) delivered.findViewById(R.id.rv_delivered_images)).getAdapter().getItemCount());
        assertFalse(delivered.findViewById(R.id.btn_complete_job).isShown());
        assertTrue(delivered.findViewById(R.id.btn_complete_job_again).isShown());
    }

    /**
     * Online edits: the portal lacks the job (2000), so the screen creates it and repeats the
     * edit; then each edit answers 1000 and is kept as updated. A cost of "" or "0" is refused.
     */
    @Test
    public void editsOnlineReachPortalAndRecreateMissingJob() throws Exception {
        // Every test here that reads portalJob signs in first; the edits below are checked on the
        // portal.
        Host.signIn();
        String code = storeJob("0");
        CarDetailScreen screen = open(code);

        // Both "0" and the empty string give the enter-cost toast, and the portal still has no
        // job, since storeJob never uploads.
        editCost(screen, "0");
        assertEquals(screen.getString(R.string.message_enter_cost), ShadowToast.getTextOfLatestToast());
        editCost(screen, "");
        assertEquals(screen.getString(R.string.message_enter_cost), ShadowToast.getTextOfLatestToast());
        assertEquals(null, portalJob(code));

        editCost(screen, "1500");
        // All three conditions are needed because the portal write, the clearing of the local
        // not-updated list and the screen refresh finish at different times.
        Host.waitFor(() -> portalJob(code) != null && "1500".equals(portalJob(code).getCost())
                && !Host.db().getJobCodeCostNotUpdatedOnline().contains(code)
                && "1500".equals(text(screen, R.id.tv_total_cost)));
        assertEquals("1500", text(screen, R.id.tv_total_cost));

        // The discount, expenses, detail and staff edits are queued one after another, then
        // checked together once the portal reflects all four.
        screen.findViewById(R.id.btn_edit_discount).performClick();
        type(R.id.et_discount, "0", R.id.btn_dialog_update_discount);
        screen.findViewById(R.id.btn_edit_expenses).performClick();
        type(R.id.et_expenses, "300", R.id.btn_dialog_add_edit_expenses);
        screen.findViewById(R.id.btn_edit_detail).performClick();
        type(R.id.et_job_detail, "Polish hull", R.id.btn_dialog_update_job_detail);
        screen.findViewById(R.id.btn_edit_staff).performClick();
        pick("Sara Haddad");
        // Expenses are kept in the portal's job note field and the local job notes, so entering
        // 300 makes both getJob_note and getJob_notes return "300".
        Host.waitFor(() -> "Polish hull".equals(portalJob(code).getJob_detail())
                && "300".equals(portalJob(code).getJob_note()) && "0".equals(portalJob(code).getDiscount())
                && "Sara Haddad".equals(portalJob(code).getStaff_name())
                && Host.db().getJobCodeStaffNameNotUpdated().isEmpty());
        AppDatabase db = Host.db();
        // Once the portal confirms, none of the four not-updated lists may still hold this job's
        // code.
        assertFalse(db.getJobCodeDiscountNotUpdated().contains(code) || db.getJobCodeExpensesNotUpdatedOnline().contains(code)
                || db.getJobCodeJobDetailNotUpdated().contains(code) || db.getJobCodeStaffNameNotUpdated().contains(code));
        assertEquals("300", db.getSpecificCustomerNew(code).getJob_notes());
    }

    /** Offline an edit is kept as not updated; a blocked employee (3000) is signed out. */
    @Test
    public void editsOfflineStayLocalAndBlockedEmployeeIsSignedOut() throws Exception {
        Host.signIn();
        String code = storeJob("0");
        CarDetailScreen screen = open(code);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored later. Setting a null active network
        // makes the screen treat the device as offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editCost(screen, "900");
        screen.findViewById(R.id.btn_edit_detail).performClick();
        // An empty job detail is stored locally as "N/A" and the code stays in the detail
        // not-updated list.
        type(R.id.et_job_detail, "", R.id.btn_dialog_update_job_detail);
        assertEquals("900", text(screen, R.id.tv_total_cost));
        assertTrue(Host.db().getJobCodeCostNotUpdatedOnline().contains(code));
        assertEquals("N/A", Host.db().getSpecificCustomerNew(code).getJob_detail());
        assertTrue(Host.db().getJobCodeJobDetailNotUpdated().contains(code));
        // Nothing was sent while offline, so the portal still has no copy of the job.
        assertEquals(null, portalJob(code));

        // Online again, as Omar, whom the company has blocked since he signed in.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The stored admin id is changed after sign-in, so the next discount edit goes out under
        // id "2". The screen must then finish and start LoginScreen.
        HelperAppSharedPreference.addStringPreference(app, "preference_admin_id", "2");
        screen.findViewById(R.id.btn_edit_discount).performClick();
        type(R.id.et_discount, "20", R.id.btn_dialog_update_discount);
        // The sign-out follows the asynchronous portal reply, so the test waits for the screen to
        // finish before reading the started activity.
        Host.waitFor(screen::isFinishing);
        assertEquals(LoginScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** New damage photos are stored and uploaded (AddBoatImagesApi); none new: its message. */
    @Test
    public void addDamagePhotosStoresAndUploadsThem() throws Exception {
        Host.signIn();
        // The job is uploaded first, so the new photos are added to a job the portal already has.
        String code = upload(storeJob("0"));
        CarDetailScreen screen = open(code);
        // Saving before any photo is taken shows the add-new-images toast rather than storing
        // anything.
        screen.findViewById(R.id.btn_save_extra_damage_image).performClick();
        assertEquals(screen.getString(R.string.message_add_new_repairing_images), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_add_extra_damage_image).performClick();
        // Completes the capture that the add button started, so there is one unsaved photo.
        Host.takePhoto(screen);
        screen.findViewById(R.id.btn_save_extra_damage_image).performClick();
        // Two rows: the damage photo from storeJob plus the one just saved.
        assertEquals(2, Host.db().getSpecificRepairInfo(code).size());
        // Runs the ApiCallService start the save requested. The wait ends when the portal lists
        // both photos and the service flag is false.
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> portalJob(code).getCarimage().size() == 2 && !servicesRunning());
    }

    /** Recreated while the camera app is in front, the screen still stores the photo it asked for. */
    @Test
    public void damagePhotoSurvivesRecreation() throws Exception {
        String code = storeJob("0");
        CarDetailScreen screen = open(code);
        screen.findViewById(R.id.btn_add_extra_damage_image).performClick();
        // The output Uri is read from the capture intent before recreation, to compare with the
        // stored file name afterwards.
        Uri output = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate replaces the activity instance, and get returns the new one. The pending photo
        // path must survive this.
        screen = detail.recreate().get();
        // The result reaches the new instance with no data Intent, so it can only find the photo
        // through the path it kept across recreation.
        screen.onActivityResult(2, Activity.RESULT_OK, null);
        screen.findViewById(R.id.btn_save_extra_damage_image).performClick();
        // Index 1 is the photo just saved; index 0 is storeJob's.
        assertEquals(output.getLastPathSegment(), new File(Host.db().getSpecificRepairInfo(code).get(1).getCar_image_file_name()).getName());
    }

    /** Ready is refused while a new photo is unsaved; then status 1, sent through ReadyJob. */
    @Test
    public void markReadySetsStatusOneAndSendsIt() throws Exception {
        Host.signIn();
        String code = upload(storeJob("0"));
        CarDetailScreen screen = open(code);
        screen.findViewById(R.id.btn_add_extra_damage_image).performClick();
        Host.takePhoto(screen);
        // With a photo taken but not saved, completing is refused with the save-new-images toast.
        screen.findViewById(R.id.btn_complete_job).performClick();
        assertEquals(screen.getString(R.string.message_kindly_save_new_images), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_save_extra_damage_image).performClick();
        Host.startRequestedService(ApiCallService.class);
        // The photo upload is finished here, so the service run after the ready step is a separate
        // one.
        Host.waitFor(() -> !servicesRunning());

        screen.findViewById(R.id.btn_complete_job).performClick();
        // Confirms the ready prompt; the status then becomes "1", and the button switches to
        // deliver with the cost edit hidden.
        yes();
        assertEquals("1", Host.db().getSpecificCustomerNew(code).getRepairing_status());
        assertEquals(screen.getString(R.string.deliver_job), text(screen, R.id.btn_complete_job));
        assertFalse(screen.findViewById(R.id.btn_edit_cost).isShown());
        Host.startRequestedService(ApiCallService.class);
        // Waits for the portal status "1" and for the local row to be marked customer_data_online
        // again.
        Host.waitFor(() -> "1".equals(portalJob(code).getStatus())
                && "customer_data_online".equals(Host.db().getSpecificCustomerNew(code).getOnline_offline_status()));
    }

    /**
     * Delivery needs a repaired photo; with one, the picked date and time and the signature, the
     * job is delivered (status 2) and sent with Complete and the signature.
     */
    @Test
    public void deliverReadyJobWithPhotoDateTimeAndSignature() throws Exception {
        Host.signIn();
        String code = upload(storeJob("1"));
        CarDetailScreen screen = open(code);
        screen.findViewById(R.id.btn_complete_job).performClick();
        // Delivery without a repaired photo is refused with a dialog message, not a toast.
        assertEquals(screen.getString(R.string.message_capture_repaired_parts), message());

        screen.findViewById(R.id.btn_repaired_images).performClick();
        Host.takePhoto(screen);
        screen.findViewById(R.id.tv_repaired_date).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePicker month is zero-based, so 4 is May and the field shows 17/05/2024.
        date.updateDate(2024, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.tv_repaired_time).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 are shown zero-padded as 09:05.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("17/05/2024", text(screen, R.id.tv_repaired_date));
        assertEquals("09:05", text(screen, R.id.tv_repaired_time));

        screen.findViewById(R.id.btn_complete_job).performClick();
        yes();
        // After the confirmation, the signature dialog is the latest dialog.
        Dialog signature = ShadowDialog.getLatestDialog();
        signature.findViewById(R.id.btn_dialog_add_signature).performClick();
        // Pressing add on an empty pad gives the add-signature toast and keeps the dialog.
        assertEquals(screen.getString(R.string.message_add_signature), ShadowToast.getTextOfLatestToast());
        sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.btn_dialog_add_signature).performClick();
        // Saving the signature finishes the screen; status "2" and the joined date "17/05/2024
        // 09:05" are stored locally.
        assertTrue(screen.isFinishing());
        Customer delivered = Host.db().getSpecificCustomerNew(code);
        assertEquals("2", delivered.getRepairing_status());
        assertEquals("17/05/2024 09:05", delivered.getDate_delivered());
        // The signature row is kept locally until sent; the wait below expects it to be gone once
        // the portal has the job as delivered.
        assertEquals(1, Host.db().getSpecificSignature(code).size());

        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> "2".equals(portalJob(code).getStatus()) && Host.db().getSpecificSignature(code).isEmpty()
                && !Host.db().getJobCodeJobCompletedStatusNotUpdated().contains(code));
        assertEquals("17/05/2024 09:05", portalJob(code).getCarout());
        // The second portal image, the repaired one, carries status "2".
        assertEquals("2", portalJob(code).getCarimage().get(1).getStatus());
    }

    /** A delivered job's repaired photos go again through CompleteAgain. */
    @Test
    public void completeAgainResendsDeliveredJob() throws Exception {
        Host.signIn();
        String code = upload(storeJob("2"));
        // Marking the job as not yet sent as completed gives the complete-again button something
        // to resend. The wait ends when the mark is cleared.
        Host.db().updateJobCompletedUpdatedStatus(code, "job_completed_status_not_updated");
        CarDetailScreen screen = open(code);
        screen.findViewById(R.id.btn_complete_job_again).performClick();
        Host.waitFor(() -> !Host.db().getJobCodeJobCompletedStatusNotUpdated().contains(code));
        assertEquals(screen.getString(R.string.message_job_completed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("2", portalJob(code).getStatus());
        assertEquals("2", portalJob(code).getCarimage().get(1).getStatus());
    }

    /**
     * A photo tapped on the detail screen opens the viewer on the job's photos, the local one and
     * the portal's (loaded from /Images/<name>), paged with the arrows and shown by the indicator.
     */
    @Test
    public void photoViewerPagesLocalAndPortalPhotos() throws Exception {
        String code = storeJob("0");
        // A photo the sync brought from the portal: its name, no local file.
        Host.db().insertRepairInfo(code, "DXB", "company_logo.png", null, "0", "N/A", "repairing_images_not_updated");
        CarDetailScreen screen = open(code);
        RecyclerView photos = screen.findViewById(R.id.rv_damage_images);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_car_image).performClick();
        // The viewer is built from the intent the detail screen started when the photo was tapped.
        PhotoSlidingViewerScreen viewer = Robolectric.buildActivity(PhotoSlidingViewerScreen.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_images);
        View next = viewer.findViewById(R.id.iv_next_image);
        View previous = viewer.findViewById(R.id.iv_previous_images);
        // Two indicator dots: the local photo and the portal one.
        assertEquals(2, ((CircleIndicator) viewer.findViewById(R.id.indicator_vp)).getChildCount());
        assertEquals(0, pager.getCurrentItem());
        // On the first page the previous arrow is hidden; on the last page the next arrow is
        // hidden.
        assertFalse(previous.isShown());

        next.performClick();
        Host.waitFor(() -> pager.getCurrentItem() == 1);
        assertFalse(next.isShown());
        PhotoView portal_photo = pager.getChildAt(1).findViewById(R.id.iv_photo_viewer);
        // The portal photo loads asynchronously, so the test waits until it is a bitmap.
        Host.waitFor(() -> portal_photo.getDrawable() instanceof BitmapDrawable);
        previous.performClick();
        Host.waitFor(() -> pager.getCurrentItem() == 0);
        assertTrue(((PhotoView) pager.getChildAt(0).findViewById(R.id.iv_photo_viewer)).getDrawable() instanceof BitmapDrawable);
    }

    /** Boat details edited from the job (UpdateCarDetail): stored, sent and shown on return. */
    @Test
    public void editBoatDetailsStoresAndSendsThem() throws Exception {
        Host.signIn();
        String code = upload(storeJob("0"));
        AppDatabase db = Host.db();
        // The brands the sync stores.
        db.insertInventoryTypeItem("car_brands", "Yamaha", "inventory_type_updated");
        db.insertInventoryTypeItem("car_brands", "Mercury", "inventory_type_updated");
        // The boat brand list offers the two brands inserted above. openFrom taps the edit icon
        // and opens the DetailScreen it requests.
        DetailScreen screen = openFrom(code, R.id.iv_edit_car_detail);
        assertEquals("CH-77", ((EditText) screen.findViewById(R.id.et_chasis_no)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_car_color)).setText("Blue");
        screen.findViewById(R.id.tv_car_brand).performClick();
        pick("Mercury");
        screen.findViewById(R.id.tv_next_service).performClick();
        pick("50,000");
        screen.findViewById(R.id.btn_save_car_detail).performClick();

        Host.waitFor(() -> "Mercury".equals(portalJob(code).getBrand()) && !Host.db().getJobCodeCarDetailNotUpdated().contains(code));
        assertEquals("Blue", portalJob(code).getColor());
        assertEquals("50,000", portalJob(code).getNext_service());
        // Pausing and resuming the detail screen makes it show the job again, now with the brand
        // saved from DetailScreen.
        detail.pause().resume();
        assertEquals("Mercury", ((TextView) detail.get().findViewById(R.id.tv_car_brand)).getText().toString());
    }

    /** The customer edited from the job (EditCustomerApi); a boat number is required. */
    @Test
    public void editCustomerStoresAndSendsIt() throws Exception {
        Host.signIn();
        String code = upload(storeJob("0"));
        DetailScreen screen = openFrom(code, R.id.iv_edit_customer_detail);
        EditText boat = screen.findViewById(R.id.et_car_no);
        String boat_no = boat.getText().toString();
        // An empty boat number is refused with a dialog message before anything is sent.
        boat.setText("");
        screen.findViewById(R.id.btn_update_detail).performClick();
        assertEquals(screen.getString(R.string.message_enter_car_plate_no),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        boat.setText(boat_no);
        ((EditText) screen.findViewById(R.id.et_customer_name)).setText("Layla Haddad");
        ((EditText) screen.findViewById(R.id.et_discount)).setText("");
        screen.findViewById(R.id.btn_update_detail).performClick();
        Host.waitFor(() -> "Layla Haddad".equals(portalJob(code).getName()) && !Host.db().getJobCodeCustomerDetailNotUpdated().contains(code));
        assertEquals("0", portalJob(code).getDiscount());
        Customer stored = Host.db().getSpecificCustomerNew(code);
        assertEquals("Layla Haddad", stored.getCustomer_name());
        assertEquals("0", stored.getDiscount());
    }

    /**
     * A part picked by serial number fills the form; added, it is stored, sent (AddInventory) and
     * listed, and the form is empty again; a repeat add grows the quantity. Nothing picked or a
     * quantity of 0 is refused.
     */
    @Test
    public void addPartsToJob() throws Exception {
        Host.signIn();
        String code = upload(storeJob("0"));
        // The catalogue the sync stores.
        Host.db().insertInventory("YAM-6E5-45943", "Yamaha", "F150", "Propeller", "Gulf Craft", "Marine Parts Trading", "6", "5", "850.00", "A-01");
        DetailScreen screen = openFrom(code, R.id.iv_add_inventory);
        // Adding with no part picked shows the enter-brand dialog message.
        screen.findViewById(R.id.btn_add_inventory).performClick();
        assertEquals(screen.getString(R.string.message_enter_car_brand), message());

        screen.findViewById(R.id.rl_serial_no).performClick();
        pick("YAM-6E5-45943");
        // Picking the serial number fills the part name, the available count and the total price
        // from the catalogue row stored above.
        assertEquals("Propeller", text(screen, R.id.tv_car_part));
        assertEquals("6", text(screen, R.id.tv_available_items));
        assertEquals("892.50", text(screen, R.id.tv_total_price));
        EditText quantity = screen.findViewById(R.id.et_quantity);
        // A quantity of 0 is refused with the enter-quantity message.
        quantity.setText("0");
        screen.findViewById(R.id.btn_add_inventory).performClick();
        assertEquals(screen.getString(R.string.message_enter_quantity), message());
        quantity.setText("2");
        screen.findViewById(R.id.btn_add_inventory).performClick();
        // The wait ends when the portal shows quantity 2 and no pending inventory row is left
        // locally.
        Host.waitFor(() -> portalQuantity(code) == 2 && Host.db().getPendingInventoriesTableID().isEmpty());
        assertEquals("", text(screen, R.id.tv_serial_no));
        assertEquals("", text(screen, R.id.tv_car_part));
        // After a successful add the form is reset: serial and part empty, quantity back to "0".
        assertEquals("0", quantity.getText().toString());
        screen.findViewById(R.id.btn_add_inventory).performClick();
        assertEquals(screen.getString(R.string.message_enter_car_brand), message());

        screen.findViewById(R.id.rl_serial_no).performClick();
        pick("YAM-6E5-45943");
        quantity.setText("3");
        screen.findViewById(R.id.btn_add_inventory).performClick();
        // A second add of 3 for the same part grows the one part to 5 rather than adding a second
        // part; one stored row and one list item confirm it.
        Host.waitFor(() -> portalQuantity(code) == 5 && Host.db().getPendingInventoriesTableID().isEmpty());
        ArrayList<JobInventory> parts = Host.db().getAllJobInventories(code);
        assertEquals(1, parts.size());
        assertEquals("5", parts.get(0).getQuantity());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_job_inventory)).getAdapter().getItemCount());
    }

    // --- helpers ---

    /**
     * Stores a job as CreateJobScreen.saveJobLocally does, with one damage photo; a delivered job
     * also gets the repaired photo and date that the signature step stores.
     */
    private String storeJob(String status) throws IOException {
        // nanoTime makes each code unique, so jobs from earlier calls on the shared portal never
        // match. The boat number takes the last five characters, e.g. "I9-123456789012" gives
        // "DXB-89012".
        String code = "I9-" + System.nanoTime();
        String boat = "DXB-" + code.substring(code.length() - 5);
        AppDatabase db = Host.db();
        // The status is passed through; the delivered date is set only for "2".
        db.insertCustomer("1", "Sara Haddad", "Sara Haddad", boat, "0501234567", "Layla Nasser",
                "layla@example.com", "Dubai Marina", "1000", "50", "0", "Hull scratch", status,
                "01/05/2024 10:00", status.equals("2") ? "05/05/2024 16:30" : "N/A", code, "0", "CH-77",
                "Yamaha", "F150", "Gulf Craft", "120", "White", "10,000", "customer_data_online", 0);
        db.insertRepairInfo(code, boat, "customer_not_available", jpeg(), "0", "01/05/2024 10:00", "repairing_images_not_updated");
        if (status.equals("2")) {
            // Delivered jobs also get a second photo row with image status "1".
            db.insertRepairInfo(code, boat, "customer_not_available", jpeg(), "1", "N/A", "repairing_images_not_updated");
        }
        db.close();
        return code;
    }

    /** Sends a stored job to the portal as CreateJobScreen does, through ApiCallService. */
    private String upload(String code) {
        Intent intent = new Intent(app, ApiCallService.class);
        // The extras name the job-create call and the job. The service is run, the test waits
        // until the portal has the job and the service flag is cleared, and the started services
        // are cleared so later runs only see what the screen requests.
        intent.putExtra("api_service_name", "api_service_name_job_create");
        intent.putExtra("extra_job_code", code);
        ContextCompat.startForegroundService(app, intent);
        Host.startRequestedService(ApiCallService.class);
        Host.waitFor(() -> portalJob(code) != null && !servicesRunning());
        shadowOf(app).clearStartedServices();
        return code;
    }

    private String jpeg() throws IOException {
        // Creates an empty temp file in the app's files directory and returns the path
        // Host.photoFile gives for it.
        return Host.photoFile(File.createTempFile("photo", ".jpg", app.getFilesDir()));
    }

    /** Opens the job as CarListScreen does, with the Customer its list query gives. */
    private CarDetailScreen open(String code) {
        AppDatabase db = Host.db();
        // The job's status selects the list query, so the Customer passed matches what that list
        // would pass.
        String status = db.getSpecificCustomerNew(code).getRepairing_status();
        Customer customer = null;
        // If several rows match, the last one wins; if none match, the extra is null.
        for (Customer candidate : db.getCustomersWithCarImageNew(status)) {
            if (candidate.getJob_code().equals(code)) {
                customer = candidate;
            }
        }
        db.close();
        Intent intent = new Intent(app, CarDetailScreen.class).putExtra("customer_detail", customer);
        // setup runs the screen through its start-up, and detail is replaced for the helpers and
        // tests that read it.
        detail = Robolectric.buildActivity(CarDetailScreen.class, intent).setup();
        Host.waitFor(() -> true);
        return detail.get();
    }

    /** Taps an icon of the job's detail screen and opens the DetailScreen it asks for. */
    private DetailScreen openFrom(String code, int icon) {
        // Relies on open having just set detail, whose next started activity is the DetailScreen
        // to build.
        open(code).findViewById(icon).performClick();
        DetailScreen screen = Robolectric.buildActivity(DetailScreen.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> true);
        return screen;
    }

    private int portalQuantity(String code) {
        // Only the first part is read, enough for the single-part test; no parts gives 0.
        return portalJob(code).getInventories().isEmpty() ? 0
                : Integer.parseInt(portalJob(code).getInventories().get(0).getQuantity());
    }

    private boolean servicesRunning() {
        // The first-service flag read as "a service run is still going", false when unset.
        return HelperAppSharedPreference.getBooleanPreference(app, "preference_is_first_service_running", false);
    }

    /** The job as the portal has it (its Search), or null. */
    private static PojoAllJob portalJob(String code) {
        try {
            // Fetches the portal's search result and returns the job with a matching code. An
            // IOException becomes an AssertionError so the calling test fails.
            for (PojoAllJob job : ApiClient.getRetrofitInstance().create(ApiInterface.class)
                    .searchCustomer(new SearchItem("1", "")).execute().body()) {
                if (code.equals(job.getJobcode())) {
                    return job;
                }
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void editCost(CarDetailScreen screen, String cost) {
        screen.findViewById(R.id.btn_edit_cost).performClick();
        type(R.id.et_total_cost, cost, R.id.btn_dialog_edit_cost);
    }

    /** Types into the edit dialog just shown and presses its button. */
    private static void type(int field, String value, int button) {
        // Fills the latest dialog's field and presses its button, then waits on an always-true
        // condition before the caller checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(button).performClick();
        Host.waitFor(() -> true);
    }

    /** Taps an item of the SpinnerDialog just shown. */
    private static void pick(String item) {
        // Every list item equal to the given string is clicked, so items must compare equal to a
        // String.
        ListView list = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        Host.waitFor(() -> true);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
    }

    /** A finger stroke across the pad. */
    private static void sign(SignaturePad pad) {
        // The pad must be laid out before it can take touches. The stroke goes from (10,10) in ten
        // moves, 20 ms apart, each 15 px right and 8 px down, ending at (160,90) at 200 ms, then
        // lifts at 250 ms.
        Host.waitFor(() -> pad.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 160, 90, 0));
        assertFalse(pad.isEmpty());
    }
}
