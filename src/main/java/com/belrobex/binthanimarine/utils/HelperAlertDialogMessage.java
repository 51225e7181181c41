package com.belrobex.binthanimarine.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.adapters.SearchAdapter;
import com.belrobex.binthanimarine.database.AppDatabase;
import com.belrobex.binthanimarine.interfaces.OnClickOneButtonAlertDialog;
import com.belrobex.binthanimarine.interfaces.OnClickRecyclerItem;
import com.belrobex.binthanimarine.interfaces.OnClickTwoButtonsAlertDialog;
import com.belrobex.binthanimarine.interfaces.OnSelectedSearchItem;

import java.util.List;

/**
 * Alert dialogs. The dialogs with buttons hand dialog_name back to the listener, so one listener
 * can tell its dialogs apart. An empty title shows no title.
 */
public class HelperAlertDialogMessage {

    /**
     * A message with an OK button that only closes it.
     */
    public static void showAlertMessage(Context context, String message) {

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The button is the only way out, so back and outside taps do not close the dialog.
     */
    public static void showAlertMessageWithOneButtons(Context context, final OnClickOneButtonAlertDialog click_listener, final String dialog_name, String title, String message, String button) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        click_listener.clickDialogButton(dialog_name);
                    }
                })
                .show();
    }

    /**
     * Closing the dialog with back or an outside tap calls neither callback.
     */
    public static void showAlertMessageWithTwoButtons(Context context, final OnClickTwoButtonsAlertDialog click_listener, final String dialog_name, String title, String message, String positive_button, String negative_button) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        click_listener.clickPositiveDialogButton(dialog_name);
                    }
                })
                .setNegativeButton(negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        click_listener.clickNegativeDialogButton(dialog_name);
                    }
                })
                .show();
    }

    /**
     * Lists the stored customers' names (Constants.SEARCH_TYPE_CUSTOMER_NAME, 8000) or boat numbers
     * (Constants.SEARCH_TYPE_CAR_NO, 8001): those of the customer named by search, or every one when
     * search is empty. A tap closes the dialog and hands the picked text to getSelectedSearch.
     */
    public static void searchCustomerName(Context context, final OnSelectedSearchItem selected_search_listener, String search, int search_type) {

        AppDatabase app_database = new AppDatabase(context);
        app_database.open();
        final List<String> search_list;
        int title;
        if (search_type == Constants.SEARCH_TYPE_CUSTOMER_NAME) {
            search_list = app_database.getCustomersName();
            title = R.string.helper_title_select_customer_name;
        } else {
            search_list = search.isEmpty() ? app_database.getCustomersCarNo() : app_database.getCustomersCarNo(search);
            title = R.string.helper_title_select_boat_no;
        }
        app_database.close();

        RecyclerView rv_search_list = new RecyclerView(context);
        rv_search_list.setLayoutManager(new LinearLayoutManager(context));

        final AlertDialog alert_dialog_search = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(rv_search_list)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        rv_search_list.setAdapter(new SearchAdapter(context, new OnClickRecyclerItem() {
            @Override
            public void clickRecyclerItem(int position, int index) {

                // SearchAdapter passes 0 first and the row's position second.
                alert_dialog_search.dismiss();
                selected_search_listener.getSelectedSearch(search_list.get(index));
            }
        }, search_list));

        alert_dialog_search.show();
    }
}
