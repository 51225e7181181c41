/*
 * Holds three car counts (for repair, ready and complete) as strings. The constructor sets them
 * and the accessors read or replace them. Nothing parses or checks them, so a non-numeric or null
 * count passes through unchanged.
 */
package com.belrobex.binthanimarine.models;

public class GarageInfo {
    /**
     * Each count is text, so a caller must parse it before doing arithmetic.
     */
    private String car_count_repair;
    private String car_count_ready;
    private String car_count_complete;

    public GarageInfo(String car_count_repair, String car_count_ready, String car_count_complete){
        this.car_count_repair=car_count_repair;
        this.car_count_ready=car_count_ready;
        this.car_count_complete=car_count_complete;
    }

    public String getCar_count_repair() {
        return car_count_repair;
    }

    public void setCar_count_repair(String car_count_repair) {
        this.car_count_repair = car_count_repair;
    }

    public String getCar_count_ready() {
        return car_count_ready;
    }

    public void setCar_count_ready(String car_count_ready) {
        this.car_count_ready = car_count_ready;
    }

    public String getCar_count_complete() {
        return car_count_complete;
    }

    public void setCar_count_complete(String car_count_complete) {
        this.car_count_complete = car_count_complete;
    }

}
