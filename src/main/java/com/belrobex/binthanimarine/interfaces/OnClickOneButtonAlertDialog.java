package com.belrobex.binthanimarine.interfaces;

/**
 * Receives the name of the single button the user pressed.
 */
public interface OnClickOneButtonAlertDialog
{
    public void clickDialogButton(String buttonName);
}
