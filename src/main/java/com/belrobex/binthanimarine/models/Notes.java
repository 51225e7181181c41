package com.belrobex.binthanimarine.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A job's notes (its expenses text), sent as is to Home/AddNote. car_no goes under the JSON key
 * "boat_no", as in Job and Customer.
 */
public class Notes {
    private String job_code;
    private String admin_id;
    private String company_id;

    @Expose
    @SerializedName("boat_no")
    private String car_no;

    private String notes;

    public Notes(String job_code, String admin_id, String company_id, String car_no, String notes){
        this.job_code=job_code;
        this.admin_id=admin_id;
        this.company_id=company_id;
        this.car_no=car_no;
        this.notes=notes;
    }

}
