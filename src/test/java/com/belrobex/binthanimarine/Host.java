package com.belrobex.binthanimarine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import portal.Portal;

/**
 * What a device and the world around it do for the tests: the portal replacement on this machine,
 * Retrofit's replies on the main thread, time for background work, the services the app asked
 * for, and the camera app; and the steps many tests share: signing in, MainScreen's tiles and
 * drawer, lists and dialogs, a job created on CreateJobScreen, the app's database and the portal's
 * HTTP API.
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
            out.write(jpeg());
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /**
     * Registers a camera app for MediaStore.ACTION_IMAGE_CAPTURE (takePhoto plays it) and clears
     * FileProvider's static cache of roots, which outlives a test in the sandbox while each test has
     * other folders.
     */
    public static void installCameraApp() throws ReflectiveOperationException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Puts an interceptor in front of the app's Retrofit client (until the next portal()). */
    public static void intercept(Interceptor interceptor) {
        OkHttpClient client = ((OkHttpClient) ApiClient.retrofit.callFactory()).newBuilder()
                .addInterceptor(interceptor).build();
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().client(client).build();
    }

    /** Requests to the endpoint path time out from now on, before reaching the portal. */
    public static void timeOut(String path) {
        intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                throw new SocketTimeoutException();
            }
            return chain.proceed(chain.request());
        });
    }

    /** Answers the list into which the bodies of the GETlogin requests the app sends from now on go. */
    public static List<JsonObject> recordSignIns() {
        List<JsonObject> logins = new ArrayList<>();
        intercept(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().endsWith("/GETlogin")) {
                Buffer body = new Buffer();
                request.body().writeTo(body);
                logins.add(new Gson().fromJson(body.readUtf8(), JsonObject.class));
            }
            return chain.proceed(request);
        });
        return logins;
    }

    /** Grants the location permissions that LoginScreen asks for. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs Sara in through LoginScreen (location granted) and answers the intent it starts MainScreen with. */
    public static Intent signIn() {
        grantLocation();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("sara@binthani.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("sara-1234");
        waitFor(() -> true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Lays a list out at a phone's size and answers the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps MainScreen's tile at position (0 create job, 1 repairing, 2 ready, 3 delivered). */
    public static void tapTile(MainScreen main, int position) {
        row(main.findViewById(R.id.rv_main_items), position).findViewById(R.id.rl_main_item_container).performClick();
    }

    /** Taps a drawer entry of MainScreen (0 home, 1 inventory type, 2 about, 3 sign out). */
    public static void tapDrawer(MainScreen main, int position) {
        ListView drawer = main.findViewById(R.id.lv_drawer_list);
        drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.rl_container_drawer_content).performClick();
    }

    /** Taps a view of the screen and lets the main looper run. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The first view of the type in the tree below view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item at position of the list in the dialog (a SpinnerDialog). */
    public static void pickInList(Dialog dialog, int position) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> true);
    }

    /** Fills CreateJobScreen's required fields (boat number, mobile, name) and takes a photo. */
    public static void fillJob(Activity create, String boat_no, String name) throws IOException {
        ((EditText) create.findViewById(R.id.et_car_no)).setText(boat_no);
        ((EditText) create.findViewById(R.id.et_contact_no)).setText("0501234567");
        ((EditText) create.findViewById(R.id.et_customer_name)).setText(name);
        click(create, R.id.btn_capture_image);
        takePhoto(create);
    }

    /** A stroke across the signature pad of the dialog. */
    public static void sign(Dialog dialog) {
        waitFor(() -> true);
        View pad = dialog.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 70, 0));
    }

    /** Signs in the signature dialog just shown and adds the signature. */
    public static void signAndAdd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        sign(dialog);
        dialog.findViewById(R.id.btn_dialog_add_signature).performClick();
    }

    /** Opens the app's database. */
    public static AppDatabase db() {
        return new AppDatabase(RuntimeEnvironment.getApplication()).open();
    }

    /** The job stored for the boat number, or null. */
    public static Customer storedJob(String boat_no) {
        AppDatabase db = db();
        Customer customer = db.getCustomerDetail(boat_no);
        db.close();
        return customer;
    }

    /** A small JPEG. */
    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes a small JPEG to file and answers its path. */
    public static String photoFile(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return file.getPath();
    }

    /** Posts body to the portal's endpoint /api/Home/name over HTTP and answers its reply. */
    public static JsonElement postPortal(String name, JsonElement body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("portal.url") + "/api/Home/" + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonElement.class);
        }
    }

    /** Creates a job on the portal as another device does (AddImages), with one damage photo; answers the reply. */
    public static JsonElement addPortalJob(String job_code, String boat_no, String mobile, String name) throws IOException {
        JsonObject job = new JsonObject();
        job.addProperty("job_code", job_code);
        job.addProperty("boat_no", boat_no);
        job.addProperty("mobile_no", mobile);
        job.addProperty("customer_name", name);
        job.addProperty("admin_id", "1");
        job.addProperty("company_id", "1");
        job.addProperty("customer_date_created", "17/12/2026 10:00");
        job.addProperty("boat_image", "AAEC");
        JsonArray entries = new JsonArray();
        entries.add(job);
        return postPortal("AddImages", entries);
    }
}
