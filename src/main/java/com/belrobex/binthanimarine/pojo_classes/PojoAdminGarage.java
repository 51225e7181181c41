package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Home/GETlogin. On code "1000" it carries the signed-in employee and the company;
 * on any other code ("3000" for a blocked employee) only message, which the app shows.
 */
public class PojoAdminGarage {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Boxed, as in Carimage; the app stores it as text with + "".
     */
    @SerializedName("UserID")
    @Expose
    private Integer userID;

    @SerializedName("Companyid")
    @Expose
    private String companyid;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("UserEmail")
    @Expose
    private String userEmail;

    /**
     * Sent back so the app can sign the employee in offline later.
     */
    @SerializedName("Password")
    @Expose
    private String password;

    @SerializedName("Designation")
    @Expose
    private String designation;

    /**
     * Image names, served under the portal's "Images/" path.
     */
    @SerializedName("EmployeeImg")
    @Expose
    private String employeeImg;

    @SerializedName("Company_name")
    @Expose
    private String company_name;

    @SerializedName("Company_image")
    @Expose
    private String company_image;

    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;

    /**
     * The company's jobs in repairing (status "0").
     */
    @SerializedName("RepairingCarCount")
    @Expose
    private Integer repairingCarCount;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getName() {
        return name;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getPassword() {
        return password;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmployeeImg() {
        return employeeImg;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_image() {
        return company_image;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public Integer getRepairingCarCount() {
        return repairingCarCount;
    }
}
