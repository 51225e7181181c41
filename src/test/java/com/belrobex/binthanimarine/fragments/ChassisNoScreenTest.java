/*
 * Opens the chassis-number scan with the camera permission denied, so the scan has to ask for it.
 * A temporary file holds the one line of text the scan is to read, and the "vision.text.file"
 * system property carries that file's path. The test fires the surface callbacks, answers the
 * permission request with a grant, waits for the screen to finish, and expects the line saved as
 * the chassis-number preference.
 */
package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The chassis scan on its first launch, without the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class ChassisNoScreenTest {

    /** The scan asks for the camera; once it is granted the camera starts and reads the number. */
    @Test
    public void grantingTheCameraStartsTheScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denied first, so creating the surface leads to a permission request rather than to the
        // camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        File lines = File.createTempFile("ocr", ".txt");
        Files.write(lines.toPath(), Arrays.asList("JH4KA7560MC0"));
        // The property names the file holding the text to read; it is cleared in the finally block
        // so later tests do not pick it up.
        System.setProperty("vision.text.file", lines.getPath());
        try {
            // The screen_name extra set to the chassis value makes DetailScreen show the scan.
            DetailScreen scanner = Robolectric.buildActivity(DetailScreen.class, new Intent(app, DetailScreen.class)
                    .putExtra("screen_name", "screen_name_chassis_number")).setup().get();
            SurfaceView surface = scanner.findViewById(R.id.surfaceView);
            // A real surface would call these callbacks; the request read next only exists after
            // surfaceCreated has been called.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // The grant is answered with the screen's own request code and permissions, as the
            // system would pass them.
            scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // The screen finishes after reading, so waiting for that is waiting for the scan to be
            // done.
            Host.waitFor(scanner::isFinishing);
        } finally {
            System.clearProperty("vision.text.file");
        }
        // The exact line from the file is stored, unchanged, under the chassis-number preference.
        assertEquals("JH4KA7560MC0", HelperAppSharedPreference.getStringPreference(app, "preference_extra_chasis_no", ""));
    }
}
