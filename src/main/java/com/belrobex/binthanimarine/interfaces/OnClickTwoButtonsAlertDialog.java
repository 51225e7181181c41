package com.belrobex.binthanimarine.interfaces;

/**
 * Each button has its own callback, and each also receives the button's name.
 */
public interface OnClickTwoButtonsAlertDialog
{
    public void clickPositiveDialogButton(String buttonName);

    public void clickNegativeDialogButton(String buttonName);
}
