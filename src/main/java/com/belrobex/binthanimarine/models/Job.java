/*
 * Holds one repair job as strings: customer, vessel, cost and status details. It is filled by one
 * of three constructors, each taking a different amount of data. The two short constructors set
 * only identifying fields plus either status, or image and repairing status, and leave the rest
 * null. The long constructor sets every field except status. Getters and setters read and replace
 * single fields with nothing validated or parsed, and Gson maps the JSON keys boat_no, boat_image
 * and boat_make onto car_no, car_image and car_make.
 */
package com.belrobex.binthanimarine.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Job {
    private String job_code;
    private String customer_name;
    @SerializedName("boat_no")
    @Expose
    private String car_no;
    private String mobile_no;
    private String email;
    private String address;
    /**
     * status and repairing_status are separate fields. The first constructor sets only status, and
     * the other two set only repairing_status.
     */
    private String status;
    private String odometer;
    private String color;
    private String next_service;
    /**
     * total_cost and discount are strings, so any arithmetic must parse them first.
     */
    private String total_cost;
    private String discount;
    /**
     * Two getter/setter pairs serve this field, one spelled getcustomer and one getCustomer, and
     * both read and write the same value.
     */
    private String customer_date_created;
    private String job_detail;
    private String job_note;
    private String repairing_status;
    @SerializedName("boat_image")
    @Expose
    private String car_image;
    private String company_id;
    private String admin_id;
    private String staff_name;
    /**
     * Stored as whatever text the caller gives; nothing here interprets it.
     */
    private String tax_inclusive_exclusive;
    private String chasis_no;
    private String brand;
    private String model;
    /**
     * brand, model and car_make are three separate fields, and only the long constructor sets
     * them.
     */
    @SerializedName("boat_make")
    @Expose
    private String car_make;

     /**
      * Sets the job code, car number, status and the two owner ids. Every other field, including
      * repairing_status, stays null.
      */
     public Job(String job_code, String car_no, String status, String company_id,String admin_id){
        this.job_code=job_code;
        this.car_no=car_no;
        this.status=status;
        this.company_id=company_id;
        this.admin_id=admin_id;
    }

    /**
     * Sets the car number, image, owner ids, job code and repairing status, and leaves status and
     * all customer fields null. Its first argument is car_no, not job_code as in the other two
     * constructors.
     */
    public Job(String car_no, String car_image, String company_id, String admin_id, String job_code, String repairing_status){
        this.car_no=car_no;
        this.car_image=car_image;
        this.company_id=company_id;
        this.admin_id=admin_id;
        this.job_code=job_code;
        this.repairing_status=repairing_status;
    }

    /**
     * Fills twenty-four of the twenty-five fields; status is the one left null. admin_id comes
     * before company_id here, the reverse of the first constructor. Because every parameter is a
     * String, a swapped pair compiles and stores values in the wrong fields.
     */
    public Job(String job_code, String admin_id, String company_id,String car_no,String mobile_no, String customer_name,
               String email, String address , String total_cost, String discount,String tax_inclusive_exclusive,
               String job_detail, String customer_date_created,String repairing_status,String car_image,String job_note,
               String chasis_no ,String brand,String model,String car_make , String odometer,String color,
               String next_service, String staff_name){
      this.job_code=job_code;
      this.admin_id=admin_id;
      this.company_id=company_id;
      this.car_no=car_no;
      this.mobile_no=mobile_no;
      this.customer_name=customer_name;
      this.email=email;
      this.address=address;
      this.total_cost=total_cost;
      this.discount=discount;
      this.tax_inclusive_exclusive=tax_inclusive_exclusive;
      this.customer_date_created=customer_date_created;
      this.repairing_status=repairing_status;
      this.car_image=car_image;
      this.job_detail=job_detail;
      this.job_note=job_note;
      this.chasis_no=chasis_no;
      this.brand=brand;
      this.model=model;
      this.car_make=car_make;
      this.odometer=odometer;
      this.color=color;
      this.next_service=next_service;
      this.staff_name=staff_name;

    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code = job_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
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

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    /**
     * Returns the same field as getCustomer_date_created; either name gives the same value.
     */
    public String getcustomer_date_created() {
        return customer_date_created;
    }

    public void setcustomer_date_created(String customer_date_created) {
        this.customer_date_created = customer_date_created;
    }

    public String getRepairing_status() {
        return repairing_status;
    }


    public void setRepairing_status(String repairing_status) {
        this.repairing_status = repairing_status;
    }

    public void setCar_image(String car_image) {
        this.car_image=car_image;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getCustomer_date_created() {
        return customer_date_created;
    }

    public void setCustomer_date_created(String customer_date_created) {
        this.customer_date_created = customer_date_created;
    }

    public String getJob_detail() {
        return job_detail;
    }

    public void setJob_detail(String job_detail) {
        this.job_detail = job_detail;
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

    public String getTax_inclusive_exclusive() {
        return tax_inclusive_exclusive;
    }

    public void setTax_inclusive_exclusive(String tax_inclusive_exclusive) {
        this.tax_inclusive_exclusive = tax_inclusive_exclusive;
    }

    /**
     * Returns the field that Gson fills from the key boat_make.
     */
    public String getCar_make() {
        return car_make;
    }

    public void setCar_make(String car_make) {
        this.car_make = car_make;
    }

}
