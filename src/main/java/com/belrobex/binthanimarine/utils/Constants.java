/*
 * Holds the program's fixed shared values as public static final fields: string keys and tags,
 * relative server paths, two base addresses, digit-string status codes, and integer codes and
 * timings. Nothing here runs and nothing can change at run time. Every field is a compile-time
 * constant, so the Java compiler copies its value into each class that reads it, and a changed
 * value takes effect there only after that class is recompiled. Several fields in different groups
 * hold the same text, so a value on its own does not show which field it came from.
 */
package com.belrobex.binthanimarine.utils;

/**
 * The class has only static fields and the implicit public no-argument constructor, so an instance
 * adds nothing that the class name does not already reach.
 */
public class Constants {

    /**
     * The PREFERENCE_ keys further down all hold different strings, so entries written under them
     * into one store never overwrite each other.
     */
    public static final String APP_SHARED_PREFERENCE = "app_shared_preference";

    /**
     * The twelve RECREATION_DATA_ACTION tags all hold different values. They can therefore sit
     * together as case labels in one String switch, which the compiler would reject if two were
     * equal.
     */
    public static final String RECREATION_DATA_ACTION_COMPLETE_JOB_DETAIL = "recreation_complete_job_detail";
    public static final String RECREATION_DATA_ACTION_COMPLETE_JOB = "recreation_complete_job";
    public static final String RECREATION_DATA_ACTION_UPDATE_COST = "recreation_update_cost";
    /**
     * The value says "add_repairing_images" although the field name says UPDATE, and any
     * comparison sees only the value.
     */
    public static final String RECREATION_DATA_ACTION_UPDATE_REPAIRING_IMAGES = "recreation_action_add_repairing_images";
    public static final String RECREATION_DATA_ACTION_READY_JOB = "recreation_ready_job";
    public static final String RECREATION_DATA_ACTION_UPDATE_JOB_DETAIL = "recreation_action_update_job_detail";
    public static final String RECREATION_DATA_ACTION_ADD_JOB_INVENTORY = "recreation_action_add_job_inventory";
    public static final String RECREATION_DATA_ACTION_UPDATE_CUSTOMER_DETAIL = "recreation_action_update_customer_detail";
    public static final String RECREATION_DATA_ACTION_UPDATE_DISCOUNT = "recreation_update_discount";
    /**
     * The value repeats "update" twice, so matching code should refer to the field rather than
     * retype the text.
     */
    public static final String RECREATION_DATA_ACTION_UPDATE_EXPENSES = "recreation_update_update_expenses";
    public static final String RECREATION_DATA_ACTION_UPDATE_STAFF_NAME = "recreation_action_update_staff_name";
    public static final String RECREATION_DATA_ACTION_UPDATE_CAR_DETAIL = "recreation_action_update_car_detail";

    /**
     * Each UPDATED field has a NOT_UPDATED partner with a different value, for example
     * "cost_updated" and "cost_not_updated", so one equals test tells the two outcomes apart.
     */
    public static final String CAR_DETAIL_UPDATED = "car_detail_updated";
    public static final String CAR_DETAIL_NOT_UPDATED = "car_detail_not_updated";
    public static final String COST_UPDATED = "cost_updated";
    public static final String COST_NOT_UPDATED = "cost_not_updated";
    public static final String REPAIRING_IMAGES_UPDATED = "repairing_images_updated";
    public static final String REPAIRING_IMAGES_NOT_UPDATED = "repairing_images_not_updated";
    /**
     * Unlike the API_NAME_ paths further down, these API_SERVICE_NAME_ values contain no "Home/"
     * segment and no slash.
     */
    public static final String API_SERVICE_NAME_UPDATE_CAR_DETAIL = "api_service_name_update_car_detail";
    public static final String API_SERVICE_NAME_GET_ALL_JOB = "api_service_name_get_all_job";
    /**
     * This value begins with "preference_" like the preference keys, even though the field sits
     * among the API_SERVICE_NAME_ tags.
     */
    public static final String PREFERENCE_EXTRA_IS_API_GET_ALL_JOB_SERVICE_CALLED = "preference_is_api_get_all_job_service_called";
    public static final String API_SERVICE_NAME_ADD_EXTRA_REPAIRING_IMAGES = "api_service_name_add_extra_repairing_images";
    public static final String API_SERVICE_NAME_JOB_CREATE = "api_service_name_job_create";
    public static final String API_SERVICE_NAME_READY_JOB = "api_service_name_ready_job";
    public static final String CUSTOMER_DETAIL_UPDATED = "customer_detail_updated";
    public static final String CUSTOMER_DETAIL_NOT_UPDATED = "customer_detail_not_updated";
    public static final String API_SERVICE_NAME_UPDATE_CUSTOMER_DETAIL = "api_service_name_update_customer_detail";
    public static final String API_SERVICE_NAME_JOB_COMPLETE = "api_service_name_job_complete";
    public static final String API_SERVICE_NAME_ADD_JOB_INVENTORY = "api_service_name_add_job_inventory";
    public static final String API_SERVICE_NAME_UPDATE_EXPENSES = "api_service_name_update_expenses";
    public static final String EXPENSES_UPDATED = "expenses_updated";
    public static final String EXPENSES_NOT_UPDATED = "expenses_not_updated";
    public static final String JOB_COMPLETED_STATUS_UPDATED = "job_completed_status_updated";
    public static final String JOB_COMPLETED_STATUS_NOT_UPDATED = "job_completed_status_not_updated";
    public static final String STAFF_NAME_UPDATED = "staff_name_updated";
    public static final String STAFF_NAME_NOT_UPDATED = "staff_name_not_updated";
    public static final String JOB_DETAIL_UPDATED = "job_detail_updated";
    public static final String JOB_DETAIL_NOT_UPDATED = "job_detail_not_updated";
    public static final String JOB_INVENTORY_UPDATED = "job_inventory_updated";
    public static final String JOB_INVENTORY_NOT_UPDATED = "job_inventory_not_updated";
    public static final String API_SERVICE_NAME_UPDATE_COST = "api_service_name_update_cost";
    public static final String DISCOUNT_UPDATED = "discount_updated";
    public static final String DISCOUNT_NOT_UPDATED = "discount_not_updated";
    /**
     * Every API_SERVICE_NAME_ value above begins with this exact text followed by an underscore. A
     * startsWith("api_service_name") test therefore matches all of them, and it also matches this
     * key itself.
     */
    public static final String API_SERVICE_NAME = "api_service_name";
    /**
     * These dialog tags, together with DIALOG_NAME_CONFIRM_BACK further down, all begin with
     * "dialog_" and are all different.
     */
    public static final String DIALOG_NAME_COMPLETE_JOB = "dialog_complete_job";
    public static final String DIALOG_NAME_READY_JOB = "dialog_ready_job";

    public static final String DIALOG_NAME_SIGN_OUT = "dialog_sign_out";
    /**
     * The three inventory actions share the prefix "inventory_type_action_". The three kinds below
     * them hold "car_parts", "car_brands" and "car_makes" and drop that prefix, so a prefix test
     * separates actions from kinds.
     */
    public static final String INVENTORY_TYPE_ACTION_ADD = "inventory_type_action_add";
    public static final String INVENTORY_TYPE_ACTION_UPDATE = "inventory_type_action_update";
    public static final String INVENTORY_TYPE_ACTION_DELETE = "inventory_type_action_delete";
    public static final String INVENTORY_TYPE_PART = "car_parts";
    public static final String INVENTORY_TYPE_BRAND = "car_brands";
    public static final String INVENTORY_TYPE_MAKE = "car_makes";
    public static final String INVENTORY_TYPE_UPDATED = "inventory_type_updated";
    public static final String INVENTORY_TYPE_NOT_UPDATED = "inventory_type_not_updated";
    public static final String CUSTOMER_DATA_ONLINE = "customer_data_online";
    public static final String CUSTOMER_DATA_OFFLINE = "customer_data_offline";
    public static final String API_SERVICE_NAME_CHECK_APP_VERSION = "api_service_name_check_app_version";

    /**
     * These are the two-letter ISO 639-1 codes for Arabic and English. The field name keeps the
     * spelling ENFLISH, and references must use it as written.
     */
    public static final String LANGUAGE_IDENTIFIER_ARABIC = "ar";
    public static final String LANGUAGE_IDENTIFIER_ENFLISH = "en";

    /**
     * These two values are display-style text rather than snake_case keys. "N/A" contains a slash,
     * which none of the tag values do.
     */
    public static final String DATA_AVAILABLE = "Available";
    public static final String DATA_NOT_AVAILABLE = "N/A";
    public static final String EXTRA_IMAGES_DETAIL = "images_detail";
    public static final String EXTRA_CAR_DETAIL = "car_detail";
    public static final String EXTRA_CUSTOMER_DETAIL = "customer_detail";
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    public static final String EXTRA_CAR_NO = "car_no";
    public static final String EXTRA_JOB_CODE = "extra_job_code";
    public static final String PREFERENCE_EXTRA_NOTIFICATION_STATUS = "preference_notification_status";
    public static final String PREFERENCE_EXTRA_FIREBASE_TOKEN = "preference_firebase_token";
    /**
     * The three server-error keys differ only by the suffixes _2 and _3. The first key has no
     * suffix, so no "_1" key exists.
     */
    public static final String PREFERENCE_IS_SERVER_MESSAGE_ERROR_AVAILABLE = "preference_is_server_error_available";
    public static final String PREFERENCE_IS_SERVER_MESSAGE_ERROR_AVAILABLE_2 = "preference_is_server_error_available_2";
    public static final String PREFERENCE_IS_SERVER_MESSAGE_ERROR_AVAILABLE_3 = "preference_is_server_error_available_3";
    public static final String PREFERENCE_EXTRA_CAR_COLOR = "preference_car_color";
    public static final String PREFERENCE_EXTRA_ODOMETER = "preference_odometer";
    /**
     * The value is "preference_company_id", which differs from PREFERENCE_EXTRA_ADMIN_COMPANY_ID's
     * "preference_admin_company_id", so the two fields address separate entries.
     */
    public static final String PREFERENCE_EXTRA_LAST_LOGUN_COMPANY_ID = "preference_company_id";
    public static final String PREFERENCE_EXTRA_IS_ADMIN_DETAIL_SAVED_LOCALLY = "preference_is_admin_detail_added_locally";

    public static final String PREFERENCE_EXTRA_IS_CAR_DETAIL_ADDED = "preference_is_car_detail_added";
    public static final String PREFERENCE_EXTRA_IS_FIRST_SERVICE_RUNNING = "preference_is_first_service_running";
    public static final String PREFERENCE_EXTRA_IS_SECOND_SERVICE_RUNNING = "preference_is_second_service_running";

    public static final String PREFERENCE_EXTRA_ADMIN_ID = "preference_admin_id";
    public static final String PREFERENCE_EXTRA_ADMIN_NAME = "preference_admin_name";
    public static final String PREFERENCE_EXTRA_ADMIN_COMPANY_NAME = "preference_admin_company_name";
    public static final String PREFERENCE_EXTRA_ADMIN_COMPANY_IMAGE = "preference_admin_company_image";
    public static final String PREFERENCE_EXTRA_ADMIN_PASSWORD = "preference_admin_password";
    /**
     * The value ends in the plural "designations", while the field name is singular.
     */
    public static final String PREFERENCE_EXTRA_ADMIN_DESIGNATION = "preference_admin_designations";

    public static final String PREFERENCE_EXTRA_CAR_BRAND = "preference_car_brand";
    public static final String PREFERENCE_EXTRA_CAR_MAKER = "preference_car_maker";
    public static final String PREFERENCE_EXTRA_CAR_MODEL = "preference_car_model";
    public static final String PREFERENCE_EXTRA_GARAGE_COMPLETE_CAR_COUNT = "preference_garage_complete_car_count";
    public static final String PREFERENCE_EXTRA_GARAGE_READY_CAR_COUNT = "preference_garage_ready_car_count";
    public static final String PREFERENCE_EXTRA_GARAGE_REPAIR_CAR_COUNT = "preference_garage_repair_car_count";

    //API NAME
    public static final String API_BASE_URL = "https://mgt.boatyard.example:9090/api/";
    /**
     * The API_NAME_ values are relative paths with no leading slash, and the base address ends in
     * a slash. Plain concatenation therefore gives exactly one separator, so the base plus
     * API_NAME_GET_ALL_JOBS ends in "api/Home/AllJobs".
     */
    public static final String API_NAME_LOGIN_USER = "Home/GETlogin";
    public static final String API_NAME_GET_ALL_JOBS = "Home/AllJobs";
    /**
     * "Home/CompleteAgain" begins with API_NAME_COMPLETE_JOB's "Home/Complete". A startsWith or
     * contains test on the shorter path also matches this one, while equals keeps the two apart.
     */
    public static final String API_NAME_COMPLETE_JOB_AGAIN = "Home/CompleteAgain";

    //SCREENS
    public static final String SCREEN_NAME_NOT_AVAILABLE = "screen_name_not_available";

    /**
     * Most screen tags begin with "screen_name_". The four values on the following lines that end
     * in "_screen" do not, so a prefix test on "screen_name_" misses them.
     */
    public static final String SCREEN_NAME_CUSTOMER_DETAIL = "screen_name_customer_detail";
    public static final String SCREEN_NAME_CAR_DETAIL = "screen_name_car_detail";
    public static final String SCREEN_NAME_ABOUT_APP = "screen_name_about_app";

    public static final String SCREEN_NAME_SEARCH_RESULTS = "screen_name_search_results";
    public static final String SCREEN_NAME_INVENTORY = "screen_name_inventory";
    public static final String SCREEN_NAME_INVENTORY_TYPE = "screen_name_inventory_type";

    /**
     * The value is "screen_name_notification", so comparisons match that text and not the word
     * "setting" in the field name.
     */
    public static final String SCREEN_NAME_SETTING = "screen_name_notification";
    public static final String SCREEN_NAME_CUSTOMER_LIST_SCREEN = "customer_list_screen";
    public static final String SCREEN_NAME_CREATE_JOB_SCREEN = "create_job_screen";

    public static final String SCREEN_NAME_READY_CARS = "ready_cars_screen";
    public static final String SCREEN_NAME_DELIVERED_CARS = "delivered_cars_screen";
    public static final String SCREEN_OPERATION_NAME_ADD_CAR_DETAIL = "screen_operation_name_add_car_detail";
    /**
     * The value says "save_car_detail" although the field name says UPDATE. It still differs from
     * the add operation's value.
     */
    public static final String SCREEN_OPERATION_NAME_UPDATE_CAR_DETAIL = "screen_operation_name_save_car_detail";
    public static final String SCREEN_NAME_CHASSIS_NUMBER = "screen_name_chassis_number";

    //API NAME
    public static final String API_NAME_ADD_JOB_INVENTORY = "Home/AddInventory";
    public static final String API_NAME_UPDATE_REPAIRING_IMAGES = "Home/AddBoatImagesApi";
    /**
     * The value is "Home/AddImages", so the request path follows that text and not the field name.
     */
    public static final String API_NAME_CREATE_JOB = "Home/AddImages";
    public static final String API_NAME_ADD_INVENTORY_TYPE = "Home/AddInventoryType";
    public static final String API_NAME_UPDATE_JOB_DETAIL = "Home/UpdateDescription";
    public static final String API_NAME_UPDATE_DISCOUNT = "Home/UpdateDiscount";
    public static final String API_NAME_ADD_EDIT_NOTE = "Home/AddNote";
    public static final String API_NAME_COMPLETE_JOB = "Home/Complete";
    public static final String API_NAME_READY_JOB = "Home/ReadyJob";
    public static final String API_NAME_UPDATE_STAFF_NAME = "Home/UpdateStaff";
    public static final String API_NAME_UPDATE_CAR_DETAIL = "Home/UpdateCarDetail";
    public static final String API_NAME_UPDATE_CAR_CUSTOMER_DETAIL = "Home/EditCustomerApi";
    public static final String API_NAME_UPDATE_COST = "Home/UpdateCost";
    public static final String API_NAME_GET_INVENTORY = "Home/SendInventoryApi";
    public static final String API_NAME_GET_COMPANY_ADMINS = "Home/GETCompanyEmployees";
    public static final String API_NAME_GET_INVENTORY_TYPE = "Home/GetInventoryType";
    public static final String API_NAME_SEARCH_CUSTOMER = "Home/Search";
    public static final String API_NAME_SEND_CUSTOMER_SIGNATURE = "Home/SignatureApi";
    public static final String API_NAME_CHECK_APP_VERSION = "Home/CheckVersionUpdate";

    /**
     * The integer request codes in this class are 7171, 7172, 100, 107, 111 and 222. No two are
     * equal, so comparing a returned code against them identifies at most one.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 7172;
    /**
     * These are int codes 1 and 0. The SIGNATURE_SERVER_STATUS fields below are separate Strings,
     * and an int never equals a String.
     */
    public static final int SERVER_STATUS_AVAILABLE = 1;
    public static final int SERVER_STATUS_NOT_AVAILABLE = 0;
    public static final int INTERNET_CHECK_TIMEOUT = 2500;

    public static final String SIGNATURE_SERVER_STATUS_AVAILABLE = "signature_available";
    public static final String SIGNATURE_SERVER_STATUS_NOT_AVAILABLE = "signature_not_available";
    public static final String EXTRA_ALL_CUSTOMERS = "all_customer";

    public static final String REPAIR_IMAGE_STATUS = "repair_image_status";
    /**
     * Status codes are digit Strings. The value "1" equals only the String "1", never the int 1,
     * and a value built at run time must be compared with equals, because == compares references.
     */
    public static final String IMAGE_STATUS_DAMAGED = "0";
    public static final String IMAGE_STATUS_REPAIRED = "1";

    /**
     * REPAIR_IMAGE_COMPLETED_STATUS holds the same "0" as IMAGE_STATUS_DAMAGED. A stored "0"
     * therefore does not show which of the two status sets it belongs to.
     */
    public static final String REPAIR_IMAGE_COMPLETED_STATUS = "0";
    public static final String REPAIR_IMAGE_NOT_COMPLETED_STATUS = "5";


    /**
     * The two signature stages hold "0" and "2"; this pair defines no "1".
     */
    public static final String SIGNATURE_STATUS_CREATION = "0";
    public static final String SIGNATURE_STATUS_COMPLETION = "2";
    public static final String DIALOG_NAME_CONFIRM_BACK = "dialog_confirm_back";

    /**
     * The three repair stages hold "0", "1" and "2". After Integer.parseInt they order numerically
     * as not ready, then ready, then delivered.
     */
    public static final String REPAIRING_STATUS_NOT_READY = "0";
    public static final String REPAIRING_STATUS_READY = "1";
    public static final String REPAIRING_STATUS_DELIVERED = "2";

    public static final String SEARCH_CATEGORY_CAR_NO = "search_car_no";
    public static final String SEARCH_CATEGORY_CONTACT_NO = "search_contact_no";
    /**
     * The two search types are 8000 and 8001. They differ by one and overlap with none of the
     * request codes.
     */
    public static final int SEARCH_TYPE_CUSTOMER_NAME = 8000;
    public static final int SEARCH_TYPE_CAR_NO = 8001;

    public static final String EXTRA_IS_CAR_IMAGE_AVAILABLE = "is_car_image_available";
    public static final String EXTRA_IS_DETAIL_FROM_SEARCH_CUSTOMER = "is_detail_from_search_result";
    public static final String EXTRA_VIEW_PAGER_POSITION = "extra_view_pager_position";

    public static final String EXTRA_IS_ADMIN_LOGIN = "extra_is_admin_login";
    public static final String EXTRA_SCREEN_OPERATION_NAME = "screen_operation_name";
    public static final String EXTRA_BROADCAST_EVENT_NAME = "extra_broad_cast_name";
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
    public static final String EXTRA_IMAGE_INTERNAL_FILE_PATH = "images_internal_file_path";

    //PREFERENCE EXTRA
    public static final String PREFERENCE_EXTRA_LANGUAGE_POSITION = "preference_language_position";
    public static final String PREFERENCE_EXTRA_LANGUAGE_IDENTIFIER = "preference_language_identifier";
    public static final String EXTRA_IS_INTENT_MESSAGE_AVAILABLE = "is_intent_message_available";
    public static final String EXTRA_SELECTED_POSITION = "extra_selected_position";
    public static final String PREFERENCE_EXTRA_PREVIOUS_SELECTED_POSITION = "preference_previous_selected_position";
    public static final String PREFERENCE_EXTRA_CHASIS_NUMBER = "preference_extra_chasis_no";
    public static final String PREFERENCE_EXTRA_ADMIN_EMAIL = "preference_admin_email";
    public static final String PREFERENCE_EXTRA_NEXT_SERVICE = "preference_next_service";
    public static final String PREFERENCE_EXTRA_IS_CHASSIS_NO_ADDED = "preference_is_chassis_no_added";
    public static final String PREFERENCE_EXTRA_ADMIN_DATE_CREATED = "preference_admin_date_created";
    public static final String PREFERENCE_EXTRA_ADMIN_IMAGE_NAME = "preference_admin_image_name";
    public static final String PREFERENCE_EXTRA_ADMIN_COMPANY_ID = "preference_admin_company_id";
    public static final String EXTRA_IMAGE_STATUS = "extra_image_status";

    /**
     * The notification IDs 1111 and 1112 are different, so each identifies its own notification.
     */
    public static final int NOTIFICATION_ID_APP_UNDER_MAINTENANCE = 1111;
    public static final int NOTIFICATION_ID_OFFLINE_MODE = 1112;
    public static final String STATUS_AVAILABLE = "status_available";
    /**
     * The value begins "customer_", not "status_", so a prefix test on "status_" matches only
     * STATUS_AVAILABLE.
     */
    public static final String STATUS_NOT_AVAILABLE = "customer_not_available";


    /**
     * BASE_URL and API_BASE_URL are separate literals. API_BASE_URL's text is BASE_URL's text
     * followed by "api/", but editing one leaves the other unchanged.
     */
    public final static String BASE_URL = "https://mgt.boatyard.example:9090/";
    /**
     * This concatenation is evaluated at compile time to BASE_URL followed by "Images/". It ends
     * in a slash, so appending a file name directly gives a path under it.
     */
    public final static String IMAGE_URL = BASE_URL + "Images/";

    public static final String BROADCAST_RECEIVER_LOCAL = "garage.broadcast";

    /**
     * The three broadcast event names all differ from one another and from
     * BROADCAST_RECEIVER_LOCAL's "garage.broadcast".
     */
    public static final String BROADCAST_EVENT_NAME_ADMIN_BLOCKED = "broadcast_admin_blocked";
    public static final String BROADCAST_EVENT_NAME_APP_VERSION_NOT_UPDATED = "broadcast_api_not_updated";
    public static final String BROADCAST_EVENT_NAME_UPDATE_MAIN_SCREEN_CONTENT = "broadcast_update_main_screen_content";
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String PREFERENCE_EXTRA_USER_LATITUDE = "preference_user_latitude";
    public static final String PREFERENCE_EXTRA_USER_LONGITUDE = "preference_user_longitude";

    public static final int MY_PERMISSION_REQUEST_CODE = 7171;

    /**
     * These three request codes (111, 100 and 222) are also distinct from the other three request
     * codes listed earlier.
     */
    public static final int REQUEST_CODE_PORTER_PICTURE = 111;
    public static final int REQUEST_CODE_CAMERA_OPEN = 100;
    public static final int REQUEST_CODE_PORTER_ID_PICTURE = 222;
    /**
     * No units are given here. FASTEST_INTERVAL's 2000 is one fifth of UPDATE_INTERVAL's 10000.
     */
    public static final int UPDATE_INTERVAL = 10000;
    public static final int FASTEST_INTERVAL = 2000;
    public static final int DISPLACEMENT = 10;
    public static final int REQUEST_GPS_SETTINGS = 107;

    /**
     * FATEST_INTERVAL is a separate field from FASTEST_INTERVAL and holds 5000 instead of 2000.
     * Because the names differ by one letter, a reference must name the intended field exactly.
     */
    public static final int FATEST_INTERVAL = 5000;
}
