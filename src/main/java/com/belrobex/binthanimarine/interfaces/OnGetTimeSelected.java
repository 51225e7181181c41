/*
 * Callback that receives the selected time, already formatted as a String.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnGetTimeSelected
{
    public void getTimeSelected(String time);
}
