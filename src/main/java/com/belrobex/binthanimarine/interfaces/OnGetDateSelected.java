/*
 * Callback that receives the selected date, already formatted as a String.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnGetDateSelected
{
    public void getDateSelected(String date);
}
