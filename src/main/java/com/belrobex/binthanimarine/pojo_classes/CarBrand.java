package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One brand name of the company's list, as Home/GetInventoryType answers it.
 */
public class CarBrand {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
