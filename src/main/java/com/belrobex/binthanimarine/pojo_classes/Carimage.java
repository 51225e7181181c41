/*
 * Holds one image record attached to a job, filled by Gson from JSON whose keys differ from the
 * field names (for example "Boatno" lands in carno). Renaming a Java field is therefore harmless,
 * but changing a @SerializedName value breaks parsing. Instances arrive as elements of
 * PojoAllJob's image list.
 */
package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Carimage {

    /**
     * This is the only numeric field, and Gson leaves it null when the key is absent, so callers
     * that unbox it must check for null first.
     */
    @SerializedName("BoatImageID")
    @Expose
    private Integer carImageID;

    @SerializedName("Boatimage")
    @Expose
    private String carimage;

    @SerializedName("companyid")
    @Expose
    private String companyid;
    @SerializedName("Boatno")
    @Expose
    private String carno;

    @SerializedName("Status")
    @Expose
    private String status;


    @SerializedName("job_code")
    @Expose
    private String job_code;

    public Integer getCarImageID() {
        return carImageID;
    }

    public void setCarImageID(Integer carImageID) {
        this.carImageID = carImageID;
    }

    public String getCarimage() {
        return carimage;
    }

    public void setCarimage(String carimage) {
        this.carimage = carimage;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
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
}
