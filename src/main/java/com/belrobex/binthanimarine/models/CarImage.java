/*
 * Carries one image entry as an Android Parcelable: a name, an internal storage path, and two
 * flags saying whether the entry may be deleted and whether its bitmap is available. The three
 * public constructors set different subsets of these, and any flag they do not take stays false.
 * writeToParcel writes the two strings and then the two flags, each flag as a single byte. The
 * Parcel constructor reads them back in that same order, so both methods must change together.
 */
package com.belrobex.binthanimarine.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CarImage implements Parcelable
{
    private String car_image_name;
    private String car_image_internal_path;
    private boolean is_deletable;
    private boolean is_bitmap_available;

    /**
     * is_bitmap_available is not a parameter here, so it stays false until setIs_bitmap_available
     * is called.
     */
    public CarImage(String car_image_name, String car_image_internal_path, boolean is_deletable)
    {
        this.car_image_name = car_image_name;
        this.car_image_internal_path = car_image_internal_path;
        this.is_deletable = is_deletable;
    }

    public CarImage(String car_image_name, String car_image_internal_path, boolean is_deletable, boolean is_bitmap_available)
    {
        this.car_image_name = car_image_name;
        this.car_image_internal_path = car_image_internal_path;
        this.is_deletable = is_deletable;
        this.is_bitmap_available = is_bitmap_available;
    }

    /**
     * The reads must follow writeToParcel's order exactly. For example, is_deletable true is
     * written as byte 1, read back as 1, and 1 != 0 gives true again.
     */
    protected CarImage(Parcel in)
    {
        car_image_name = in.readString();
        car_image_internal_path = in.readString();
        is_deletable = in.readByte() != 0;
        is_bitmap_available = in.readByte() != 0;
    }

    /**
     * Both flags keep their default of false, so an entry made this way is neither deletable nor
     * marked as having a bitmap.
     */
    public CarImage(String car_image_name, String car_image_internal_path)
    {
        this.car_image_name = car_image_name;
        this.car_image_internal_path = car_image_internal_path;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<CarImage> CREATOR = new Creator<CarImage>()
    {
        @Override
        public CarImage createFromParcel(Parcel in)
        {
            return new CarImage(in);
        }

        @Override
        public CarImage[] newArray(int size)
        {
            return new CarImage[size];
        }
    };

    public String getCar_image_name()
    {
        return car_image_name;
    }

    public void setCar_image_name(String car_image_name)
    {
        this.car_image_name = car_image_name;
    }

    public boolean isIs_deletable()
    {
        return is_deletable;
    }

    public void setIs_deletable(boolean is_deletable)
    {
        this.is_deletable = is_deletable;
    }

    public String getCar_image_internal_path()
    {
        return car_image_internal_path;
    }

    public void setCar_image_internal_path(String car_image_internal_path)
    {
        this.car_image_internal_path = car_image_internal_path;
    }

    public boolean isIs_bitmap_available()
    {
        return is_bitmap_available;
    }

    public void setIs_bitmap_available(boolean is_bitmap_available)
    {
        this.is_bitmap_available = is_bitmap_available;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(car_image_name);
        parcel.writeString(car_image_internal_path);
        // Each flag is stored as byte 1 for true and 0 for false, which the Parcel constructor
        // turns back with a non-zero test.
        parcel.writeByte((byte) (is_deletable ? 1 : 0));
        parcel.writeByte((byte) (is_bitmap_available ? 1 : 0));
    }
}
