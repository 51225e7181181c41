/*
 * Carries one edit of a job's customer record, filled once by the constructor and serialized by
 * Gson; it has no getters, so nothing reads the values back from it. Keys come from
 * @SerializedName, so Java names such as car_no can change without changing the JSON.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Home/EditCustomerApi: a job's customer and cost details. job_notes holds the job's
 * expenses (labour cost), the value that Home/AddNote also sets.
 */
public class CustomerDetail {

    @SerializedName("job_code")
    @Expose
    private String job_code;

    @SerializedName("admin_id")
    @Expose
    private String admin_id;

    @SerializedName("company_id")
    @Expose
    private String company_id;

    @SerializedName("boat_no")
    @Expose
    private String car_no;

    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;

    @SerializedName("customer_name")
    @Expose
    private String customer_name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Cost and discount are sent as the text the caller passes, so any number formatting or check
     * on them is up to the caller.
     */
    @SerializedName("total_cost")
    @Expose
    private String total_cost;

    @SerializedName("discount")
    @Expose
    private String discount;

    @SerializedName("job_notes")
    @Expose
    private String job_notes;

    @SerializedName("job_detail")
    @Expose
    private String job_detail;

    @SerializedName("staff_name")
    @Expose
    private String staff_name;

    /**
     * Thirteen String parameters in a row: an argument put in the wrong slot, such as email and
     * address swapped, still compiles and is sent under the wrong key.
     */
    public CustomerDetail(String job_code, String admin_id, String company_id, String car_no,
                          String mobile_no, String customer_name, String email, String address,
                          String total_cost, String discount, String job_notes, String job_detail,
                          String staff_name) {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.mobile_no = mobile_no;
        this.customer_name = customer_name;
        this.email = email;
        this.address = address;
        this.total_cost = total_cost;
        this.discount = discount;
        this.job_notes = job_notes;
        this.job_detail = job_detail;
        this.staff_name = staff_name;
    }
}
