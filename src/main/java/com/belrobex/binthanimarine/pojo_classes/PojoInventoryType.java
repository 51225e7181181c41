package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Home/AddInventoryType. Codes: "1000" added, "2000" the name is already there, "3000"
 * admin blocked.
 */
public class PojoInventoryType {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
