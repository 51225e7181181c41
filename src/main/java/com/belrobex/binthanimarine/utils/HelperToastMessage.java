/*
 * Shows the given text briefly as a toast, from a thread that has a Looper.
 */
package com.belrobex.binthanimarine.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class HelperToastMessage {

    public static void showMessageToast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
