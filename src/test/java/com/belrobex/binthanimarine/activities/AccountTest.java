package com.belrobex.binthanimarine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.services.ApiCallService;
import com.belrobex.binthanimarine.services.ApiGetAllJobService;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The signed-in account: sign out from the drawer, forced sign-out, About and Share app. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.portal();
    }

    /** Plays an app older than the portal's current version: the version checks send 0.9. */
    private static void outdatedApp() {
        Host.intercept(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().endsWith("/CheckVersionUpdate")) {
                request = request.newBuilder().post(RequestBody.create(
                        MediaType.get("application/json"), "{\"version_code\":\"0.9\"}")).build();
            }
            return chain.proceed(request);
        });
    }

    /** Signs Sara in on LoginScreen and answers the MainScreen that opens. */
    private static ActivityController<MainScreen> signIn() {
        return Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup();
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen that a forced sign-out opened, after its check that it is LoginScreen. */
    private static Intent loginOpenedBy(android.app.Activity screen) {
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return next;
    }

    /** Sign out from the drawer: No stays, Yes goes back to LoginScreen. */
    @Test
    public void signOutFromDrawer() {
        MainScreen main = signIn().get();

        Host.tapDrawer(main, 3);
        AlertDialog dialog = latestAlert();
        assertEquals(main.getString(R.string.message_are_you_sure), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        Host.tapDrawer(main, 3);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(LoginScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", true));
    }

    /**
     * An outdated app found by the sync's version check (ApiGetAllJobService, 2000) takes the user
     * from MainScreen to LoginScreen with the version message; its update button opens the store page.
     */
    @Test
    public void outdatedAppSignsOutFromMainScreen() {
        outdatedApp();
        MainScreen main = signIn().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> true);
        Host.startRequestedService(ApiGetAllJobService.class);

        Intent next = loginOpenedBy(main);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        AlertDialog dialog = latestAlert();
        assertEquals(login.getString(R.string.message_version_not_updated), message(dialog));
        assertEquals(login.getString(R.string.text_update_app), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", true));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.belrobex.binthanimarine"), store.getData());
    }

    /**
     * On a DetailScreen that was stopped and started again (About, opened from the drawer), an
     * outdated app found by an upload's version check (ApiCallService, 2000) leads to LoginScreen.
     */
    @Test
    public void outdatedAppSignsOutFromDetailScreenAfterRestart() {
        outdatedApp();
        ActivityController<MainScreen> main = signIn();
        Host.tapDrawer(main.get(), 2);
        ActivityController<DetailScreen> detail = Robolectric.buildActivity(DetailScreen.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        main.pause().stop();
        detail.pause().stop().restart().start().resume();

        // A job saved on this device and the upload that CreateJobScreen asks for.
        AppDatabase db = new AppDatabase(app);
        db.open();
        db.insertCustomer("1", "Sara Haddad", "N/A", "ACC-101", "0501234567", "Account Test", "N/A", "N/A",
                "0", "0", "0", "N/A", "0", "01/01/2026 10:00", "N/A", "JOB-ACC-101", "0",
                "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "customer_data_offline", 0);
        db.close();
        Intent upload = new Intent(app, ApiCallService.class);
        upload.putExtra("api_service_name", "api_service_name_job_create");
        upload.putExtra("notification_title", "");
        upload.putExtra("notification_message", "");
        upload.putExtra("extra_job_code", "JOB-ACC-101");
        Robolectric.buildService(ApiCallService.class, upload).create().startCommand(0, 1);

        Intent next = loginOpenedBy(detail.get());
        assertEquals(detail.get().getString(R.string.message_version_not_updated), next.getStringExtra("extra_error_message"));
    }

    /**
     * A blocked employee is taken from MainScreen to LoginScreen, which says so; once, also after
     * MainScreen was only covered (paused and resumed, as by the share sheet).
     */
    @Test
    public void blockedEmployeeIsSignedOut() {
        ActivityController<MainScreen> controller = signIn();
        MainScreen main = controller.get();
        controller.pause().resume();
        Intent blocked = new Intent("garage.broadcast");
        blocked.putExtra("extra_broad_cast_name", "broadcast_admin_blocked");
        LocalBroadcastManager.getInstance(app).sendBroadcast(blocked);

        Intent next = loginOpenedBy(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(next.getStringExtra("extra_error_message"));
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        assertEquals(login.getString(R.string.message_blocked_by_company), message(latestAlert()));
        assertFalse(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", true));
    }

    /** About (drawer): app name and version, the policy page and the company link. */
    @Test
    public void aboutFromDrawer() {
        MainScreen main = signIn().get();
        Host.tapDrawer(main, 2);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals("screen_name_about_app", about.getStringExtra("screen_name"));
        DetailScreen detail = Robolectric.buildActivity(DetailScreen.class, about).setup().get();
        Host.waitFor(() -> true);

        assertEquals("Binthani Marine v1.0", ((TextView) detail.findViewById(R.id.tv_app_name_version)).getText().toString());
        assertEquals("https://vendor.example/policy",
                shadowOf((WebView) detail.findViewById(R.id.wv_company_policy)).getLastLoadedUrl());
        detail.findViewById(R.id.tv_company_url).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://vendor.example/"), page.getData());
    }

    /** Share app (menu): a text/plain share with the store link. */
    @Test
    public void shareAppFromMenu() {
        MainScreen main = signIn().get();
        shadowOf(main).clickMenuItem(R.id.menu_share_app);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.message_download_garage_app)
                        + "\nhttps://play.google.com/store/apps/details?id=com.belrobex.binthanimarine",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
