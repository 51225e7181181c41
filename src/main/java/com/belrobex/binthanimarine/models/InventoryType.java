package com.belrobex.binthanimarine.models;

/**
 * A brand, make or part name; type is "car_brands", "car_makes" or "car_parts". Sent as is to
 * Home/AddInventoryType.
 */
public class InventoryType {
    private String table_id;
    private String admin_id;
    private String company_id;
    private String type;
    private String name;

    public InventoryType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public InventoryType(String table_id, String type, String name) {
        this(type, name);
        this.table_id = table_id;
    }

    public InventoryType(String admin_id, String company_id, String type, String name) {
        this(type, name);
        this.admin_id = admin_id;
        this.company_id = company_id;
    }

    public String getId() {return table_id;}

    public String getType() {return type;}

    public String getName() {return name;}

}
