package com.belrobex.binthanimarine.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the on-screen keyboard.
 */
public class HelperHideSoftKeyboard {

    /**
     * Hides the keyboard shown for the activity's window, whichever view has the focus.
     */
    public static void hide(Activity activity) {

        InputMethodManager input_method_manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input_method_manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
