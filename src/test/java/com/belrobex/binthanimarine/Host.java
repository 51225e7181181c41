package com.belrobex.binthanimarine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.belrobex.binthanimarine.api.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import portal.Portal;

/**
 * What a device and the world around it do for the tests: the portal replacement on this machine,
 * Retrofit's replies on the main thread, time for background work, the services the app asked
 * for, and the camera app.
 */
public final class Host {
    private static Portal portal;

    private Host() {
    }

    /**
     * Starts the portal replacement once and points the app at it. As on a device (a Dalvik VM),
     * Retrofit delivers its callbacks on the main thread; OkHttp keeps the JVM's own platform.
     */
    public static Portal portal() throws IOException {
        if (portal == null) {
            portal = Portal.start(0);
        }
        System.setProperty("portal.url", portal.url());
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ApiClient.retrofit = null;
            ApiClient.getRetrofitInstance();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return portal;
    }

    /** Runs the main looper, with time for network and background work, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates and starts the service that the app asked for last, as Android would. */
    public static <T extends Service> T startRequestedService(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Plays the camera app: a JPEG to EXTRA_OUTPUT of the last capture request, then RESULT_OK. */
    public static void takePhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }
}
