/*
 * Checks the push service: a token passed to onNewToken travels in the body of the next sign-in,
 * and a data message with a title and a body ends up as exactly one notification carrying both
 * texts. Each test builds the service with Robolectric and calls its callback directly, without
 * going through FCM. Host.recordSignIns collects the sign-in request bodies, so the test can read
 * what was sent.
 */
package com.belrobex.binthanimarine.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push: the token FCM hands the app goes with the sign-in; a message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The bodies of the GETlogin requests the app sent. */
    private List<JsonObject> logins;

    /**
     * Resets the portal and starts a fresh recording before each test, so logins.get(0) is always
     * this test's first sign-in.
     */
    @Before
    public void setUp() throws Exception {
        Host.portal();
        logins = Host.recordSignIns();
    }

    /** onNewToken keeps the token, and the next sign-in sends it to the portal. */
    @Test
    public void newTokenIsSentWithTheSignIn() {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        // The token must be handed over before Host.signIn runs, or the sign-in request would be
        // built without it.
        service.onNewToken("fcm-token-7");

        Intent main_intent = Host.signIn();

        // The sign-in led to MainScreen, so it succeeded before its body is inspected.
        assertEquals(MainScreen.class.getName(), main_intent.getComponent().getClassName());
        assertEquals("fcm-token-7", logins.get(0).get("firebase_token").getAsString());
    }

    /** A message's title and body are shown in a notification. */
    @Test
    public void messageShowsNotification() {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        // The title and body travel as data entries, not as a notification payload, and the
        // service builds the notification from them.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "Job ready").addData("body", "Boat DXB-7 is ready for delivery").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification was posted for the one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Job ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boat DXB-7 is ready for delivery", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
