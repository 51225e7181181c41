/*
 * Shows a date picker dialog preset to today and hands the chosen date to an OnGetDateSelected
 * callback as a zero-padded day/month/year string. The caller must register the callback with
 * setOnGetDateSelectedListener before the dialog is shown, because onDateSet calls it without a
 * null check.
 */
package com.belrobex.binthanimarine.custom_views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.belrobex.binthanimarine.interfaces.OnGetDateSelected;

import java.util.Calendar;
import java.util.Locale;

public class AppDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnGetDateSelected date_selected_listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, which is also what DatePickerDialog expects, so the
        // value is passed through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Log.d("check_date", "day: " + day + " Month: " + month + " Year: " + year);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * The month arrives zero-based, so the string uses month + 1, and %02d pads single digits: day
     * 5 with month index 2 gives 05/03/ followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Get Selected date
        String selected_date = String.format(Locale.getDefault(), "%02d",day) + "/" + String.format(Locale.getDefault(), "%02d",(month + 1)) + "/" + year;

        // Send date selected to listener
        date_selected_listener.getDateSelected(selected_date);
    }

    public void setOnGetDateSelectedListener(OnGetDateSelected onGetDateSelected) {
        date_selected_listener = onGetDateSelected;
    }

}
