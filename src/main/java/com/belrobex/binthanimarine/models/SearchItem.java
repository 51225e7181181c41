/*
 * Holds one search result entry as strings. It is built either from just a company id and name, or
 * from a job code, name, detail, date, status and category. Each constructor leaves the other's
 * extra fields null. So until a setter changes them, company_id is set only by the first
 * constructor and job_code only by the second.
 */
package com.belrobex.binthanimarine.models;

public class SearchItem {
    private String company_id;
    private String job_code;
    private String search_name;
    private String search_detail;
    private String search_date;
    private String search_status;
    private String search_category;

    /**
     * Only company_id and search_name are set. job_code, detail, date, status and category stay
     * null, so readers must handle null.
     */
    public SearchItem(String company_id, String search_name){
        this.company_id=company_id;
        this.search_name=search_name;
    }

    /**
     * Sets six fields but not company_id, which stays null unless setCompany_id is called.
     */
    public SearchItem(String job_code, String search_name,String search_detail,String search_date,String search_status,String search_category){
        this.job_code=job_code;
        this.search_name=search_name;
        this.search_detail=search_detail;
        this.search_date=search_date;
        this.search_status=search_status;
        this.search_category=search_category;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name=search_name;
    }

    public String getSearch_category() {
        return search_category;
    }

    public void setSearch_category(String search_category) {
        this.search_category=search_category;
    }

    public String getSearch_status() {
        return search_status;
    }

    public void setSearch_status(String search_status) {
        this.search_status=search_status;
    }

    public String getJob_code() {
        return job_code;
    }

    public void setJob_code(String job_code) {
        this.job_code=job_code;
    }

    public String getSearch_detail() {
        return search_detail;
    }

    public void setSearch_detail(String search_detail) {
        this.search_detail=search_detail;
    }

    public String getSearch_date() {
        return search_date;
    }

    public void setSearch_date(String search_date) {
        this.search_date=search_date;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id=company_id;
    }

}
