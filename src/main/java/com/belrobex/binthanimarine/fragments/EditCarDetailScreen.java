/*
 * Edits a job's car details in one of two modes, chosen by the "screen_operation_name" argument.
 * In add mode the form is filled from and saved to shared preferences, and the host activity is
 * then finished. In save mode a Customer is loaded from AppDatabase by job code, the edits are
 * written locally, and they are then sent to the update API when no app services are running and a
 * connection is available. When that API answers "2000", the job's repair images with status "0"
 * are uploaded through the create-job API, and the update is then sent again. A chassis number
 * captured on DetailScreen comes back through a shared-preference flag that onResume reads.
 */
package com.belrobex.binthanimarine.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.LoginScreen;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.Job;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.pojo_classes.CarDetail;
import com.belrobex.binthanimarine.pojo_classes.PojoCreateJob;
import com.belrobex.binthanimarine.pojo_classes.PojoUpdateCarDetail;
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
 * Fragment that acts as its own click listener for every tappable widget; it holds the views found
 * in initializations, the three dropdown dialogs built in showScreenContents, and the ids that are
 * passed to the APIs.
 */
public class EditCarDetailScreen extends Fragment implements View.OnClickListener {

    /**
     * The three remove icons stay hidden until their dropdown holds a value, and tapping one
     * clears that value; iv_get_chassis_no opens the chassis-number capture screen.
     */
    private ImageView iv_remove_car_brand,
            iv_remove_car_maker,
            iv_remove_next_service,
            iv_get_chassis_no;
    private EditText et_chasis_no,
            et_car_model,
            et_odo_meter,
            et_car_color;
    /**
     * These TextViews act as dropdown fields: they are filled by spinner dialog picks or preloaded
     * values, not by typing.
     */
    private TextView tv_car_brand,
            tv_car_maker,
            tv_next_service;
    private Button btn_save_car_detail;
    private View fragment_view;
    private SpinnerDialog spinnerDialog_car_brand,
            spinnerDialog_car_maker,
            spinnerDialog_next_service;
    /**
     * selected_* are written only by the spinner callbacks; operation_name comes from the
     * arguments; admin_id and company_id are read once in initializations.
     */
    private String selected_car_brand,
            selected_car_maker,
            selected_next_service,
            operation_name,
            admin_id,
            company_id;
    /**
     * Set only in save mode; the update and create-job callbacks read the job code, car number and
     * other fields from it.
     */
    private Customer customer;

    public EditCarDetailScreen() {
        // Required empty public constructor
    }

    /**
     * initializations must run before showScreenContents, because the latter writes into the
     * widgets it finds; without arguments no dropdown dialogs are built and every field stays as
     * inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_car_detail_screen, container, false);

        initializations();
        Bundle bundle_extras = getArguments();

        if (bundle_extras != null) {
            operation_name = bundle_extras.getString("screen_operation_name");
            showScreenContents(operation_name,bundle_extras);
        }
        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chassis screen leaves its result in a preference and raises this flag; the flag is
        // cleared right after use so later resumes don't overwrite what the user typed since, and
        // "N/A" is shown as an empty field.
        if (HelperAppSharedPreference.getBooleanPreference(getActivity(),"preference_is_chassis_no_added",false)) {
            String chasis_no = HelperAppSharedPreference.getStringPreference(getActivity(),"preference_extra_chasis_no","");
            et_chasis_no.setText(chasis_no.equals("N/A") ? "" : chasis_no );
            HelperAppSharedPreference.addBooleanPreference(getActivity(),"preference_is_chassis_no_added",false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_brand:
                // The dialogs exist only after showScreenContents ran, so a tap before that, or
                // with no arguments, does nothing.
                if (spinnerDialog_car_brand != null)
                    spinnerDialog_car_brand.showSpinerDialog();
                break;
            case R.id.tv_car_maker:
                if (spinnerDialog_car_maker != null)
                    spinnerDialog_car_maker.showSpinerDialog();
                break;
            case R.id.tv_next_service:
                if (spinnerDialog_next_service != null)
                    spinnerDialog_next_service.showSpinerDialog();
                break;
            case R.id.iv_remove_car_brand:
                // Clearing the text is enough for saving, because both save paths read the
                // TextView and not the selected_* fields.
                tv_car_brand.setText("");
                iv_remove_car_brand.setVisibility(View.GONE);
                break;
            case R.id.iv_remove_car_maker:
                tv_car_maker.setText("");
                iv_remove_car_maker.setVisibility(View.GONE);
                break;
            case R.id.iv_remove_next_service:
                tv_next_service.setText("");
                iv_remove_next_service.setVisibility(View.GONE);
                break;
            case R.id.iv_get_chassis_no: {
                // Without camera permission the request is made and the screen is opened later
                // from onRequestPermissionsResult; with permission it opens at once with the same
                // extra.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.MY_PERMISSION_REQUEST_CODE);
                } else {
                    Intent detail_intent = new Intent(getActivity(), DetailScreen.class);
                    detail_intent.putExtra("screen_name", "screen_name_chassis_number");
                    startActivity(detail_intent);
                }
                break;
            }
            case R.id.btn_save_car_detail:
                // The button text set at the end of showScreenContents decides the mode; if it
                // matches neither string resource, a tap does nothing.
                if (btn_save_car_detail.getText().toString().equals(getString(R.string.text_add_car_details))) {
                    addCarDetail();
                } else if (btn_save_car_detail.getText().toString().equals(getString(R.string.text_update_car_detail))) {
                    String chasis_no = et_chasis_no.getText().toString();
                    String car_brand = tv_car_brand.getText().toString();
                    String car_maker = tv_car_maker.getText().toString();
                    String car_model = et_car_model.getText().toString();
                    String odometer = et_odo_meter.getText().toString();
                    String car_color = et_car_color.getText().toString();
                    String next_service = tv_next_service.getText().toString();

                    // The local row is written first with status "car_detail_not_updated", so the
                    // edit is kept even when the API is skipped or fails; only the API paths below
                    // rewrite it as "car_detail_updated".
                    AppDatabase appDatabase = new AppDatabase(getActivity());
                    appDatabase.open();
                    int update_result = appDatabase.updateCarDetail(customer.getJob_code(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service, "car_detail_not_updated");
                    Log.d("check_query", "Update Car Detail: " + update_result);
                    appDatabase.close();

                    // While app services are running, the API call is skipped and only a toast is
                    // shown; offline gives the same toast.
                    if (HelperAppServices.isAppServicesRunning(getActivity())) {
                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_car_detail_updated_successfully));
                    } else {
                        if (HelperNetworkConnectivity.isInternetConnectivityAvailable(getActivity())) {
                            // The car number comes from the stored customer, since the form has no
                            // field for it.
                            runAPIUpdateCarDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
                        } else {
                            HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_car_detail_updated_successfully));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant opens the chassis screen; a denial asks again while the permission is still
        // missing, so each refusal brings a new prompt.
        switch (requestCode) {
            case Constants.MY_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent detail_intent = new Intent(getActivity(), DetailScreen.class);
                    detail_intent.putExtra("screen_name", "screen_name_chassis_number");
                    startActivity(detail_intent);
                } else {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.MY_PERMISSION_REQUEST_CODE);
                    }
                }
                break;
            default:
                break;
        }
    }

    //Initialization of UI widgets
    private void initializations() {

        //View widgets
        et_chasis_no = fragment_view.findViewById(R.id.et_chasis_no);
        et_car_model = fragment_view.findViewById(R.id.et_car_model);
        et_odo_meter = fragment_view.findViewById(R.id.et_odo_meter);
        et_car_color = fragment_view.findViewById(R.id.et_car_color);
        tv_car_brand = fragment_view.findViewById(R.id.tv_car_brand);
        tv_car_maker = fragment_view.findViewById(R.id.tv_car_maker);
        tv_next_service = fragment_view.findViewById(R.id.tv_next_service);
        iv_remove_car_brand = fragment_view.findViewById(R.id.iv_remove_car_brand);
        iv_remove_car_maker = fragment_view.findViewById(R.id.iv_remove_car_maker);
        iv_remove_next_service = fragment_view.findViewById(R.id.iv_remove_next_service);
        iv_get_chassis_no = fragment_view.findViewById(R.id.iv_get_chassis_no);
        btn_save_car_detail = fragment_view.findViewById(R.id.btn_save_car_detail);

        //Click listeners
        tv_car_brand.setOnClickListener(this);
        tv_car_maker.setOnClickListener(this);
        tv_next_service.setOnClickListener(this);
        iv_remove_car_brand.setOnClickListener(this);
        iv_remove_car_maker.setOnClickListener(this);
        iv_remove_next_service.setOnClickListener(this);
        iv_get_chassis_no.setOnClickListener(this);
        btn_save_car_detail.setOnClickListener(this);

        //Unvisible widgets
        iv_remove_car_brand.setVisibility(View.GONE);
        iv_remove_car_maker.setVisibility(View.GONE);
        iv_remove_next_service.setVisibility(View.GONE);

        //Get App User Information
        admin_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_id", "");
        company_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_company_id", "");
    }

    /**
     * Builds the three dropdown dialogs first, so they exist in either mode, then fills the form
     * according to operation_name; brand and make entries come from AppDatabase inventory types.
     */
    private void showScreenContents(String operation_name,Bundle bundle_extras) {
        //Populate drop down contents
        AppDatabase appDatabase = new AppDatabase(getActivity());
        appDatabase.open();
        final ArrayList car_brands_list = appDatabase.getInventoryTypesForDropDown("car_brands");
        final ArrayList car_makes_list = appDatabase.getInventoryTypesForDropDown("car_makes");
        appDatabase.close();
        spinnerDialog_car_brand = new SpinnerDialog(getActivity(), car_brands_list, getString(R.string.hint_select_car_brand), R.style.DialogAnimations_SmileWindow);// With 	Animation
        spinnerDialog_car_brand.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                // Index i is used on the same list that was handed to the dialog, and the cast
                // relies on its entries being Strings.
                selected_car_brand = (String) car_brands_list.get(i);
                tv_car_brand.setText(selected_car_brand);
                iv_remove_car_brand.setVisibility(View.VISIBLE);
            }
        });

        spinnerDialog_car_maker = new SpinnerDialog(getActivity(), car_makes_list, getString(R.string.message_select_car_maker), R.style.DialogAnimations_SmileWindow);// With 	Animation
        spinnerDialog_car_maker.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                selected_car_maker = (String) car_makes_list.get(i);
                tv_car_maker.setText(selected_car_maker);
                iv_remove_car_maker.setVisibility(View.VISIBLE);
            }
        });

        // Next-service choices are a fixed list of three strings with thousands separators, and
        // they are stored as text.
        final ArrayList services_list = new ArrayList();
        services_list.add("5,000");
        services_list.add("10,000");
        services_list.add("50,000");
        spinnerDialog_next_service = new SpinnerDialog(getActivity(), services_list, getString(R.string.message_select_next_service), R.style.DialogAnimations_SmileWindow);// With 	Animation
        spinnerDialog_next_service.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String s, int i) {
                selected_next_service = (String) services_list.get(i);
                tv_next_service.setText(selected_next_service);
                iv_remove_next_service.setVisibility(View.VISIBLE);
            }
        });

        // Any operation name other than these two leaves the fields empty and the button with its
        // layout text.
        if (operation_name.equals("screen_operation_name_add_car_detail")) {
            // Add mode reloads values that an earlier addCarDetail saved, so reopening the screen
            // shows them; a missing key gives "" and a stored "N/A" is shown as empty.
            String chasis_no = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_extra_chasis_no", "");
            String car_model = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_model", "");
            String car_brand = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_brand", "");
            String car_maker = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_maker", "");
            String odometer = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_odometer", "");
            String car_color = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_color", "");
            String next_service = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_next_service", "");

            et_chasis_no.setText(chasis_no.equals("N/A") ? "" : chasis_no);
            et_car_model.setText(car_model.equals("N/A") ? "" : car_model);
            tv_car_brand.setText(car_brand.equals("N/A") ? "" : car_brand);
            et_odo_meter.setText(odometer.equals("N/A") ? "" : odometer);
            et_car_color.setText(car_color.equals("N/A") ? "" : car_color);
            tv_car_maker.setText(car_maker.equals("N/A")  ? "" : car_maker);
            tv_next_service.setText(next_service.equals("N/A") ? "" : next_service);

            // A remove icon is shown only for a real value; for example, a brand of "N/A" or ""
            // keeps it hidden.
            if (!car_brand.equals("N/A") && !car_brand.isEmpty())
                iv_remove_car_brand.setVisibility(View.VISIBLE);
            if (!car_maker.equals("N/A") && !car_maker.isEmpty())
                iv_remove_car_maker.setVisibility(View.VISIBLE);
            if (!next_service.equals("N/A") && !next_service.isEmpty())
                iv_remove_next_service.setVisibility(View.VISIBLE);

            //Update Button Text
            btn_save_car_detail.setText(R.string.text_add_car_details);

        } else if (operation_name.equals("screen_operation_name_save_car_detail")) {
            // Save mode loads the customer by "extra_job_code" and shows its stored values as they
            // are, with no "N/A" filtering.
            String current_job_code = bundle_extras.getString("extra_job_code");
            AppDatabase appDatabase2 = new AppDatabase(getActivity());
            appDatabase2.open();
            customer = appDatabase2.getSpecificCustomerNew(current_job_code);
            appDatabase2.close();

            et_chasis_no.setText(customer.getChasis_no());
            et_car_model.setText(customer.getCar_model());
            tv_car_brand.setText(customer.getCar_brand());
            et_odo_meter.setText(customer.getOdometer());
            et_car_color.setText(customer.getCar_color());
            tv_car_maker.setText(customer.getCar_maker());
            tv_next_service.setText(customer.getNext_service());

            //Update Button Text
            btn_save_car_detail.setText(R.string.text_update_car_detail);
        }
    }

    //Add car detail
    private void addCarDetail() {
        String chasis_no = et_chasis_no.getText().toString();
        String car_brand = tv_car_brand.getText().toString();
        String car_model = et_car_model.getText().toString();
        String car_maker = tv_car_maker.getText().toString();
        String odometer = et_odo_meter.getText().toString();
        String car_color = et_car_color.getText().toString();
        String next_service = tv_next_service.getText().toString();

        //Validator
        if (chasis_no.length() <= 0 && car_brand.length() <= 0 && car_maker.length() <= 0 && car_model.length() <= 0 && odometer.length() <= 0 && car_color.length() <= 0 && next_service.length() <= 0) {
            HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_atleast_one_field));
        } else {
            // Empty fields are skipped instead of written, so a value saved before stays in
            // preferences; clearing the brand and saving keeps the old brand.
            if (chasis_no.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_extra_chasis_no", chasis_no);

            if (car_brand.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_brand", car_brand);

            if (car_model.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_model", car_model);

            if (car_maker.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_maker", car_maker);

            if (odometer.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_odometer", odometer);

            if (car_color.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_color", car_color);

            if (next_service.length() > 0)
                HelperAppSharedPreference.addStringPreference(getActivity(), "preference_next_service", next_service);

            // Raises preference_is_car_detail_added, then finishes the host activity right after
            // the toast.
            HelperAppSharedPreference.addBooleanPreference(getActivity(), "preference_is_car_detail_added", true);
            HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_success_car_detail_added));
            getActivity().finish();
        }
    }

    //Get String Image
    public String getStringBase64(Bitmap bitmap) {
        // Compresses the bitmap to JPEG at quality 50 and encodes it with NO_WRAP, so the Base64
        // text is a single line with no line breaks for the JSON body.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
    }

    //Car Detail API
    private void runAPIUpdateCarDetail(final String job_code, final String admin_id, final String company_id, final String car_no, final String chasis_no, final String car_brand, final String car_model, final String car_maker, final String odometer, final String car_color, final String next_service) {
        // The progress dialog stays open until a callback closes it; the update call's response
        // and failure branches each close it while the fragment is attached.
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        CarDetail carDetail = new CarDetail(job_code, admin_id, company_id, car_no, chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
        Call<PojoUpdateCarDetail> call = ApiClient.getRetrofitInstance().create(ApiInterface.class).updateCarDetail(carDetail);
        call.enqueue(new Callback<PojoUpdateCarDetail>() {
            @Override
            public void onResponse(Call<PojoUpdateCarDetail> call, Response<PojoUpdateCarDetail> response) {
                // The response can arrive after the fragment is detached, when getActivity would
                // no longer give the host, so the callback stops here.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    PojoUpdateCarDetail pojo_response_update_car_detail = response.body();
                    // On "1000" the local row is marked "car_detail_updated", and the toast
                    // appears only if at least one row changed.
                    if (pojo_response_update_car_detail.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        int update_result = appDatabase.updateCarDetail(customer.getJob_code(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service, "car_detail_updated");
                        Log.d("check_query", "Update Car Detail: " + update_result);
                        appDatabase.close();

                        if (update_result > 0) {
                            HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_car_detail_updated_successfully));
                        }
                    } else if (pojo_response_update_car_detail.getCode().equals("2000")) {
                        HelperProgressDialog.closeDialog();

                        AppDatabase appDatabase3 = new AppDatabase(getActivity());
                        appDatabase3.open();
                        ArrayList allRepairInfo = appDatabase3.getSpecificRepairInfo(customer.getJob_code());
                        appDatabase3.close();

                        ArrayList<RepairInfo> list_not_uploaded_repair_info = new ArrayList<>();

                        // Only rows whose repair image status is "0" are kept; if none match, an
                        // empty list is still sent to the create-job API.
                        for (int i = 0; i < allRepairInfo.size(); i++) {
                            RepairInfo repairInfo = (RepairInfo) allRepairInfo.get(i);
                            if (repairInfo.getRepair_image_status().equals("0")) {
                                list_not_uploaded_repair_info.add((RepairInfo) allRepairInfo.get(i));
                            }
                        }

                        ArrayList<Job> jobArrayList = new ArrayList<Job>();

                        for (int j = 0; j < list_not_uploaded_repair_info.size(); j++) {
                            RepairInfo repairInfo = list_not_uploaded_repair_info.get(j);
                            // Builds one Job per pending image; each carries the customer's stored
                            // car fields plus that image loaded from its file name and encoded by
                            // getStringBase64, while the new edits travel separately for the
                            // retry.
                            jobArrayList.add(new Job(customer.getJob_code(), "" + admin_id,
                                    "" + company_id, customer.getCar_no(), customer.getMobile_no(),
                                    customer.getCustomer_name(), customer.getEmail(),
                                    customer.getAddress(), customer.getTotal_cost(),
                                    customer.getDiscount(), customer.getTax_inclusive_exclusive(),
                                    customer.getJob_detail(), customer.getcustomer_date_created(), "0",
                                    getStringBase64(HelperBitmap.getBitmap(repairInfo.getCar_image_file_name())),
                                    customer.getJob_notes(), customer.getChasis_no(), customer.getCar_brand(),
                                    customer.getCar_model(), customer.getCar_maker(),
                                    customer.getOdometer(), customer.getCar_color(),
                                    customer.getNext_service(), customer.getStaff_name()));
                        }

                        runAPICreateJob(jobArrayList, customer.getJob_code(), admin_id, company_id, chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
                    } else if (pojo_response_update_car_detail.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent login_intent = new Intent(getActivity(), LoginScreen.class);
                        login_intent.putExtra("is_intent_message_available", true);
                        startActivity(login_intent);
                        getActivity().finish();
                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_car_detail));
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_car_detail));
                }
            }

            @Override
            public void onFailure(Call<PojoUpdateCarDetail> call, Throwable t) {
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();
                // A timeout is treated like "1000": the row is marked updated and the success
                // toast is shown; other failures show a connection alert and leave the status as
                // not updated.
                if (t instanceof SocketTimeoutException) {
                    AppDatabase appDatabase2 = new AppDatabase(getActivity());
                    appDatabase2.open();
                    int update_result = appDatabase2.updateCarDetail(customer.getJob_code(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service, "car_detail_updated");
                    Log.d("check_query", "Update Car Detail: " + update_result);
                    appDatabase2.close();

                    if (update_result > 0) {
                        HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_car_detail_updated_successfully));
                    }
                    Log.d("check_exception", "Edit Car Detail API ok: " + t.getStackTrace());
                } else {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_car_detail));
                    Log.d("check_exception", "Edit Car Detail API: " + t.getStackTrace());
                }
            }
        });

    }

    //Create Job API
    private void runAPICreateJob(final ArrayList<Job> list_not_updated_car_detail, final String job_code, final String admin_id, final String company_id, final String chasis_no, final String car_brand, final String car_model, final String car_maker, final String odometer, final String car_color, final String next_service) {
        // Sends the pending jobs; on "1000", "4000" or a timeout it marks the customer
        // SERVER_STATUS_AVAILABLE and calls runAPIUpdateCarDetail again, so if that call answers
        // "2000" again, the upload and retry repeat.
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));

        // Sent through ApiClient, as the car-detail update is.
        Call<PojoCreateJob> call = ApiClient.getRetrofitInstance().create(ApiInterface.class).createJob(list_not_updated_car_detail);
        call.enqueue(new Callback<PojoCreateJob>() {
            @Override
            public void onResponse(Call<PojoCreateJob> call, Response<PojoCreateJob> response) {
                // Same detach guard as the update call; after it, the dialog is closed before any
                // branch runs.
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();
                if (response.isSuccessful()) {
                    PojoCreateJob pojoCreateJob = response.body();
                    if (pojoCreateJob.getCode().equals("1000")) {
                        HelperProgressDialog.closeDialog();

                        AppDatabase appDatabase1 = new AppDatabase(getActivity());
                        appDatabase1.open();
                        // The customer's server status is set before the update is sent again.
                        int update_query_result = appDatabase1.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        Log.d("check_query", "Update Create Job Status: " + update_query_result);
                        appDatabase1.close();

                        runAPIUpdateCarDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);

                    } else if (pojoCreateJob.getCode().equals("3000")) {
                        HelperProgressDialog.closeDialog();
                        Intent login_intent = new Intent(getActivity(), LoginScreen.class);
                        login_intent.putExtra("is_intent_message_available", true);
                        startActivity(login_intent);
                    } else if (pojoCreateJob.getCode().equals("4000")) {
                        HelperProgressDialog.closeDialog();
                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        appDatabase.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                        appDatabase.close();

                        runAPIUpdateCarDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_car_detail));
                    }

                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_api_car_detail));
                }
            }

            @Override
            public void onFailure(Call<PojoCreateJob> call, Throwable t) {
                if (!isAdded()) return;

                HelperProgressDialog.closeDialog();

                // A timeout is handled like "1000", so the update is retried; any other failure
                // only shows the connection alert.
                if (t instanceof SocketTimeoutException) {
                    AppDatabase appDatabase2 = new AppDatabase(getActivity());
                    appDatabase2.open();
                    int update_query_result = appDatabase2.updateCustomerOnlineOfflineStatus(job_code, Constants.SERVER_STATUS_AVAILABLE);
                    Log.d("check_query", "Update Create Job Status: " + update_query_result);
                    appDatabase2.close();

                    runAPIUpdateCarDetail(customer.getJob_code(), admin_id, company_id, customer.getCar_no(), chasis_no, car_brand, car_model, car_maker, odometer, car_color, next_service);
                } else {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_car_detail));
                }

                // The throwable's message is logged for every failure, whether or not it was a
                // timeout.
                Log.d("check_exception", "Create Job API: " + t.getMessage());

            }
        });
    }

}
