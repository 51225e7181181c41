package com.belrobex.binthanimarine.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, held in a static field so the screen that opens it and the
 * callbacks or services that finish the work can close it.
 */
public class HelperProgressDialog {

    private static ProgressDialog progress_dialog;

    /**
     * Closes any dialog still open, then shows a new one that back and outside taps do not close.
     */
    public static void showDialog(Context context, String title, String message) {

        closeDialog();
        progress_dialog = new ProgressDialog(context);
        progress_dialog.setTitle(title);
        progress_dialog.setMessage(message);
        progress_dialog.setCancelable(false);
        progress_dialog.show();
    }

    /**
     * Does nothing when no dialog is shown.
     */
    public static void closeDialog() {

        if (progress_dialog != null && progress_dialog.isShowing()) {
            progress_dialog.dismiss();
        }
        progress_dialog = null;
    }
}
