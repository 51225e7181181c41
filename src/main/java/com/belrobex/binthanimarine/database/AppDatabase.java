/*
 * Keeps the app's local SQLite store for garage admins, customer jobs, repair images, garage
 * counters, signatures, parts inventory, inventory type names and the parts used on each job, with
 * one insert, update, query or delete method per use. A caller builds an AppDatabase with a
 * Context, calls open() to get the writable handle kept in sqLite_database, runs any number of
 * methods, then calls close(). Every method goes through that one shared handle, and the nested
 * helper creates all tables on first open and drops and rebuilds them when the version number
 * rises. Several tables carry text status flags such as "cost_not_updated": update methods write
 * them, and list methods collect the job codes or table ids whose flag still holds a not-updated
 * value.
 */
package com.belrobex.binthanimarine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.GarageAdmin;
import com.belrobex.binthanimarine.models.GarageInfo;
import com.belrobex.binthanimarine.models.Inventory;
import com.belrobex.binthanimarine.models.InventoryType;
import com.belrobex.binthanimarine.models.JobInventory;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.models.Signature;
import com.belrobex.binthanimarine.utils.HelperPasswordHash;

import java.util.ArrayList;
import java.util.List;

/**
 * All mutable state lives in the three instance fields. Table names, column names and the CREATE
 * and DROP statements are static constants shared by the helper's onCreate and onUpgrade and by
 * every query method, so renaming a column constant changes the CREATE statement and every query
 * on that column together. Every read looks columns up by name through getColumnIndex, never by
 * position, so the column order inside a CREATE statement does not matter to the Java code.
 */
public class AppDatabase {

    /**
     * Kept only so open() can build the helper; no other method reads it.
     */
    private final Context context;
    /**
     * Null until open() runs. Every data method dereferences it directly, so calling any of them
     * before open() throws NullPointerException. After close() it still refers to the closed
     * handle.
     */
    private SQLiteDatabase sqLite_database;
    /**
     * Owns the connection. Closing the helper also closes the database it opened, which is the
     * same object stored in sqLite_database.
     */
    private AppDatabaseHelper appDatabaseHelper;

    /**
     * File name that SQLiteOpenHelper opens or creates in the app's private databases directory.
     */
    private static final String DATABASE_NAME = "atpm.db";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open() call onUpgrade,
     * which drops every table together with its rows. Lowering it makes getWritableDatabase fail,
     * because the helper does not override onDowngrade and the default throws.
     */
    private static final int DATABASE_VERSION = 20;
    /**
     * Each table name constant is used both in its CREATE and DROP statements and in every query
     * on that table, so the schema and the queries cannot drift apart.
     */
    private static final String TABLE_NAME_GARAGE_ADMIN = "garage_admin";
    private static final String TABLE_NAME_CUSTOMER = "customer";
    private static final String TABLE_NAME_REPAIR_INFO = "repair_info";
    private static final String TABLE_NAME_GARAGE_INFO = "garage_info";
    private static final String TABLE_NAME_SIGNATURE = "signature";
    private static final String TABLE_NAME_INVENTORY = "inventory";
    private static final String TABLE_NAME_JOB_INVENTORY = "job_inventory";
    private static final String TABLE_NAME_INVENTORY_TYPE = "inventory_type";

    /**
     * Creates or rebuilds the schema. getWritableDatabase in open() is what triggers onCreate for
     * a missing file or onUpgrade when the stored version is lower than DATABASE_VERSION.
     */
    private static class AppDatabaseHelper extends SQLiteOpenHelper {

        /**
         * Passes a null CursorFactory, so queries return the platform's default cursor type.
         */
        AppDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the database file does not yet exist, and creates all eight tables from
         * their static CREATE strings.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // No CREATE statement declares a foreign key, so the order of these calls has no
            // effect on whether they succeed.
            db.execSQL(CREATE_TABLE_GARAGE_ADMIN);
            db.execSQL(CREATE_TABLE_CUSTOMER);
            db.execSQL(CREATE_TABLE_REPAIR_INFO);
            db.execSQL(CREATE_TABLE_GARAGE_INFO);
            db.execSQL(CREATE_TABLE_SIGNATURE);
            db.execSQL(CREATE_TABLE_INVENTORY);
            db.execSQL(CREATE_TABLE_JOB_INVENTORY);
            db.execSQL(CREATE_TABLE_INVENTORY_TYPE);
        }

        /**
         * Ignores both version numbers: any upgrade drops all eight tables and every row in them,
         * then recreates them empty through onCreate. Nothing is migrated, so local admins, jobs,
         * images, signatures and inventory are gone after a version bump.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS in each DROP statement keeps the upgrade from failing when a table was
            // never created under the older schema.
            db.execSQL(DROP_TABLE_GARAGE_ADMIN);
            db.execSQL(DROP_TABLE_CUSTOMER);
            db.execSQL(DROP_TABLE_REPAIR_INFO);
            db.execSQL(DROP_TABLE_GARAGE_INFO);
            db.execSQL(DROP_TABLE_SIGNATURE);
            db.execSQL(DROP_TABLE_INVENTORY);
            db.execSQL(DROP_TABLE_JOB_INVENTORY);
            db.execSQL(DROP_TABLE_INVENTORY_TYPE);
            // Reusing onCreate makes the rebuilt schema identical to the one a fresh install gets.
            onCreate(db);
        }

    }


    /* === Garage Admin DB === */

    private static final String COLUMN_NAME_GARAGE_ADMIN_TABLE_ID = "garage_admin_table_id";
    /**
     * Columns of garage_admin. Every column apart from the autoincrement key is TEXT, so values
     * such as the blocked and email-confirmed flags and the latitude and longitude are stored and
     * returned as strings.
     */
    private static final String COLUMN_NAME_GARAGE_ADMIN_ID = "garage_admin_id";
    private static final String COLUMN_NAME_GARAGE_ADMIN_COMPANY_ID = "garage_admin_company_id";
    private static final String COLUMN_NAME_GARAGE_ADMIN_NAME = "garage_admin_name";
    private static final String COLUMN_NAME_GARAGE_ADMIN_EMAIL = "garage_admin_email";
    private static final String COLUMN_NAME_GARAGE_ADMIN_PASSWORD = "garage_admin_password";
    private static final String COLUMN_NAME_GARAGE_ADMIN_DESIGNATION = "garage_admin_designation";
    private static final String COLUMN_NAME_GARAGE_ADMIN_IMAGE = "garage_admin_image";
    private static final String COLUMN_NAME_GARAGE_ADMIN_MOBILE_MODEL = "garage_admin_mobile_model";
    private static final String COLUMN_NAME_GARAGE_ADMIN_MOBILE_OS = "garage_admin_mobile_os";
    private static final String COLUMN_NAME_GARAGE_ADMIN_LOCATION_LATITUDE = "garage_admin_latitude";
    private static final String COLUMN_NAME_GARAGE_ADMIN_LOCATION_LONGITUDE = "garage_admin_longitude";
    private static final String COLUMN_NAME_GARAGE_ADMIN_IS_BLOCKED = "garage_admin_is_blocked";
    private static final String COLUMN_NAME_GARAGE_ADMIN_IS_EMAIL_CONFIRMED = "garage_admin_is_email_confirmed";
    private static final String COLUMN_NAME_GARAGE_ADMIN_DATE_CREATED = "garage_admin_created";

    /**
     * AUTOINCREMENT stops SQLite from ever reusing a key, even after rows are deleted. No column
     * has a UNIQUE constraint, so the same admin id or email can be inserted more than once, and
     * the lookups by email below then see several rows.
     */
    private static final String CREATE_TABLE_GARAGE_ADMIN =
            "CREATE TABLE " + TABLE_NAME_GARAGE_ADMIN + " (" +
                    COLUMN_NAME_GARAGE_ADMIN_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_GARAGE_ADMIN_ID + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_COMPANY_ID + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_NAME + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_EMAIL + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_PASSWORD + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_DESIGNATION + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_IMAGE + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_MOBILE_MODEL + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_MOBILE_OS + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_LOCATION_LATITUDE + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_LOCATION_LONGITUDE + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_IS_BLOCKED + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_IS_EMAIL_CONFIRMED + " TEXT, " +
                    COLUMN_NAME_GARAGE_ADMIN_DATE_CREATED + " TEXT" +
                    ");";
    /**
     * Used by onUpgrade to remove this table before it is recreated.
     */
    private static final String DROP_TABLE_GARAGE_ADMIN =
            "DROP TABLE IF EXISTS " + TABLE_NAME_GARAGE_ADMIN;

    /**
     * Stores the context only; no database work happens until open().
     */
    public AppDatabase(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh helper on every call and opens a writable handle, creating or upgrading the
     * file first when needed. Returning this allows new AppDatabase(context).open() in one
     * expression. getWritableDatabase can throw when the file cannot be opened, which is why
     * SQLException is declared.
     */
    public AppDatabase open() throws SQLException {
        appDatabaseHelper = new AppDatabaseHelper(context);
        sqLite_database = appDatabaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database through the helper. Calling it before open() throws NullPointerException
     * because the helper is still null; after it, open() must run again before any data method.
     */
    public void close() {
        appDatabaseHelper.close();
    }

    /**
     * Inserts one admin row and returns the new row id, or -1 when SQLiteDatabase.insert fails.
     * Every argument is stored as given except the password.
     */
    public long insertGarageAdmin(String garage_admin_id,
                                  String garage_admin_company_id,
                                  String garage_admin_name,
                                  String garage_admin_email,
                                  String garage_admin_password,
                                  String garage_admin_designation,
                                  String garage_admin_image,
                                  String garage_admin_mobile_model,
                                  String garage_admin_mobile_os,
                                  String garage_admin_latitude,
                                  String garage_admin_longitude,
                                  String garage_admin_is_blocked,
                                  String garage_admin_is_email_confirmed,
                                  String garage_admin_date_created) {

        // A new ContentValues per call; only columns put here are written, and the key column is
        // left for SQLite to assign.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_ID, garage_admin_id);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_COMPANY_ID, garage_admin_company_id);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_NAME, garage_admin_name);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_EMAIL, garage_admin_email);
        // Only the output of HelperPasswordHash.getHash is stored, never the plain argument.
        // isGarageAdminAvailable checks login input against this stored value with
        // HelperPasswordHash.isMatching, so the two helper methods must stay paired.
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_PASSWORD, HelperPasswordHash.getHash(garage_admin_password));
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_DESIGNATION, garage_admin_designation);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_IMAGE, garage_admin_image);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_MOBILE_MODEL, garage_admin_mobile_model);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_MOBILE_OS, garage_admin_mobile_os);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LATITUDE, garage_admin_latitude);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LONGITUDE, garage_admin_longitude);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_IS_BLOCKED, garage_admin_is_blocked);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_IS_EMAIL_CONFIRMED, garage_admin_is_email_confirmed);
        contentValues.put(COLUMN_NAME_GARAGE_ADMIN_DATE_CREATED, garage_admin_date_created);

        // The null nullColumnHack is fine here because contentValues always holds fourteen columns
        // and is never empty.
        return sqLite_database.insert(TABLE_NAME_GARAGE_ADMIN, null, contentValues);
    }

    /**
     * Removes every admin row but keeps the table. The AUTOINCREMENT counter is not reset, so the
     * next insert gets a key above any key used before.
     */
    public void deleteAllGarageAdmins() {
        sqLite_database.execSQL("delete from " + TABLE_NAME_GARAGE_ADMIN);
    }

    /**
     * Returns 1 when the table holds at least one row and 0 when it is empty, rather than the
     * count or a boolean. count(*) always yields exactly one row, so moveToFirst succeeds and
     * getInt(0) is valid even on an empty table.
     */
    public int checkAvailabilityGarageAdmin() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_GARAGE_ADMIN, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }

    /**
     * Lists the name column of every admin row in the order SQLite returns them, duplicates
     * included.
     */
    public ArrayList<String> getAllGarageAdmins() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_GARAGE_ADMIN,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        // moveToNext starts before the first row, so the loop visits each row once and simply ends
        // on an empty table.
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_NAME)));
        }

        return list;
    }

    /**
     * Login check. Rows are selected by an exact match on email, which is case-sensitive under
     * SQLite's default BINARY collation, so differently cased input finds nothing. Each row
     * becomes a GarageAdmin, then the given password is checked against the first row's stored
     * value.
     */
    public boolean isGarageAdminAvailable(String email, String password) {
        String selection = COLUMN_NAME_GARAGE_ADMIN_EMAIL + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_GARAGE_ADMIN,
                null,
                selection,
                new String[]{email},
                null,
                null,
                null
        );

        ArrayList<GarageAdmin> list = new ArrayList<>();

        // Every matching row is mapped to a full GarageAdmin even though only the first one's
        // password is compared.
        while (cursor.moveToNext()) {
            list.add(
                    new GarageAdmin(
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_COMPANY_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_NAME)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_EMAIL)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_PASSWORD)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_DESIGNATION)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IMAGE)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_MOBILE_MODEL)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_MOBILE_OS)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LATITUDE)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LONGITUDE)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IS_BLOCKED)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IS_EMAIL_CONFIRMED)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_DATE_CREATED))
                    )
            );
        }

        // The cursor is closed before the comparison because all needed values were already copied
        // into the list.
        cursor.close();
        // The size test short-circuits, so when no row has the email the method returns false
        // without calling list.get(0). When two rows share an email, only the first row's password
        // is checked.
        return list.size() > 0 && HelperPasswordHash.isMatching(password, list.get(0).getPassword());

    }


    /**
     * Returns the admin with this email, or null when none matches. If several rows share the
     * email, each iteration overwrites the previous result, so the last row read is returned.
     */
    public GarageAdmin getGarageAdminProfile(String email) {
        String selection = COLUMN_NAME_GARAGE_ADMIN_EMAIL + " = ?";
        Cursor cursor = sqLite_database.query(TABLE_NAME_GARAGE_ADMIN, null, selection, new String[]{email}, null, null, null);
        GarageAdmin garageAdmin = null;
        while (cursor.moveToNext()) {
            garageAdmin = new GarageAdmin(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_COMPANY_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_PASSWORD)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_DESIGNATION)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IMAGE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_MOBILE_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_MOBILE_OS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LATITUDE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_LOCATION_LONGITUDE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IS_BLOCKED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_IS_EMAIL_CONFIRMED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_ADMIN_DATE_CREATED))
            );

        }

        return garageAdmin;
    }


    /* === Repair Info DB === */

    private static final String COLUMN_NAME_REPAIR_INFO_TABLE_ID = "repair_table_id";
    /**
     * Columns of repair_info. Each row carries one image name and file name for a job code and car
     * number. The status column holds the strings "0" or "1" that getDamagedCarImages and
     * getRepairedCarImages filter on, and the image update status column is the value
     * updateAddedRepairingImagesStatus matches.
     */
    private static final String COLUMN_NAME_REPAIR_INFO_JOB_CODE = "repair_job_code";
    private static final String COLUMN_NAME_REPAIR_INFO_CAR_NO = "repair_car_no";
    private static final String COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME = "repair_car_image_name";
    private static final String COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME = "repair_car_image_file_name";
    private static final String COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS = "repair_status";
    private static final String COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS = "repair_image_update_status";
    private static final String COLUMN_NAME_REPAIR_INFO_DATE_CREATED = "repair_date_created";

    /**
     * All columns are TEXT, including the statuses, which the Java code compares as strings such
     * as "1" rather than as numbers.
     */
    private static final String CREATE_TABLE_REPAIR_INFO =
            "CREATE TABLE " + TABLE_NAME_REPAIR_INFO + " (" +
                    COLUMN_NAME_REPAIR_INFO_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_REPAIR_INFO_JOB_CODE + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_CAR_NO + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS + " TEXT, " +
                    COLUMN_NAME_REPAIR_INFO_DATE_CREATED + " TEXT" +
                    ");";

    /**
     * Used by onUpgrade only.
     */
    private static final String DROP_TABLE_REPAIR_INFO =
            "DROP TABLE IF EXISTS " + TABLE_NAME_REPAIR_INFO;


    /**
     * Adds one image row and returns its row id, or -1 on failure. The parameter list puts
     * date_created before image_update_status, so callers must pass them in that order; swapping
     * them writes a date into the update-status column.
     */
    public long insertRepairInfo(String job_code,
                                 String car_no,
                                 String repair_car_image_name,
                                 String repair_car_image_file_name,
                                 String status,
                                 String date_created,
                                 String image_update_status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_REPAIR_INFO_JOB_CODE, job_code);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_CAR_NO, car_no);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME, repair_car_image_name);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME, repair_car_image_file_name);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS, status);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_DATE_CREATED, date_created);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS, image_update_status);
        return sqLite_database.insert(TABLE_NAME_REPAIR_INFO, null, contentValues);
    }

    /**
     * Rewrites job code, image name, status and date on every row whose car number equals car_no,
     * and returns how many rows changed. Because rows are matched by car number rather than job
     * code, two rows for car "ABC1" under jobs J1 and J2 both end up under job_code. File name and
     * image update status are left untouched.
     */
    public int updateImageName(String job_code,
                                 String car_no,
                                 String repair_car_image_name,
                                 String status,
                                 String date_created) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_REPAIR_INFO_JOB_CODE, job_code);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_CAR_NO, car_no);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME, repair_car_image_name);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS, status);
        contentValues.put(COLUMN_NAME_REPAIR_INFO_DATE_CREATED, date_created);

        // car_no is both the match key and a written value, so the car number of the matched rows
        // stays the same.
        String selection = COLUMN_NAME_REPAIR_INFO_CAR_NO + " = ?";

        return sqLite_database.update(TABLE_NAME_REPAIR_INFO,
                contentValues,
                selection,
                new String[] {car_no});
    }

    /**
     * Sets the image update status only on rows of this job whose current value is
     * "repairing_images_updated". Rows holding any other value, including null, are not matched,
     * and the returned count covers matched rows only.
     */
    public int updateAddedRepairingImagesStatus(String jobCode, String imageUpdateStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS, imageUpdateStatus);
        // Both conditions must hold: the job code alone is not enough to change a row.
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ? AND " +
                COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS + " = ?";

        return sqLite_database.update(TABLE_NAME_REPAIR_INFO,
                contentValues,
                selection,
                new String[] {jobCode, "repairing_images_updated"});
    }


    /**
     * Reads every repair_info row into RepairInfo objects. The constructor receives the date
     * before the image update status, the same order used by every RepairInfo mapping in this
     * class.
     */
    public ArrayList<RepairInfo> getAllRepairInfo() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_REPAIR_INFO,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<RepairInfo> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new RepairInfo(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS))
            ));
        }

        return  list;
    }


    /**
     * Same mapping as getAllRepairInfo, limited to one job code; returns an empty list when the
     * job has no rows.
     */
    public ArrayList<RepairInfo> getSpecificRepairInfo(String jobCode) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_REPAIR_INFO,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        ArrayList<RepairInfo> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new RepairInfo(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS))
            ));
        }

        return list;
    }

    /**
     * Keeps only the job's rows whose status string equals "1". The SQL selects all rows of the
     * job and the status test happens in Java, so each row's status must be non-null for equals to
     * be called on it.
     */
    public ArrayList<RepairInfo> getRepairedCarImages(String jobCode) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
        ArrayList<RepairInfo> list = new ArrayList<>();
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_REPAIR_INFO,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        while (cursor.moveToNext()) {
            String status = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS));

            // Passes the status string already read instead of reading the column a second time.
            if (status.equals("1")) {
                list.add(new RepairInfo(
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_JOB_CODE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_NO)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME)),
                        status,
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_DATE_CREATED)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS))
                ));
            }

        }

        return list;
    }

    /**
     * Counterpart of getRepairedCarImages for status "0"; rows with "1" or any other value are
     * skipped.
     */
    public ArrayList<RepairInfo> getDamagedCarImages(String jobCode) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
        ArrayList<RepairInfo> list = new ArrayList<>();
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_REPAIR_INFO,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        while (cursor.moveToNext()) {
            // Read once per row and reused both for the test and as the constructor argument.
            String status = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS));

            if (status.equals("0")) {
                list.add(new RepairInfo(
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_JOB_CODE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_NO)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME)),
                        status,
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_DATE_CREATED)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS))
                ));
            }

        }

        return list;
    }


    /**
     * Existence test for a job's images: builds a RepairInfo for every matching row and returns
     * true when there is at least one.
     */
    public boolean isImageAvailable(String jobCode) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_REPAIR_INFO,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        ArrayList<RepairInfo> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new RepairInfo(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REPAIR_INFO_IMAGES_UPDATE_STATUS))
            ));
        }

        return list.size() > 0;
    }

    /**
     * Gives the same answer as isImageAvailable but selects only the job code column and uses
     * cursor.getCount(), so no RepairInfo objects are built.
     */
    public boolean isImageAvailableNew(String jobCode) {
        String query = "SELECT " + COLUMN_NAME_REPAIR_INFO_JOB_CODE + " FROM " + TABLE_NAME_REPAIR_INFO + " WHERE " + COLUMN_NAME_REPAIR_INFO_JOB_CODE + "=?";

        Cursor cursor = sqLite_database.rawQuery(query, new String[] {jobCode});
        // Writes the number of matching rows to the debug log under tag check_total.
        Log.d("check_total", "Cursor Count : " + cursor.getCount());
        boolean exist = (cursor.getCount() > 0);
        // Closed before returning because only the count was needed.
        cursor.close();

        return exist;
    }

    /**
     * Deletes every repair_info row of the job. Returns true when at least one row was removed and
     * false when none matched.
     */
    public boolean deleteRepairInfo(String job_code) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
        return sqLite_database.delete(TABLE_NAME_REPAIR_INFO, selection, new String[] {job_code}) > 0;
    }

    /**
     * Deletes only the job's rows whose status is "1", leaving its status "0" rows and every other
     * job's rows in place.
     */
    public boolean deleteRepairInfoRepairedImages(String jobCode) {
        String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ? AND " +
                COLUMN_NAME_REPAIR_INFO_IMAGE_STATUS + " = ?";

        return sqLite_database.delete(
                TABLE_NAME_REPAIR_INFO,
                selection,
                new String[] {jobCode, "1"}) > 0;
    }

    /**
     * Empties repair_info through raw SQL. Unlike SQLiteDatabase.delete this returns nothing, so
     * the caller cannot tell how many rows were removed.
     */
    public void deleteAllRepairInfo() {
        sqLite_database.execSQL("delete from " +TABLE_NAME_REPAIR_INFO);
    }

    /**
     * Same 1-or-0 emptiness check as checkAvailabilityGarageAdmin, applied to repair_info.
     */
    public int checkAvailabilityRepairInfo() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_REPAIR_INFO, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }


    /* === Customer Info DB === */

    private static final String COLUMN_NAME_CUSTOMER_TABLE_ID = "customer_table_id";
    /**
     * Columns of the customer table, one row per job. In practice rows are addressed by
     * customer_job_code, but no column is UNIQUE, so each update by job code touches every row
     * that shares the code.
     */
    private static final String COLUMN_NAME_CUSTOMER_ADMIN_ID = "customer_admin_id";
    private static final String COLUMN_NAME_CUSTOMER_ADMIN_NAME = "customer_admin_name";
    private static final String COLUMN_NAME_CUSTOMER_STAFF_NAME = "customer_staff_name";
    private static final String COLUMN_NAME_CUSTOMER_CAR_NO = "customer_car_no";
    private static final String COLUMN_NAME_CUSTOMER_CONTACT_NO = "customer_contact_no";
    private static final String COLUMN_NAME_CUSTOMER_NAME = "customer_name";
    private static final String COLUMN_NAME_CUSTOMER_EMAIL = "customer_email";
    private static final String COLUMN_NAME_CUSTOMER_ADDRESS = "customer_address";
    private static final String COLUMN_NAME_CUSTOMER_TOTAL_COST = "customer_cost";
    private static final String COLUMN_NAME_CUSTOMER_DISCOUNT = "customer_discount";
    private static final String COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE = "customer_tax_inclusive_exclusive";
    private static final String COLUMN_NAME_CUSTOMER_JOB_DETAIL = "customer_job_detail";
    /**
     * Holds the repair status strings. In this class "0" is labelled Repairing, "1" Ready, and any
     * other value Completed; getCompletedCustomersWithCarImage selects "2".
     */
    private static final String COLUMN_NAME_CUSTOMER_REPAIR_STATUS = "customer_repairing_status";
    private static final String COLUMN_NAME_CUSTOMER_DATE_CREATED = "customer_date_created";
    private static final String COLUMN_NAME_CUSTOMER_DATE_DELIVERED = "customer_date_delivered";
    private static final String COLUMN_NAME_CUSTOMER_JOB_CODE = "customer_job_code";
    private static final String COLUMN_NAME_CUSTOMER_JOB_NOTES = "customer_job_notes";
    private static final String COLUMN_NAME_CUSTOMER_CHASIS_NO = "customer_chasis_no";
    private static final String COLUMN_NAME_CUSTOMER_CAR_BRAND = "customer_car_brand";
    private static final String COLUMN_NAME_CUSTOMER_CAR_MODEL = "customer_car_model";
    private static final String COLUMN_NAME_CUSTOMER_CAR_MAKER = "customer_car_maker";
    private static final String COLUMN_NAME_CUSTOMER_ODOMETER = "customer_car_odometer";
    private static final String COLUMN_NAME_CUSTOMER_CAR_COLOR = "customer_car_color";
    private static final String COLUMN_NAME_CUSTOMER_NEXT_SERVICE = "customer_next_service";
    private static final String COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS = "customer_repair_online_offline_status";
    /**
     * The only INTEGER column in the table. SQLite's numeric affinity converts numeric text
     * written to it, and in comparisons it turns a bound string such as "1" into a number, so it
     * matches a stored 1.
     */
    private static final String COLUMN_NAME_CUSTOMER_SERVER_STATUS = "customer_server_status";
    /**
     * The nine *_UPDATED_STATUS columns are text flags. insertCustomer seeds them, callers write a
     * "..._not_updated" value through the matching update method, and the getJobCode...NotUpdated
     * queries collect the job codes that still carry that value.
     */
    private static final String COLUMN_NAME_CUSTOMER_TOTAL_COST_UPDATED_STATUS = "customer_cost_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_DISCOUNT_UPDATED_STATUS = "customer_discount_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_EXPENSES_UPDATED_STATUS = "customer_expenses_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_JOB_DETAIL_UPDATED_STATUS = "customer_job_detail_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_STAFF_NAME_UPDATED_STATUS = "customer_staff_name_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS = "customer_repairing_images_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_CAR_DETAIL_UPDATED_STATUS = "customer_car_detail_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_JOB_COMPLETED_UPDATED_STATUS = "customer_job_completed_updated_status";
    private static final String COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS = "customer_detail_updated_status";

    /**
     * Column order here has no effect on the Java code because every read locates columns by name.
     */
    private static final String CREATE_TABLE_CUSTOMER =
            "CREATE TABLE " + TABLE_NAME_CUSTOMER + " (" +
                    COLUMN_NAME_CUSTOMER_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_CUSTOMER_ADMIN_ID + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_ADMIN_NAME + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_STAFF_NAME + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_NO + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CONTACT_NO + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_NAME + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_EMAIL + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_ADDRESS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_TOTAL_COST + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_DISCOUNT + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_JOB_DETAIL + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_REPAIR_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_SERVER_STATUS + " INTEGER, " +
                    COLUMN_NAME_CUSTOMER_DATE_CREATED + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_DATE_DELIVERED + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_JOB_CODE + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_JOB_NOTES + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CHASIS_NO + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_BRAND + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_MODEL + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_MAKER + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_ODOMETER + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_COLOR + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_NEXT_SERVICE + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_TOTAL_COST_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_DISCOUNT_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_EXPENSES_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_JOB_DETAIL_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_STAFF_NAME_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_CAR_DETAIL_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_JOB_COMPLETED_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS + " TEXT" +
                    ");";

    private static final String DROP_TABLE_CUSTOMER =
            "DROP TABLE IF EXISTS " + TABLE_NAME_CUSTOMER;

    /**
     * Inserts a new job row and returns its row id, or -1 on failure. Besides the given values it
     * seeds all nine update flags: eight start at their "..._updated" value and the
     * repairing-images flag starts at "repairing_images_not_updated".
     */
    public long insertCustomer(String admin_id,
                               String admin_name,
                               String staff_name,
                               String car_no,
                               String contact_no,
                               String name,
                               String email,
                               String address,
                               String total_cost,
                               String discount,
                               String tax_inclusive_exclusive,
                               String job_detail,
                               String repairing_status,
                               String date_created,
                               String date_delivered,
                               String job_code,
                               String job_notes,
                               String chasis_no,
                               String car_brand,
                               String car_model,
                               String car_maker,
                               String odometer,
                               String car_color,
                               String next_service,
                               String online_offline_status,
                               int server_status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_ADMIN_ID, admin_id);
        contentValues.put(COLUMN_NAME_CUSTOMER_ADMIN_NAME, admin_name);
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME, staff_name);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_NO, car_no);
        contentValues.put(COLUMN_NAME_CUSTOMER_CONTACT_NO, contact_no);
        contentValues.put(COLUMN_NAME_CUSTOMER_NAME, name);
        contentValues.put(COLUMN_NAME_CUSTOMER_EMAIL, email);
        contentValues.put(COLUMN_NAME_CUSTOMER_ADDRESS, address);
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST, total_cost);
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT, discount);
        contentValues.put(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE, tax_inclusive_exclusive);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL, job_detail);
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIR_STATUS, repairing_status);
        // server_status is an int here, matching the INTEGER column.
        contentValues.put(COLUMN_NAME_CUSTOMER_SERVER_STATUS, server_status);
        contentValues.put(COLUMN_NAME_CUSTOMER_DATE_CREATED, date_created);
        contentValues.put(COLUMN_NAME_CUSTOMER_DATE_DELIVERED, date_delivered);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_CODE, job_code);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_NOTES, job_notes);
        contentValues.put(COLUMN_NAME_CUSTOMER_CHASIS_NO, chasis_no);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_BRAND, car_brand);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MODEL, car_model);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MAKER, car_maker);
        contentValues.put(COLUMN_NAME_CUSTOMER_ODOMETER, odometer);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_COLOR, car_color);
        contentValues.put(COLUMN_NAME_CUSTOMER_NEXT_SERVICE, next_service);
        contentValues.put(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS, online_offline_status);

        // A freshly inserted job therefore appears in none of the getJobCode...NotUpdated lists,
        // since those look only for the "_not_updated" forms.
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST_UPDATED_STATUS, "cost_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT_UPDATED_STATUS, "discount_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_EXPENSES_UPDATED_STATUS, "expenses_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL_UPDATED_STATUS, "job_detail_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME_UPDATED_STATUS, "staff_name_updated");
        // The one flag seeded differently. getJobCodeRepairingImagesUpdated and
        // checkJobRepairingImagesUpdatedStatus look for "repairing_images_updated", so a new job
        // is missing from both until updateRepairingImagesUpdatedStatus writes that value.
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS, "repairing_images_not_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_DETAIL_UPDATED_STATUS, "car_detail_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_COMPLETED_UPDATED_STATUS, "job_completed_status_updated");
        contentValues.put(COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS, "customer_detail_updated");

        // The row id is assigned by AUTOINCREMENT and is what getAllCustomers and the other
        // Customer mappings read back as the table id.
        return sqLite_database.insert(TABLE_NAME_CUSTOMER, null, contentValues);
    }

    /**
     * Writes only the repair status on every row with this job code and returns the number of rows
     * changed. updateJobToReadyStatus and updateJobRepairingStatus run exactly the same update.
     */
    public int updateJobToCreateStatus(String jobCode, String repairingStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIR_STATUS, repairingStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Same single-column write as updateJobToCreateStatus; the value stored is whatever
     * repairingStatus holds.
     */
    public int updateJobToReadyStatus(String jobCode, String repairingStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIR_STATUS, repairingStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }



    /**
     * Like updateJobToCreateStatus but also stores the delivery date in the same statement, so
     * both columns change together or not at all.
     */
    public int updateJobToCompleteStatus(String jobCode, String repairingStatus, String dateDelivered) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIR_STATUS, repairingStatus);
        contentValues.put(COLUMN_NAME_CUSTOMER_DATE_DELIVERED, dateDelivered);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Writes the online/offline status column only; server status and the update flags are
     * untouched.
     */
    public int updateJobReadyUpdatedStatus(String jobCode, String onlineOfflineStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS, onlineOfflineStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }



    /**
     * Updates server status and online/offline status in one statement. serverStatus arrives as a
     * string; the INTEGER affinity stores numeric text such as "1" as the integer 1 and keeps
     * non-numeric text as text.
     */
    public int updateJobStatus(String jobCode, String serverStatus, String onlineOfflineStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_SERVER_STATUS, serverStatus);
        contentValues.put(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS, onlineOfflineStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Overwrites seventeen customer, car and job fields for the job code and returns the row
     * count. It sets no update flag, unlike updateCustomerDetail and updateCarDetail, and leaves
     * admin fields, tax mode, repair status, the dates and the job code as they were.
     */
    public int updateCustomerData(String jobCode,
                               String carNo,
                               String contactNo,
                               String name,
                               String email,
                               String address,
                               String cost,
                               String discount,
                               String jobNotes,
                               String carChasisNo,
                               String carBrand,
                               String carModel,
                               String carMaker,
                               String carOdometer,
                               String carColor,
                               String nextService,
                               String jobDetail,
                               String staffName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_NO, carNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_CONTACT_NO, contactNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_NAME, name);
        contentValues.put(COLUMN_NAME_CUSTOMER_EMAIL, email);
        contentValues.put(COLUMN_NAME_CUSTOMER_ADDRESS, address);
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST, cost);
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT, discount);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_NOTES, jobNotes);
        contentValues.put(COLUMN_NAME_CUSTOMER_CHASIS_NO, carChasisNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_BRAND, carBrand);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MODEL, carModel);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MAKER, carMaker);
        contentValues.put(COLUMN_NAME_CUSTOMER_ODOMETER, carOdometer);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_COLOR, carColor);
        contentValues.put(COLUMN_NAME_CUSTOMER_NEXT_SERVICE, nextService);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL, jobDetail);
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME, staffName);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Changes the total cost and its flag in one statement; passing "cost_not_updated" makes the
     * job show up in getJobCodeCostNotUpdatedOnline.
     */
    public int updateCustomerCost(String jobCode, String cost, String costUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST, cost);
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST_UPDATED_STATUS, costUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Discount and its flag together; "discount_not_updated" is the value
     * getJobCodeDiscountNotUpdated collects.
     */
    public int updateJobDiscount(String jobCode, String discount, String discountUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT, discount);
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT_UPDATED_STATUS, discountUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * The expenses argument is stored in the job notes column, while the flag goes into the
     * expenses flag column, which getJobCodeExpensesNotUpdatedOnline reads for
     * "expenses_not_updated".
     */
    public int updateJobNotes(String jobCode, String expenses, String expensesUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_NOTES, expenses);
        contentValues.put(COLUMN_NAME_CUSTOMER_EXPENSES_UPDATED_STATUS, expensesUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Job detail and its flag together; "job_detail_not_updated" is what
     * getJobCodeJobDetailNotUpdated collects.
     */
    public int updateJobDetail(String jobCode, String jobDetail, String jobDetailUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL, jobDetail);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL_UPDATED_STATUS, jobDetailUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Updates the seven car fields and the car detail flag in one statement;
     * getJobCodeCarDetailNotUpdated matches the flag value "car_detail_not_updated".
     */
    public int updateCarDetail(String jobCode, String carChasisNo, String carBrand, String carModel, String carMaker, String carOdometer, String carColor, String nextService, String carDetailUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_CHASIS_NO, carChasisNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_BRAND, carBrand);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MODEL, carModel);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_MAKER, carMaker);
        contentValues.put(COLUMN_NAME_CUSTOMER_ODOMETER, carOdometer);
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_COLOR, carColor);
        contentValues.put(COLUMN_NAME_CUSTOMER_NEXT_SERVICE, nextService);

        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_DETAIL_UPDATED_STATUS, carDetailUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Writes ten customer and job fields plus the customer detail flag together. As in
     * updateJobNotes, expenses lands in the job notes column. "customer_detail_not_updated" is the
     * flag value getJobCodeCustomerDetailNotUpdated collects.
     */
    public int updateCustomerDetail(String jobCode, String carNo, String contactNo, String name, String email, String address, String cost, String discount, String expenses, String staffName, String jobDetail, String customerDetailUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_CAR_NO, carNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_CONTACT_NO, contactNo);
        contentValues.put(COLUMN_NAME_CUSTOMER_NAME, name);
        contentValues.put(COLUMN_NAME_CUSTOMER_EMAIL, email);
        contentValues.put(COLUMN_NAME_CUSTOMER_ADDRESS, address);
        contentValues.put(COLUMN_NAME_CUSTOMER_TOTAL_COST, cost);
        contentValues.put(COLUMN_NAME_CUSTOMER_DISCOUNT, discount);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_NOTES, expenses);
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME, staffName);
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_DETAIL, jobDetail);


        contentValues.put(COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS, customerDetailUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Staff name and its flag together; "staff_name_not_updated" is the value
     * getJobCodeStaffNameNotUpdated collects.
     */
    public int updateStaffName(String jobCode, String staffName, String staffNameUpdatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME, staffName);
        contentValues.put(COLUMN_NAME_CUSTOMER_STAFF_NAME_UPDATED_STATUS, staffNameUpdatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Sets the repairing-images flag alone. Writing "repairing_images_updated" makes the job
     * visible to getJobCodeRepairingImagesUpdated and checkJobRepairingImagesUpdatedStatus.
     */
    public int updateRepairingImagesUpdatedStatus(String jobCode, String updatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS, updatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Same single-column write of the repair status as updateJobToCreateStatus.
     */
    public int updateJobRepairingStatus(String jobCode, String repairingStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_REPAIR_STATUS, repairingStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Flag only; "job_completed_status_not_updated" puts the job in
     * getJobCodeJobCompletedStatusNotUpdated.
     */
    public int updateJobCompletedUpdatedStatus(String jobCode, String updatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_JOB_COMPLETED_UPDATED_STATUS, updatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Writes the INTEGER server status column, not the online/offline text column that
     * updateJobReadyUpdatedStatus writes; the int goes in without conversion.
     */
    public int updateCustomerOnlineOfflineStatus(String jobCode, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_SERVER_STATUS, status);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Sets the customer detail flag alone, without touching the fields updateCustomerDetail
     * writes.
     */
    public int updateCustomerDetailUpdatedStatus(String jobCode, String updatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS, updatedStatus);

        return sqLite_database.update(TABLE_NAME_CUSTOMER,
                contentValues,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode});
    }

    /**
     * Maps every customer row to Customer through the constructor without image fields. Table id
     * and server status are read with getInt and the other twenty-four values as strings, in the
     * constructor's order.
     */
    public ArrayList<Customer> getAllCustomers() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))));
        }

        return list;
    }


    /**
     * Selects jobs whose online/offline status equals the argument, then keeps in Java only those
     * whose repair status is "1", returning their job codes in the order SQLite returned them.
     */
    public ArrayList<String> getCustomersJobCode(String status) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS + " = ?",
                new String[] {status},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)).equals("1")) {
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
            }
        }

        return list;
    }

    /**
     * True when at least one row of the job has its repairing-images flag at
     * "repairing_images_updated". moveToNext returns false on an empty result, which gives false.
     */
    public boolean checkJobRepairingImagesUpdatedStatus(String jobCode) {
        String selection = COLUMN_NAME_CUSTOMER_JOB_CODE + " = ? AND " +
                COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                selection,
                new String[] {jobCode, "repairing_images_updated"},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns the job codes whose server status equals the argument. The parameter name mentions
     * online/offline, but the filter is on the INTEGER server status column, compared through
     * SQLite's numeric affinity.
     */
    public ArrayList<String> getCustomersJobCodeWithServerStatus(String onlineOfflineStatus) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_SERVER_STATUS + " = ?",
                new String[] {onlineOfflineStatus},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Job codes whose cost flag is exactly "cost_not_updated". Rows still at the seeded
     * "cost_updated" or holding null are excluded.
     */
    public ArrayList<String> getJobCodeCostNotUpdatedOnline() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_TOTAL_COST_UPDATED_STATUS + " = ?",
                new String[] {"cost_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Same pattern for the expenses flag that updateJobNotes writes.
     */
    public ArrayList<String> getJobCodeExpensesNotUpdatedOnline() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_EXPENSES_UPDATED_STATUS + " = ?",
                new String[] {"expenses_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Same pattern for the job detail flag that updateJobDetail writes.
     */
    public ArrayList<String> getJobCodeJobDetailNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_JOB_DETAIL_UPDATED_STATUS + " = ?",
                new String[] {"job_detail_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Same pattern for the staff name flag that updateStaffName writes.
     */
    public ArrayList<String> getJobCodeStaffNameNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_STAFF_NAME_UPDATED_STATUS + " = ?",
                new String[] {"staff_name_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }


    /**
     * Same pattern for the discount flag that updateJobDiscount writes.
     */
    public  ArrayList<String> getJobCodeDiscountNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_DISCOUNT_UPDATED_STATUS + " = ?",
                new String[] {"discount_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }


    /**
     * Same pattern for the car detail flag that updateCarDetail writes.
     */
    public  ArrayList<String> getJobCodeCarDetailNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_CAR_DETAIL_UPDATED_STATUS + " = ?",
                new String[] {"car_detail_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Same pattern for the customer detail flag, written by updateCustomerDetail or
     * updateCustomerDetailUpdatedStatus.
     */
    public ArrayList<String> getJobCodeCustomerDetailNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_DETAIL_UPDATED_STATUS + " = ?",
                new String[] {"customer_detail_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }

    /**
     * Unlike the lists above, this one collects the positive value "repairing_images_updated",
     * which a new job does not start with.
     */
    public ArrayList<String> getJobCodeRepairingImagesUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_REPAIRING_IMAGES_UPDATED_STATUS + " = ?",
                new String[] {"repairing_images_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }


    /**
     * Same pattern for the job-completed flag that updateJobCompletedUpdatedStatus writes.
     */
    public ArrayList<String> getJobCodeJobCompletedStatusNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_JOB_COMPLETED_UPDATED_STATUS + " = ?",
                new String[] {"job_completed_status_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)));
        }

        return list;
    }


    /**
     * Lists the jobs with the given repair status, newest first by table id, each paired with the
     * first car image row found for its job code in repair_info.
     */
    public ArrayList<Customer> getCustomersWithCarImage(String status) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_REPAIR_STATUS + " = ?",
                new String[] {status},
                null,
                null,
                COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC"
        );



        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            // The job code links this customer row to its image rows in repair_info.
            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE));

            // Car Images
            String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
            // One extra query runs for each customer row, so n matching jobs cost n + 1 queries.
            Cursor cursor1 = sqLite_database.query(
                    TABLE_NAME_REPAIR_INFO,
                    null,
                    selection,
                    new String[] {jobCode},
                    null,
                    null,
                    null
            );

            // Defaults for a job with no image rows: file name null and image name
            // "customer_not_available".
            String repair_car_image_file_name = null;
            String repair_car_image_name = "customer_not_available";

            if (cursor1 != null) {
                try {
                    // On an empty result moveToNext returns false and leaves the cursor before the
                    // first row, so the next getString throws CursorIndexOutOfBoundsException and
                    // the catch keeps the defaults. With rows, only the first row's values are
                    // used, and no ORDER BY fixes which row that is.
                    cursor1.moveToNext();
                    repair_car_image_file_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME));
                    repair_car_image_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME));
                } catch (CursorIndexOutOfBoundsException ignored) {

                }
            }


            // Uses the Customer constructor that takes the image file name and image name between
            // the online/offline status and the server status.
            list.add(new Customer(
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    repair_car_image_file_name,
                    repair_car_image_name,
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))
            ));
        }

        return list;
    }

    // Completed jobs (repairing status "2") with their first car image
    public ArrayList<Customer> getCompletedCustomersWithCarImage() {
        // Same body as getCustomersWithCarImage with the status fixed, so completed jobs also come
        // newest first with the same image fallback.
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_REPAIR_STATUS + " = ?",
                new String[] {"2"},
                null,
                null,
                COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC"
        );



        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE));

            // Car Images
            String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";
            Cursor cursor1 = sqLite_database.query(
                    TABLE_NAME_REPAIR_INFO,
                    null,
                    selection,
                    new String[] {jobCode},
                    null,
                    null,
                    null
            );

            String repair_car_image_file_name = null;
            String repair_car_image_name = "customer_not_available";

            if (cursor1 != null) {
                try {
                    // A job without images falls back to the defaults through the same caught
                    // CursorIndexOutOfBoundsException.
                    cursor1.moveToNext();
                    repair_car_image_file_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME));
                    repair_car_image_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME));
                } catch (CursorIndexOutOfBoundsException ignored) {

                }
            }


            list.add(new Customer(
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    repair_car_image_file_name,
                    repair_car_image_name,
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))
            ));
        }

        return list;
    }



    /**
     * Builds the same list as getCustomersWithCarImage but with raw SQL: the ORDER BY is written
     * into the statement, and the image lookup selects only the two image columns instead of every
     * column.
     */
    public ArrayList<Customer> getCustomersWithCarImageNew(String status) {

        String query = "SELECT * FROM " + TABLE_NAME_CUSTOMER +
            " WHERE " + COLUMN_NAME_CUSTOMER_REPAIR_STATUS + "=? ORDER BY " + COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC";

        // The status is bound as a parameter rather than concatenated, so any text is compared as
        // a plain value.
        Cursor cursor = sqLite_database.rawQuery(query, new String[] {status});

        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE));

            // Built once per customer row; only the bound job code changes between iterations.
            String query2 = "SELECT " + COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME + ", " +
                                        COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME + " FROM " + TABLE_NAME_REPAIR_INFO +
                                        " WHERE " + COLUMN_NAME_REPAIR_INFO_JOB_CODE + "=?";

            // Car Images
            Cursor cursor1 = sqLite_database.rawQuery(query2, new String[] {jobCode});

            String repair_car_image_file_name = null;
            String repair_car_image_name = "customer_not_available";

            if (cursor1 != null) {
                try {
                    // Same fallback as the other image lookups: no rows leads to the caught
                    // exception and the defaults stay.
                    cursor1.moveToNext();
                    repair_car_image_file_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME));
                    repair_car_image_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME));
                } catch (CursorIndexOutOfBoundsException ignored) {

                }
            }


            list.add(new Customer(
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    repair_car_image_file_name,
                    repair_car_image_name,
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))
            ));
        }

        return list;
    }


    /**
     * Lists every job for one car number with its first image. There is no ORDER BY, so jobs come
     * in the order SQLite returns them rather than newest first.
     */
    public ArrayList<Customer> getCustomersWithCarImageCarNo(String carNo) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_CAR_NO + " = ?",
                new String[] {carNo},
                null,
                null,
                null
        );

        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE));

            String selection = COLUMN_NAME_REPAIR_INFO_JOB_CODE + " = ?";

            // Car Images
            Cursor cursor1 = sqLite_database.query(
                    TABLE_NAME_REPAIR_INFO,
                    null,
                    selection,
                    new String[] {jobCode},
                    null,
                    null,
                    null
            );

            // Defaults for a job without image rows, as in the other image lookups.
            String repair_car_image_file_name = null;
            String repair_car_image_name = "customer_not_available";

            if (cursor1 != null) {
                try {
                    cursor1.moveToNext();
                    repair_car_image_file_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_FILE_NAME));
                    repair_car_image_name = cursor1.getString(cursor1.getColumnIndex(COLUMN_NAME_REPAIR_INFO_CAR_IMAGE_NAME));
                } catch (CursorIndexOutOfBoundsException ignored) {

                }
            }

            list.add(new Customer(
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    repair_car_image_file_name,
                    repair_car_image_name,
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))
            ));
        }

        return list;
    }

    /**
     * Builds de-duplicated car-number suggestions from jobs whose repair status differs from the
     * argument. Each car number appears once, at the position of its first occurrence: rows for
     * cars A, B, A give [A, B].
     */
    public ArrayList<SearchItem> getSearchRecommendations(String status) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_REPAIR_STATUS + " != ?",
                new String[] {status},
                null,
                null,
                null
        );

        ArrayList<SearchItem> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String status_ = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS));
            if (status_.equals("0")) {
                // repairing
            } else if (status_.equals("1")) {
                // ready
            } else {
                // completed
            }
            // Each item is tagged "search_car_no", the tag searchCustomer treats as a car-number
            // search.
            String car_no = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO));
            SearchItem searchItem = new SearchItem(car_no, "search_car_no");

            // The empty-list branch only adds the first item; after that a linear scan by search
            // name keeps duplicates out, costing up to n² comparisons for n rows.
            if (list.size() == 0) {
                list.add(searchItem);
            } else {
                boolean is_listed = false;
                for (int i=0;i<list.size();i++) {
                    if (list.get(i).getSearch_name().equals(searchItem.getSearch_name())) {
                        is_listed = true;
                        break;
                    }
                }

                if (!is_listed) {
                    list.add(searchItem);
                }
            }
        }

        return list;
    }


    /**
     * Returns the job with this code, or null when none exists; if several rows share the code,
     * the last one read wins.
     */
    public Customer getSpecificCustomer(String jobCode) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?",
                new String[] {jobCode},
                null,
                null,
                null
        );

        Customer customer = null;

        while (cursor.moveToNext()) {
            customer = new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE)));
        }

        return customer;
    }

    /**
     * Same result as getSpecificCustomer, using a raw SELECT * with the job code bound as a
     * parameter.
     */
    public Customer getSpecificCustomerNew(String jobCode) {
        String query = "SELECT * FROM " + TABLE_NAME_CUSTOMER + " WHERE "
                            + COLUMN_NAME_CUSTOMER_JOB_CODE + "=?";

        Cursor cursor = sqLite_database.rawQuery(query, new String[] {jobCode});

        Customer customer = null;

        while (cursor.moveToNext()) {
            customer = new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE)));
        }

        return customer;
    }

    /**
     * Every job row whose car number matches exactly; an empty list when the car is not found.
     */
    public ArrayList<Customer> searchCar(String carNo) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_CAR_NO + " = ?",
                new String[] {carNo},
                null,
                null,
                null
        );

        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))));
        }

        return list;
    }

    /**
     * Produces two suggestions per customer row, one for its car number and one for its contact
     * number, each carrying the job code, job detail, creation date and a status label. Three rows
     * therefore give six items; nothing is de-duplicated.
     */
    public ArrayList<SearchItem> getSearchRecommendationsCarNoContactNo() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<SearchItem> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            // "0" becomes Repairing, "1" Ready, and any other value, including "2", Completed.
            String status = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS));
            if (status.equals("0")) {
                status = "Repairing";
            } else if (status.equals("1")) {
                status = "Ready";
            } else {
                status = "Completed";
            }

            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE));
            String carNo = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO));
            String contactNo = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO));
            String jobDetail = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL));
            String date = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED));

            // Both items share the job code, so either suggestion leads back to the same job; only
            // the displayed value and the type tag differ.
            list.add(new SearchItem(jobCode, carNo, jobDetail, date, status, "search_car_no"));
            list.add(new SearchItem(jobCode, contactNo, jobDetail, date, status, "search_contact_no"));

        }

        return list;
    }

    /**
     * Looks up one customer by car number when searchType is "search_car_no" and by contact number
     * for any other searchType. Returns the last matching row read, or null when nothing matches.
     */
    public Customer searchCustomer(String value, String searchType) {
        Cursor cursor;

        // searchType must not be null, since equals is called on it.
        if (searchType.equals("search_car_no")) {
            cursor = sqLite_database.query(
                    TABLE_NAME_CUSTOMER,
                    null,
                    COLUMN_NAME_CUSTOMER_CAR_NO + " = ?",
                    new String[] {value},
                    null,
                    null,
                    null
            );
        } else {
            cursor = sqLite_database.query(
                    TABLE_NAME_CUSTOMER,
                    null,
                    COLUMN_NAME_CUSTOMER_CONTACT_NO + " = ?",
                    new String[] {value},
                    null,
                    null,
                    null
            );
        }


        Customer customer = null;

        while (cursor.moveToNext()) {
            customer = new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE)));
        }

        return customer;
    }

    /**
     * Customer for an exact car number; the last matching row wins and null means none.
     */
    public Customer getCustomerDetail(String carNo) {
        String selection = COLUMN_NAME_CUSTOMER_CAR_NO + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                selection,
                new String[] {carNo},
                null,
                null,
                null
        );

        Customer customer = null;

        while (cursor.moveToNext()) {
            customer = new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE)));
        }

        return customer;
    }


    /**
     * Overload that requires both the customer name and the car number to match; last match wins,
     * null when none.
     */
    public Customer getCustomerDetail(String name, String carNo) {
        String selection = COLUMN_NAME_CUSTOMER_NAME + " = ? AND " +
                COLUMN_NAME_CUSTOMER_CAR_NO + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                selection,
                new String[] {name, carNo},
                null,
                null,
                null
        );

        Customer customer = null;

        while (cursor.moveToNext()) {
            customer = new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE)));
        }

        return customer;
    }


    /**
     * Distinct customer names ordered by their most recent job: rows from newest to oldest Ann,
     * Bob, Ann give [Ann, Bob].
     */
    public List<String> getCustomersName() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                null,
                null,
                null,
                null,
                COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC"
        );

        List<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME));
            // The empty-list branch adds the first value; later values are added only if contains
            // finds no equal entry, which also works for null names.
            if (list.size() == 0) {
                list.add(value);
            } else {
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
        }

        return list;

    }


    /**
     * Distinct car numbers in the same newest-first order as getCustomersName.
     */
    public List<String> getCustomersCarNo() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                null,
                null,
                null,
                null,
                COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC"
        );

        List<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO));
            if (list.size() == 0) {
                list.add(value);
            } else {
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
        }

        return list;
    }

    /**
     * Distinct car numbers for one exact customer name, ordered by that customer's newest job
     * first.
     */
    public List<String> getCustomersCarNo(String name) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                COLUMN_NAME_CUSTOMER_NAME + " = ?",
                new String[] {name},
                null,
                null,
                COLUMN_NAME_CUSTOMER_TABLE_ID + " DESC"
        );

        List<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO));
            if (list.size() == 0) {
                list.add(value);
            } else {
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
        }

        return list;
    }


    /**
     * Existence test for a job code that builds a full Customer for each matching row and returns
     * true when there is one or more.
     */
    public boolean isJobAvailable(String jobCode) {
        String selection = COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_CUSTOMER,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        ArrayList<Customer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Customer(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_STAFF_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CONTACT_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_EMAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADDRESS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DISCOUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_TAX_INCLUSIVE_EXCLUSIVE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_DETAIL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_CREATED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_DATE_DELIVERED)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_REPAIR_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ONLINE_OFFLINE_STATUS)),
                    cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_SERVER_STATUS)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ADMIN_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_JOB_NOTES)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CHASIS_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_MAKER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_ODOMETER)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_CAR_COLOR)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOMER_NEXT_SERVICE))));
        }

        return list.size() > 0;
    }

    /**
     * Same answer using a one-column raw query and getCount; logs the count under check_total and
     * closes the cursor.
     */
    public boolean isJobAvailableNew(String jobCode) {
        String query = "SELECT " + COLUMN_NAME_CUSTOMER_JOB_CODE + " FROM " + TABLE_NAME_CUSTOMER + " WHERE " + COLUMN_NAME_CUSTOMER_JOB_CODE + "=?";

        Cursor cursor = sqLite_database.rawQuery(query, new String[] {jobCode});
        Log.d("check_total", "Cursor Count : " + cursor.getCount());
        boolean exist = (cursor.getCount() > 0);
        cursor.close();

        return exist;
    }

    /**
     * Deletes every row with the job code and returns true when at least one was removed. Rows for
     * the job in repair_info, signature and job_inventory are left as they are.
     */
    public boolean deleteSpecificCustomer(String jobCode) {
        String selection = COLUMN_NAME_CUSTOMER_JOB_CODE + " = ?";
        return sqLite_database.delete(TABLE_NAME_CUSTOMER, selection, new String[] {jobCode}) > 0;
    }

    /**
     * Empties the customer table; the other tables keep their rows.
     */
    public void deleteAllCustomers() {
        sqLite_database.execSQL("delete from " +TABLE_NAME_CUSTOMER);
    }

    /**
     * 1 when any customer row exists, 0 when the table is empty.
     */
    public int checkAvailabilityCustomers() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_CUSTOMER, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }


    /* === Garage Info DB === */

    private static final String COLUMN_NAME_GARAGE_INFO_TABLE_ID = "garage_info_table_id";
    /**
     * Three count columns stored as strings; getGarageInfo hands them back unchanged.
     */
    private static final String COLUMN_NAME_GARAGE_INFO_REPAIR_CAR_COUNT = "garage_info_repair_car_count";
    private static final String COLUMN_NAME_GARAGE_INFO_READY_CAR_COUNT = "garage_info_ready_car_count";
    private static final String COLUMN_NAME_GARAGE_INFO_COMPLETE_CAR_COUNT = "garage_info_complete_car_count";

    /**
     * The ready count column is declared BLOB, which in SQLite means no type conversion, so the
     * string written by insertGarageInfo is stored and read back as text like the other two.
     */
    private static final String CREATE_TABLE_GARAGE_INFO =
            "CREATE TABLE " + TABLE_NAME_GARAGE_INFO + " (" +
                    COLUMN_NAME_GARAGE_INFO_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_GARAGE_INFO_REPAIR_CAR_COUNT + " TEXT, " +
                    COLUMN_NAME_GARAGE_INFO_READY_CAR_COUNT + " BLOB, " +
                    COLUMN_NAME_GARAGE_INFO_COMPLETE_CAR_COUNT + " TEXT" +
                    ");";
    private static final String DROP_TABLE_GARAGE_INFO =
            "DROP TABLE IF EXISTS " + TABLE_NAME_GARAGE_INFO;


    /**
     * Appends a row rather than replacing one. getGarageInfo returns the last row read, so the
     * table holds a single current row only when deleteAllGarageInfo runs before each insert.
     */
    public long insertGarageInfo(String garage_info_repair_car_count,
                                 String garage_info_ready_car_count,
                                 String garage_info_all_complete_car_count) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_GARAGE_INFO_REPAIR_CAR_COUNT, garage_info_repair_car_count);
        contentValues.put(COLUMN_NAME_GARAGE_INFO_READY_CAR_COUNT, garage_info_ready_car_count);
        contentValues.put(COLUMN_NAME_GARAGE_INFO_COMPLETE_CAR_COUNT, garage_info_all_complete_car_count);

        return sqLite_database.insert(TABLE_NAME_GARAGE_INFO, null, contentValues);
    }


    /**
     * Empties garage_info through raw SQL.
     */
    public void deleteAllGarageInfo() {
        sqLite_database.execSQL("delete from " + TABLE_NAME_GARAGE_INFO);
    }

    /**
     * 1 when garage_info holds any row, else 0.
     */
    public int checkAvailabilityGarageInfo() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_GARAGE_INFO, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }

    /**
     * Returns the last row the cursor yields, or null on an empty table.
     */
    public GarageInfo getGarageInfo() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_GARAGE_INFO,
                null,
                null,
                null,
                null,
                null,
                null
        );

        GarageInfo garageInfo = null;

        while (cursor.moveToNext()) {
            garageInfo = new GarageInfo(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_INFO_REPAIR_CAR_COUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_INFO_READY_CAR_COUNT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GARAGE_INFO_COMPLETE_CAR_COUNT))
            );
        }

        return garageInfo;
    }


    /* === Signature DB === */

    private static final String COLUMN_NAME_SIGNATURE_TABLE_ID = "signature_table_id";
    /**
     * signature_image_byte holds the raw image bytes as a BLOB. The name, internal url and server
     * status columns are written by insertSignature, and server status by
     * updateSignatureServerStatus, but no query here reads them.
     */
    private static final String COLUMN_NAME_SIGNATURE_JOB_CODE = "signature_job_code";
    private static final String COLUMN_NAME_SIGNATURE_STATUS = "signature_status";
    private static final String COLUMN_NAME_SIGNATURE_IMAGE_BYTE = "signature_image_byte";
    private static final String COLUMN_NAME_SIGNATURE_IMAGE_NAME = "signature_image_name";
    private static final String COLUMN_NAME_SIGNATURE_IMAGE_INTERNAL_URL = "signature_internal_url";
    private static final String COLUMN_NAME_SIGNATURE_SERVER_STATUS = "signature_server_status";

    private static final String CREATE_TABLE_SIGNATURE =
            "CREATE TABLE " + TABLE_NAME_SIGNATURE + " (" +
                    COLUMN_NAME_SIGNATURE_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_SIGNATURE_JOB_CODE + " TEXT, " +
                    COLUMN_NAME_SIGNATURE_STATUS + " TEXT, " +
                    COLUMN_NAME_SIGNATURE_IMAGE_BYTE + " BLOB, " +
                    COLUMN_NAME_SIGNATURE_IMAGE_NAME + " TEXT, " +
                    COLUMN_NAME_SIGNATURE_IMAGE_INTERNAL_URL + " TEXT, " +
                    COLUMN_NAME_SIGNATURE_SERVER_STATUS + " TEXT" +
                    ");";
    private static final String DROP_TABLE_SIGNATURE =
            "DROP TABLE IF EXISTS " + TABLE_NAME_SIGNATURE;

    /**
     * Stores one signature row including its byte array and returns the new row id, or -1 on
     * failure.
     */
    public long insertSignature(String job_code,
                                String status,
                                byte[] image_byte,
                                String name,
                                String url,
                                String server_status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_SIGNATURE_JOB_CODE, job_code);
        contentValues.put(COLUMN_NAME_SIGNATURE_STATUS, status);
        contentValues.put(COLUMN_NAME_SIGNATURE_IMAGE_BYTE, image_byte);
        contentValues.put(COLUMN_NAME_SIGNATURE_IMAGE_NAME, name);
        contentValues.put(COLUMN_NAME_SIGNATURE_IMAGE_INTERNAL_URL, url);
        contentValues.put(COLUMN_NAME_SIGNATURE_SERVER_STATUS, server_status);

        return sqLite_database.insert(TABLE_NAME_SIGNATURE, null, contentValues);
    }


    /**
     * Sets the server status on every signature row of the job, whatever its status column holds,
     * and returns the count.
     */
    public int updateSignatureServerStatus(String jobCode, String serverStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_SIGNATURE_SERVER_STATUS, serverStatus);

        return sqLite_database.update(TABLE_NAME_SIGNATURE,
                contentValues,
                COLUMN_NAME_SIGNATURE_JOB_CODE + " = ?",
                new String[] {jobCode});
    }


    /**
     * Returns every signature row with only job code, status and image bytes. The server status
     * column is not consulted, so rows of any server status are included.
     */
    public ArrayList<Signature> getAllPendingSignatures() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_SIGNATURE,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<Signature> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Signature(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_STATUS)),
                    cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_IMAGE_BYTE))
            ));
        }

        return list;
    }


    /**
     * Same three-field mapping limited to one job code; the list has one entry per stored row,
     * empty when the job has none.
     */
    public ArrayList<Signature> getSpecificSignature(String jobCode) {
        String selection = COLUMN_NAME_SIGNATURE_JOB_CODE + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_SIGNATURE,
                null,
                selection,
                new String[] {jobCode},
                null,
                null,
                null
        );

        ArrayList<Signature> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Signature(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_STATUS)),
                    cursor.getBlob(cursor.getColumnIndex(COLUMN_NAME_SIGNATURE_IMAGE_BYTE))
            ));
        }

        return list;
    }


    /**
     * Deletes only rows matching both job code and status, so the job's rows with other status
     * values stay.
     */
    public boolean deleteSignature(String job_code, String status) {
        String selection = COLUMN_NAME_SIGNATURE_JOB_CODE + " = ? AND " + COLUMN_NAME_SIGNATURE_STATUS + " = ?";
        return sqLite_database.delete(TABLE_NAME_SIGNATURE, selection, new String[] {job_code, status}) > 0;
    }



    /**
     * Empties the signature table through raw SQL.
     */
    public void deleteAllSignature() {
        sqLite_database.execSQL("delete from " +TABLE_NAME_SIGNATURE);
    }

    /**
     * 1 when any signature row exists, else 0.
     */
    public int checkAvailabilitySignature() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_SIGNATURE, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }


    /* === Inventory DB === */

    private static final String COLUMN_NAME_INVENTORY_TABLE_ID = "inventory_table_id";
    /**
     * Columns of inventory. Stock, tax and price per unit are TEXT like the rest; the getters
     * return them as strings and leave any parsing to the caller.
     */
    private static final String COLUMN_NAME_INVENTORY_SERIAL_NO = "inventory_serial_no";
    private static final String COLUMN_NAME_INVENTORY_BRAND = "inventory_brand";
    private static final String COLUMN_NAME_INVENTORY_PART_NAME = "inventory_part_name";
    private static final String COLUMN_NAME_INVENTORY_MODEL = "inventory_model";
    private static final String COLUMN_NAME_INVENTORY_MAKE = "inventory_make";
    private static final String COLUMN_NAME_INVENTORY_VENDOR_NAME = "inventory_vendor_name";
    private static final String COLUMN_NAME_INVENTORY_AVAILABLE_STOCK = "inventory_available_stock";
    private static final String COLUMN_NAME_INVENTORY_TAX = "inventory_tax";
    private static final String COLUMN_NAME_INVENTORY_PRICE_PER_UNIT = "inventory_price_per_unit";
    private static final String COLUMN_NAME_INVENTORY_RACK_NO = "inventory_rack_no";


    /**
     * No UNIQUE constraint, so two rows can share a serial number or the same brand, make, model
     * and part name.
     */
    private static final String CREATE_TABLE_INVENTORY =
            "CREATE TABLE " + TABLE_NAME_INVENTORY + " (" +
                    COLUMN_NAME_INVENTORY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_INVENTORY_SERIAL_NO + " TEXT, " +
                    COLUMN_NAME_INVENTORY_BRAND + " TEXT, " +
                    COLUMN_NAME_INVENTORY_PART_NAME + " TEXT, " +
                    COLUMN_NAME_INVENTORY_MODEL + " TEXT, " +
                    COLUMN_NAME_INVENTORY_MAKE + " TEXT, " +
                    COLUMN_NAME_INVENTORY_VENDOR_NAME + " TEXT, " +
                    COLUMN_NAME_INVENTORY_AVAILABLE_STOCK + " TEXT, " +
                    COLUMN_NAME_INVENTORY_TAX + " TEXT, " +
                    COLUMN_NAME_INVENTORY_PRICE_PER_UNIT + " TEXT, " +
                    COLUMN_NAME_INVENTORY_RACK_NO + " TEXT" +
                    ");";
    private static final String DROP_TABLE_INVENTORY =
            "DROP TABLE IF EXISTS " + TABLE_NAME_INVENTORY;


    /**
     * Stores one part and returns its row id, or -1. The parameter order puts model before
     * partName, which differs from the table's column order, so callers must follow the parameter
     * list.
     */
    public long insertInventory(String serialNo,
                                String brand,
                                String model,
                                String partName,
                                String make,
                                String vendorName,
                                String availableStock,
                                String tax,
                                String pricePerUnit,
                                String rackNo) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_INVENTORY_SERIAL_NO, serialNo);
        contentValues.put(COLUMN_NAME_INVENTORY_BRAND, brand);
        contentValues.put(COLUMN_NAME_INVENTORY_MODEL, model);
        contentValues.put(COLUMN_NAME_INVENTORY_PART_NAME, partName);
        contentValues.put(COLUMN_NAME_INVENTORY_MAKE, make);
        contentValues.put(COLUMN_NAME_INVENTORY_VENDOR_NAME, vendorName);
        contentValues.put(COLUMN_NAME_INVENTORY_AVAILABLE_STOCK, availableStock);
        contentValues.put(COLUMN_NAME_INVENTORY_TAX, tax);
        contentValues.put(COLUMN_NAME_INVENTORY_PRICE_PER_UNIT, pricePerUnit);
        contentValues.put(COLUMN_NAME_INVENTORY_RACK_NO, rackNo);

        return sqLite_database.insert(TABLE_NAME_INVENTORY, null, contentValues);
    }


    /**
     * Distinct serial numbers in the order the rows are returned.
     */
    public ArrayList<String> getInventorySerialNo() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String inventorySerialNo = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_SERIAL_NO));
            if (list.size() == 0) {
                list.add(inventorySerialNo);
            } else {
                if (!list.contains(inventorySerialNo)) {
                    list.add(inventorySerialNo);
                }
            }
        }

        return list;
    }

    /**
     * Returns the part with this serial number, or null; with duplicate serial numbers the last
     * row read wins.
     */
    public Inventory getInventorySerialNoDetail(String serialNo) {
        String query = COLUMN_NAME_INVENTORY_SERIAL_NO + " = ?";
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {serialNo},
                null,
                null,
                null
        );

        Inventory inventory = null;

        while (cursor.moveToNext()) {
            inventory = new Inventory(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_SERIAL_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PART_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MAKE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_VENDOR_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_AVAILABLE_STOCK)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TAX)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PRICE_PER_UNIT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_RACK_NO))
            );
        }

        return inventory;
    }

    /**
     * First level of a brand, make, model, part selection: distinct brands. getCarMakers,
     * getCarModels and getCarParts each narrow by the values chosen at the levels above.
     */
    public ArrayList<String> getCarBrands() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String brand = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_BRAND));
            if (list.size() == 0) {
                list.add(brand);
            } else {
                if (!list.contains(brand)) {
                    list.add(brand);
                }
            }
        }

        return list;
    }


    /**
     * Distinct make values among rows with this brand.
     */
    public ArrayList<String> getCarMakers(String brand) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                COLUMN_NAME_INVENTORY_BRAND + " = ?",
                new String[] {brand},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MAKE));
            if (list.size() == 0) {
                list.add(data);
            } else {
                if (!list.contains(data)) {
                    list.add(data);
                }
            }
        }

        return list;
    }


    /**
     * Distinct models for a brand and make pair.
     */
    public ArrayList<String> getCarModels(String brand, String make) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " + COLUMN_NAME_INVENTORY_MAKE + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MODEL));
            if (list.size() == 0) {
                list.add(data);
            } else {
                if (!list.contains(data)) {
                    list.add(data);
                }
            }
        }

        return list;
    }

    /**
     * Distinct part names for a brand, make and model.
     */
    public ArrayList<String> getCarParts(String brand, String make, String model) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " + COLUMN_NAME_INVENTORY_MAKE + " = ? AND " + COLUMN_NAME_INVENTORY_MODEL + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PART_NAME));
            if (list.size() == 0) {
                list.add(data);
            } else {
                if (!list.contains(data)) {
                    list.add(data);
                }
            }
        }

        return list;
    }


    /**
     * Returns the available stock of the first row matching all four keys, or null when nothing
     * matches. getInventoryPerUnitPrice, getSerialNo, getVendorName, getTax and getRackNo use the
     * same four-key lookup for their own column.
     */
    public String getTotalAvailableItems(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        // Only the first matching row is read; with duplicate key sets, which row comes first is
        // not fixed by an ORDER BY.
        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_AVAILABLE_STOCK));
        } else {
            return null;
        }
    }

    /**
     * Price per unit of the first row matching the four keys, as stored text, or null.
     */
    public String getInventoryPerUnitPrice(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PRICE_PER_UNIT));
        } else {
            return null;
        }
    }

    /**
     * Serial number of the first row matching the four keys, or null.
     */
    public String getSerialNo(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_SERIAL_NO));
        } else {
            return null;
        }
    }

    /**
     * Vendor name of the first row matching the four keys, or null.
     */
    public String getVendorName(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_VENDOR_NAME));
        } else {
            return null;
        }
    }

    /**
     * Tax of the first row matching the four keys, as stored text, or null.
     */
    public String getTax(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TAX));
        } else {
            return null;
        }
    }

    /**
     * Rack number of the first row matching the four keys, or null.
     */
    public String getRackNo(String brand, String make, String model, String partName) {
        String query = COLUMN_NAME_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_INVENTORY_PART_NAME + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                query,
                new String[] {brand, make, model, partName},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_RACK_NO));
        } else {
            return null;
        }
    }

    /**
     * Every inventory row mapped to Inventory in the constructor order serial, brand, model, part
     * name, make, vendor, stock, tax, price, rack.
     */
    public ArrayList<Inventory> getAllInventories() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY,
                null,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<Inventory> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(new Inventory(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_SERIAL_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PART_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_MAKE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_VENDOR_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_AVAILABLE_STOCK)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TAX)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_PRICE_PER_UNIT)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_RACK_NO))
            ));
        }

        return list;
    }

    /**
     * Empties inventory through raw SQL.
     */
    public void deleteAllInventories() {
        sqLite_database.execSQL("delete from " +TABLE_NAME_INVENTORY);
    }

    /**
     * 1 when any inventory row exists, else 0.
     */
    public int checkAvailabilityInventory() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_INVENTORY, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }



    /* === Inventory Items type DB === */

    private static final String COLUMN_NAME_INVENTORY_TYPE_TABLE_ID = "inventory_type_table_id";
    /**
     * inventory_type groups names under a type. The action column records the last change as
     * "inventory_type_action_add" or "inventory_type_action_update", every query filters out
     * "inventory_type_action_delete", and the updated status column is the sync flag.
     */
    private static final String COLUMN_NAME_INVENTORY_TYPE = "inventory_type";
    private static final String COLUMN_NAME_INVENTORY_TYPE_NAME = "inventory_type_name";
    private static final String COLUMN_NAME_INVENTORY_TYPE_ACTION = "inventory_type_action";
    private static final String COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS = "inventory_type_updated_status";


    private static final String CREATE_TABLE_INVENTORY_TYPE =
            "CREATE TABLE " + TABLE_NAME_INVENTORY_TYPE + " (" +
                    COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_INVENTORY_TYPE + " TEXT, " +
                    COLUMN_NAME_INVENTORY_TYPE_NAME + " TEXT, " +
                    COLUMN_NAME_INVENTORY_TYPE_ACTION + " TEXT, " +
                    COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS + " TEXT" +
                    ");";
    private static final String DROP_TABLE_INVENTORY_TYPE =
            "DROP TABLE IF EXISTS " + TABLE_NAME_INVENTORY_TYPE;



    /**
     * Adds a name under a type with action "inventory_type_action_add" and returns the new row id,
     * or -1. updatedStatus is stored as given; "inventory_type_not_updated" is the value
     * getTableIDInventoryTypeNotUpdated later collects.
     */
    public long insertInventoryTypeItem(String inventoryType,
                                        String inventoryTypeName,
                                        String updatedStatus) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE, inventoryType);
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_NAME, inventoryTypeName);
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_ACTION, "inventory_type_action_add");
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS, updatedStatus);

        return sqLite_database.insert(TABLE_NAME_INVENTORY_TYPE, null, contentValues);
    }

    /**
     * Sets the sync flag of one row by table id. The id is bound as a string, and the key column's
     * integer affinity makes "5" match row 5.
     */
    public int updateInventoryTypeUpdatedStatus(String tableId, String updatedStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS, updatedStatus);

        return sqLite_database.update(TABLE_NAME_INVENTORY_TYPE,
                contentValues,
                COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " = ?",
                new String[] {tableId});
    }


    /**
     * Renames one row and marks its action "inventory_type_action_update"; the sync flag is left
     * as it was.
     */
    public int updateInventoryTypeName(String tableId, String inventoryTypeName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_NAME, inventoryTypeName);
        contentValues.put(COLUMN_NAME_INVENTORY_TYPE_ACTION, "inventory_type_action_update");

        return sqLite_database.update(TABLE_NAME_INVENTORY_TYPE,
                contentValues,
                COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " = ?",
                new String[] {tableId});
    }

    /**
     * Removes the row with this table id and returns true when a row was removed.
     */
    public boolean deleteInventoryType(String tableId) {
        boolean status = sqLite_database.delete(TABLE_NAME_INVENTORY_TYPE, COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " = ?", new String[] {tableId}) > 0;

        if (status) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_INVENTORY_TYPE_ACTION, "inventory_type_action_delete");

            sqLite_database.update(TABLE_NAME_INVENTORY_TYPE,
                    contentValues,
                    COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " = ?",
                    new String[] {tableId});
        }

        return status;
    }

    /**
     * True when a row with this exact type and name exists and is not marked deleted. Rows
     * inserted here always carry an action, which matters because a null action would fail the !=
     * test and the row would be skipped.
     */
    public boolean isInventoryTypeAvailable(String inventoryType, String inventoryTypeName) {
        String query = COLUMN_NAME_INVENTORY_TYPE + " = ? AND " +
                COLUMN_NAME_INVENTORY_TYPE_NAME + " = ? AND " +
                COLUMN_NAME_INVENTORY_TYPE_ACTION + " != ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY_TYPE,
                null,
                query,
                new String[] {inventoryType, inventoryTypeName, "inventory_type_action_delete"},
                null,
                null,
                null
        );

        return cursor != null && cursor.getCount() > 0;
    }


    /**
     * Distinct names under one type, skipping rows whose action is delete, in row order.
     */
    public ArrayList<String> getInventoryTypesForDropDown(String inventoryType) {
        String query = COLUMN_NAME_INVENTORY_TYPE + " = ? AND " +
                COLUMN_NAME_INVENTORY_TYPE_ACTION + " != ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY_TYPE,
                null,
                query,
                new String[] {inventoryType, "inventory_type_action_delete"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String inventoryTypeName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE_NAME));
            if (list.size() == 0) {
                list.add(inventoryTypeName);
            } else {
                if (!list.contains(inventoryTypeName)) {
                    list.add(inventoryTypeName);
                }
            }
        }

        return list;
    }

    /**
     * Every non-deleted row under a type as InventoryType, keeping duplicates, with the table id
     * read as a string.
     */
    public ArrayList<InventoryType> getInventoryTypes(String inventoryType) {
        String query = COLUMN_NAME_INVENTORY_TYPE + " = ? AND " +
                COLUMN_NAME_INVENTORY_TYPE_ACTION + " != ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY_TYPE,
                null,
                query,
                new String[] {inventoryType, "inventory_type_action_delete"},
                null,
                null,
                null
        );

        ArrayList<InventoryType> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE_TABLE_ID));
            String inventoryTypeName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE_NAME));

            list.add(
                    new InventoryType(
                            id,
                            inventoryType,
                            inventoryTypeName
                    )
            );
        }

        return list;
    }

    /**
     * Returns the type and name of one row that is not marked deleted. The returned object reuses
     * the tableId argument rather than reading the id back.
     */
    public InventoryType getInventoryTypeDetail(String tableId) {
        String query = COLUMN_NAME_INVENTORY_TYPE_TABLE_ID + " = ? AND " +
                COLUMN_NAME_INVENTORY_TYPE_ACTION + " != ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY_TYPE,
                null,
                query,
                new String[] {tableId, "inventory_type_action_delete"},
                null,
                null,
                null
        );

        cursor.moveToNext();

        String inventoryTypeName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE_NAME));
        String type = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE));

        return new InventoryType(
                tableId,
                type,
                inventoryTypeName
        );
    }

    /**
     * Table ids of rows whose sync flag is "inventory_type_not_updated", as strings ready to pass
     * to updateInventoryTypeUpdatedStatus.
     */
    public ArrayList<String> getTableIDInventoryTypeNotUpdated() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_INVENTORY_TYPE,
                null,
                COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS + " = ?",
                new String[] {"inventory_type_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVENTORY_TYPE_TABLE_ID)));
        }

        return list;
    }

    /**
     * Deletes only rows flagged "inventory_type_updated", so rows still flagged not updated, or
     * holding any other value, stay.
     */
    public void deleteAllItemsInventories() {
        sqLite_database.delete(TABLE_NAME_INVENTORY_TYPE,
                COLUMN_NAME_INVENTORY_TYPE_UPDATED_STATUS + " = ?",
                new String[] {"inventory_type_updated"});
    }

    /**
     * Counts every row whatever its flag or action and returns 1 or 0.
     */
    public int checkAvailabilityItemsInventory() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_INVENTORY_TYPE, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }




    /* === Job Inventory DB === */

    private static final String COLUMN_NAME_JOB_INVENTORY_TABLE_ID = "job_inventory_table_id";
    /**
     * Each row is one part used on a job. Job code, serial number, brand, make, model and car part
     * together serve as the lookup key in the methods below, though the schema does not enforce
     * their uniqueness.
     */
    private static final String COLUMN_NAME_JOB_INVENTORY_JOB_CODE = "job_inventory_job_code";
    private static final String COLUMN_NAME_JOB_INVENTORY_SERIAL_NO = "job_inventory_serial_no";
    private static final String COLUMN_NAME_JOB_INVENTORY_BRAND = "job_inventory_brand";
    private static final String COLUMN_NAME_JOB_INVENTORY_MAKE = "job_inventory_make";
    private static final String COLUMN_NAME_JOB_INVENTORY_MODEL = "job_inventory_model";
    private static final String COLUMN_NAME_JOB_INVENTORY_CAR_PART = "job_inventory_car_part";
    private static final String COLUMN_NAME_JOB_INVENTORY_QUANTITY = "job_inventory_quantity";
    private static final String COLUMN_NAME_JOB_INVENTORY_COST = "job_inventory_cost";
    private static final String COLUMN_NAME_JOB_INVENTORY_TAX = "job_inventory_tax";
    private static final String COLUMN_NAME_JOB_INVENTORY_TOTAL_COST = "job_inventory_total_cost";
    private static final String COLUMN_NAME_JOB_INVENTORY_RACK_NO = "job_inventory_rack_no";
    private static final String COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME = "job_inventory_vendor_name";
    /**
     * Sync flag: insertJobInventory leaves it null, updateJobInventoryData sets
     * "job_inventory_updated", and updateJobInventoryStatus writes any value;
     * "job_inventory_not_updated" is what getPendingInventoriesTableID collects.
     */
    private static final String COLUMN_NAME_JOB_INVENTORY_UPDATED_STATUS = "job_inventory_updated_status";
    /**
     * "1" marks a row that getAllJobInventories returns; any other value hides it from that list.
     */
    private static final String COLUMN_NAME_JOB_INVENTORY_IS_ENABLE = "job_inventory_is_enable";


    private static final String CREATE_TABLE_JOB_INVENTORY =
            "CREATE TABLE " + TABLE_NAME_JOB_INVENTORY + " (" +
                    COLUMN_NAME_JOB_INVENTORY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_BRAND + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_MAKE + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_MODEL + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_CAR_PART + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_QUANTITY + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_COST + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_TAX + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_TOTAL_COST + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_RACK_NO + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_UPDATED_STATUS + " TEXT, " +
                    COLUMN_NAME_JOB_INVENTORY_IS_ENABLE + " TEXT" +
                    ");";
    private static final String DROP_TABLE_JOB_INVENTORY =
            "DROP TABLE IF EXISTS " + TABLE_NAME_JOB_INVENTORY;


    /**
     * Adds one part line and returns its row id, or -1. The updated status column is not put, so
     * it stays null.
     */
    public long insertJobInventory(String jobCode,
                                   String serialNo,
                                   String brand,
                                   String make,
                                   String model,
                                   String carPart,
                                   String quantity,
                                   String cost,
                                   String tax,
                                   String totalCost,
                                   String vendorName,
                                   String rackNo,
                                   String isEnable) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_JOB_CODE, jobCode);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_SERIAL_NO, serialNo);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_BRAND, brand);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_MAKE, make);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_MODEL, model);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_CAR_PART, carPart);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_QUANTITY, quantity);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_COST, cost);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_TAX, tax);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_TOTAL_COST, totalCost);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_RACK_NO, rackNo);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME, vendorName);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_IS_ENABLE, isEnable);

        return sqLite_database.insert(TABLE_NAME_JOB_INVENTORY, null, contentValues);
    }

    /**
     * Overwrites all fields of rows matching the six-part key, sets the flag to
     * "job_inventory_updated" and returns the number of changed rows widened to long. The key
     * columns are written with the same values they were matched on, so the key itself does not
     * change.
     */
    public long updateJobInventoryData(String jobCode,
                                       String serialNo,
                                       String brand,
                                       String make,
                                       String model,
                                       String carPart,
                                       String quantity,
                                       String cost,
                                       String tax,
                                       String totalCost,
                                       String vendorName,
                                       String rackNo,
                                       String isEnable) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_JOB_CODE, jobCode);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_SERIAL_NO, serialNo);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_BRAND, brand);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_MAKE, make);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_MODEL, model);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_CAR_PART, carPart);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_QUANTITY, quantity);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_COST, cost);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_TAX, tax);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_TOTAL_COST, totalCost);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_RACK_NO, rackNo);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME, vendorName);
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_UPDATED_STATUS, "job_inventory_updated");
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_IS_ENABLE, isEnable);

        String condition = COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + " = ?";

        return sqLite_database.update(TABLE_NAME_JOB_INVENTORY, contentValues, condition, new String[] {jobCode, serialNo, brand, make, model, carPart});
    }

    /**
     * Changes only the quantity of rows matching the six-part key; the sync flag is not touched.
     */
    public long updateJobInventoryQuantity(String jobCode,
                                           String serialNo,
                                           String brand,
                                           String make,
                                           String model,
                                           String carPart,
                                           String quantity) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_QUANTITY, quantity);

        String condition = COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + " = ?";

        return sqLite_database.update(TABLE_NAME_JOB_INVENTORY, contentValues, condition, new String[] {jobCode, serialNo, brand, make, model, carPart});
    }


    /**
     * Quantity update addressed by table id instead of the six-part key; returns the changed-row
     * count as long.
     */
    public long updateJobInventoryWithTableID(String tableId, String quantity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_QUANTITY, quantity);

        return sqLite_database.update(TABLE_NAME_JOB_INVENTORY,
                contentValues,
                COLUMN_NAME_JOB_INVENTORY_TABLE_ID + " = ?",
                new String[] {tableId});
    }

    /**
     * Sets the sync flag of one row by table id; the result counts changed rows and is 0 when no
     * row has that id.
     */
    public int updateJobInventoryStatus(String tableId, String status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_JOB_INVENTORY_UPDATED_STATUS, status);

        return sqLite_database.update(TABLE_NAME_JOB_INVENTORY,
                contentValues,
                COLUMN_NAME_JOB_INVENTORY_TABLE_ID + " = ?",
                new String[] {tableId});
    }


    /**
     * True when a row with all six key values exists, using getCount on a query that fetches every
     * column.
     */
    public boolean checkIsJobInventory(String jobCode,
                                       String serialNo,
                                       String brand,
                                       String make,
                                       String model,
                                       String carPart) {
        String condition = COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                condition,
                new String[] {jobCode, serialNo, brand, make, model, carPart},
                null,
                null,
                null
        );

        return cursor != null && cursor.getCount() > 0;
    }


    /**
     * Same test with a one-column raw query; logs the count under check_total and closes the
     * cursor.
     */
    public boolean checkIsJobInventoryNew(String jobCode,
                                       String serialNo,
                                       String brand,
                                       String make,
                                       String model,
                                       String carPart) {

        String query = "SELECT " + COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " FROM " + TABLE_NAME_JOB_INVENTORY +
                " WHERE " + COLUMN_NAME_JOB_INVENTORY_JOB_CODE + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + "=?";

        Cursor cursor = sqLite_database.rawQuery(query, new String[] {jobCode, serialNo, brand, make, model, carPart});
        Log.d("check_total", "Cursor Count : " + cursor.getCount());
        boolean exist = (cursor.getCount() > 0);
        cursor.close();

        return exist;
    }


    /**
     * Looser existence test keyed only on job code, brand and car part, so it returns true for a
     * row of that job, brand and part whatever its serial number, make or model.
     */
    public boolean checkIsJobQuickInventory(String jobCode,
                                          String brand,
                                          String carPart) {

        String query = "SELECT " + COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " FROM " + TABLE_NAME_JOB_INVENTORY +
                " WHERE " + COLUMN_NAME_JOB_INVENTORY_JOB_CODE + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + "=? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + "=?";

        Cursor cursor = sqLite_database.rawQuery(query, new String[] {jobCode, brand, carPart});
        Log.d("check_total", "Cursor Count : " + cursor.getCount());
        boolean exist = (cursor.getCount() > 0);
        cursor.close();

        return exist;
    }


    /**
     * Reads the table id of the first row matching the six-part key and parses it to long.
     */
    public long getJobInventoryTableId(String jobCode,
                                          String serialNo,
                                          String brand,
                                          String make,
                                          String model,
                                          String carPart) {
        String condition = COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                condition,
                new String[] {jobCode, serialNo, brand, make, model, carPart},
                null,
                null,
                null
        );

        long value = 1;

        if (cursor != null) {
            cursor.moveToNext();
            value = Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TABLE_ID)));
        }

        return value;
    }



    /**
     * Part lines of one job in insertion order, by ascending table id, keeping only rows whose
     * is_enable value is "1".
     */
    public ArrayList<JobInventory> getAllJobInventories(String jobCode) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ?",
                new String[] {jobCode},
                null,
                null,
                COLUMN_NAME_JOB_INVENTORY_TABLE_ID + " ASC"
        );

        ArrayList<JobInventory> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String isEnable = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_IS_ENABLE));
            if (isEnable.equals("1")) {
                list.add(new JobInventory(
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TABLE_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_JOB_CODE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_SERIAL_NO)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_BRAND)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_MAKE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_MODEL)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_CAR_PART)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_QUANTITY)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_COST)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TAX)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TOTAL_COST)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_RACK_NO)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_IS_ENABLE))
                ));
            }
        }

        return list;
    }


    /**
     * Table ids of rows flagged "job_inventory_not_updated". Rows left with a null flag by
     * insertJobInventory do not equal that value and are not returned.
     */
    public ArrayList<String> getPendingInventoriesTableID() {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                COLUMN_NAME_JOB_INVENTORY_UPDATED_STATUS + " = ?",
                new String[] {"job_inventory_not_updated"},
                null,
                null,
                null
        );

        ArrayList<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TABLE_ID));
            String jobCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_JOB_CODE));

            list.add(id);
        }

        return list;
    }

    /**
     * Quantity of the first row matching the six-part key, parsed with Integer.parseInt; a stored
     * value such as "2.5" or an empty string makes it throw NumberFormatException.
     */
    public int getJobInventoryQuantity(String jobCode,
                                       String serialNo,
                                       String brand,
                                       String make,
                                       String model,
                                       String carPart) {
        String condition = COLUMN_NAME_JOB_INVENTORY_JOB_CODE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_SERIAL_NO + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_BRAND + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MAKE + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_MODEL + " = ? AND " +
                COLUMN_NAME_JOB_INVENTORY_CAR_PART + " = ?";

        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                condition,
                new String[] {jobCode, serialNo, brand, make, model, carPart},
                null,
                null,
                null
        );

        int value = 0;

        if (cursor != null) {
            cursor.moveToNext();
            value = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_QUANTITY)));
        }

        return value;
    }

    /**
     * Full JobInventory for one table id, or null when no row has it.
     */
    public JobInventory getSpecificInventory(String tableId) {
        Cursor cursor = sqLite_database.query(
                TABLE_NAME_JOB_INVENTORY,
                null,
                COLUMN_NAME_JOB_INVENTORY_TABLE_ID + " = ?",
                new String[] {tableId},
                null,
                null,
                null
        );

        if (cursor.moveToNext()) {
            return new JobInventory(
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TABLE_ID)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_JOB_CODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_SERIAL_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_BRAND)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_MAKE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_MODEL)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_CAR_PART)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_QUANTITY)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TAX)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_TOTAL_COST)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_VENDOR_NAME)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_RACK_NO)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB_INVENTORY_IS_ENABLE))
            );
        }

        return null;
    }


    /**
     * Empties job_inventory whatever the rows' sync flags hold.
     */
    public void deleteAllJobInventories() {
        sqLite_database.execSQL("delete from " +TABLE_NAME_JOB_INVENTORY);
    }

    /**
     * 1 when job_inventory holds any row, else 0.
     */
    public int checkAvailabilityJobInventory() {
        Cursor cursor = sqLite_database.rawQuery("SELECT count(*) FROM " + TABLE_NAME_JOB_INVENTORY, null);
        cursor.moveToFirst();
        return cursor.getInt(0) > 0 ? 1 : 0;
    }

}
