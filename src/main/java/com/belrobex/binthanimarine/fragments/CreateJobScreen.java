/*
 * Collects a new repair job: customer and car fields, a staff member, damage photos from the
 * camera and a customer signature. After a signature is added, it writes the job, one row per
 * photo and the signature to the local database, may start a foreground upload service, and
 * finishes the host activity. Extra car details (chassis, model, brand, maker, odometer, color,
 * next service) move through shared preferences: a customer lookup writes them, saveJobLocally
 * reads them, and a finished job resets them to "N/A". A camera capture must set
 * generated_file_path before the camera app opens, because onActivityResult reads it later; the
 * path is saved and restored across recreation so the photo can still be found.
 */
package com.belrobex.binthanimarine.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.activities.DetailScreen;
import com.belrobex.binthanimarine.activities.PhotoSlidingViewerScreen;
import com.belrobex.binthanimarine.adapters.CarImagesAdapter;
import com.belrobex.binthanimarine.adapters.SearchResultAdapter;
import com.belrobex.binthanimarine.api.ApiClient;
import com.belrobex.binthanimarine.api.ApiInterface;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnCheckField;
import com.belrobex.binthanimarine.interfaces.OnClickCar;
import com.belrobex.binthanimarine.interfaces.OnDeleteCarImage;
import com.belrobex.binthanimarine.interfaces.OnPreviewImage;
import com.belrobex.binthanimarine.interfaces.OnSelectedSearchItem;
import com.belrobex.binthanimarine.models.CarImage;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.belrobex.binthanimarine.models.SearchItem;
import com.belrobex.binthanimarine.pojo_classes.Carimage;
import com.belrobex.binthanimarine.pojo_classes.PojoAllJob;
import com.belrobex.binthanimarine.services.ApiCallService;
import com.belrobex.binthanimarine.utils.Constants;
import com.belrobex.binthanimarine.utils.HelperAlertDialogMessage;
import com.belrobex.binthanimarine.utils.HelperAppServices;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.belrobex.binthanimarine.utils.HelperGetRandomJobCode;
import com.belrobex.binthanimarine.utils.HelperNetworkConnectivity;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;
import com.belrobex.binthanimarine.utils.HelperToastMessage;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateJobScreen extends Fragment implements View.OnClickListener, OnDeleteCarImage, OnPreviewImage
        , View.OnTouchListener, AdapterView.OnItemClickListener, OnClickCar, AdapterView.OnItemSelectedListener, OnCheckField {

    /**
     * Root view inflated in onCreateView; every findViewById in initializations runs against it,
     * so it must be set first.
     */
    private View fragment_view;
    private EditText et_car_no, et_contact_no, et_customer_name, et_customer_email, et_customer_address, et_total_cost, et_discount, et_job_detail;
    private RecyclerView rv_damage_images;
    /**
     * Captured photos in capture order. Adapter positions match list indexes, which deleteImage
     * and previewImage rely on. At least one entry is needed to create a job, and each entry
     * becomes one repair-info row.
     */
    private ArrayList<CarImage> car_images_list;
    private TextView tv_no_data_message, tv_staff_name, tv_search_name, tv_search_car_no;
    private Button btn_capture_image, btn_create_job;
    private SpinnerDialog spinnerDialog_staff_name;
    private ArrayList<String> staff_name_list;
    /**
     * selected_staff_name starts as "N/A" and changes through the staff dialog or onItemSelected.
     * generated_file_path holds the file made for the latest capture; each capture overwrites it.
     */
    private String selected_staff_name, generated_file_path;
    /**
     * Starts false so the first onItemSelected callback is swallowed.
     */
    private boolean is_spinner_listener_called;
    private AppCompatCheckBox check_is_tax_inclusive;
    private RelativeLayout rl_car_detail;
    /**
     * Kept as fields so later callbacks (clickCar and the signature buttons) can dismiss the
     * dialogs that are showing.
     */
    private AlertDialog alert_dialog_signature, alert_dialog_search_result;
    private ImageView iv_remove_name, iv_remove_car_no;

    /**
     * Order matters: inflate, bind views, restore the pending photo path, then build the staff
     * dialog from the database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_create_job_screen, container, false);
        initializations();
        // A recreated fragment gets back the pending capture path here, so a photo finished while
        // the screen was gone is still added by onActivityResult.
        if (savedInstanceState != null) {
            generated_file_path = savedInstanceState.getString("generated_file_path");
        }
        // Reads the staff names again from the database each time the view is created.
        showStaffDropDownList();
        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen; its photo goes to this path.
        outState.putString("generated_file_path", generated_file_path);
    }

    /**
     * Handles clicks by view id. Of the views registered in initializations, only btn_create_job
     * reaches the final else branch, which validates the form and opens the signature dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_name) {
            // Choosing a name alone does not fill the form. It clears any chosen car number and
            // empties the form; picking a car number next loads the customer.
            HelperAlertDialogMessage.searchCustomerName(getActivity(), new OnSelectedSearchItem() {
                @Override
                public void getSelectedSearch(String customer_name) {
                    tv_search_name.setText(customer_name);
                    iv_remove_name.setVisibility(View.VISIBLE);
                    tv_search_car_no.setText("");
                    iv_remove_car_no.setVisibility(View.GONE);
                    refreshScreenFields(null);
                }
            }, "", Constants.SEARCH_TYPE_CUSTOMER_NAME);
        } else if (v.getId() == R.id.tv_search_car_no) {
            // The chosen name, possibly empty, is passed as the search argument for the car-number
            // lookup.
            String search_name = tv_search_name.getText().toString();
            HelperAlertDialogMessage.searchCustomerName(getActivity(), new OnSelectedSearchItem() {
                @Override
                public void getSelectedSearch(String car_no) {
                    tv_search_car_no.setText(car_no);
                    iv_remove_car_no.setVisibility(View.VISIBLE);
                    String customer_name = tv_search_name.getText().toString();
                    String customer_car_no = tv_search_car_no.getText().toString();
                    AppDatabase app_database = new AppDatabase(getActivity());
                    app_database.open();
                    // With no name chosen the customer is looked up by car number only; otherwise
                    // by name and car number together. refreshScreenFields also clears the form
                    // when the result is null.
                    Customer selected_customer = customer_name.isEmpty() ?
                            app_database.getCustomerDetail(customer_car_no)
                            :
                            app_database.getCustomerDetail(customer_name, customer_car_no);
                    // The database is closed before the UI update; the Customer object is all that
                    // is needed afterwards.
                    app_database.close();
                    refreshScreenFields(selected_customer);
                }
            }, search_name, Constants.SEARCH_TYPE_CAR_NO);
        } else if (v.getId() == R.id.iv_remove_name) {
            tv_search_name.setText("");
            iv_remove_name.setVisibility(View.GONE);
            String car_no = tv_search_car_no.getText().toString();
            if (car_no.isEmpty())
                refreshScreenFields(null);
        } else if (v.getId() == R.id.iv_remove_car_no) {
            tv_search_car_no.setText("");
            iv_remove_car_no.setVisibility(View.GONE);
            refreshScreenFields(null);
        } else if (v.getId() == R.id.tv_staff_name) {
            if (spinnerDialog_staff_name != null)
                spinnerDialog_staff_name.showSpinerDialog();
        } else if (v.getId() == R.id.btn_capture_image) {
            // Without camera permission the request goes out here, and onRequestPermissionsResult
            // opens the camera once it is granted.
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        Constants.MY_PERMISSION_REQUEST_CODE);
            } else {
                //created method for capturing pictures if camera permission is already granted
                dispatchTakePictureIntent();
            }
        } else if (v.getId() == R.id.iv_search) {
            // the search icon has no action here
        } else if (v.getId() == R.id.rl_car_detail) {
            // The two extras choose which screen and which operation DetailScreen shows.
            Intent intent = new Intent(getActivity(), DetailScreen.class);
            intent.putExtra("screen_name", "screen_name_car_detail");
            intent.putExtra("screen_operation_name", "screen_operation_name_add_car_detail");
            startActivity(intent);
        } else {
            String car_no = et_car_no.getText().toString();
            String contact_no = et_contact_no.getText().toString();
            String customer_name = et_customer_name.getText().toString();
            String customer_email = et_customer_email.getText().toString();
            String customer_address = et_customer_address.getText().toString();
            // An empty field or a lone "." becomes "0": "" gives "0", "." gives "0", "12.5" stays
            // "12.5". Any other text passes through unchanged, so "5." is kept as "5.".
            String total_cost = et_total_cost.getText().toString().length() > 0 && !et_total_cost.getText().toString().equals(".") ?
                    et_total_cost.getText().toString() : "0";
            String discount = et_discount.getText().toString().length() > 0 && !et_discount.getText().toString().equals(".") ?
                    et_discount.getText().toString() : "0";
            String job_detail = et_job_detail.getText().toString();
            // Checks run in this order and the first failure shows an alert and stops. Email,
            // address, cost, discount and job detail are optional.
            if (car_no.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_car_plate_no));
            } else if (contact_no.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_mobile_no));
            } else if (customer_name.length() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_enter_customer_name));
            } else if (car_images_list.size() == 0) {
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_capture_atleast_one_picture));
            } else {
                // Stays disabled until a signature-dialog button turns it on again, so a second
                // tap cannot open a second dialog for the same job.
                btn_create_job.setEnabled(false);
                // If the preferences are missing, the id defaults to "0" and the admin name to
                // empty.
                String admin_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_id", "0");
                String admin_name = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_name", "");
                String company_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_company_id", "0");
                // The creation time is formatted as day/month/year hours:minutes in the device
                // locale, and the same string is stored on the job and on each photo row.
                String current_date_str = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // One job code links the customer row, the repair-info rows, the signature row and
                // the service extra.
                String job_code = HelperGetRandomJobCode.getJobCode();
                String is_tax_inclusive;
                // The checkbox is stored as the string "1" or "0".
                if (check_is_tax_inclusive.isChecked()) {
                    is_tax_inclusive = "1";
                } else {
                    is_tax_inclusive = "0";
                }
                Log.d("check_tax", is_tax_inclusive);

                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_extra_chasis_no", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_model", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_brand", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_maker", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_odometer", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_color", "");
                HelperAppSharedPreference.getStringPreference(getActivity(), "preference_next_service", "");
                // Nothing is saved yet; saving happens only when the dialog's add button is
                // pressed with a non-empty signature.
                showDialogCustomerSignature(job_code, company_id, admin_id, admin_name, selected_staff_name,
                        car_no, contact_no, customer_name, customer_email, customer_address,
                        total_cost, discount, is_tax_inclusive, job_detail, current_date_str);
            }

        }
    }

    /**
     * With a customer, fills the five form fields, marks car details as added and stores the
     * customer's car extras in preferences. With null, empties the fields and resets the extras to
     * "N/A". saveJobLocally later reads these same keys, so a looked-up customer's chassis and
     * model go with the new job.
     */
    private void refreshScreenFields(Customer customer_detail) {
        if (customer_detail != null) {
            et_car_no.setText(customer_detail.getCar_no());
            et_contact_no.setText(customer_detail.getMobile_no());
            et_customer_name.setText(customer_detail.getCustomer_name());
            et_customer_email.setText(customer_detail.getEmail());
            et_customer_address.setText(customer_detail.getAddress());
            HelperAppSharedPreference.addBooleanPreference(getActivity(), "preference_is_car_detail_added", true);
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_extra_chasis_no", customer_detail.getChasis_no());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_model", customer_detail.getCar_model());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_brand", customer_detail.getCar_brand());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_maker", customer_detail.getCar_maker());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_odometer", customer_detail.getOdometer());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_color", customer_detail.getCar_color());
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_next_service", customer_detail.getNext_service());
        } else {
            et_car_no.setText("");
            et_contact_no.setText("");
            et_customer_name.setText("");
            et_customer_email.setText("");
            et_customer_address.setText("");
            HelperAppSharedPreference.addBooleanPreference(getActivity(), "preference_is_car_detail_added", false);
            // "N/A" matches the default saveJobLocally uses when it reads these keys.
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_extra_chasis_no", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_model", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_brand", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_maker", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_odometer", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_color", "N/A");
            HelperAppSharedPreference.addStringPreference(getActivity(), "preference_next_service", "N/A");
        }
    }

    /**
     * Any item click in a view this fragment listens to only hides the soft keyboard.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard(getActivity());
    }

    /**
     * Removes the photo at the adapter position and rebuilds the adapter. Removing the last photo
     * brings back the no-data message.
     */
    @Override
    public void deleteImage(int position) {
        car_images_list.remove(position);
        refreshCarImage(car_images_list);
    }

    /**
     * Builds a new list that holds only each photo's name and path for the Parcelable extra, and
     * passes the tapped index so the viewer opens at that photo.
     */
    @Override
    public void previewImage(int selected_position) {
        ArrayList<CarImage> image_details = new ArrayList<>();
        for (int i = 0; i < car_images_list.size(); i++) {
            CarImage car_image = car_images_list.get(i);
            String image_path = null;
            if (car_image.getCar_image_internal_path() != null) {
                image_path = car_image.getCar_image_internal_path();
            }
            image_details.add(new CarImage(car_image.getCar_image_name(), image_path));
        }
        Intent intent = new Intent(getActivity(), PhotoSlidingViewerScreen.class);
        intent.putParcelableArrayListExtra("images_detail", image_details);
        intent.putExtra("extra_selected_position", selected_position);
        startActivity(intent);
    }

    /**
     * Request code 1 matches the camera launch in dispatchTakePictureIntent. Only RESULT_OK adds a
     * photo; on cancel nothing is listed, but the file createImageFile made is left in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The path comes from createImageFile or from the restored bundle. The camera result
            // intent is not read because the photo was written to EXTRA_OUTPUT.
            CarImage car_image = new CarImage("customer_not_available", generated_file_path, true, true);
            car_images_list.add(car_image);
            refreshCarImage(car_images_list);
        }
    }

    /**
     * Attached to et_job_detail. While it has focus, the parent is asked not to intercept touches,
     * so the multi-line field can scroll its own text instead of the outer layout. Returning false
     * lets the EditText still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (et_job_detail.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    // A scroll action hands interception back to the parent and reports the event
                    // as consumed.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }


    /**
     * Called by SearchResultAdapter from showSearchResultsDialog. It fills the form with the
     * tapped customer, then closes the results dialog.
     */
    @Override
    public void clickCar(int position, Customer customer_detail, ArrayList<RepairInfo> repairing_images_list) {
        refreshCustomerDetails(customer_detail, repairing_images_list);
        if (alert_dialog_search_result != null) {
            alert_dialog_search_result.dismiss();
        }
    }

    /**
     * AdapterView calls this once for the initial selection when it is laid out; the flag drops
     * that first call so only a real user choice changes the staff name.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!is_spinner_listener_called) {
            is_spinner_listener_called = true;
            return;
        }
        // Position 0 maps to "N/A" rather than to staff_name_list.get(0).
        if (position == 0) {
            selected_staff_name = "N/A";
        } else {
            selected_staff_name = staff_name_list.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do, required by the AdapterView.OnItemSelectedListener interface
    }

    /**
     * Reports whether the user has entered anything. Cost and discount count only when they differ
     * from "0", which initializations sets as their starting text, so an untouched form returns
     * false. Example: every field empty, cost "0", discount "0" and no photos gives false; one
     * captured photo alone gives true; a cost of "0.0" also counts. Since && binds tighter than
     * ||, each cost and discount test is grouped as one clause.
     */
    @Override
    public boolean isDataAvailable() {
        String car_no = et_car_no.getText().toString();
        String contact_no = et_contact_no.getText().toString();
        String customer_name = et_customer_name.getText().toString();
        String customer_email = et_customer_email.getText().toString();
        String customer_address = et_customer_address.getText().toString();
        String total_cost = et_total_cost.getText().toString().length() > 0 && !et_total_cost.getText().toString().equals(".") ?
                et_total_cost.getText().toString() : "0";
        String discount = et_discount.getText().toString().length() > 0 && !et_discount.getText().toString().equals(".") ?
                et_discount.getText().toString() : "0";
        String job_detail = et_job_detail.getText().toString();
        return !car_no.isEmpty() || !contact_no.isEmpty() || !customer_name.isEmpty() || !customer_email.isEmpty() ||
                !customer_address.isEmpty() || !job_detail.isEmpty() || !total_cost.equals("0") && !total_cost.equals(".") && !total_cost.isEmpty()
                || !discount.equals("0") && !discount.equals(".") && !discount.isEmpty() || car_images_list.size() > 0;

    }

    /**
     * A cancelled request arrives with empty grantResults and is made again while the camera
     * permission is still missing. A denial is left as it is; the capture button asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant opens the camera at once. Empty results (a cancelled request) ask again while
        // permission is still missing. A denial with results does nothing until the capture button
        // is pressed again.
        if (requestCode == Constants.MY_PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //created method for capturing pictures if camera permission is granted
                dispatchTakePictureIntent();
            } else if (grantResults.length == 0 && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        Constants.MY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Loads all staff names from the database. The dialog is created only when at least one name
     * exists; otherwise spinnerDialog_staff_name stays null, and the null check in onClick makes a
     * tap on the staff field do nothing.
     */
    private void showStaffDropDownList() {
        //add all the admin's name for showing in the drop down list
        staff_name_list = new ArrayList<>();
        AppDatabase app_database = new AppDatabase(getActivity());
        app_database.open();
        staff_name_list.addAll(app_database.getAllGarageAdmins());
        app_database.close();
        if (staff_name_list.size() > 0) {
            spinnerDialog_staff_name = new SpinnerDialog(getActivity(), staff_name_list,
                    getString(R.string.text_select_search_staff), R.style.DialogAnimations_SmileWindow);
            spinnerDialog_staff_name.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    selected_staff_name = staff_name_list.get(position);
                    tv_staff_name.setText(selected_staff_name);
                }
            });
        }
    }

    /**
     * Clears and then sets the five form fields from the chosen customer. Unlike
     * refreshScreenFields, it does not write the car-extra preferences.
     */
    private void refreshCustomerDetails(Customer selected_customer, ArrayList<RepairInfo> repairing_images) {
        et_car_no.setText("");
        et_contact_no.setText("");
        et_customer_name.setText("");
        et_customer_email.setText("");
        et_customer_address.setText("");
        et_car_no.setText(selected_customer.getCar_no());
        et_contact_no.setText(selected_customer.getMobile_no());
        et_customer_name.setText(selected_customer.getCustomer_name());
        et_customer_email.setText(selected_customer.getEmail());
        et_customer_address.setText(selected_customer.getAddress());
    }

    //refreshCarImage is used below inorder to show the car images in the recycler view
    private void refreshCarImage(ArrayList<CarImage> car_images_details) {
        //show the list only if it has at least one image
        if (car_images_details.size() > 0) {
            tv_no_data_message.setVisibility(View.GONE);
            rv_damage_images.setVisibility(View.VISIBLE);
            //adapter here as been used for inorder to show the list of captured car images on recycler view
            CarImagesAdapter adapter = new CarImagesAdapter(getActivity(), car_images_details);
            adapter.setOnDeleteCarListener(CreateJobScreen.this);
            adapter.setOnPreviewImage(CreateJobScreen.this);
            rv_damage_images.setAdapter(adapter);
        } else {
            tv_no_data_message.setVisibility(View.VISIBLE);
            rv_damage_images.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views, registers this fragment as their listener and sets the starting state. Cost and
     * discount begin as "0" (which isDataAvailable treats as empty), the photo list is empty, the
     * staff name is "N/A", and the remove icons stay hidden until a search pick shows them.
     */
    private void initializations() {
        et_car_no = (EditText) fragment_view.findViewById(R.id.et_car_no);
        et_contact_no = (EditText) fragment_view.findViewById(R.id.et_contact_no);
        et_customer_name = (EditText) fragment_view.findViewById(R.id.et_customer_name);
        et_customer_email = (EditText) fragment_view.findViewById(R.id.et_customer_email);
        et_customer_address = (EditText) fragment_view.findViewById(R.id.et_customer_address);
        et_total_cost = (EditText) fragment_view.findViewById(R.id.et_total_cost);
        et_discount = (EditText) fragment_view.findViewById(R.id.et_discount);
        et_job_detail = (EditText) fragment_view.findViewById(R.id.et_job_detail);
        tv_no_data_message = (TextView) fragment_view.findViewById(R.id.tv_no_data_message);
        tv_staff_name = (TextView) fragment_view.findViewById(R.id.tv_staff_name);
        tv_search_name = (TextView) fragment_view.findViewById(R.id.tv_search_name);
        tv_search_car_no = (TextView) fragment_view.findViewById(R.id.tv_search_car_no);
        rv_damage_images = (RecyclerView) fragment_view.findViewById(R.id.rv_damage_images);
        btn_capture_image = (Button) fragment_view.findViewById(R.id.btn_capture_image);
        btn_create_job = (Button) fragment_view.findViewById(R.id.btn_create_job);
        check_is_tax_inclusive = (AppCompatCheckBox) fragment_view.findViewById(R.id.check_is_tax_inclusive);
        rl_car_detail = (RelativeLayout) fragment_view.findViewById(R.id.rl_car_detail);
        iv_remove_name = (ImageView) fragment_view.findViewById(R.id.iv_remove_name);
        iv_remove_car_no = (ImageView) fragment_view.findViewById(R.id.iv_remove_car_no);

        // A horizontal strip of photo thumbnails, hidden until the first capture.
        rv_damage_images.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_damage_images.setVisibility(View.GONE);
        btn_capture_image.setOnClickListener(this);
        btn_create_job.setOnClickListener(this);
        rl_car_detail.setOnClickListener(this);
        et_job_detail.setOnTouchListener(this);
        tv_staff_name.setOnClickListener(this);
        tv_search_name.setOnClickListener(this);
        tv_search_car_no.setOnClickListener(this);
        iv_remove_name.setOnClickListener(this);
        iv_remove_car_no.setOnClickListener(this);
        et_total_cost.setText("0");
        et_discount.setText("0");
        car_images_list = new ArrayList<>();
        selected_staff_name = "N/A";
        iv_remove_name.setVisibility(View.GONE);
        iv_remove_car_no.setVisibility(View.GONE);
    }

    /**
     * Creates an empty .jpg in the app-specific external Pictures directory and records its path
     * in generated_file_path as a side effect. createTempFile adds a random part after the
     * timestamp prefix, so two captures in the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        generated_file_path = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the camera app with a target file. If no activity can take the intent, or the file
     * cannot be created, it returns without any message.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    photoURI = FileProvider.getUriForFile(getActivity(),
                            "com.belrobex.binthanimarine.fileprovider",
                            photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio. Example: 4000x3000
     * with maxSize 1000 has ratio 1.333, giving 1000x750; 3000x4000 has ratio 0.75, giving
     * 750x1000. A square image takes the else branch and becomes maxSize on both sides. Smaller
     * images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    //used for changing date format to a new format
    public String changeDateFormat(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        Date date_object;
        String output = null;
        try {
            date_object = inputFormat.parse(date);
            output = outputFormat.format(date_object);
        } catch (ParseException e){
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Two passes: the first reads only the dimensions without allocating pixels, and the second
     * decodes at the computed sample size so a large photo is not loaded at full size.
     */
    public Bitmap decodeSampledBitmapFromUri(String file_path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file_path, options);
    }

    /**
     * Reads the EXIF orientation tag and rotates by 90, 180 or 270 degrees to match. Any other
     * value, including mirrored orientations and undefined, returns the bitmap unchanged.
     */
    private Bitmap getRotatedBitmap(String file_path, Bitmap bitmap) {
        ExifInterface exif_interface = null;
        try {
            exif_interface = new ExifInterface(file_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif_interface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        // Depending on the orientation, rotate the bitmap by the matching angle
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = TransformationUtils.rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = TransformationUtils.rotateImage(bitmap, 270);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = TransformationUtils.rotateImage(bitmap, 90);
                break;
        }
        return bitmap;
    }

    /**
     * Returns 1 unless either side is larger than requested. Otherwise it divides the shorter side
     * by its requested size and rounds. Example: 4000x3000 with 1000x1000 requested is landscape,
     * so round(3000/1000) = 3. Example: 1400x1000 with the same request gives round(1000/1000) =
     * 1, so no reduction happens.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height)
                inSampleSize = Math.round((float) height / (float) reqHeight);
            else
                inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        return inSampleSize;
    }

    /**
     * JPEG at quality 50, then Base64 with NO_WRAP so the result is one line with no newline
     * characters.
     */
    public String getStringBase64(Bitmap bitmap) {
        ByteArrayOutputStream byte_array_output_stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byte_array_output_stream);
        byte[] byte_array = byte_array_output_stream.toByteArray();
        return Base64.encodeToString(byte_array, Base64.NO_WRAP);
    }

    /**
     * Uses the same quality-50 JPEG compression; saveSignatureLocally stores these bytes as the
     * signature.
     */
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }

    /**
     * BitmapFactory returns null when the bytes cannot be decoded.
     */
    private Bitmap getBitmapFromByteArray(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * When nothing has focus, a new View stands in so there is still a view to pass. A null input
     * manager is skipped.
     */
    private static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Shows the dialog before calling findViewById, because a layout set by id is inflated only
     * when the dialog is created and shown. The dialog is kept in alert_dialog_search_result so
     * clickCar can dismiss it.
     */
    private void showSearchResultsDialog(ArrayList<Customer> customers_list, ArrayList<RepairInfo> repairing_images_list) {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());
        alert_dialog_builder.setView(R.layout.dialog_custom_search_results);
        alert_dialog_search_result = alert_dialog_builder.create();
        alert_dialog_search_result.show();

        RecyclerView rv_dialog_search_list = (RecyclerView) alert_dialog_search_result.findViewById(R.id.rv_dialog_search_list);
        rv_dialog_search_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), customers_list, repairing_images_list);
        adapter.setOnClickCarListener(this);
        rv_dialog_search_list.setAdapter(adapter);
    }

    /**
     * Shows a signature dialog that cannot be cancelled by back or by an outside tap, so one of
     * its three buttons must close it. The form values are captured by the button listeners and
     * used only when the add button saves the job.
     */
    private void showDialogCustomerSignature(String job_code, String company_id, String admin_id,
                                             String admin_name, String staff_name, String car_no, String contact_no,
                                             String customer_name, String customer_email, String customer_address,
                                             String total_cost, String discount, String is_tax_inclusive,
                                             String job_detail, String current_date_str) {
        AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());
        alert_dialog_builder.setView(R.layout.dialog_custom_add_signature);
        alert_dialog_signature = alert_dialog_builder.create();
        alert_dialog_signature.setCancelable(false);
        alert_dialog_signature.setCanceledOnTouchOutside(false);
        alert_dialog_signature.show();
        // These lookups work only after show(), which inflates the dialog layout.
        SignaturePad signature_pad = (SignaturePad) alert_dialog_signature.findViewById(R.id.signature_pad);
        ImageView iv_dialog_cancel_signature = alert_dialog_signature.findViewById(R.id.iv_dialog_cancel_signature);
        Button btn_dialog_clear_signature = alert_dialog_signature.findViewById(R.id.btn_dialog_clear_signature);
        Button btn_dialog_add_signature = alert_dialog_signature.findViewById(R.id.btn_dialog_add_signature);
        // Cancel closes the dialog without saving and enables the create button again.
        iv_dialog_cancel_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert_dialog_signature != null) {
                    btn_dialog_add_signature.setEnabled(true);
                    alert_dialog_signature.dismiss();
                }
                btn_create_job.setEnabled(true);
            }
        });
        // Clear wipes the pad when it has strokes and also re-enables the create button; the
        // dialog stays open.
        btn_dialog_clear_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signature_pad.isEmpty()) {
                    signature_pad.clear();
                }
                btn_create_job.setEnabled(true);
            }
        });
        // An empty pad only shows a toast. Otherwise the button disables itself against a double
        // tap, and the job is saved before its signature, both under the same job code.
        btn_dialog_add_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!signature_pad.isEmpty()) {
                    btn_dialog_add_signature.setEnabled(false);
                    //            Saving all  records inside local database
                    saveJobLocally(job_code, admin_id, admin_name, staff_name, car_no, contact_no, customer_name, customer_email,
                            customer_address, total_cost, discount, is_tax_inclusive, job_detail, current_date_str);
                    saveSignatureLocally(job_code, signature_pad.getSignatureBitmap());
                    // Start the service only when it is not already running and an internet connection is available
                    if (!HelperAppServices.isAppServicesRunning(getActivity())
                            && HelperNetworkConnectivity.isInternetConnectivityAvailable(getActivity())) {
                        Intent api_call_service_intent = new Intent(getActivity(), ApiCallService.class);
                        api_call_service_intent.putExtra("api_service_name", "api_service_name_job_create");
                        api_call_service_intent.putExtra("notification_title", getString(R.string.message_creating_job_into_server));
                        api_call_service_intent.putExtra("notification_message", getString(R.string.message_please_wait));
                        //putting extra values for starting services
                        api_call_service_intent.putExtra("extra_job_code", job_code);
                        // On API 26 and later, a service started this way must call
                        // startForeground soon, or the system stops it.
                        ContextCompat.startForegroundService(getActivity(), api_call_service_intent);
                    }
                    btn_create_job.setEnabled(true);
                    if (alert_dialog_signature != null) {
                        btn_dialog_add_signature.setEnabled(true);
                        alert_dialog_signature.dismiss();
                    }

                    // Resets the car extras so the next job does not inherit this customer's
                    // chassis, model and other details.
                    HelperAppSharedPreference.addBooleanPreference(getActivity(), "preference_is_car_detail_added", false);
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_extra_chasis_no", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_brand", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_model", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_maker", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_odometer", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_car_color", "N/A");
                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_next_service", "N/A");
                    //making toast message to show message to customer that job has been created successfully.
                    Toast.makeText(getActivity(), R.string.text_job_created, Toast.LENGTH_LONG).show();
                    // Closing the host activity ends the create flow; the toast above is shown
                    // before this.
                    getActivity().finish();
                } else {
                    HelperToastMessage.showMessageToast(getActivity(), getString(R.string.message_add_signature));
                }
            }
        });
    }

    //maps the repairing status received from the server to the local status code
    private String getRepairingStatus(String value) {
        String status = "2";
        switch (value) {
            case "0":
                status = "0";
                break;
            case "1":
                status = "1";
                break;
            case "2":
                status = "2";
                break;
            default:
                status = "3";
                break;
        }
        return status;
    }

    /**
     * Opens the database, reads the car extras (default "N/A"), inserts one customer row for the
     * job, then one repair-info row per captured photo in list order, and closes the database. The
     * insert's return value is only written to the log.
     */
    public void saveJobLocally(String job_code, String admin_id, String admin_name, String staff_name, String car_no, String contact_no,
                               String customer_name, String customer_email, String customer_address, String total_cost, String discount,
                               String is_tax_inclusive, String job_detail, String current_date_str) {
        AppDatabase app_database = new AppDatabase(getActivity());
        app_database.open();
        // fetch extra/optional car details preference
        String chasis_no = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_extra_chasis_no", "N/A");
        String car_model = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_model", "N/A");
        String car_brand = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_brand", "N/A");
        String car_make = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_maker", "N/A");
        String odometer = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_odometer", "N/A");
        String color = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_car_color", "N/A");
        String next_service = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_next_service", "N/A");

        // creating job in local db
        Log.d("check_query", "Insert Customer Query: " + app_database.insertCustomer(admin_id, admin_name, staff_name, car_no, contact_no,
                customer_name, customer_email, customer_address, total_cost, discount, is_tax_inclusive,
                job_detail, "0", "" + current_date_str, "N/A", job_code, "0",
                chasis_no, car_brand, car_model, car_make, odometer, color, next_service,
                "customer_data_online", Constants.SERVER_STATUS_NOT_AVAILABLE));
        Log.d("check_process", "Inserting Image process started.");
        // Now adding images for that customer
        for (int i = 0; i < car_images_list.size(); i++) {
            // Every photo row gets the same job code, car number and creation time; only the file
            // path differs from row to row.
            app_database.insertRepairInfo(job_code, car_no, "customer_not_available",
                    "" + car_images_list.get(i).getCar_image_internal_path(),
                    "0", "" + current_date_str, "repairing_images_not_updated");
        }
        Log.d("check_process", "Inserting Image process ended.");
        app_database.close();
    }

    /**
     * Compresses the signature to quality-50 JPEG bytes and stores them against the job code.
     */
    private void saveSignatureLocally(String job_code, Bitmap signature_image_bitmap) {
        AppDatabase app_database = new AppDatabase(getContext());
        app_database.open();
        byte[] signature_byte_array = getBytesFromBitmap(signature_image_bitmap);
        app_database.insertSignature(job_code, "0", signature_byte_array, "N/A",
                "N/A", "signature_not_available");
        app_database.close();
    }

    /**
     * Searches the server for jobs by company id and the given text. Retrofit runs the call in the
     * background and delivers the callbacks on the main thread. Each returned job becomes a
     * Customer, and matching images become RepairInfo entries. Zero results show an alert, one
     * result fills the form directly, and more results open a selection dialog.
     */
    private void runAPISearchCustomer(String name_and_car_no_combination) {
        HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));
        ArrayList<Customer> customers_list = new ArrayList<>();
        ArrayList<RepairInfo> repairing_images_list = new ArrayList<>();
        String company_id = HelperAppSharedPreference.getStringPreference(getActivity(), "preference_admin_company_id", "");
        SearchItem search_item = new SearchItem(company_id, name_and_car_no_combination);
        ApiInterface api_interface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<List<PojoAllJob>> api_call = api_interface.searchCustomer(search_item);
        api_call.enqueue(new Callback<List<PojoAllJob>>() {
            @Override
            public void onResponse(Call<List<PojoAllJob>> call, Response<List<PojoAllJob>> response) {
                // Stops if the fragment is no longer attached, because getActivity and getString
                // need an attached fragment.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    List<PojoAllJob> pojo_all_jobs = response.body();
                    PojoAllJob model;
                    for (int i = 0; i < pojo_all_jobs.size(); i++) {
                        model = pojo_all_jobs.get(i);
                        String staff_name;

                        // A missing name, the literal "null" text, "Select Employee" or "N/A" all
                        // normalise to "N/A".
                        if (model.getStaff_name() == null || model.getStaff_name().equals("null") ||
                                model.getStaff_name().equals("Select Employee") || model.getStaff_name().equals("N/A"))
                            staff_name = "N/A";
                        else
                            staff_name = model.getStaff_name();
                        customers_list.add(new Customer(0, staff_name, model.getCarno(),
                                model.getContactno(), model.getName(), model.getEmail(),
                                model.getAddress(), model.getCost(), model.getDiscount(), "0",
                                model.getJob_detail(), model.getCreatedTime(), model.getCarout(),
                                getRepairingStatus(model.getStatus()), "customer_data_online", 1,
                                model.getJobcode(), model.getEmployee_name(), model.getJob_note(), model.getChasis_no(),
                                model.getBrand(), model.getModel(), model.getCar_make(), model.getOdometer(),
                                model.getColor(), model.getNext_service()));

                        // Only images whose job code equals this job's code are kept.
                        List<Carimage> carimages = model.getCarimage();
                        for (int j = 0; j < carimages.size(); j++) {
                            Carimage carimage = carimages.get(j);
                            // Server status "1" is stored as "0", and any other value is stored as
                            // "1".
                            if (model.getJobcode().equals(carimage.getJob_code())) {
                                // server status "1" is stored as "0", anything else as "1"
                                repairing_images_list.add(new RepairInfo(carimage.getJob_code(),
                                        carimage.getCarimage(), null,
                                        carimage.getStatus().equals("1") ? "0" : "1"));
                            }
                        }
                    }

                    // The progress dialog is closed before any result UI is shown, in both the
                    // success and error branches.
                    HelperProgressDialog.closeDialog();
                    if (customers_list.size() == 0) {
                        HelperAlertDialogMessage.showAlertMessage(getActivity(),
                                getString(R.string.message_customer_not_available));
                    } else if (customers_list.size() == 1) {
                        // With a single match the form is filled directly, with no selection
                        // dialog.
                        refreshCustomerDetails(customers_list.get(0), repairing_images_list);
                    } else {
                        showSearchResultsDialog(customers_list, repairing_images_list);
                    }
                } else {
                    HelperProgressDialog.closeDialog();
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_search_custpmer_problem));
                }
            }

            @Override
            public void onFailure(Call<List<PojoAllJob>> call, Throwable t) {
                // On a network failure the progress dialog is closed and a connection message is
                // shown, but only while the fragment is still attached.
                if (!isAdded()) return;
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.showAlertMessage(getActivity(), getString(R.string.message_connection_problem_search_customer));
            }
        });
    }
}
