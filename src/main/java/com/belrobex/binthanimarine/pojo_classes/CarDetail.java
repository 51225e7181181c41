/*
 * Holds the values of one request, set once by the constructor and read only when Gson turns the
 * object into JSON; there are no getters or setters. Each @SerializedName fixes the JSON key, so a
 * field can be renamed in Java without changing what is sent.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Home/UpdateCarDetail: a job's boat details. As in Customer, the car_* fields go under
 * "boat_*" keys.
 */
public class CarDetail {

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

    @SerializedName("chasis_no")
    @Expose
    private String chasis_no;

    @SerializedName("boat_brand")
    @Expose
    private String car_brand;

    @SerializedName("boat_model")
    @Expose
    private String car_model;

    @SerializedName("boat_maker")
    @Expose
    private String car_maker;

    /**
     * Like every field here, this is a String, so no number format is checked before sending.
     */
    @SerializedName("odometer")
    @Expose
    private String odometer;

    @SerializedName("boat_color")
    @Expose
    private String car_color;

    @SerializedName("next_service")
    @Expose
    private String next_service;

    /**
     * All eleven parameters are Strings, so passing two in the wrong order still compiles and
     * sends each value under the wrong key; callers must follow the field order above.
     */
    public CarDetail(String job_code, String admin_id, String company_id, String car_no,
                     String chasis_no, String car_brand, String car_model, String car_maker,
                     String odometer, String car_color, String next_service) {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.chasis_no = chasis_no;
        this.car_brand = car_brand;
        this.car_model = car_model;
        this.car_maker = car_maker;
        this.odometer = odometer;
        this.car_color = car_color;
        this.next_service = next_service;
    }
}
