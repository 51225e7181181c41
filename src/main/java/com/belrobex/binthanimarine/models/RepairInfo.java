/*
 * Describes one car image for a job as strings: job code, car number, image name, file name, two
 * status values and a creation date. It implements Parcelable. The seven-argument constructor sets
 * all fields, while the four-argument one leaves car_no, date_created and added_image_status null.
 * writeToParcel writes the seven fields in one fixed order, the Parcel constructor reads them back
 * in that same order, and CREATOR connects the two.
 */
package com.belrobex.binthanimarine.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairInfo implements Parcelable {
    private String job_code;
    /**
     * car_image_name and car_image_file_name are two distinct strings, and both constructors take
     * each of them.
     */
    private String car_image_name;
    private String car_image_file_name;
    /**
     * repair_image_status and added_image_status are free text; no values are defined or checked
     * here.
     */
    private String repair_image_status;
    private String car_no;
    private String date_created;
    private String added_image_status;

    public RepairInfo(String job_code, String car_no, String car_image_name,String car_image_file_name,String repair_image_status, String date_created, String added_image_status){
        this.job_code=job_code;
        this.car_no=car_no;
        this.car_image_name=car_image_name;
        this.car_image_file_name=car_image_file_name;
        this.repair_image_status=repair_image_status;
        this.date_created=date_created;
        this.added_image_status=added_image_status;
    }

    /**
     * Leaves car_no, date_created and added_image_status null, and they still pass through a
     * Parcel as null.
     */
    public RepairInfo(String job_code, String car_image_name,String car_image_file_name, String repair_image_status){
        this.job_code=job_code;
        this.car_image_name=car_image_name;
        this.car_image_file_name=car_image_file_name;
        this.repair_image_status=repair_image_status;
    }

    /**
     * Writes job_code, then car_no, then the image fields, which differs from the four-argument
     * constructor's order. The Parcel constructor must follow this order, not any constructor's
     * argument order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job_code);
        dest.writeString(car_no);
        dest.writeString(car_image_name);
        dest.writeString(car_image_file_name);
        dest.writeString(repair_image_status);
        dest.writeString(date_created);
        dest.writeString(added_image_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel slot for slot. Swapping two reads would silently store each value in
     * the other field.
     */
    protected RepairInfo(Parcel in) {
        job_code = in.readString();
        car_no = in.readString();
        car_image_name = in.readString();
        car_image_file_name=in.readString();
        repair_image_status = in.readString();
        date_created = in.readString();
        added_image_status=in.readString();
    }

    public static final Creator<RepairInfo> CREATOR = new Creator<RepairInfo>() {
        @Override
        public RepairInfo createFromParcel(Parcel in) {
            return new RepairInfo(in);
        }

        @Override
        public RepairInfo[] newArray(int size) {
            return new RepairInfo[size];
        }
    };

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getRepair_image_status() {
        return repair_image_status;
    }

    public void setRepair_image_status(String repair_image_status) {this.repair_image_status=repair_image_status;}

    public void setCar_image_name(String car_image_name) {
        this.car_image_name=car_image_name;
    }

    public String getCar_image_name() {
        return car_image_name;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getCar_image_file_name() {
        return car_image_file_name;
    }

    public void setCar_image_file_name(String car_image_file_name) {
        this.car_image_file_name=car_image_file_name;
    }

    public String getAdded_image_status() {
        return added_image_status;
    }

    public void setAdded_image_status(String added_image_status) {
        this.added_image_status = added_image_status;
    }
}
