package com.belrobex.binthanimarine.interfaces;

/**
 * Receives the name of the dialog whose single button the user pressed.
 */
public interface OnClickOneButtonAlertDialog
{
    public void clickDialogButton(String dialog_name);
}
