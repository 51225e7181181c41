package com.belrobex.binthanimarine.models;

/**
 * One dashboard tile. The holder picks the icon by position, so icon_name is kept but not read;
 * sub_title is "" when the tile has none.
 */
public class MainItems {
    private String icon_name;
    private String title;
    private String sub_title;

    public MainItems(String icon_name, String title, String sub_title){
        this.icon_name=icon_name;
        this.title=title;
        this.sub_title=sub_title;
    }

    public String getTitle() {return title;}

    public String getSub_title() {return sub_title;}

}
