/*
 * Plain data holder for an admin account. It stores identity, a company link, email and password,
 * device model and OS version, coordinates, account flags and a push token, all as Strings. Five
 * constructors cover an empty object, a company id alone, admin plus company ids, email and
 * password with device details, and a full profile; any field a constructor does not take stays
 * null. The class is not Parcelable and has no Gson annotations, and its accessors only read and
 * write fields without any checks.
 */
package com.belrobex.binthanimarine.models;

public class GarageAdmin
{

    private String id;
    /**
     * There are two separate company fields. Companyid is the one that getCompany_id,
     * setCompany_id and setCompanyid use. company_id is written only by the two-argument
     * constructor and no accessor reads it.
     */
    private String Companyid;
    private String name;
    private String UserEmail;
    private String Password;
    private String date_created;
    /**
     * admin_id is likewise set only by the two-argument constructor and has no getter.
     */
    private String admin_id;
    private String company_id;

    private String designation;
    private String image;
    private String mobile_model;
    private String os_version;
    private String latitude;
    private String longitude;
    /**
     * The blocked and email-confirmed flags are Strings rather than booleans, so compare their
     * text when reading them.
     */
    private String is_blocked;
    private String is_email_confirmed;

    private String firebase_token;

    private String app_version;

    /**
     * Leaves every field null so that the object can be filled through setters.
     */
    public GarageAdmin()
    {
    }

    /**
     * Sets Companyid, the field that getCompany_id returns.
     */
    public GarageAdmin(String companyid)
    {
        this.Companyid = companyid;
    }

    /**
     * Stores values into admin_id and company_id, which no getter returns. As a result,
     * getCompany_id still returns null after this constructor.
     */
    public GarageAdmin(String admin_id, String company_id)
    {
        this.admin_id = admin_id;
        this.company_id = company_id;
    }

    /**
     * Takes the email and password with the device model, OS version, coordinates and push token.
     * The id, name, company, designation and flag fields stay null.
     */
    public GarageAdmin(String UserEmail, String Password, String mobile_model, String os_version, String latitude, String longitude, String firebase_token)
    {
        this.UserEmail = UserEmail;
        this.Password = Password;
        this.mobile_model = mobile_model;
        this.os_version = os_version;
        this.latitude = latitude;
        this.longitude = longitude;
        this.firebase_token = firebase_token;
    }

    /**
     * Full profile constructor that sets fourteen fields. It sets neither firebase_token nor
     * admin_id or company_id.
     */
    public GarageAdmin(String id, String Companyid, String name, String UserEmail, String Password, String designation, String image, String mobile_model, String os_version, String latitude, String longitude, String is_blocked, String is_email_confirmed, String date_created)
    {
        this.id = id;
        this.Companyid = Companyid;
        this.name = name;
        this.UserEmail = UserEmail;
        this.Password = Password;
        this.designation = designation;
        this.image = image;
        this.mobile_model = mobile_model;
        this.os_version = os_version;
        this.latitude = latitude;
        this.longitude = longitude;
        this.is_blocked = is_blocked;
        this.is_email_confirmed = is_email_confirmed;
        this.date_created = date_created;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUserEmail()
    {
        return UserEmail;
    }

    public void setUserEmail(String UserEmail)
    {
        this.UserEmail = UserEmail;
    }

    public String getPassword()
    {
        return Password;
    }

    public void setPassword(String Password)
    {
        this.Password = Password;
    }

    public String getDate_created()
    {
        return date_created;
    }

    public void setDate_created(String date_created)
    {
        this.date_created = date_created;
    }

    /**
     * Despite its name, this reads Companyid, the same field that setCompanyid and the
     * one-argument constructor write.
     */
    public String getCompany_id()
    {
        return Companyid;
    }

    public void setCompany_id(String companyid)
    {
        Companyid = companyid;
    }

    public String getDesignation()
    {
        return designation;
    }

    public void setDesignation(String designation)
    {
        this.designation = designation;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getIs_blocked()
    {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked)
    {
        this.is_blocked = is_blocked;
    }

    public String getIs_email_confirmed()
    {
        return is_email_confirmed;
    }

    public void setIs_email_confirmed(String is_email_confirmed)
    {
        this.is_email_confirmed = is_email_confirmed;
    }

    /**
     * Writes the same Companyid field as setCompany_id, so the two setters are interchangeable.
     */
    public void setCompanyid(String companyid) {
        Companyid = companyid;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public void setMobile_model(String mobile_model) {
        this.mobile_model = mobile_model;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    /**
     * Coordinates are kept as text, and nothing here parses or range-checks them.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }
}
