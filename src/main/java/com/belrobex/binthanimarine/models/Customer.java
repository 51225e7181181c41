/*
 * Holds one job record: customer contact details, boat identification, costs, status strings and
 * image references, kept as plain fields with getters and setters. Six public constructors each
 * fill a different subset of fields and leave the rest null, or 0 for the two int fields.
 * Instances move between Android components as a Parcelable: writeToParcel writes all 32 fields,
 * and the Parcel constructor reads them back in the same order, starting and ending with an int.
 * Eight car_* fields carry Gson annotations that map them to boat_* JSON keys; the remaining
 * fields have no annotations.
 */
package com.belrobex.binthanimarine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer implements Parcelable
{
    /**
     * Because this is an int, it reads 0 whenever the constructor used does not take it. Only the
     * two long constructors and the Parcel constructor set it.
     */
    private int table_id;
    private String staff_name;

    @Expose
    @SerializedName("boat_no")
    private String car_no;

    private String mobile_no;
    private String customer_name;
    private String email;
    private String address;
    /**
     * Total cost and discount are kept as text. Nothing in this class parses or validates them, so
     * callers must convert them before doing arithmetic and must handle null or non-numeric values
     * themselves.
     */
    private String total_cost;
    private String discount;
    private String tax_inclusive_exclusive;
    private String job_detail;
    private String customer_date_created;
    private String date_delivered;
    private String repairing_status;
    private String online_offline_status;
    /**
     * An int status that stays 0 unless one of the two long constructors, the setter or a Parcel
     * supplies a value.
     */
    private int customer_server_status;
    private String job_code;
    private String admin_name;
    private String job_notes;
    private String chasis_no;

    /**
     * Uses the same key mapping as car_no: JSON uses the boat_ name, while the Java getters and
     * setters keep the car_ name.
     */
    @Expose
    @SerializedName("boat_brand")
    private String car_brand;

    @Expose
    @SerializedName("boat_model")
    private String car_model;

    @Expose
    @SerializedName("boat_maker")
    private String car_maker;

    /**
     * The odometer reading is kept as a String, and no numeric conversion happens in this class.
     */
    private String odometer;

    @Expose
    @SerializedName("boat_color")
    private String car_color;

    private String next_service;

    @Expose
    @SerializedName("boat_image_internal_path")
    private String car_image_internal_path;

    @Expose
    @SerializedName("boat_image_name")
    private String car_image_name;

    /**
     * This field is separate from car_image_name and car_image_internal_path. Among the
     * constructors, only the thirteen-argument one sets it; otherwise it comes from setCar_image,
     * Gson, or a Parcel.
     */
    @Expose
    @SerializedName("boat_image")
    private String car_image;

    private String company_id;
    private String admin_id;

    /**
     * Set only by the two-argument constructor, setJob_status or unparcelling; both long
     * constructors leave it null.
     */
    private String job_status;

    /**
     * Fills the job code, owner ids, contact details, total cost, both dates, repair status and
     * car_image. table_id and customer_server_status stay 0, and the other strings, such as
     * discount and the boat details, stay null.
     */
    public Customer(String job_code, String admin_id, String company_id, String car_no, String mobile_no, String customer_name, String email, String address, String total_cost, String date_created, String date_delivered, String repairing_status, String car_image)
    {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.mobile_no = mobile_no;
        this.customer_name = customer_name;
        this.email = email;
        this.address = address;
        this.total_cost = total_cost;
        this.customer_date_created = date_created;
        this.date_delivered = date_delivered;
        this.repairing_status = repairing_status;
        this.car_image = car_image;
    }

    /**
     * Builds a minimal job summary. Only the code, the two owner ids, the boat number and the
     * total cost are set; every other field stays null or 0.
     */
    public Customer(String job_code, String admin_id, String company_id, String car_no, String total_cost)
    {
        this.job_code = job_code;
        this.admin_id = admin_id;
        this.company_id = company_id;
        this.car_no = car_no;
        this.total_cost = total_cost;
    }

    /**
     * Sets only company_id and job_status; all other fields keep their defaults of null or 0.
     */
    public Customer(String company_id, String job_status)
    {
        this.company_id = company_id;
        this.job_status = job_status;
    }

    /**
     * The fullest constructor, taking 28 values including the local image path and image name. It
     * does not set car_image, company_id, admin_id or job_status. The parameter order differs from
     * the assignment order, for example staff_name comes second here but is assigned near the end.
     * Since almost every parameter is a String, a swapped argument still compiles, so check
     * positions carefully when calling or extending it.
     */
    public Customer(int table_id, String staff_name, String car_no, String mobile_no, String customer_name, String email, String address, String total_cost, String discount, String tax_inclusive_exclusive, String job_detail, String date_created, String date_delivered, String repairing_status, String online_offline_status, String car_image_internal_path, String car_image_name, int customer_server_status, String job_code, String admin_name, String job_notes, String chasis_no, String car_brand, String car_model, String car_maker, String odometer, String car_color, String next_service)
    {
        this.table_id = table_id;
        this.car_no = car_no;
        this.mobile_no = mobile_no;
        this.customer_name = customer_name;
        this.email = email;
        this.address = address;
        this.total_cost = total_cost;
        this.discount = discount;
        this.tax_inclusive_exclusive = tax_inclusive_exclusive;
        this.job_detail = job_detail;
        this.customer_date_created = date_created;
        this.date_delivered = date_delivered;
        this.repairing_status = repairing_status;
        this.car_image_internal_path = car_image_internal_path;
        this.online_offline_status = online_offline_status;
        this.car_image_name = car_image_name;
        this.customer_server_status = customer_server_status;
        this.job_code = job_code;
        this.admin_name = admin_name;
        this.staff_name = staff_name;
        this.job_notes = job_notes;
        this.chasis_no = chasis_no;
        this.car_brand = car_brand;
        this.car_model = car_model;
        this.car_maker = car_maker;
        this.odometer = odometer;
        this.car_color = car_color;
        this.next_service = next_service;
    }

    /**
     * Identical to the 28-argument constructor except that it lacks the image path and image name
     * parameters. Those two fields therefore stay null, along with car_image, company_id, admin_id
     * and job_status.
     */
    public Customer(int table_id, String staff_name, String car_no, String mobile_no, String customer_name, String email, String address, String total_cost, String discount, String tax_inclusive_exclusive, String job_detail, String date_created, String date_delivered, String repairing_status, String online_offline_status, int customer_server_status, String job_code, String admin_name, String job_notes, String chasis_no, String car_brand, String car_model, String car_maker, String odometer, String car_color, String next_service)
    {
        this.table_id = table_id;
        this.staff_name = staff_name;
        this.car_no = car_no;
        this.mobile_no = mobile_no;
        this.customer_name = customer_name;
        this.email = email;
        this.address = address;
        this.total_cost = total_cost;
        this.discount = discount;
        this.tax_inclusive_exclusive = tax_inclusive_exclusive;
        this.job_detail = job_detail;
        this.customer_date_created = date_created;
        this.date_delivered = date_delivered;
        this.repairing_status = repairing_status;
        this.online_offline_status = online_offline_status;
        this.customer_server_status = customer_server_status;
        this.job_code = job_code;
        this.admin_name = admin_name;
        this.job_notes = job_notes;
        this.chasis_no = chasis_no;
        this.car_brand = car_brand;
        this.car_model = car_model;
        this.car_maker = car_maker;
        this.odometer = odometer;
        this.car_color = car_color;
        this.next_service = next_service;
    }

    /**
     * Sets eight fields: job code, boat number, mobile number, name, email, address, total cost
     * and job detail. table_id and customer_server_status stay 0.
     */
    public Customer(String job_code, String car_no, String mobile_no, String customer_name, String email, String address, String total_cost, String job_detail)
    {
        this.job_code = job_code;
        this.car_no = car_no;
        this.mobile_no = mobile_no;
        this.customer_name = customer_name;
        this.email = email;
        this.address = address;
        this.total_cost = total_cost;
        this.job_detail = job_detail;
    }

    /**
     * Must read in exactly the order writeToParcel writes: one int, then 30 strings, then one int.
     * Adding, dropping or reordering a field in only one of the two methods shifts every later
     * value. For example, omitting the readString for car_image would put the car_no text into
     * car_image and misalign everything after it.
     */
    protected Customer(Parcel in)
    {
        table_id = in.readInt();
        car_image_internal_path = in.readString();
        car_image_name = in.readString();
        car_image = in.readString();
        car_no = in.readString();
        mobile_no = in.readString();
        customer_name = in.readString();
        email = in.readString();
        address = in.readString();
        total_cost = in.readString();
        discount = in.readString();
        tax_inclusive_exclusive = in.readString();
        customer_date_created = in.readString();
        date_delivered = in.readString();
        repairing_status = in.readString();
        online_offline_status = in.readString();
        company_id = in.readString();
        admin_id = in.readString();
        admin_name = in.readString();
        job_code = in.readString();
        job_detail = in.readString();
        job_notes = in.readString();
        chasis_no = in.readString();
        car_brand = in.readString();
        car_model = in.readString();
        car_maker = in.readString();
        odometer = in.readString();
        car_color = in.readString();
        next_service = in.readString();
        job_status = in.readString();
        staff_name = in.readString();
        customer_server_status = in.readInt();
    }

    /**
     * Android uses this public static CREATOR to rebuild Customer objects, and arrays of them,
     * from a Parcel; the field must keep this exact name and modifiers.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>()
    {
        @Override
        public Customer createFromParcel(Parcel in)
        {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size)
        {
            return new Customer[size];
        }
    };

    public String getCar_no()
    {
        return car_no;
    }

    public void setCar_no(String car_no)
    {
        this.car_no = car_no;
    }

    public String getCustomer_name()
    {
        return customer_name;
    }

    public void setCustomer_name(String customer_name)
    {
        this.customer_name = customer_name;
    }

    public String getMobile_no()
    {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no)
    {
        this.mobile_no = mobile_no;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getTotal_cost()
    {
        return total_cost;
    }

    public void setTotal_cost(String total_cost)
    {
        this.total_cost = total_cost;
    }

    /**
     * Reads the same field as getCustomer_date_created, and setcustomer_date_created writes the
     * same field as setCustomer_date_created. Either pair can be used interchangeably.
     */
    public String getcustomer_date_created()
    {
        return customer_date_created;
    }

    public void setcustomer_date_created(String date_created)
    {
        this.customer_date_created = date_created;
    }

    public String getRepairing_status()
    {
        return repairing_status;
    }

    public void setRepairing_status(String repairing_status)
    {
        this.repairing_status = repairing_status;
    }

    public String getDate_delivered()
    {
        return date_delivered;
    }

    public void setDate_delivered(String date_delivered)
    {
        this.date_delivered = date_delivered;
    }

    /**
     * Returns the status text exactly as stored; this class does not restrict it to any fixed set
     * of values.
     */
    public String getOnline_offline_status()
    {
        return this.online_offline_status;
    }

    public void setOnline_offline_status(String online_offline_status)
    {
        this.online_offline_status = online_offline_status;
    }

    public String getCar_image_name()
    {
        return car_image_name;
    }

    public void setCar_image_name(String car_image_name)
    {
        this.car_image_name = car_image_name;
    }

    public String getCompany_id()
    {
        return company_id;
    }

    public void setCompany_id(String company_id)
    {
        this.company_id = company_id;
    }

    public String getAdmin_id()
    {
        return admin_id;
    }

    public void setAdmin_id(String admin_id)
    {
        this.admin_id = admin_id;
    }

    /**
     * This is the only setter path for car_image, apart from the thirteen-argument constructor,
     * Gson and a Parcel.
     */
    public void setCar_image(String car_image)
    {
        this.car_image = car_image;
    }

    public String getCar_image()
    {
        return this.car_image;
    }

    public String getCustomer_date_created()
    {
        return customer_date_created;
    }

    public void setCustomer_date_created(String customer_date_created)
    {
        this.customer_date_created = customer_date_created;
    }

    /**
     * Returns 0 unless a long constructor, the setter or a Parcel supplied a value.
     */
    public int getCustomer_server_status()
    {
        return customer_server_status;
    }

    public void setCustomer_server_status(int customer_server_status)
    {
        this.customer_server_status = customer_server_status;
    }

    public String getJob_code()
    {
        return job_code;
    }

    public void setJob_code(String job_code)
    {
        this.job_code = job_code;
    }


    public String getJob_detail()
    {
        return job_detail;
    }

    public void setJob_detail(String job_detail)
    {
        this.job_detail = job_detail;
    }

    public String getAdmin_name()
    {
        return admin_name;
    }

    public void setAdmin_name(String admin_name)
    {
        this.admin_name = admin_name;
    }

    public String getJob_notes()
    {
        return job_notes;
    }

    public void setJob_notes(String job_notes)
    {
        this.job_notes = job_notes;
    }

    public String getJob_status()
    {
        return job_status;
    }

    public void setJob_status(String job_status)
    {
        this.job_status = job_status;
    }

    /**
     * Returns 0 for objects built by any constructor other than the two long ones or the Parcel
     * constructor.
     */
    public int getTable_id()
    {
        return table_id;
    }

    public void setTable_id(int table_id)
    {
        this.table_id = table_id;
    }

    public String getStaff_name()
    {
        return staff_name;
    }

    public void setStaff_name(String staff_name)
    {
        this.staff_name = staff_name;
    }

    /**
     * Returns the discount text as stored, with no numeric check, so it may be null when the
     * constructor used did not take it.
     */
    public String getDiscount()
    {
        return discount;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public String getChasis_no()
    {
        return chasis_no;
    }

    public void setChasis_no(String chasis_no)
    {
        this.chasis_no = chasis_no;
    }

    public String getCar_brand()
    {
        return car_brand;
    }

    public void setCar_brand(String car_brand)
    {
        this.car_brand = car_brand;
    }

    public String getCar_model()
    {
        return car_model;
    }

    public void setCar_model(String car_model)
    {
        this.car_model = car_model;
    }

    public String getOdometer()
    {
        return odometer;
    }

    public void setOdometer(String odometer)
    {
        this.odometer = odometer;
    }

    public String getCar_color()
    {
        return car_color;
    }

    public void setCar_color(String car_color)
    {
        this.car_color = car_color;
    }

    public String getNext_service()
    {
        return next_service;
    }

    public void setNext_service(String next_service)
    {
        this.next_service = next_service;
    }

    public String getCar_image_internal_path()
    {
        return car_image_internal_path;
    }

    public void setCar_image_internal_path(String car_image_internal_path)
    {
        this.car_image_internal_path = car_image_internal_path;
    }

    /**
     * The tax mode is a free-form String; callers decide how to interpret it.
     */
    public String getTax_inclusive_exclusive()
    {
        return tax_inclusive_exclusive;
    }

    public void setTax_inclusive_exclusive(String tax_inclusive_exclusive)
    {
        this.tax_inclusive_exclusive = tax_inclusive_exclusive;
    }

    /**
     * car_maker is set only by the two long constructors, this setter, Gson (as boat_maker) or a
     * Parcel.
     */
    public String getCar_maker() {
        return car_maker;
    }

    public void setCar_maker(String car_maker) {
        this.car_maker = car_maker;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes every one of the 32 fields, and this order is the contract the Parcel constructor
     * reads back. Null strings are acceptable because Parcel.writeString accepts null and
     * readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(table_id);
        parcel.writeString(car_image_internal_path);
        parcel.writeString(car_image_name);
        parcel.writeString(car_image);
        parcel.writeString(car_no);
        parcel.writeString(mobile_no);
        parcel.writeString(customer_name);
        parcel.writeString(email);
        parcel.writeString(address);
        parcel.writeString(total_cost);
        parcel.writeString(discount);
        parcel.writeString(tax_inclusive_exclusive);
        parcel.writeString(customer_date_created);
        parcel.writeString(date_delivered);
        parcel.writeString(repairing_status);
        parcel.writeString(online_offline_status);
        parcel.writeString(company_id);
        parcel.writeString(admin_id);
        parcel.writeString(admin_name);
        parcel.writeString(job_code);
        parcel.writeString(job_detail);
        parcel.writeString(job_notes);
        parcel.writeString(chasis_no);
        parcel.writeString(car_brand);
        parcel.writeString(car_model);
        parcel.writeString(car_maker);
        parcel.writeString(odometer);
        parcel.writeString(car_color);
        parcel.writeString(next_service);
        parcel.writeString(job_status);
        parcel.writeString(staff_name);
        // The second int is written last, which the Parcel constructor's final readInt relies on.
        parcel.writeInt(customer_server_status);
    }
}
