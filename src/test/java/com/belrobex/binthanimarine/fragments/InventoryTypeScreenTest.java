/*
 * Robolectric tests of the inventory-type screen opened from the main drawer, whose three tabs
 * list brands, makes and parts from the database. setUp stores the lists, and tab selects a page
 * and finds its fragment by the pager's tag, so names can read its RecyclerView rows. Edits and
 * deletes pick rows from the filtered list. Results are checked in the list, in the database's
 * drop-down query and in a freshly opened screen.
 */
package com.belrobex.binthanimarine.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

    @Before
    public void setUp() throws Exception {
        Host.portal();
        // The lists as the sync stores them.
        AppDatabase db = Host.db();
        // Stored in this order, and each tab lists its items in the order they were stored.
        for (String brand : new String[] {"Yamaha", "Mercury", "Suzuki"}) {
            db.insertInventoryTypeItem("car_brands", brand, "inventory_type_updated");
        }
        db.insertInventoryTypeItem("car_makes", "Gulf Craft", "inventory_type_updated");
        db.insertInventoryTypeItem("car_parts", "Propeller", "inventory_type_updated");
        // Closed before any screen opens the database.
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
        // The filter ignores case: "MER" leaves only Mercury.
        search.setText("MER");
        assertEquals(Arrays.asList("Mercury"), names(brands));
        // Row positions count within the filtered list, so row 0 here is Mercury.
        row(brands, 0).findViewById(R.id.iv_edit_inventory_type).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_dialog_edit_inventory_type);
        assertEquals("Mercury", name.getText().toString());
        name.setText("Mercury Marine");
        edit.findViewById(R.id.btn_dialog_edit_inventory_type).performClick();

        // nanoTime makes the name new on each run, so the portal accepts it.
        String honda = "Honda " + System.nanoTime();
        brands.findViewById(R.id.btn_add_inventory_type).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_inventory_type)).setText(honda);
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        Host.waitFor(() -> !add.isShowing());
        // An empty not-updated list after the dialog closes shows the add reached the portal and
        // was marked sent.
        assertTrue(Host.db().getTableIDInventoryTypeNotUpdated().isEmpty());
        // Clicking add again in the same dialog with the same name is refused with the
        // already-exists toast.
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        assertEquals(screen.getString(R.string.message_car_brand_already_exist), ShadowToast.getTextOfLatestToast());

        // "suz" narrows the list to Suzuki, so row 0 is the one deleted after the positive button
        // confirms.
        search.setText("suz");
        row(brands, 0).findViewById(R.id.iv_delete_inventory_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertFalse(names(brands).contains("Suzuki"));
        search.setText("hon");
        row(brands, 0).findViewById(R.id.iv_edit_inventory_type).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_edit_inventory_type)).setText(honda + " Marine");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_edit_inventory_type).performClick();

        // An edit keeps the item's place and an added name goes to the end: Yamaha, the renamed
        // Mercury, then the renamed Honda, with Suzuki gone.
        assertEquals(Arrays.asList("Yamaha", "Mercury Marine", honda + " Marine"), Host.db().getInventoryTypesForDropDown("car_brands"));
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
        // The refused name is never added, so the parts tab still shows only Propeller.
        assertEquals(Arrays.asList("Propeller"), names(parts));
    }

    /** An add that times out before the portal answers stays to be sent by the sync. */
    @Test
    public void addTimingOutStaysToBeSent() {
        View brands = tab(openFromDrawer(), 0);
        Host.timeOut("/AddInventoryType");
        brands.findViewById(R.id.btn_add_inventory_type).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_dialog_inventory_type)).setText("Honda " + System.nanoTime());
        add.findViewById(R.id.btn_dialog_add_inventory_type).performClick();
        Host.waitFor(() -> !add.isShowing());
        // Exactly one not-updated row remains: the add that timed out.
        assertEquals(1, Host.db().getTableIDInventoryTypeNotUpdated().size());
    }

    // --- helpers ---

    /** Signs in through LoginScreen, then MainScreen's drawer: inventory types. */
    private DetailScreen openFromDrawer() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class, Host.signIn()).setup().get();
        // Drawer item 1 starts the inventory-type screen, which is built from the intent the main
        // screen started.
        Host.tapDrawer(main, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        DetailScreen screen = Robolectric.buildActivity(DetailScreen.class, next).setup().get();
        Host.waitFor(() -> true);
        return screen;
    }

    /** The page of tab i, once the tab is tapped. */
    private static View tab(DetailScreen screen, int i) {
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.sliding_tab)).getTabAt(i).select();
        Host.waitFor(() -> true);
        // The pager's fragments carry tags of the form "android:switcher:" + pager id + ":" +
        // position, so tab 2 is found at "android:switcher:" + view_pager + ":2".
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    private static View row(View page, int position) {
        return Host.row(page.findViewById(R.id.rv_inventory_type), position);
    }

    /** The names the page shows. */
    private static ArrayList<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.rv_inventory_type);
        ArrayList<String> names = new ArrayList<>();
        // The adapter count follows the filter, so only the rows shown are read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(page, i).findViewById(R.id.tv_inventory_type_name)).getText().toString());
        }
        return names;
    }
}
