package portal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: the portal replacement on this machine, and the app under Robolectric, its host,
 * opened at the launcher activity that the manifest names, as a device opens it. Prints the texts
 * that the first screen shows and saves its picture (target/start.png). Given -Dstart.email and
 * -Dstart.password, it signs in from that screen and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Portal replacement at " + Host.portal().url());
        Application app = RuntimeEnvironment.getApplication();
        // The user grants the location permission that the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        save(screen.getWindow().getDecorView(), System.getProperty("start.picture", "target/start.png"));

        String email = System.getProperty("start.email");
        if (email != null) {
            ((EditText) screen.findViewById(R.id.et_email_id)).setText(email);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else {
                System.out.println("Dialog:");
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
        }
    }

    /** Opens an activity as Android would and prints the texts it shows. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.waitFor(() -> true);
        System.out.println("Screen " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text_view = (TextView) view;
            CharSequence text = text_view.getText().length() > 0 ? text_view.getText() : text_view.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + path);
    }
}
