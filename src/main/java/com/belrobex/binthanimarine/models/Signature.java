/*
 * Holds signature data for a job in one of three forms. Two carry a status with raw image bytes,
 * one of them also with an image name and internal URL; the third carries a company id, job code,
 * signature string and job status. Getters and setters read and replace single fields.
 */
package com.belrobex.binthanimarine.models;

public class Signature {
    private String job_code;
    private String company_id;
    private String signature;
    private String job_status;
    private String signature_status;
    /**
     * The class keeps and returns the array it is given without copying, so the caller and this
     * object share the same bytes.
     */
    private byte[] signature_image_byte;
    private String signature_image_name;
    private String signature_internal_url;

    public Signature( String job_code, String signature_status, byte[] signature_image_byte , String signature_image_name, String signature_internal_url){
        this.job_code=job_code;
        this.signature_status=signature_status;
        this.signature_image_byte=signature_image_byte;
        this.signature_image_name=signature_image_name;
        this.signature_internal_url=signature_internal_url;
    }

    /**
     * Leaves signature_image_name and signature_internal_url null.
     */
    public Signature( String job_code, String signature_status, byte[] signature_image_byte){
        this.job_code=job_code;
        this.signature_status=signature_status;
        this.signature_image_byte=signature_image_byte;
    }

    public Signature( String company_id, String job_code, String signature, String job_status){
        this.company_id=company_id;
        this.job_code=job_code;
        this.signature=signature;
        this.job_status=job_status;
        // Copies job_status into signature_status, so getSignature_status returns the job status
        // for objects built this way.
        this.signature_status=job_status;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code=job_code;
    }

    public String getSignature_status() {
        return signature_status;
    }

    public void setSignature_status(String signature_status) {
        this.signature_status=signature_status;
    }

    public byte[] getSignature_image_byte() {
        return signature_image_byte;
    }

    public void setSignature_image_byte(byte[] signature_image_byte) {
        this.signature_image_byte=signature_image_byte;
    }

    public String getSignature_image_name() {
        return signature_image_name;
    }

    public void setSignature_image_name(String signature_image_name) {
        this.signature_image_name=signature_image_name;
    }

    public String getSignature_internal_url() {
        return signature_internal_url;
    }

    public void setSignature_internal_url(String signature_internal_url) {
        this.signature_internal_url=signature_internal_url;
    }
}
