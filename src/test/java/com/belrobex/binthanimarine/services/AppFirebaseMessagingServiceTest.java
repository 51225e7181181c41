package com.belrobex.binthanimarine.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

/** Push: the token FCM hands the app goes with the sign-in; a message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The bodies of the GETlogin requests the app sent. */
    private final List<JsonObject> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.portal();
        OkHttpClient client = ((OkHttpClient) ApiClient.retrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (request.url().encodedPath().endsWith("/GETlogin")) {
                        Buffer body = new Buffer();
                        request.body().writeTo(body);
                        logins.add(new Gson().fromJson(body.readUtf8(), JsonObject.class));
                    }
                    return chain.proceed(request);
                }).build();
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().client(client).build();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** onNewToken keeps the token, and the next sign-in sends it to the portal. */
    @Test
    public void newTokenIsSentWithTheSignIn() {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-7");

        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Host.waitFor(() -> true);
        ((EditText) login.findViewById(R.id.et_email_id)).setText("sara@binthani.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("sara-1234");
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fcm-token-7", logins.get(0).get("firebase_token").getAsString());
    }

    /** A message's title and body are shown in a notification. */
    @Test
    public void messageShowsNotification() {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "Job ready").addData("body", "Boat DXB-7 is ready for delivery").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Job ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boat DXB-7 is ready for delivery", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
