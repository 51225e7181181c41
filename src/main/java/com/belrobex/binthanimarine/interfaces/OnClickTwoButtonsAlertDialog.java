package com.belrobex.binthanimarine.interfaces;

/**
 * Each button has its own callback, and each also receives the dialog's name.
 */
public interface OnClickTwoButtonsAlertDialog
{
    public void clickPositiveDialogButton(String dialog_name);

    public void clickNegativeDialogButton(String dialog_name);
}
