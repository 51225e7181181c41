/*
 * Models one job record as returned by the server and parsed by Gson, combining customer details,
 * vessel details, staff, billing fields and two nested lists: images as Carimage objects and parts
 * as Inventory objects. Several JSON keys use "Boat" wording while the Java fields use "car"
 * names, and the @SerializedName value, not the field name, decides what is read. Apart from the
 * customer ID, every scalar value stays a String, including cost, discount, tax and times, so
 * callers parse them when they need numbers or dates.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoAllJob {

    /**
     * This is the only boxed numeric field, and it is null when the key is absent, so unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName("CreateCustomerID")
    @Expose
    private Integer createCustomerID;

    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * Read from the "Boat_make" key, and its accessor pair sits at the end of the class as
     * getCar_make/setCar_make.
     */
    @SerializedName("Boat_make")
    @Expose
    private String car_make;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("Address")
    @Expose
    private String address;

    @SerializedName("Contactno")
    @Expose
    private String contactno;

    @SerializedName("Boatno")
    @Expose
    private String carno;

    @SerializedName("employeeid")
    @Expose
    private String employeeid;

    @SerializedName("companyid")
    @Expose
    private String companyid;

    /**
     * CreatedTime, next_service and similar date-like values are plain strings, so sorting or
     * comparing them follows text order unless the caller parses them.
     */
    @SerializedName("CreatedTime")
    @Expose
    private String createdTime;

    /**
     * Stored as received, since this class neither generates nor validates the key.
     */
    @SerializedName("FirebaseKey")
    @Expose
    private String firebaseKey;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Jobcode")
    @Expose
    private String jobcode;

    /**
     * cost, Discount and Tax arrive as separate strings and no total is computed here, so a figure
     * such as cost "100" less discount "10" must be parsed and combined by the caller (100 − 10 =
     * 90).
     */
    @SerializedName("cost")
    @Expose
    private String cost;

    /**
     * Boatin and Boatout carry whatever text the server sends under those keys, and no format or
     * ordering between them is checked here.
     */
    @SerializedName("Boatin")
    @Expose
    private String carin;

    @SerializedName("Boatout")
    @Expose
    private String carout;

    /**
     * Initialised to null rather than an empty list, so a response without the "Boatimage" key
     * leaves it null and callers iterating it must guard against that. An empty JSON array yields
     * an empty list instead.
     */
    @SerializedName("Boatimage")
    @Expose
    private List<Carimage> carimage = null;

    @SerializedName("job_detail")
    @Expose
    private String job_detail;

    @SerializedName("employee_name")
    @Expose
    private String employee_name;

    @SerializedName("job_note")
    @Expose
    private String job_note;

    @SerializedName("staff_name")
    @Expose
    private String staff_name;

    @SerializedName("brand")
    @Expose
    private String brand;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("odometer")
    @Expose
    private String odometer;

    /**
     * The key spelling "chasis_no" must match the server, because correcting it here would leave
     * the field null after parsing.
     */
    @SerializedName("chasis_no")
    @Expose
    private String chasis_no;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("next_service")
    @Expose
    private String next_service;

    @SerializedName("lpo_no")
    @Expose
    private String lpo_no;

    @SerializedName("claim_no")
    @Expose
    private String claim_no;

    @SerializedName("Discount")
    @Expose
    private String discount;

    @SerializedName("Tax")
    @Expose
    private String tax;

    /**
     * Follows the same null-by-default rule as the image list: an absent "Inventory" key gives
     * null, while [] gives an empty list of Inventory entries.
     */
    @SerializedName("Inventory")
    @Expose
    private List<Inventory> inventories = null;

    public Integer getCreateCustomerID() {
        return createCustomerID;
    }

    public void setCreateCustomerID(Integer createCustomerID) {
        this.createCustomerID = createCustomerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactno() {
        return contactno;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJobcode() {
        return jobcode;
    }

    public void setJobcode(String jobcode) {
        this.jobcode = jobcode;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCarin() {
        return carin;
    }

    public void setCarin(String carin) {
        this.carin = carin;
    }

    public String getCarout() {
        return carout;
    }

    public void setCarout(String carout) {
        this.carout = carout;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it alter this job's state.
     */
    public List<Carimage> getCarimage() {
        return carimage;
    }

    public void setCarimage(List<Carimage> carimage) {
        this.carimage = carimage;
    }

    public String getJob_detail() {
        return job_detail;
    }

    public void setJob_detail(String job_detail) {
        this.job_detail = job_detail;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getJob_note() {
        return job_note;
    }

    public void setJob_note(String job_note) {
        this.job_note = job_note;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getChasis_no() {
        return chasis_no;
    }

    public void setChasis_no(String chasis_no) {
        this.chasis_no = chasis_no;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNext_service() {
        return next_service;
    }

    public void setNext_service(String next_service) {
        this.next_service = next_service;
    }

    public String getLpo_no() {
        return lpo_no;
    }

    public void setLpo_no(String lpo_no) {
        this.lpo_no = lpo_no;
    }

    public String getClaim_no() {
        return claim_no;
    }

    public void setClaim_no(String claim_no) {
        this.claim_no = claim_no;
    }

    public List<Inventory> getInventories() {
        return inventories;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show up here too.
     */
    public void setInventories(List<Inventory> inventories) {
        this.inventories = inventories;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCar_make() {
        return car_make;
    }

    public void setCar_make(String car_make) {
        this.car_make = car_make;
    }
}
