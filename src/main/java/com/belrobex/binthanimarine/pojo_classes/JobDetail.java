/*
 * Holds one description change, set once by the constructor and turned into JSON by Gson under the
 * @SerializedName keys; it has no getters.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Home/UpdateDescription: a job's new description.
 */
public class JobDetail {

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

    @SerializedName("job_detail")
    @Expose
    private String job_detail;

    /**
     * There are five String parameters with job_detail last, and a swapped argument still compiles
     * and is sent under the wrong key.
     */
    public JobDetail(String job_code, String admin_id, String company_id, String car_no,
                     String job_detail) {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.job_detail = job_detail;
    }
}
