/*
 * Carries one inventory part record as plain strings and implements Parcelable so Android can pass
 * it between components. The two constructors fill different subsets. The first sets the car
 * brand/model pair and stock details; the second sets job code, company and admin ids, brand,
 * model and quantity, and every field it skips stays null. writeToParcel and the Parcel
 * constructor move all sixteen fields in one fixed order, and CREATOR calls that constructor, so a
 * null field comes back as null. Gson maps the JSON keys boat_brand and boat_model onto car_brand
 * and car_model.
 */
package com.belrobex.binthanimarine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inventory implements Parcelable {
    private String company_id;
    private String admin_id;
    private String serial_no;
    @SerializedName("boat_brand")
    @Expose
    private String car_brand;
    @SerializedName("boat_model")
    @Expose
    private String car_model;
    private String part_name;
    private String make;
    private String vender_name;
    /**
     * Stock, tax and unit price are strings, and no code here parses or validates them.
     */
    private String available_stock;
    private String tax;
    private String price_per_unit;
    private String rack_no;
    private String job_code;
    /**
     * brand and model are separate from car_brand and car_model: the second constructor fills only
     * this pair, and the first fills only the car pair.
     */
    private String brand;
    private String model;
    private String quantity;

    /**
     * Leaves job_code, company_id, admin_id, brand, model and quantity null, and fills car_brand
     * and car_model instead of brand and model.
     */
    public Inventory(String serial_no, String car_brand, String car_model, String part_name,
                     String make, String vender_name, String available_stock, String tax, String price_per_unit,
                     String rack_no){
        this.serial_no=serial_no;
        this.car_brand=car_brand;
        this.car_model=car_model;
        this.part_name=part_name;
        this.make=make;
        this.vender_name=vender_name;
        this.available_stock=available_stock;
        this.tax=tax;
        this.price_per_unit=price_per_unit;
        this.rack_no=rack_no;
    }

    /**
     * Sets every field except car_brand and car_model, which stay null. Every parameter is a
     * String, so two arguments passed in swapped positions still compile and land in the wrong
     * fields.
     */
    public Inventory(String job_code, String company_id,String admin_id, String serial_no,
                     String brand, String model, String part_name,
                     String make, String vender_name, String available_stock, String tax, String price_per_unit,
                     String quantity, String rack_no){
        this.job_code=job_code;
        this.company_id=company_id;
        this.admin_id=admin_id;
        this.serial_no=serial_no;
        this.brand=brand;
        this.model=model;
        this.part_name=part_name;
        this.make=make;
        this.vender_name=vender_name;
        this.available_stock=available_stock;
        this.tax=tax;
        this.price_per_unit=price_per_unit;
        this.quantity=quantity;
        this.rack_no=rack_no;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or every later field shifts by one.
     */
    protected Inventory(Parcel in) {
        company_id = in.readString();
        admin_id = in.readString();
        serial_no = in.readString();
        car_brand = in.readString();
        car_model = in.readString();
        part_name = in.readString();
        make = in.readString();
        vender_name = in.readString();
        available_stock = in.readString();
        tax = in.readString();
        price_per_unit = in.readString();
        rack_no = in.readString();
        job_code = in.readString();
        brand = in.readString();
        model = in.readString();
        quantity = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an Inventory from a Parcel and newArray to
     * allocate an array of the requested size. The Parcelable contract requires the name CREATOR.
     */
    public static final Creator<Inventory> CREATOR = new Creator<Inventory>() {
        @Override
        public Inventory createFromParcel(Parcel in) {
            return new Inventory(in);
        }

        @Override
        public Inventory[] newArray(int size) {
            return new Inventory[size];
        }
    };

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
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

    /**
     * The getter and setter spell vendor while the field spells vender, but both pairs read and
     * write this same value.
     */
    public String getVendor_name() {
        return vender_name;
    }

    public void setVendor_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public String getAvailable_stocks() {
        return available_stock;
    }

    public void setAvailable_stocks(String available_stock) {
        this.available_stock = available_stock;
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

    public String getRack_no() {
        return rack_no;
    }

    public void setRack_no(String rack_no) {
        this.rack_no = rack_no;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }


    /**
     * Returns 0 because none of the fields is a file descriptor, the only special content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen strings in a fixed order. A new field must be added here and in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // company_id and admin_id are written first even when the first constructor left them
        // null. writeString accepts null, so every slot is still written and the reader stays
        // aligned.
        dest.writeString(company_id);
        dest.writeString(admin_id);
        dest.writeString(serial_no);
        dest.writeString(car_brand);
        dest.writeString(car_model);
        dest.writeString(part_name);
        dest.writeString(make);
        dest.writeString(vender_name);
        dest.writeString(available_stock);
        dest.writeString(tax);
        dest.writeString(price_per_unit);
        dest.writeString(rack_no);
        dest.writeString(job_code);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(quantity);
    }
}
