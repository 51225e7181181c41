/*
 * Declares the app's web service calls as a Retrofit interface: each method is an HTTP POST to a
 * path under the api base URL that ApiClient sets up. Retrofit builds the implementation from
 * these annotations, serialising the @Body argument to JSON with the Gson converter and parsing
 * the reply into the declared type. A method returns an unexecuted Call, which the caller must
 * execute or enqueue to send the request. Bodies range from a single model, such as GarageAdmin or
 * Customer, to ArrayList batches of Job, Customer or Signature.
 */
package com.belrobex.binthanimarine.api;

import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.GarageAdmin;
import com.belrobex.binthanimarine.models.Inventory;
import com.belrobex.binthanimarine.models.InventoryType;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.Notes;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.models.Signature;
import com.belrobex.binthanimarine.models.Version;
import com.belrobex.binthanimarine.pojo_classes.CarDetail;
import com.belrobex.binthanimarine.pojo_classes.CustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.Discount;
import com.belrobex.binthanimarine.pojo_classes.JobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoAddEditNotes;
import com.belrobex.binthanimarine.pojo_classes.PojoAddInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoAdminGarage;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.pojo_classes.PojoAppVersion;
import com.belrobex.binthanimarine.pojo_classes.PojoCompanyAdmin;
import com.belrobex.binthanimarine.pojo_classes.PojoCompleteJob;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoGetInventory;
import com.belrobex.binthanimarine.pojo_classes.PojoGetInventoryType;
import com.belrobex.binthanimarine.pojo_classes.PojoInventoryType;
import com.belrobex.binthanimarine.pojo_classes.PojoJob;
import com.belrobex.binthanimarine.pojo_classes.PojoSignature;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCarDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCost;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateDiscount;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateJobDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateStaffName;
import com.belrobex.binthanimarine.pojo_classes.Staff;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Replies that carry several records are typed as List, as with company admins, inventory and all
 * jobs or search results. Every other reply is a single wrapper object. Each call sends an
 * explicit JSON Content-Type header to match the Gson-encoded body. Several paths differ from the
 * method names, for example createJob posts to Home/AddImages and updateJobDetail posts to
 * Home/UpdateDescription, so callers must go by the path when matching a server endpoint.
 */
public interface ApiInterface {
    // Login Admin
    @Headers({"Content-Type: application/json"})
    @POST("Home/GETlogin")
    Call<PojoAdminGarage> loginAdmin(@Body GarageAdmin admin);

    // Get All Garage Admins
    @Headers({"Content-Type: application/json"})
    @POST("Home/GETCompanyEmployees")
    Call<List<PojoCompanyAdmin>> getCompanyAdmins(@Body GarageAdmin admin);

    /**
     * Sends the admin as the body, like the login and employee calls, and posts to
     * Home/SendInventoryApi. It gets back a list of PojoGetInventory records, unlike
     * getItemInventory, which returns one PojoGetInventoryType object for the same kind of body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("Home/SendInventoryApi")
    Call<List<PojoGetInventory>> getCompanyInventory(@Body GarageAdmin admin);



    // Add inventory type
    @Headers({"Content-Type: application/json"})
    @POST("Home/AddInventoryType")
    Call<PojoInventoryType> addInventoryType(@Body InventoryType inventory_type);

    /**
     * The body is the admin, as in the calls above, and the reply is a single
     * PojoGetInventoryType object, not a list.
     */
    @Headers({"Content-Type: application/json"})
    @POST("Home/GetInventoryType")
    Call<PojoGetInventoryType> getItemInventory(@Body GarageAdmin admin);

    // Add inventory for a item
    @Headers({"Content-Type: application/json"})
    @POST("Home/AddInventory")
    Call<PojoAddInventory> addInventory(@Body Inventory inventory);

    // Update the customer details
    @Headers({"Content-Type: application/json"})
    @POST("Home/EditCustomerApi")
    Call<PojoUpdateCustomerDetail> updateCustomerDetail(@Body CustomerDetail customer_detail);

    // Update job detail
    @Headers({"Content-Type: application/json"})
    @POST("Home/UpdateDescription")
    Call<PojoUpdateJobDetail> updateJobDetail(@Body JobDetail job_detail);

    // Update car detail
    @Headers({"Content-Type: application/json"})
    @POST("Home/UpdateCarDetail")
    Call<PojoUpdateCarDetail> updateCarDetail(@Body CarDetail car);

    // Add repaired boat images
    @Headers({"Content-Type: application/json"})
    @POST("Home/AddBoatImagesApi")
    Call<PojoCreateJob> addExtraRepairingImages(@Body ArrayList<Job> jobs);

    // Add new customer / create new job
    @Headers({"Content-Type: application/json"})
    @POST("Home/AddImages")
    Call<PojoCreateJob> createJob(@Body ArrayList<Job> jobs);

    // Get all jobs / customer from web service
    @Headers({"Content-Type: application/json"})
    @POST("Home/AllJobs")
    Call<List<PojoAllJob>> getAllJob(@Body Customer customer);

    // Complete job / customer from web service
    @Headers({"Content-Type: application/json"})
    @POST("Home/Complete")
    Call<PojoCompleteJob> completeJob(@Body ArrayList<Customer> customers);

    // Complete job again / customer from web service
    @Headers({"Content-Type: application/json"})
    @POST("Home/CompleteAgain")
    Call<PojoCompleteJob> completeJobAgain(@Body ArrayList<Customer> customers);

    // Ready job from web service
    @Headers({"Content-Type: application/json"})
    @POST("Home/ReadyJob")
    Call<PojoJob> readyJob(@Body ArrayList<Job> jobs);

    // Search the customer from web service
    @Headers({"Content-Type: application/json"})
    @POST("Home/Search")
    Call<List<PojoAllJob>> searchCustomer(@Body SearchItem searchItem);
    
    // Update the customer job cost
    @Headers({"Content-Type: application/json"})
    @POST("Home/UpdateCost")
    Call<PojoUpdateCost> updateCost(@Body Customer customer);

    // Update the customer discount cost
    @Headers({"Content-Type: application/json"})
    @POST("Home/UpdateDiscount")
    Call<PojoUpdateDiscount> updateDiscount(@Body Discount discount);

    // Send customer delivery signature
    @Headers({"Content-Type: application/json"})
    @POST("Home/SignatureApi")
    Call<PojoSignature> sendCustomerSignature(@Body ArrayList<Signature> signature);

    // Check the App update versions
    @Headers({"Content-Type: application/json"})
    @POST("Home/CheckVersionUpdate")
    Call<PojoAppVersion> checkAppVersion(@Body Version version);

    // Update job staff name
    @Headers({"Content-Type: application/json"})
    @POST("Home/UpdateStaff")
    Call<PojoUpdateStaffName> updateStaffName(@Body Staff staff);

    // Add and edit note
    @Headers({"Content-Type: application/json"})
    @POST("Home/AddNote")
    Call<PojoAddEditNotes> addEditNote(@Body Notes note);

}
