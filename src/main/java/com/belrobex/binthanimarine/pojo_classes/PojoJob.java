package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Home/ReadyJob. Codes: "1000" done, "2000" job not found (the app creates it again),
 * "3000" admin blocked, "4000" already ready or delivered (taken as done), "6000" the job went
 * back to repairing.
 */
public class PojoJob {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
