/*
 * Describes one inventory part line for a job, populated by Gson from the JSON objects listed
 * under the "Inventory" key of a PojoAllJob. Every value, including quantity, tax and price, is
 * kept as a String exactly as received, so the caller must parse anything used in arithmetic. Each
 * getter returns null when its key was missing from the JSON.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inventory {

    @SerializedName("brand")
    @Expose
    private String brand;

    @SerializedName("part_name")
    @Expose
    private String part_name;

    @SerializedName("make")
    @Expose
    private String make;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("rack_no")
    @Expose
    private String rack_no;

    @SerializedName("serial_no")
    @Expose
    private String serial_no;

    /**
     * Quantity, tax and price_per_unit are strings, so a caller computing a line total from
     * quantity "2" and price "15.5" must parse both (2 × 15.5 = 31.0) and handle empty or
     * non-numeric text itself.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;

    /**
     * The key spelling "vender_name" must match the server exactly, because correcting it here
     * would make Gson silently leave the field null.
     */
    @SerializedName("vender_name")
    @Expose
    private String vender_name;

    @SerializedName("tax")
    @Expose
    private String tax;

    @SerializedName("price_per_unit")
    @Expose
    private String price_per_unit;

    @SerializedName("admin_id")
    @Expose
    private String admin_id;

    @SerializedName("job_code")
    @Expose
    private String job_code;

    @SerializedName("company_id")
    @Expose
    private String company_id;

    /**
     * is_enable is a string flag rather than a boolean, so comparisons must be made against the
     * exact text the server sends.
     */
    @SerializedName("is_enable")
    @Expose
    private String is_enable;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRack_no() {
        return rack_no;
    }

    public void setRack_no(String rack_no) {
        this.rack_no = rack_no;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPrice_per_unit() {
        return price_per_unit;
    }

    public void setPrice_per_unit(String price_per_unit) {
        this.price_per_unit = price_per_unit;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }
}
