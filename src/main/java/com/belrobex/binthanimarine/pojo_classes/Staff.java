/*
 * Holds one staff change, set once by the constructor and turned into JSON by Gson under the
 * @SerializedName keys; it has no getters.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Home/UpdateStaff: the staff member now working on a job.
 */
public class Staff {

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

    @SerializedName("staff_name")
    @Expose
    private String staff_name;

    /**
     * The five Strings come in a fixed order with staff_name last, and swapping any two arguments
     * still compiles.
     */
    public Staff(String job_code, String admin_id, String company_id, String car_no,
                 String staff_name) {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.staff_name = staff_name;
    }
}
