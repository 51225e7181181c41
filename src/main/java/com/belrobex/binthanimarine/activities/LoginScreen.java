/*
 * Runs the sign-in screen: it gates the login button on location permission and satisfied location
 * settings, then sends the typed email and password to the server or, when offline or the server
 * is unreachable, checks them against the local database. The permission result and the settings
 * check each set one of two boolean fields, and the login tap needs both to be true. Coordinates
 * move through shared preferences: getLastLocation stores them and the login tap reads them back.
 * A successful login copies the admin profile into shared preferences, marks the admin as logged
 * in and replaces this screen with MainScreen. The screen also switches the app language between
 * English and Arabic and restarts itself to apply it.
 */
package com.belrobex.binthanimarine.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnClickOneButtonAlertDialog;
import com.belrobex.binthanimarine.models.GarageAdmin;
import com.belrobex.binthanimarine.pojo_classes.PojoAdminGarage;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperPasswordHash;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperShowNotification;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for all five views wired in initializations, and as the button
 * callback for the one-button update dialog shown from onCreate.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener, OnClickOneButtonAlertDialog {

    private ImageView iv_change_language;

    private Button btn_login;
    private EditText et_email_id, et_password;
    private TextView tv_garage_registration, tv_forgot_password, tv_term_conditions;

    /**
     * Both start false and are only ever set to true, by onRequestPermissionsResult,
     * checkForAppPermissionsAndGPSStatus and the settings-check callback; a login tap while either
     * is false re-runs the permission and settings chain instead of logging in.
     */
    private boolean is_app_permissions_granted, is_gps_status_enabled;
    private FusedLocationProviderClient fused_location_provider;
    /**
     * Assigned only in startLocationUpdates; checkForGPSStatus declares a local variable of the
     * same name that hides this field.
     */
    private LocationRequest mLocationRequest;

    //Language dialog
    private AlertDialog alertDialog_languages;
    /**
     * The dialog handler maps index 0 to "en" and index 1 to "ar", so the order of this resource
     * array must match that mapping.
     */
    private String[] choice_languages_items;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_login_screen );

        // Must run after setContentView, because it looks up the views of that layout.
        initializations();

        // This flag is reset to false every time the screen is created, whatever the intent holds.
        HelperAppSharedPreference.addBooleanPreference( LoginScreen.this, "preference_is_admin_detail_added_locally", false );
        /*
        Managing admin logout and forced app update
        messages passed in the intent
         */
        Intent mIntent = getIntent();

        if( mIntent != null ) {
            // An intent with the flag set and a message shows the update dialog, whose button
            // leads to clickDialogButton; the flag without a message shows the blocked-by-company
            // text instead.
            boolean is_intent_available = mIntent.getBooleanExtra( "is_intent_message_available", false );
            String message = mIntent.getStringExtra( "extra_error_message" );

            if( is_intent_available ) {
                if( message != null ) {
                    HelperAlertDialogMessage.showAlertMessageWithOneButtons( LoginScreen.this,
                            LoginScreen.this, "", "", message, getString( R.string.text_update_app ) );
                } else {
                    HelperAlertDialogMessage.showAlertMessage( LoginScreen.this, getString( R.string.message_blocked_by_company ) );
                }

                // Clears the logged-in flag so the admin counts as signed out; loginLocally and
                // the API success path set it back to true.
                HelperAppSharedPreference.addBooleanPreference( LoginScreen.this, "extra_is_admin_login", false );
            }
        }

        // Starts the permission and settings chain at once, so a fix may already be stored in
        // preferences before the user taps login.
        checkForAppPermissionsAndGPSStatus();

        Log.d( "check_token", HelperAppSharedPreference.getStringPreference( LoginScreen.this, "preference_firebase_token", "" ) );
    }

    @Override
    public void onClick( View view ) {
        // The language icon is checked separately; every other registered view is dispatched by id
        // in the switch below.
        if( view.getId() == R.id.iv_change_language ) {
            // Show alert dialog
            showAlertDialogChangeLanguage();
        } else {
            switch( view.getId() ) {
                case R.id.btn_login:
                    if( is_app_permissions_granted && is_gps_status_enabled ) {
                        // The fetch is asynchronous, so the coordinates read a few lines below are
                        // whatever an earlier successful fix stored, for example the one from the
                        // settings check in checkForGPSStatus.
                        getLastLocation();

                        String email = et_email_id.getText().toString();
                        String password = et_password.getText().toString();
                        String firebase_token = HelperAppSharedPreference.getStringPreference( LoginScreen.this,
                                "preference_firebase_token", "" );
                        String device_model = "Android";
                        // The name of the version code whose value is this device's SDK level.
                        String os_name = "";
                        // Scans the public static fields of Build.VERSION_CODES and keeps the name
                        // of the last one whose int value equals SDK_INT; for example, SDK_INT 30
                        // yields "R". If nothing matches, os_name stays empty.
                        for( Field field : Build.VERSION_CODES.class.getFields() ) {
                            try {
                                if( Modifier.isStatic( field.getModifiers() ) && field.getInt( null ) == Build.VERSION.SDK_INT ) os_name = field.getName();
                            } catch( IllegalAccessException e ) {
                                e.printStackTrace();
                            }
                        }
                        // Joins manufacturer, model, release and code name with single spaces, for
                        // example "<maker> <model> 11 R".
                        String device_os = Build.MANUFACTURER + " " + Build.MODEL + " "
                                + Build.VERSION.RELEASE + " " + os_name;

                        // Both fall back to an empty string when no fix has been stored yet, and
                        // are sent in that form.
                        String user_latitude = HelperAppSharedPreference.getStringPreference( LoginScreen.this, "preference_user_latitude", "" );
                        String user_longitude = HelperAppSharedPreference.getStringPreference( LoginScreen.this, "preference_user_longitude", "" );

                        // Only emptiness is checked; a password made of spaces still counts as
                        // filled in.
                        if( email.length() > 0 && password.length() > 0 ) {
                            // Offline, the request is skipped and the credentials go straight to
                            // the local database check.
                            if( HelperNetworkConnectivity.isInternetConnectivityAvailable( LoginScreen.this ) ) {
                                runAPILoginUser( email, password, device_model, device_os, user_latitude, user_longitude, firebase_token );
                            } else {
                                loginLocally( email, password );
                            }
                        } else {
                            HelperAlertDialogMessage.showAlertMessage( LoginScreen.this, getString( R.string.message_enter_all_fields ) );
                        }
                    } else {
                        checkForAppPermissionsAndGPSStatus();
                    }
                    break;

                case R.id.tv_garage_registration:
                    // Each link opens in whatever app handles ACTION_VIEW for web addresses,
                    // usually a browser, and this screen stays open underneath.
                    Intent registration_intent = new Intent( Intent.ACTION_VIEW );
                    registration_intent.setData( Uri.parse( "https://mgt.portal.example:9090/app/ExternalRegistration" ) );
                    startActivity( registration_intent );
                    break;

                case R.id.tv_forgot_password:
                    Intent forgot_password_intent = new Intent( Intent.ACTION_VIEW );
                    forgot_password_intent.setData( Uri.parse( "https://mgt.portal.example:9090/app/ChangePassword" ) );
                    startActivity( forgot_password_intent );
                    break;

                case R.id.tv_term_conditions:
                    Intent terms_intent = new Intent( Intent.ACTION_VIEW );
                    terms_intent.setData( Uri.parse( "https://vendor.example/terms-1" ) );
                    startActivity( terms_intent );
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions,
            int[] grantResults ) {
        // Only the first result decides. It belongs to ACCESS_FINE_LOCATION, the first permission
        // requested. A denial leaves the flag false, and the next login tap asks again.
        if( requestCode == Constants.MY_PERMISSION_REQUEST_CODE ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
            {
                is_app_permissions_granted = true;

                checkForGPSStatus();
            }
        }
    }

    @Override
    public void clickDialogButton( String dialog_name ) {
        // Update button of alert dialog is clicked, open the app's store page
        Uri uri = Uri.parse( "market://details?id=" + getPackageName() );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task, separate from this app.
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        try {
            startActivity( intent );
        } catch( ActivityNotFoundException e ) {
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + getPackageName() ) ) );
        }
    }

    //---------------------------------------------------------------Local Functions-------------------------------------------------------
    /**
     * Function to initialize resources
     */
    private void initializations() {
        et_email_id = ( EditText ) findViewById( R.id.et_email_id );
        et_password = ( EditText ) findViewById( R.id.et_password );

        tv_garage_registration = ( TextView ) findViewById( R.id.tv_garage_registration );
        tv_forgot_password = ( TextView ) findViewById( R.id.tv_forgot_password );
        tv_term_conditions = ( TextView ) findViewById( R.id.tv_term_conditions );

        btn_login = ( Button ) findViewById( R.id.btn_login );

        iv_change_language = ( ImageView ) findViewById( R.id.iv_change_language );

        // One listener, this activity, handles all five views, so each new clickable view needs
        // its id added to onClick.
        btn_login.setOnClickListener( this );
        iv_change_language.setOnClickListener( this );

        tv_forgot_password.setOnClickListener( this );
        tv_garage_registration.setOnClickListener( this );
        tv_term_conditions.setOnClickListener( this );

        fused_location_provider = LocationServices.getFusedLocationProviderClient( LoginScreen.this );

        // Need to load string arrays to show in alert dialog box
        choice_languages_items = getResources().getStringArray( R.array.array_languages );
    }

    /**
     * Function to send login email and password to check with SQLite when no internet
     * @param login_email
     * @param login_password
     */

    private void loginLocally( String login_email, String login_password ) {
        // Open database
        AppDatabase db_app = new AppDatabase( LoginScreen.this );
        db_app.open();

        // Separates "no admin stored yet", which asks for a first login with internet, from a
        // stored admin whose credentials do not match.
        if( db_app.checkAvailabilityGarageAdmin() > 0 ) {
            if( db_app.isGarageAdminAvailable( login_email, login_password ) ) {
                // Get admin user details
                GarageAdmin mGarageAdmin = db_app.getGarageAdminProfile( login_email );

                // Store this data in shared preference for future use
                if( mGarageAdmin != null ) {
                    // When getGarageAdminProfile returns null, nothing is stored and no screen
                    // change or message follows.
                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_id", mGarageAdmin.getId() );

                    Log.d( "check_id", mGarageAdmin.getId() );
                    Log.d( "check_id", mGarageAdmin.getCompany_id() );
                    Log.d( "check_id", mGarageAdmin.getName() );

                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_company_id", mGarageAdmin.getCompany_id() );

                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_name", mGarageAdmin.getName() );
                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_email", mGarageAdmin.getUserEmail() );
                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_password", mGarageAdmin.getPassword() );

                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_designations", mGarageAdmin.getDesignation() );

                    HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                            "preference_admin_date_created", mGarageAdmin.getDate_created() );

                    // This is the same flag that onCreate clears when a logout message arrives.
                    HelperAppSharedPreference.addBooleanPreference( LoginScreen.this, "extra_is_admin_login", true );

                    // Now redirect admin to Main screen
                    Intent mIntent = new Intent( LoginScreen.this, MainScreen.class );
                    startActivity( mIntent );
                    // finish() does not stop this method, so the close() at the end still runs
                    // after MainScreen has been started.
                    finish();
                }
            } else {
                HelperAlertDialogMessage.showAlertMessage( LoginScreen.this, getString( R.string.message_invalid_email_password ) );
            }
        } else {

            HelperAlertDialogMessage.showAlertMessage( LoginScreen.this, getString( R.string.message_login_once_with_internet ) );
        }

        db_app.close();
    }

    /**
     * Function to clear all local database
     */

    private void clearAllLocalDatabase() {
        // Open database
        AppDatabase db_app = new AppDatabase( LoginScreen.this );
        db_app.open();

        // Delete garage_admin table
        if( db_app.checkAvailabilityGarageAdmin() > 0 ) {
            db_app.deleteAllGarageAdmins();
        }

        // Delete customer information
        if( db_app.checkAvailabilityCustomers() > 0 ) {
            db_app.deleteAllCustomers();
        }

        // Delete all Repair information table
        if( db_app.checkAvailabilityRepairInfo() > 0 ) {
            db_app.deleteAllRepairInfo();
        }

        // Delete garage info table
        if( db_app.checkAvailabilityGarageInfo() > 0 ) {
            db_app.deleteAllGarageInfo();
        }

        // Delete Signature table
        if( db_app.checkAvailabilitySignature() > 0 ) {
            db_app.deleteAllSignature();
        }

        // Close database
        db_app.close();
    }

    /**
     * Function to check for app permissions and GPS status
     */

    private void checkForAppPermissionsAndGPSStatus() {
        // Permission is requested only when both fine and coarse location are denied; either one
        // being granted is enough to move on to the settings check.
        if( ActivityCompat.checkSelfPermission( LoginScreen.this, Manifest.permission.ACCESS_FINE_LOCATION )
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( LoginScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION )
                != PackageManager.PERMISSION_GRANTED ) {
            // The answer arrives in onRequestPermissionsResult with MY_PERMISSION_REQUEST_CODE,
            // which then continues to checkForGPSStatus.
            ActivityCompat.requestPermissions( LoginScreen.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, Constants.MY_PERMISSION_REQUEST_CODE );
        } else {
            is_app_permissions_granted = true;

            checkForGPSStatus();
        }
    }

    /**
     * Function to check for GPS status ( Check if GPS Enabled / Disabled )
     */

    private void checkForGPSStatus() {
        // Asks the settings client whether a high-accuracy request at the configured intervals can
        // be served. The answer comes back asynchronously in the listener below.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval( Constants.UPDATE_INTERVAL );
        mLocationRequest.setFastestInterval( Constants.FATEST_INTERVAL );
        mLocationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest( mLocationRequest );

        SettingsClient client = LocationServices.getSettingsClient( LoginScreen.this );

        Task<LocationSettingsResponse> task_check_for_location_settings = client
                .checkLocationSettings( builder.build() );

        task_check_for_location_settings.addOnCompleteListener( new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete( @NonNull Task<LocationSettingsResponse> task ) {
                try {
                    // getResult(ApiException.class) rethrows a failed check as ApiException, so
                    // the status code can choose the handling in the catch block.
                    LocationSettingsResponse response = task_check_for_location_settings
                                    .getResult( ApiException.class );

                    // Set only on a successful check; on any failure the flag keeps its value, and
                    // the next login tap repeats this check.
                    is_gps_status_enabled = true;

                    // All location settings are satisfied: store the location before the login tap reads it.
                    getLastLocation();
                } catch( ApiException exception ) {
                    switch( exception.getStatusCode() ) {
                        // Opens the system dialog for turning location on; its result is tagged
                        // with REQUEST_GPS_SETTINGS, and this method does not set the flag for
                        // that path.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be
                            // fixed by showing the user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = ( ResolvableApiException ) exception;

                                // Show the dialog by calling
                                // startResolutionForResult().
                                resolvable.startResolutionForResult(
                                        LoginScreen.this,
                                        Constants.REQUEST_GPS_SETTINGS );
                            } catch( IntentSender.SendIntentException e ) {
                                // Ignore the error.
                            } catch( ClassCastException e ) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                        // Nothing can be shown here, so the flag stays false; any other status
                        // code is also ignored by this switch.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            }
        } );
    }

    /**
     * Function to get Current GPS Coordinates
     */
    @SuppressWarnings( { "MissingPermission" } )
    protected void startLocationUpdates() {
        // Create the location request
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
        mLocationRequest.setInterval( Constants.UPDATE_INTERVAL );
        mLocationRequest.setFastestInterval( Constants.FASTEST_INTERVAL );
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest( mLocationRequest );

        // Check whether current location settings are satisfied
        SettingsClient client = LocationServices.getSettingsClient( this );

        client.checkLocationSettings( builder.build() );

        if( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION )
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION )
                != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        // Looper.myLooper() delivers updates on the calling thread's looper, so this must be
        // called from a thread that has one, such as the main thread.
        LocationServices.getFusedLocationProviderClient( this ).requestLocationUpdates( mLocationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult( LocationResult locationResult ) {
                    }
                },
                Looper.myLooper() );
    }

    /**
     * Function to show an alert dialog to change app language
     */
    @SuppressLint( "ResourceType" )
    private void showAlertDialogChangeLanguage() {
        // Get current language
        String current_language = HelperAppSharedPreference.getStringPreference( LoginScreen.this,
                "preference_language_identifier", "en" );

        // On the basis of current saved language setting cursor on correct position
        int selected_position = 0;

        // Any stored value other than "ar", including the default "en", preselects the first
        // entry.
        if( current_language.equals( "ar" ) ) {
            selected_position = 1;
        }
        //Create the builder with required paramaters - Context, Title, Selection Type, Items To Display, Item Checked by default, Listener to take appropriate action on click
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( R.string.text_select_language );

        // Picking an item applies the language at once, without waiting for the Close button.
        builder.setSingleChoiceItems( choice_languages_items, selected_position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                String language_id = null;

                if( which == 0 ) {
                    language_id = "en";
                } else if( which == 1 ) {
                    language_id = "ar";
                }

                // changeAppLanguage calls finish(), but this method keeps running, so the
                // preference is still saved and the dialog still dismissed afterwards.
                changeAppLanguage( language_id );

                // Now save and add new language setting
                HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                        "preference_language_identifier", language_id );

                if( alertDialog_languages != null ) {
                    alertDialog_languages.dismiss();
                }
            }
        } );

        builder.setPositiveButton( R.string.text_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // do nothing
            }
        } );
        // Kept in a field so the item listener, created before the dialog exists, can dismiss it.
        alertDialog_languages = builder.create();
        alertDialog_languages.show();
    }

    /**
     * Function to change language of the entire app
     */
    private void changeAppLanguage( String language_id ) {
        // Variable to store new locale
        Locale locale_language = new Locale( language_id );

        // Change the locale via default locale
        Locale.setDefault( locale_language );

        // Update configuration
        Configuration cofiguration_language = new Configuration();

        // Setting the locale field on a fresh Configuration and passing it to updateConfiguration
        // changes which string resources the base context resolves.
        cofiguration_language.locale = locale_language;

        // Update app ui from configuration
        getBaseContext().getResources().updateConfiguration( cofiguration_language, getBaseContext().getResources().getDisplayMetrics() );

        // Now restart the activity
        finish();

        // Restarts with the same intent, so any extras, such as a logout message, are delivered
        // again and onCreate shows that dialog a second time.
        startActivity( getIntent() );
    }

    /**
     * Method to get last location
     */
    @SuppressLint( "MissingPermission" )
    public void getLastLocation() {
        // A client is created on each call; the fused_location_provider field is not used here.
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient( LoginScreen.this );

        // Returns without storing anything when both location permissions are missing, so earlier
        // stored coordinates stay in place.
        if( ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            return;
        }

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener( new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess( Location location ) {
                        // Got last known location. In some rare situations this can be null.
                        if( location != null ) {
                            // Save the coordinates for the login request
                            HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                    "preference_user_latitude", location.getLatitude() + "" );

                            // Coordinates are stored as decimal strings built by concatenation,
                            // for example a latitude of 25.2 becomes "25.2", and a null location
                            // leaves the previous values untouched.
                            HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                    "preference_user_longitude", location.getLongitude() + "" );

                            Log.d( "check_log",
                                    "Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() );
                        }
                    }
                } ).addOnFailureListener( new OnFailureListener() {
            @Override
            public void onFailure( @NonNull Exception e ) {
                // A failure is only logged; login still goes ahead with whatever coordinates were
                // stored before.
                Log.d( "MapDemoActivity", "Error trying to get last GPS location" );
                e.printStackTrace();
            }
        } );
    }

    /**
     * Function to authenticate user with API
     */

    private void runAPILoginUser( final String admin_email, final String admin_password, final String device_model,
            final String device_os, final String user_latitude, final String user_longitude, final String firebase_token ) {
        // Show progressbar to inform user that something is processing in background
        HelperProgressDialog.showDialog( LoginScreen.this, "", getString( R.string.message_loading ) );

        // The request body carries the seven values in this constructor order; the password is
        // sent exactly as it was typed.
        GarageAdmin mGarageAdmin = new GarageAdmin( admin_email, admin_password, device_model, device_os, user_latitude, user_longitude, firebase_token );

        ApiInterface mApiInterface = ApiClient.getRetrofitInstance()
                .create( ApiInterface.class );

        Call<PojoAdminGarage> call_admin_login = mApiInterface.loginAdmin( mGarageAdmin );

        call_admin_login.enqueue( new Callback<PojoAdminGarage>() {
            @Override
            public void onResponse( Call<PojoAdminGarage> call, Response<PojoAdminGarage> response ) {
                // A non-2xx response is treated like being offline and falls back to the local
                // database check.
                if ( response.isSuccessful() ){
                    PojoAdminGarage mGarageAdminPojo = response.body();

                    // Check for admin login success
                    if( mGarageAdminPojo.getCode().equals( "1000" ) ) {
                        // Company ID saved from a previous login, "0" if none
                        String company_id_local_database = HelperAppSharedPreference.getStringPreference( LoginScreen.this, "preference_admin_company_id", "0" );

                        // "0" means no company was stored before; a stored id that differs from
                        // the returned one clears all local tables before the new profile is
                        // saved. For example, a stored "5" and a returned "7" leads to
                        // clearAllLocalDatabase().
                        if( company_id_local_database.equals( "0" ) || company_id_local_database.equals( mGarageAdminPojo.getCompanyid() ) ) {/* Do nothing */}
                        else {
                            // Delete entire local database, if signing in with another company
                            clearAllLocalDatabase();
                        }

                        // Save response to shared preference
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_id", mGarageAdminPojo.getUserID() + "" );

                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_company_id", mGarageAdminPojo.getCompanyid() );

                        Log.d( "check_id", "Inside API Response: "
                                + mGarageAdminPojo.getCompanyid() );

                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_name", mGarageAdminPojo.getName() );
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_email", mGarageAdminPojo.getUserEmail() );
                        // Stores the output of HelperPasswordHash for the password the server
                        // returned; the + "" turns a null into the text "null" before hashing.
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_password", HelperPasswordHash.getHash( mGarageAdminPojo.getPassword() + "" ) );

                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_designations", mGarageAdminPojo.getDesignation() );
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_image_name", mGarageAdminPojo.getEmployeeImg() );
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_company_name", mGarageAdminPojo.getCompany_name() );
                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_company_image", mGarageAdminPojo.getCompany_image() );

                        HelperAppSharedPreference.addStringPreference( LoginScreen.this,
                                "preference_admin_date_created", mGarageAdminPojo.getDateCreated() );

                        // Use for checking if admin is logged in or not
                        HelperAppSharedPreference.addBooleanPreference( LoginScreen.this, "extra_is_admin_login", true );

                        // Now add admin detail in garage_admin table , if its not added
                        AppDatabase db_app = new AppDatabase( LoginScreen.this );
                        db_app.open();

                        // Looks up the typed email and password; only when no row matches are the
                        // server's profile, the device values and two "1" values inserted.
                        if( !db_app.isGarageAdminAvailable( admin_email, admin_password ) ) {

                            Log.d( "check_id", "Inside API Response: "
                                    + mGarageAdminPojo.getCompanyid() );

                            // Each + "" turns a null getter result into the string "null" rather
                            // than passing null to the database.
                            db_app.insertGarageAdmin(
                                    mGarageAdminPojo.getUserID() + "",
                                    mGarageAdminPojo.getCompanyid() + "",
                                    mGarageAdminPojo.getName() + "",
                                    mGarageAdminPojo.getUserEmail() + "",
                                    mGarageAdminPojo.getPassword() + "",
                                    mGarageAdminPojo.getDesignation() + "",
                                    mGarageAdminPojo.getEmployeeImg() + "",
                                    device_model,
                                    device_os,
                                    user_latitude,
                                    user_longitude,
                                    "1",
                                    "1",
                                    mGarageAdminPojo.getDateCreated() + "" );
                        }

                        // Now empty garage information table and insert right information into it
                        if( db_app.checkAvailabilityGarageInfo() > 0 ) {
                            // The garage info table keeps only the row written on the latest
                            // online login.
                            db_app.deleteAllGarageInfo();
                        }

                        // The repairing-car count fills both of the first two columns, and the
                        // third is left as an empty string.
                        db_app.insertGarageInfo( mGarageAdminPojo.getRepairingCarCount() + "",
                                mGarageAdminPojo.getRepairingCarCount() + "",
                                "" );

                        db_app.close();

                        // Redirect to main screen
                        Intent mIntent = new Intent( LoginScreen.this, MainScreen.class );
                        startActivity( mIntent );
                        // finish() removes the login screen, so Back from MainScreen does not
                        // return here.
                        finish();
                    } else {

                        // Close progress dialog box and show proper error message
                        HelperProgressDialog.closeDialog();

                        // Show proper error message in dialog box
                        HelperAlertDialogMessage.showAlertMessage(
                                LoginScreen.this,
                                mGarageAdminPojo.getMessage() );
                    }
                } else {
                    // Close progress dialog box
                    HelperProgressDialog.closeDialog();
                    // Try to load local database's login functionality
                    loginLocally( admin_email, admin_password );
                }
                // This close runs at the end of every onResponse path, including the ones that
                // already closed the dialog or started MainScreen.
                HelperProgressDialog.closeDialog();
            }

            @Override
            public void onFailure( Call<PojoAdminGarage> call, Throwable t ) {
                // Close progress dialog box and show proper error message
                HelperProgressDialog.closeDialog();

                // Only an unknown host or no route to the host counts as "server unreachable". In
                // that case the local check runs and a maintenance notification is posted. Every
                // other failure, such as a timeout, only shows the connection-problem message.
                if( t instanceof UnknownHostException || t instanceof NoRouteToHostException ) {
                    // Local database's functionality called to check login detail
                    Log.d( "check_exception", t.getMessage() );
                    loginLocally( admin_email, admin_password );

                    // The notification is posted whether or not the local login succeeds.
                    HelperShowNotification.showNotification(
                            LoginScreen.this,
                            getString( R.string.notification_title ),
                            getString( R.string.message_app_under_maintenance ),
                            Constants.NOTIFICATION_ID_APP_UNDER_MAINTENANCE );
                } else {
                    HelperAlertDialogMessage.showAlertMessage(
                            LoginScreen.this,
                            getString( R.string.message_connection_problem_login ) );
                }
            }
        } );
    }
}
