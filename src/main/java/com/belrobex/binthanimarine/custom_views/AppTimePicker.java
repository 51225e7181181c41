/*
 * Shows a time picker dialog preset to the current time and hands the chosen time to an
 * OnGetTimeSelected callback as a zero-padded HH:mm string. The callback must be registered with
 * setOnGetTimeSelectedListener before the dialog is shown, since onTimeSet calls it without a null
 * check.
 */
package com.belrobex.binthanimarine.custom_views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import com.belrobex.binthanimarine.interfaces.OnGetTimeSelected;

import java.util.Calendar;
import java.util.Locale;

public class AppTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private OnGetTimeSelected time_selected_listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY is the 0–23 clock, which is the form TimePickerDialog takes for its initial
        // hour.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        Log.d("check_time", "Hour: " + hour + " Minute: " + minute);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * hourOfDay is 0–23 whichever display style the dialog used, so 9:07 PM is reported as 21:07,
     * and hour 9 with minute 7 gives 09:07.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Get Time Selected
        String selected_time = String.format(Locale.getDefault(), "%02d",hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d",minute);

        // Pass Time to listener
        time_selected_listener.getTimeSelected(selected_time);
    }

    public void setOnGetTimeSelectedListener(OnGetTimeSelected on_get_time_selected) {
        time_selected_listener = on_get_time_selected;
    }

}
