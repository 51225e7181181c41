package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home/GetInventoryType: the company's brands, makes and parts. The keys are the type
 * names that Home/AddInventoryType takes ("car_brands", "car_makes", "car_parts"). A list stays
 * null when its key is absent.
 */
public class PojoGetInventoryType {

    @SerializedName("car_brands")
    @Expose
    private List<CarBrand> car_brands = null;

    @SerializedName("car_makes")
    @Expose
    private List<CarMake> car_makes = null;

    @SerializedName("car_parts")
    @Expose
    private List<CarPart> car_parts = null;

    public List<CarBrand> getCarBrands() {
        return car_brands;
    }

    public List<CarMake> getCarMakes() {
        return car_makes;
    }

    public List<CarPart> getCarParts() {
        return car_parts;
    }
}
