/*
 * Drives LoginScreen under Robolectric: each test opens the screen, types into the email and
 * password fields, taps the button, then checks what followed. The checks cover the next started
 * activity, the alert shown, the GETlogin bodies collected in logins, the stored preferences and
 * the garage_admin row. Because logins is read after each attempt, both the number of requests
 * sent and their content are tested. Offline cases clear the active network through the
 * ConnectivityManager shadow. The location tests grant or withhold the permission and switch the
 * GPS provider before openLogin, since the permission request has already been made by the time
 * the screen is up.
 */
package com.belrobex.binthanimarine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** Signing in on LoginScreen (online and offline), its language choice and its links. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The Robolectric application: the tests set its system-service shadows and read its shared
     * preferences and database through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The bodies of the GETlogin requests the app sent. */
    private List<JsonObject> logins;

    @Before
    public void setUp() throws Exception {
        // Host.portal runs before Host.recordSignIns, and a fresh list is taken for every test, so
        // each test counts only its own requests (for example exactly two in
        // signInOnlineRefusals).
        Host.portal();
        logins = Host.recordSignIns();
    }

    private static LoginScreen openLogin() {
        // setup() takes the activity through create, start and resume; the wait on a condition
        // that is already true then gives Host.waitFor one turn, so work the screen queued while
        // starting is done before the test acts.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Host.waitFor(() -> true);
        return login;
    }

    private static void signIn(LoginScreen login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Nothing waits here: callers follow with nextScreen or alertMessage, or with a one-turn
        // wait, depending on what the tap should lead to.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Waits for the screen that the sign-in opened. */
    private static Intent nextScreen(LoginScreen login) {
        // The wait only peeks, so the intent stays queued; getNextStartedActivity then removes it,
        // so a second call would return the activity started after it.
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Waits for the latest alert dialog and answers its message. */
    private static String alertMessage() {
        // After the previous dialog is dismissed it may still be the latest but no longer showing,
        // so this condition holds only once a new alert appears; three alerts in a row are
        // therefore read one by one.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing here is what lets the next alertMessage call wait for a fresh dialog instead
        // of returning at once with this one.
        dialog.dismiss();
        return message;
    }

    private void goOffline() {
        // A null active network is what the tests use to make LoginScreen take its offline path;
        // location and preferences are left as they were.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Sign in online: GETlogin carries the email, password, device and location (the push token:
     * AppFirebaseMessagingServiceTest); the admin is kept (preferences and garage_admin) and
     * MainScreen shows the admin's and company's names.
     */
    @Test
    public void signInOnlineOpensMainScreen() {
        // The permission is granted before the screen opens so the tap goes straight to sign-in,
        // and the simulated GPS fix at 25.27, 55.29 must come back in the body as the strings
        // "25.27" and "55.29".
        Host.grantLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.27);
        here.setLongitude(55.29);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        LoginScreen login = openLogin();
        signIn(login, "sara@binthani.example", "sara-1234");

        Intent next = nextScreen(login);
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The first recorded body is the one this sign-in sent, since setUp gave the test an empty
        // list.
        JsonObject sent = logins.get(0);
        assertEquals("sara@binthani.example", sent.get("UserEmail").getAsString());
        assertEquals("sara-1234", sent.get("Password").getAsString());
        assertEquals("Android", sent.get("mobile_model").getAsString());
        assertEquals("25.27", sent.get("latitude").getAsString());
        assertEquals("55.29", sent.get("longitude").getAsString());
        // The id, company id and designation come from the portal's answer; the stored password is
        // only required to differ from the typed text.
        assertEquals("1", HelperAppSharedPreference.getStringPreference(app, "preference_admin_id", ""));
        assertEquals("1", HelperAppSharedPreference.getStringPreference(app, "preference_admin_company_id", ""));
        assertEquals("Workshop Manager", HelperAppSharedPreference.getStringPreference(app, "preference_admin_designations", ""));
        assertNotEquals("sara-1234", HelperAppSharedPreference.getStringPreference(app, "preference_admin_password", ""));
        assertTrue(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", false));
        AppDatabase db = new AppDatabase(app);
        db.open();
        // The lookup is given the typed password and answers true, while the next check shows that
        // the stored value is not that text.
        assertTrue(db.isGarageAdminAvailable("sara@binthani.example", "sara-1234"));
        assertNotEquals("sara-1234", db.getGarageAdminProfile("sara@binthani.example").getPassword());
        db.close();

        // MainScreen is built from the very intent LoginScreen started, so the names it shows come
        // from what the sign-in stored.
        MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
        assertEquals("Sara Haddad", ((TextView) main.findViewById(R.id.tv_admin_name)).getText().toString());
        assertEquals("Binthani Marine", ((TextView) main.findViewById(R.id.tv_company_name)).getText().toString());
    }

    /** Refusals online: an empty field, the portal's message for a wrong password and a blocked employee. */
    @Test
    public void signInOnlineRefusals() {
        Host.grantLocation();
        LoginScreen login = openLogin();

        // An empty password is refused before any request: three attempts end with only two bodies
        // in logins.
        signIn(login, "sara@binthani.example", "");
        assertEquals(login.getString(R.string.message_enter_all_fields), alertMessage());

        signIn(login, "sara@binthani.example", "wrong");
        assertEquals("Wrong email or password.", alertMessage());

        // The second and third messages are the portal's own texts, not app strings, so they
        // arrive through the request.
        signIn(login, "omar@binthani.example", "omar-1234");
        assertEquals("Your account is blocked. Please contact your company.", alertMessage());

        assertEquals(2, logins.size());
        assertNull(shadowOf(login).getNextStartedActivity());
        // None of the three refusals sets the admin-login flag or starts another screen.
        assertTrue(!HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", false));
    }

    /**
     * Without the location permission LoginScreen asks for it and the button signs nobody in;
     * granted, with the GPS off, it asks for the location settings, again on each tap.
     */
    @Test
    public void locationPermissionAndSettingsGateTheSignIn() {
        // The GPS provider is turned off before the screen opens, and the location permission is
        // not yet granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LoginScreen login = openLogin();
        // 7171 is the request code of the permission request made at start; the same code after
        // the tap shows the button asks again rather than signing in.
        assertEquals(7171, shadowOf(login).getLastRequestedPermission().requestCode);

        signIn(login, "sara@binthani.example", "sara-1234");
        Host.waitFor(() -> true);
        assertEquals(7171, shadowOf(login).getLastRequestedPermission().requestCode);

        Host.grantLocation();
        // Robolectric never answers a permission request, so the test grants the permission and
        // calls the callback itself.
        login.onRequestPermissionsResult(7171, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> true);
        // With the permission granted but GPS still off, the screen sends the user to the location
        // source settings; the intent is taken from the application's shadow.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        signIn(login, "sara@binthani.example", "sara-1234");
        Host.waitFor(() -> true);
        // A second tap opens the settings again, and logins stays empty: no request is sent until
        // a location can be had.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(logins.isEmpty());
    }

    /** Sign in offline with the admin stored by an earlier online sign-in. */
    @Test
    public void signInOfflineWithStoredAdmin() {
        Host.grantLocation();
        LoginScreen online = openLogin();
        // This online sign-in is what stores the admin row that the offline attempt will be
        // checked against.
        signIn(online, "sara@binthani.example", "sara-1234");
        nextScreen(online);
        // What follows must come from the stored admin alone.
        app.getSharedPreferences(com.belrobex.binthanimarine.utils.Constants.APP_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().clear().commit();

        // From here on there is no network, and the preferences are empty after the clear above.
        goOffline();
        LoginScreen login = openLogin();
        signIn(login, "sara@binthani.example", "sara-1234");
        Intent next = nextScreen(login);

        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        // Still one request, the online one: the offline sign-in is answered from the stored
        // admin.
        assertEquals(1, logins.size());
        assertEquals("1", HelperAppSharedPreference.getStringPreference(app, "preference_admin_id", ""));
        assertEquals("1", HelperAppSharedPreference.getStringPreference(app, "preference_admin_company_id", ""));
        // The name, not checked in the online test, is restored here from the stored admin even
        // though the preferences were cleared.
        assertEquals("Sara Haddad", HelperAppSharedPreference.getStringPreference(app, "preference_admin_name", ""));
        assertEquals("Workshop Manager", HelperAppSharedPreference.getStringPreference(app, "preference_admin_designations", ""));
        assertTrue(HelperAppSharedPreference.getBooleanPreference(app, "extra_is_admin_login", false));

        LoginScreen again = openLogin();
        signIn(again, "sara@binthani.example", "wrong");
        // Offline, a wrong password brings the app's own invalid-email-password string rather than
        // a message from the portal.
        assertEquals(again.getString(R.string.message_invalid_email_password), alertMessage());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Offline with no admin stored yet: sign in once with internet. */
    @Test
    public void signInOfflineWithoutStoredAdmin() {
        Host.grantLocation();
        goOffline();
        LoginScreen login = openLogin();
        signIn(login, "sara@binthani.example", "sara-1234");
        // With no admin stored and no network, the screen tells the user to sign in once with
        // internet, and sends nothing.
        assertEquals(login.getString(R.string.message_login_once_with_internet), alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(logins.isEmpty());
    }

    /** iv_change_language offers English and Arabic; Arabic is kept and LoginScreen comes back in Arabic. */
    @Test
    public void changeLanguageToArabic() {
        // The default locale is saved because choosing Arabic changes it; the finally block
        // restores it and the resources' configuration so later tests run in the former language.
        Locale locale = Locale.getDefault();
        try {
            Host.grantLocation();
            LoginScreen login = openLogin();
            login.findViewById(R.id.iv_change_language).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView languages = dialog.getListView();
            assertEquals("English", languages.getAdapter().getItem(0));
            assertEquals("Arabic", languages.getAdapter().getItem(1));
            // Position 0 checked means English is the current choice before anything is picked.
            assertEquals(0, languages.getCheckedItemPosition());
            // Clicking position 1 (id 1) picks Arabic; the dialog reacts to the click with no
            // confirm button.
            languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);

            assertEquals("ar", HelperAppSharedPreference.getStringPreference(app, "preference_language_identifier", ""));
            // Picking a language stores "ar", finishes this screen and starts a new LoginScreen.
            assertTrue(login.isFinishing());
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());

            LoginScreen arabic = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
            // The rebuilt screen shows the Arabic label on the login button, and its language
            // dialog now has position 1 checked.
            assertEquals("تسجيل الدخول", ((Button) arabic.findViewById(R.id.btn_login)).getText().toString());
            arabic.findViewById(R.id.iv_change_language).performClick();
            assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        } finally {
            Locale.setDefault(locale);
            android.content.res.Configuration configuration = new android.content.res.Configuration(app.getResources().getConfiguration());
            configuration.setLocale(locale);
            app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        }
    }

    /** The register, forgot-password and terms links open their pages. */
    @Test
    public void loginLinksOpenTheirPages() {
        Host.grantLocation();
        LoginScreen login = openLogin();
        // links and pages are paired by index: for i = 1, tv_forgot_password must open the
        // ChangePassword page.
        int[] links = {R.id.tv_garage_registration, R.id.tv_forgot_password, R.id.tv_term_conditions};
        String[] pages = {"https://mgt.portal.example:9090/app/ExternalRegistration",
                "https://mgt.portal.example:9090/app/ChangePassword", "https://vendor.example/terms-1"};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            Intent page = shadowOf(login).getNextStartedActivity();
            // Each link opens its page with ACTION_VIEW and the page address as the intent's data.
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(Uri.parse(pages[i]), page.getData());
        }
    }
}
