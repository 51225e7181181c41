/*
 * Gson builds one instance per catalogue entry from its @SerializedName keys. The getters change
 * only the Java-side name, as getSerialNo for serial_no, and return the stored text. An absent key
 * leaves its field null, and its getter then returns null.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the company's parts catalogue, as Home/SendInventoryApi lists them. The keys are
 * those of Inventory in this package, plus available_stock; numbers come as text.
 */
public class PojoGetInventory {

    @SerializedName("serial_no")
    @Expose
    private String serial_no;

    @SerializedName("brand")
    @Expose
    private String brand;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("part_name")
    @Expose
    private String part_name;

    @SerializedName("make")
    @Expose
    private String make;

    /**
     * Spelt "vender", as in Inventory.
     */
    @SerializedName("vender_name")
    @Expose
    private String vender_name;

    /**
     * Stock, tax and unit price are Strings, so any sum such as stock times price must parse them
     * first; text that is not a number fails at that parse, not here.
     */
    @SerializedName("available_stock")
    @Expose
    private String available_stock;

    @SerializedName("tax")
    @Expose
    private String tax;

    @SerializedName("price_per_unit")
    @Expose
    private String price_per_unit;

    @SerializedName("rack_no")
    @Expose
    private String rack_no;

    public String getSerialNo() {
        return serial_no;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPartName() {
        return part_name;
    }

    public String getMake() {
        return make;
    }

    public String getVenderName() {
        return vender_name;
    }

    public String getAvailableStock() {
        return available_stock;
    }

    public String getTax() {
        return tax;
    }

    public String getPricePerUnit() {
        return price_per_unit;
    }

    public String getRackNo() {
        return rack_no;
    }
}
