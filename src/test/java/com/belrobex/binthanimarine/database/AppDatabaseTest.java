/*
 * Works on AppDatabase directly over the Robolectric application: it inserts customer and
 * repair-info rows for job JOB1 and reads them back through queries filtered by status, checking
 * that each status finds only its own rows.
 */
package com.belrobex.binthanimarine.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.belrobex.binthanimarine.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** A stored job is found again under its repairing status, with its first photo. */
    @Test
    public void storedJobIsListedByStatus() {
        // open() returns the database itself, so it can be chained onto the constructor.
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).open();
        // The thirteenth argument, "0", is the status that getCustomersWithCarImage("0") finds the
        // job under; "JOB1" is the job code the repair row below is stored under.
        db.insertCustomer("1", "Admin", "Staff", "B-100", "0500", "Omar", "o@x.com", "Dock 1",
                "100", "0", "inclusive", "hull", "0", "2026-12-17", "", "JOB1", "", "", "", "",
                "", "", "", "", "online", 1);
        // The fifth argument, "0", files this photo as a damage photo, which is the one the status
        // query returns as the job's image.
        db.insertRepairInfo("JOB1", "B-100", "JOB1_0.jpg", "/tmp/JOB1_0.jpg", "0", "2026-12-17",
                "images_updated");

        ArrayList<Customer> repairing = db.getCustomersWithCarImage("0");
        assertEquals(1, repairing.size());
        assertEquals("B-100", repairing.get(0).getCar_no());
        assertEquals("JOB1_0.jpg", repairing.get(0).getCar_image_name());
        // The same job is not listed under status "1".
        assertTrue(db.getCustomersWithCarImage("1").isEmpty());
        db.close();
    }

    /** A job's damage photos (status 0) and repaired photos (status 1) are listed apart. */
    @Test
    public void damagedAndRepairedImagesAreApart() {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).open();
        db.insertRepairInfo("JOB1", "B-100", "damage.jpg", "/tmp/damage.jpg", "0", "2026-12-17", "images_updated");
        // Same job and boat, with the fifth argument "1" this time, so this photo belongs to the
        // repaired list.
        db.insertRepairInfo("JOB1", "B-100", "repaired.jpg", "/tmp/repaired.jpg", "1", "2026-12-17", "images_updated");

        // One damage photo is returned, not two: the repaired photo is left out by its status.
        assertEquals(1, db.getDamagedCarImages("JOB1").size());
        assertEquals("damage.jpg", db.getDamagedCarImages("JOB1").get(0).getCar_image_name());
        assertEquals("repaired.jpg", db.getRepairedCarImages("JOB1").get(0).getCar_image_name());
        db.close();
    }
}
