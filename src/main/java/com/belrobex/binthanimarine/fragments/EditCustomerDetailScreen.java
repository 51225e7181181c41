/*
 * Lets the user edit a saved job's customer record. The job code passed as an argument selects a
 * Customer from the local AppDatabase, and its values fill the form. The update button writes the
 * edited values back locally with a not-updated status, then may send them to the server. That
 * server call runs asynchronously through Retrofit, and its result code decides what happens next:
 * the local status is marked updated, the user is sent to the login screen, or the job is first
 * created on the server. In that last case runAPICreateJob sends one Job per pending repair image
 * and then calls runAPIUpdateCustomerDetail again, both reading the shared customer field and the
 * ids read at setup.
 */
package com.belrobex.binthanimarine.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.pojo_classes.CustomerDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCustomerDetail;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppServices;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the staff name and the update button, and as the touch
 * listener for the job detail field, so onClick and onTouch tell the views apart themselves.
 */
public class EditCustomerDetailScreen extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private View fragment_view;
    private EditText et_car_no,
            et_contact_no,
            et_customer_name,
            et_customer_email,
            et_customer_address,
            et_total_cost,
            et_labour_cost,
            et_discount,
            et_job_detail;
    private TextView tv_staff_name;
    private Button btn_update_detail;

    /**
     * Read from shared preferences during setup, with an empty string when missing, and sent
     * unchanged with every update request and created job.
     */
    private String company_id, admin_id;

    /**
     * Set only by showScreenContent; onClick and the API callbacks read its job code and stored
     * values, so a job must have been loaded before the update button is used.
     */
    private Customer customer;
    /**
     * Filled once in initializations and also given to the dialog, so a position chosen in the
     * dialog indexes straight into this list.
     */
    private ArrayList<String> staff_name_list;
    private SpinnerDialog spinnerDialog_staff_name;
    /**
     * Stays null until a name is picked in the dialog, in which case onClick falls back to the
     * customer's stored staff name.
     */
    private String selected_staff_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup must run before showScreenContent, because the latter writes into the views that
        // setup looks up.
        fragment_view = inflater.inflate(R.layout.fragment_edit_customer_detail_screen, container, false);

        initializations();

        // Without arguments no job is loaded and the form stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showScreenContent(bundle.getString("extra_job_code"));
        }

        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        // Only the staff name view and the update button are registered with this listener, so the
        // else branch is the update button.
        if (v.getId() == R.id.tv_staff_name) {
            // The dialog exists only when the local database returned at least one staff name.
            if (spinnerDialog_staff_name != null) {
                spinnerDialog_staff_name.showSpinerDialog();
            }
        } else {
            String car_no = et_car_no.getText().toString();
            String contact_no = et_contact_no.getText().toString();
            String customer_name = et_customer_name.getText().toString();
            String email_id = et_customer_email.getText().toString();
            String address = et_customer_address.getText().toString();
            String total_cost;
            // An empty field or a lone decimal point is sent as "0"; for example "." becomes "0"
            // while "12.5" is kept. Any other text is passed on unchanged. The same rule applies
            // to labour cost and discount below.
            if (et_total_cost.getText().toString().length() > 0 && !(et_total_cost.getText().toString()).equals(".")) {
                total_cost = et_total_cost.getText().toString();
            } else {
                total_cost = "0";
            }
            String labour_cost;
            if (et_labour_cost.getText().toString().length() > 0 && !(et_labour_cost.getText().toString()).equals(".")) {
                labour_cost = et_labour_cost.getText().toString();
            } else {
                labour_cost = "0";
            }
            String discount;
            if (et_discount.getText().toString().length() > 0 && !(et_discount.getText().toString()).equals(".")) {
                discount = et_discount.getText().toString();
            } else {
                discount = "0";
            }
            String job_detail = et_job_detail.getText().toString();

            // Only car number, contact number and customer name are required; the first empty one
            // shows its alert and nothing is saved.
            if (car_no.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_car_plate_no));
            } else if (contact_no.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_mobile_no));
            } else if (customer_name.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_customer_name));
            } else {
                // A name picked in the dialog takes precedence over the one loaded with the
                // customer.
                if (selected_staff_name == null) {
                    selected_staff_name = customer.getStaff_name();
                }

                // Update Record in Local DB
                AppDatabase appDatabase = new AppDatabase(getActivity());
                appDatabase.open();
                // The local row is saved first with the not-updated status, so the edit is kept
                // even if the server call below fails or never runs; a later successful reply
                // flips the status.
                int flag_job = appDatabase.updateCustomerDetail(customer.getJob_code(), car_no, contact_no, customer_name, email_id, address, total_cost, discount, labour_cost, selected_staff_name, job_detail, "customer_detail_not_updated");
                Log.d("check_query", "Update Customer: " + flag_job);
                appDatabase.close();

                // While the app's services are running no request is made here and the record
                // keeps its not-updated status; the same toast shows when there is no internet
                // connection.
                if (HelperAppServices.isAppServicesRunning(getActivity())) {
                    HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_customer_detail_updated_succes));
                } else {
                    if (HelperNetworkConnectivity.isInternetConnectivityAvailable(getActivity())) {
                        runAPIUpdateCustomerDetail(customer.getJob_code(), admin_id, company_id, car_no, contact_no, customer_name, email_id, address, total_cost, discount, labour_cost, selected_staff_name, job_detail);
                    } else {
                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_customer_detail_updated_succes));
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the job detail field has focus the parent is told not to intercept touches, so
        // drags scroll the multi-line text instead of the enclosing view.
        if (et_job_detail.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // A scroll action hands interception back to the parent and is consumed here.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        // Returning false lets the field handle the touch itself, so cursor placement and typing
        // keep working.
        return false;
    }

    private void initializations() {
        et_car_no = fragment_view.findViewById(R.id.et_car_no);
        et_contact_no = fragment_view.findViewById(R.id.et_contact_no);
        et_customer_name = fragment_view.findViewById(R.id.et_customer_name);
        et_customer_email = fragment_view.findViewById(R.id.et_customer_email);
        et_customer_address = fragment_view.findViewById(R.id.et_customer_address);
        et_total_cost = fragment_view.findViewById(R.id.et_total_cost);
        et_labour_cost = fragment_view.findViewById(R.id.et_labour_cost);
        et_discount = fragment_view.findViewById(R.id.et_discount);
        et_job_detail = fragment_view.findViewById(R.id.et_job_detail);
        tv_staff_name = fragment_view.findViewById(R.id.tv_staff_name);
        btn_update_detail = fragment_view.findViewById(R.id.btn_update_detail);

        // These listeners route to this fragment's onTouch and onClick.
        et_job_detail.setOnTouchListener(this);
        btn_update_detail.setOnClickListener(this);
        tv_staff_name.setOnClickListener(this);

        company_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_company_id", "");
        admin_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_id", "");

        staff_name_list = new ArrayList<>();

        AppDatabase appDatabase = new AppDatabase(getActivity());
        appDatabase.open();
        // Staff names come from the garage admins stored locally.
        staff_name_list.addAll(appDatabase.getAllGarageAdmins());
        appDatabase.close();

        // With an empty list no dialog is built, and tapping the staff name then does nothing.
        if (staff_name_list.size() > 0) {
            spinnerDialog_staff_name = new SpinnerDialog(getActivity(), staff_name_list, getString(R.string.text_select_search_staff), R.style.DialogAnimations_SmileWindow);
            spinnerDialog_staff_name.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Keeps the choice for onClick and shows it at once in the staff name view.
                    selected_staff_name = staff_name_list.get(position);
                    tv_staff_name.setText(selected_staff_name);
                }
            });
        }
    }

    private void showScreenContent(String job_code) {
        AppDatabase appDatabase = new AppDatabase(getActivity());
        appDatabase.open();
        // The returned customer is used without a null check, so the job code must exist in the
        // local database.
        customer = appDatabase.getSpecificCustomerNew(job_code);
        appDatabase.close();

        et_car_no.setText(customer.getCar_no());
        et_contact_no.setText(customer.getMobile_no());
        et_customer_name.setText(customer.getCustomer_name());
        et_customer_email.setText(customer.getEmail());
        et_customer_address.setText(customer.getAddress());
        et_total_cost.setText(customer.getTotal_cost());
        // The labour cost field is filled from the customer's job notes value.
        et_labour_cost.setText(customer.getJob_notes());
        et_discount.setText(customer.getDiscount());
        et_job_detail.setText(customer.getJob_detail());

        // The staff name is only displayed; it is sent only when selected_staff_name falls back to
        // it in onClick.
        tv_staff_name.setText(customer.getStaff_name());
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and encodes the bytes with NO_WRAP, so the
     * string has no line breaks; used to embed repair images in each Job.
     */
    public String getStringBase64(Bitmap mBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    // API Call : Update Customer Detail
    private void runAPIUpdateCustomerDetail(final String job_code, final String admin_id, final String company_id, final String car_no, final String mobile_no, final String customer_name,
                                            final String email_address, final String customer_address, final String total_cost,
                                            final String discount_amount, final String labour_cost, final String staff_name, final String job_detail) {
        // Every response and failure branch below closes this dialog while the screen is shown.
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        // The constructor takes job_detail before staff_name, the reverse of this method's
        // parameter order.
        CustomerDetail customerDetail = new CustomerDetail(job_code, admin_id, company_id, car_no, mobile_no, customer_name,
                email_address, customer_address, total_cost, discount_amount, labour_cost,
                job_detail, staff_name);

        // Setup an instance of Retrofit
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        Call<PojoUpdateCustomerDetail> call = apiInterface.updateCustomerDetail(customerDetail);

        // Use the enqueue method to make the request asynchronous
        call.enqueue(new Callback<PojoUpdateCustomerDetail>() {
            @Override
            public void onResponse(@NonNull Call<PojoUpdateCustomerDetail> call, @NonNull Response<PojoUpdateCustomerDetail> response) {
                // A reply can arrive after the fragment has been detached; returning early keeps
                // the callback from using a missing activity.
                if (!isAdded()) return;
                // response is successful
                if (response.isSuccessful()) {
                    PojoUpdateCustomerDetail objPojoUpdateCustomerDetail = response.body();
                    // Code 1000 marks the local record as updated, 2000 means the job must first
                    // be created on the server, 3000 sends the user to the login screen, and any
                    // other code shows an alert.
                    if (objPojoUpdateCustomerDetail.getCode().equals("1000")) { // Customer Record Updated Successfully
                        HelperProgressDialog.closeDialog();

                        // Update Status in Local DB
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        // Clears the pending status set when the edit was saved locally.
                        int flag_job = appDatabase.updateCustomerDetailUpdatedStatus(job_code, "customer_detail_updated");
                        Log.d("check_query", "Update Customer: " + flag_job);
                        appDatabase.close();

                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_customer_detail_updated_succes));

                    } else if (objPojoUpdateCustomerDetail.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();

                        // Job Create API Call
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        ArrayList<RepairInfo> repairInfoArrayList = appDatabase.getSpecificRepairInfo(customer.getJob_code());
                        appDatabase.close();

                        // Only repair records whose image status is "0" are kept; with three
                        // records of which one has status "0", exactly one Job is built.
                        ArrayList<RepairInfo> repairInfoArrayList_Filtered = new ArrayList<>();
                        for (int i = 0; i < repairInfoArrayList.size(); i++) {
                            if (repairInfoArrayList.get(i).getRepair_image_status().equals("0")) {
                                repairInfoArrayList_Filtered.add(repairInfoArrayList.get(i));
                            }
                        }

                        ArrayList<Job> jobArrayList = new ArrayList<>();
                        for (int i = 0; i < repairInfoArrayList_Filtered.size(); i++) {
                            // Each Job repeats the stored customer values with the status "0" and
                            // one Base64 image read from the repair record's file; the form values
                            // are not used here.
                            jobArrayList.add(new Job(customer.getJob_code(), admin_id + "", company_id + "", customer.getCar_no(), customer.getMobile_no(), customer.getCustomer_name(), customer.getEmail(), customer.getAddress(), customer.getTotal_cost(), customer.getDiscount(), customer.getTax_inclusive_exclusive(), customer.getJob_detail(), customer.getcustomer_date_created(), "0", getStringBase64(HelperBitmap.getBitmap(repairInfoArrayList_Filtered.get(i).getCar_image_file_name())), customer.getJob_notes(),
                                    customer.getChasis_no(), customer.getCar_brand(), customer.getCar_model(), customer.getCar_maker(), customer.getOdometer(), customer.getCar_color(), customer.getNext_service(), customer.getStaff_name()));
                        }

                        // The form values are passed along so that runAPICreateJob can repeat the
                        // detail update once the job exists.
                        runAPICreateJob(jobArrayList, customer.getJob_code(), admin_id, company_id, car_no, mobile_no, customer_name, email_address, customer_address, total_cost, discount_amount, labour_cost, staff_name, job_detail);

                    } else if (objPojoUpdateCustomerDetail.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();

                        // Move to Login Screen
                        Intent i = new Intent(getActivity(), LoginScreen.class);
                        // The extra tells the login screen that a message is available; the
                        // current activity is then finished.
                        i.putExtra("is_intent_message_available", true);
                        startActivity(i);
                        getActivity().finish();

                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_customer_detail));
                    }
                } else {
                    // A non-2xx HTTP response shows the same alert as an unknown code.
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_customer_detail));
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoUpdateCustomerDetail> call, @NonNull Throwable t) {
                // The loading dialog is closed before either branch below runs.
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();

                // A timeout is treated like code 1000: the local record is marked updated and the
                // success toast shows. Any other failure leaves the not-updated status and shows a
                // connection alert.
                if (t instanceof SocketTimeoutException) {
                    // Update Status in Local DB
                    AppDatabase appDatabase = new AppDatabase(getActivity());
                    appDatabase.open();
                    int flag_job = appDatabase.updateCustomerDetailUpdatedStatus(job_code, "customer_detail_updated");
                    Log.d("check_query", "Update Customer: " + flag_job);
                    appDatabase.close();

                    HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_customer_detail_updated_succes));

                } else {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_customer_detail));
                }

                // The failure message is logged in both branches.
                Log.d("check_exception", "Edit Customer Detail API: " + t.getMessage());
            }
        });
    }

    // API Call : Create Job
    private void runAPICreateJob(final ArrayList<Job> jobArrayList, final String job_code, final String admin_id, final String company_id, final String car_no, final String mobile_no, final String customer_name,
                                 final String email_address, final String customer_address, final String total_cost,
                                 final String discount_amount, final String labour_cost, final String staff_name, final String job_detail) {
        // Opens a new loading dialog, since the caller closed its own before starting this
        // request.
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        // Setup an instance of Retrofit
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        // All Jobs go in one request body.
        Call<PojoCreateJob> call = apiInterface.createJob(jobArrayList);

        // Use the enqueue method to make the request asynchronous
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(@NonNull Call<PojoCreateJob> call, @NonNull Response<PojoCreateJob> response) {
                if (!isAdded()) return;
                // response is successful
                if (response.isSuccessful()) {
                    PojoCreateJob objPojoCreateJob = response.body();
                    // Codes 1000 and 4000 and a timeout all mark the customer as available on the
                    // server and repeat the detail update; 3000 opens the login screen, and other
                    // codes show an alert.
                    if (objPojoCreateJob.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                        // Update Local DB Record
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        appDatabase.close();

                        // The repeated update shows its own dialog and handles codes again, so
                        // another 2000 reply would build and send the jobs again.
                        runAPIUpdateCustomerDetail(customer.getJob_code(), admin_id, company_id, car_no, mobile_no, customer_name, email_address, customer_address, total_cost, discount_amount, labour_cost, staff_name, job_detail);

                    } else if (objPojoCreateJob.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();

                        // Move to Login Screen
                        Intent i = new Intent(getActivity(), LoginScreen.class);
                        i.putExtra("is_intent_message_available", true);
                        startActivity(i);

                    } else if (objPojoCreateJob.getCode().equals("4000")) {
                        HelperProgressDialog.closeDialog();

                        // Update Local DB Record
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        appDatabase.close();

                        runAPIUpdateCustomerDetail(customer.getJob_code(), admin_id, company_id, car_no, mobile_no, customer_name, email_address, customer_address, total_cost, discount_amount, labour_cost, staff_name, job_detail);

                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_customer_detail));
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_customer_detail));
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoCreateJob> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();

                // A timeout continues as on code 1000: the customer is marked available and the
                // detail update is sent again.
                if (t instanceof SocketTimeoutException) {
                    // Update Local DB Record
                    AppDatabase appDatabase = new AppDatabase(getActivity());
                    appDatabase.open();
                    appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                    appDatabase.close();

                    runAPIUpdateCustomerDetail(customer.getJob_code(), admin_id, company_id, car_no, mobile_no, customer_name, email_address, customer_address, total_cost, discount_amount, labour_cost, staff_name, job_detail);

                } else {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_customer_detail));
                }

                Log.d("check_exception", "Create Job API: " + t.getMessage());
            }
        });
    }

}
