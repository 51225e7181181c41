package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Home/UpdateDiscount. Codes: "1000" done, "2000" job not found (the app creates it
 * again), "3000" admin blocked.
 */
public class PojoUpdateDiscount {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
