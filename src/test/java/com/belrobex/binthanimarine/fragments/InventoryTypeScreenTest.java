package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.binthanimarine.Host;
import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.activities.MainScreen;
import com.belrobex.binthanimarine.database.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The brands, makes and parts lists, from the drawer: three tabs; list, filter, add, edit and
 * delete, kept in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTypeScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.portal();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The lists as the sync stores them.
        AppDatabase db = db();
        for (String brand : new String[] {"Yamaha", "Mercury", "Suzuki"}) {
            db.insertInventoryTypeItem("car_brands", brand, "inventory_type_updated");
        }
        db.insertInventoryTypeItem("car_makes", "Gulf Craft", "inventory_type_updated");
        db.insertInventoryTypeItem("car_parts", "Propeller", "inventory_type_updated");
        db.close();
    }

    /**
     * Each tab lists its type. With a filter on, edit and delete act on the item shown; added,
     * edited and deleted names last (the drop-downs of the boat details read them).
     */
    @Test
    public void listFilterAddEditDeleteLast() {
        DetailScreen screen = openFromDrawer();
        assertEquals(Arrays.asList("Gulf Craft"), names(tab(screen, 1)));
        assertEquals(Arrays.asList("Propeller"), names(tab(screen, 2)));
        View brands = tab(screen, 0);
        assertEquals(Arrays.asList("Yamaha", "Mercury", "Suzuki"), names(brands));

        EditText search = brands.findViewById(R.id.et_search_inventory_type);
        search.setText("MER");
        assertEquals(Arrays.asList("Mercury"), names(brands));
        row(brands, 0).findViewById(R.id.iv_edit_inventory_type).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_dialog_edit_inventory_type);
        assertEquals("Mercury", name.getText().toString());
        name.setText("Mercury Marine");
        edit.findViewById(R.id.btn_dialog_edit_inventory_type).performClick();

        String honda = "Honda " + System.nanoTime();
        brands.findViewById(R.id.btn_add_inventory_type).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_inventory_type)).setText(honda);
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        Host.waitFor(() -> !add.isShowing());
        assertTrue(db().getTableIDInventoryTypeNotUpdated().isEmpty());
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        assertEquals(screen.getString(R.string.message_car_brand_already_exist), ShadowToast.getTextOfLatestToast());

        search.setText("suz");
        row(brands, 0).findViewById(R.id.iv_delete_inventory_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertFalse(names(brands).contains("Suzuki"));
        search.setText("hon");
        row(brands, 0).findViewById(R.id.iv_edit_inventory_type).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_edit_inventory_type)).setText(honda + " Marine");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_edit_inventory_type).performClick();

        assertEquals(Arrays.asList("Yamaha", "Mercury Marine", honda + " Marine"), db().getInventoryTypesForDropDown("car_brands"));
        assertEquals(Arrays.asList("Yamaha", "Mercury Marine", honda + " Marine"), names(tab(openFromDrawer(), 0)));
    }

    /** A name the portal has already (2000) is refused and leaves the list as it was. */
    @Test
    public void addingNameThePortalHasIsRefused() {
        DetailScreen screen = openFromDrawer();
        View parts = tab(screen, 2);
        parts.findViewById(R.id.btn_add_inventory_type).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_inventory_type)).setText("Spark plug");
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        Host.waitFor(() -> screen.getString(R.string.message_car_part_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Propeller"), names(parts));
    }

    // --- helpers ---

    /** Signs in through LoginScreen, then MainScreen's drawer: inventory types. */
    private DetailScreen openFromDrawer() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("sara@binthani.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("sara-1234");
        Host.waitFor(() -> true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer_list);
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.rl_container_drawer_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DetailScreen screen = Robolectric.buildActivity(DetailScreen.class, next).setup().get();
        Host.waitFor(() -> true);
        return screen;
    }

    /** The page of tab i, once the tab is tapped. */
    private static View tab(DetailScreen screen, int i) {
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.sliding_tab)).getTabAt(i).select();
        Host.waitFor(() -> true);
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    private static View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.rv_inventory_type);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names the page shows. */
    private static ArrayList<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.rv_inventory_type);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(page, i).findViewById(R.id.tv_inventory_type_name)).getText().toString());
        }
        return names;
    }

    private AppDatabase db() {
        return new AppDatabase(app).open();
    }
}
