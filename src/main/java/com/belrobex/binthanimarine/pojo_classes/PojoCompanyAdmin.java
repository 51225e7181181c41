/*
 * Gson fills an instance from one entry of the employee list, matching each @SerializedName key,
 * and the getters only hand the stored values back; nothing here changes them. A key missing from
 * the JSON leaves its object field null.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One employee of the company, as Home/GETCompanyEmployees lists them. The device fields hold
 * what the employee's last sign-in sent.
 */
public class PojoCompanyAdmin {

    /**
     * The same id that Home/GETlogin answers as UserID.
     */
    @SerializedName("CompanyEmployeeID")
    @Expose
    private Integer companyEmployeeID;

    /**
     * First and last name arrive under separate keys, so a caller that wants a full name must join
     * them itself.
     */
    @SerializedName("FName")
    @Expose
    private String fName;

    @SerializedName("LName")
    @Expose
    private String lName;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("Password")
    @Expose
    private String password;

    @SerializedName("Designation")
    @Expose
    private String designation;

    @SerializedName("Image")
    @Expose
    private String image;

    @SerializedName("mobile_model")
    @Expose
    private String mobile_model;

    @SerializedName("os_version")
    @Expose
    private String os_version;

    /**
     * Coordinates come as text, not numbers, so a caller must parse them before any arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * false for a blocked employee. A primitive, so a missing key reads as false.
     */
    @SerializedName("Enable")
    @Expose
    private boolean enable;

    /**
     * Boxed, so this is null when the key is missing; unboxing it straight into an int would then
     * throw.
     */
    public Integer getCompanyEmployeeID() {
        return companyEmployeeID;
    }

    public String getFName() {
        return fName;
    }

    public String getLName() {
        return lName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean getEnable() {
        return enable;
    }
}
