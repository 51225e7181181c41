/*
 * Holds one part line attached to a job as strings (part, quantity, cost, tax and totals) and
 * implements Parcelable so Android can pass it between components. The nine-argument constructor
 * sets only the part and cost details with the job code. The fourteen-argument constructor also
 * sets table_id, serial_no, vendor_name, rack_no and is_enable. writeToParcel and the Parcel
 * constructor transfer all fourteen fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.belrobex.binthanimarine.models;

import android.os.Parcel;
import android.os.Parcelable;

public class JobInventory implements Parcelable {

    private String brand;
    private String quantity;
    /**
     * cost, tax and total_cost arrive already computed; nothing here derives total_cost from
     * quantity, cost and tax.
     */
    private String cost;
    /**
     * tax is a string per line, and nothing here fixes whether it is a rate or an amount.
     */
    private String tax;
    private String total_cost;
    private String job_code;
    /**
     * Only the fourteen-argument constructor, a Parcel or setTable_id sets table_id.
     */
    private String table_id;
    private String serial_no;
    private String vendor_name;
    private String rack_no;
    /**
     * is_enable is a string, so any flag check compares text rather than a boolean.
     */
    private String is_enable;
    private String maker;
    private String model;
    private String car_part;

    /**
     * Leaves table_id, serial_no, vendor_name, rack_no and is_enable null. After a Parcel round
     * trip they come back null as well, since writeString and readString carry null.
     */
    public JobInventory(String job_code, String brand, String maker, String model , String car_part, String quantity, String cost , String tax, String total_cost ){
        this.job_code=job_code;
        this.brand=brand;
        this.maker=maker;
        this.model=model;
        this.car_part=car_part;
        this.quantity=quantity;
        this.cost=cost;
        this.tax=tax;
        this.total_cost=total_cost;
    }

    /**
     * Sets all fourteen fields. Every parameter is a String, so the compiler cannot catch two
     * arguments given in swapped positions.
     */
    public JobInventory(String table_id, String job_code, String serial_no, String brand, String maker , String model, String car_part,
                        String quantity, String cost, String tax, String total_cost, String vendor_name, String rack_no,String is_enable ){
        this.table_id=table_id;
        this.job_code=job_code;
        this.brand=brand;
        this.serial_no=serial_no;
        this.maker=maker;
        this.model=model;
        this.car_part=car_part;
        this.quantity=quantity;
        this.cost=cost;
        this.tax=tax;
        this.total_cost=total_cost;
        this.vendor_name=vendor_name;
        this.rack_no=rack_no;
        this.is_enable=is_enable;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected JobInventory(Parcel in) {
        table_id = in.readString();
        job_code = in.readString();
        serial_no = in.readString();
        brand = in.readString();
        maker = in.readString();
        model = in.readString();
        car_part = in.readString();
        quantity = in.readString();
        cost = in.readString();
        tax = in.readString();
        total_cost = in.readString();
        vendor_name = in.readString();
        rack_no = in.readString();
        is_enable = in.readString();
    }

    /**
     * Parcelable requires this object. createFromParcel delegates to the Parcel constructor, and
     * newArray allocates an empty array of the requested size for Android to fill.
     */
    public static final Creator<JobInventory> CREATOR = new Creator<JobInventory>() {
        @Override
        public JobInventory createFromParcel(Parcel in) {
            return new JobInventory(in);
        }

        @Override
        public JobInventory[] newArray(int size) {
            return new JobInventory[size];
        }
    };

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCar_part() {
        return car_part;
    }

    public void setCar_part(String car_part) {
        this.car_part = car_part;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getRack_no() {
        return rack_no;
    }

    public void setRack_no(String rack_no) {
        this.rack_no = rack_no;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings. Keep this list and the Parcel constructor in step, field for field
     * and position for position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // table_id is written first and read first. A new field must be inserted at the same index
        // in the Parcel constructor, or every later value is read into the wrong field.
        dest.writeString(table_id);
        dest.writeString(job_code);
        dest.writeString(serial_no);
        dest.writeString(brand);
        dest.writeString(maker);
        dest.writeString(model);
        dest.writeString(car_part);
        dest.writeString(quantity);
        dest.writeString(cost);
        dest.writeString(tax);
        dest.writeString(total_cost);
        dest.writeString(vendor_name);
        dest.writeString(rack_no);
        dest.writeString(is_enable);
    }
}
