/*
 * Checks that three model classes keep their field values after being written to and read back
 * from an Android Parcel, run under Robolectric so Parcel works off a device. One generic helper
 * writes each value, rewinds, and rebuilds it through the class's CREATOR, and the test compares a
 * few chosen fields on each copy.
 */
package com.belrobex.binthanimarine.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models that screens hand on as Parcelables keep what they carry. */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    /**
     * The write uses flags 0. The position is reset to 0 so that createFromParcel reads from the
     * first written byte rather than from the end of the data. The parcel is recycled only after
     * the copy is built.
     */
    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** A job's tax setting, a part's quantity and a job part's row id survive a Parcel. */
    @Test
    public void fieldsSurviveAParcel() {
        // Only the tax setting is set after construction, so its assertion covers a field that the
        // constructor does not fill.
        Customer customer = new Customer("JOB1", "B-100", "0500", "Omar", "o@x.com", "Dock 1", "100", "hull");
        customer.setTax_inclusive_exclusive("1");
        assertEquals("1", throughParcel(customer, Customer.CREATOR).getTax_inclusive_exclusive());

        Inventory part = new Inventory("JOB1", "1", "1", "SN-1", "Yamaha", "F150", "Impeller", "OEM",
                "Gulf Parts", "10", "5", "40", "3", "R-2");
        Inventory part_copy = throughParcel(part, Inventory.CREATOR);
        assertEquals("3", part_copy.getQuantity());
        assertEquals("R-2", part_copy.getRack_no());

        // The first argument, "7", is the row id checked after the round trip, and the last, "1",
        // is the enable flag.
        JobInventory job_part = new JobInventory("7", "JOB1", "SN-1", "Yamaha", "OEM", "F150", "Impeller",
                "3", "40", "5", "126", "Gulf Parts", "R-2", "1");
        JobInventory job_part_copy = throughParcel(job_part, JobInventory.CREATOR);
        assertEquals("7", job_part_copy.getTable_id());
        assertEquals("1", job_part_copy.getIs_enable());
    }
}
