/*
 * Pairs an int icon value with a title string; the constructor sets both and the setters replace
 * either.
 */
package com.belrobex.binthanimarine.models;

public class NavDrawerItem {

    /**
     * Stored as a plain int with no range check.
     */
    private int icon;
    private String title_name;

    public NavDrawerItem(int icon, String title_name){
        this.icon=icon;
        this.title_name=title_name;

    }


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon=icon;
    }


    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name=title_name;
    }


}
