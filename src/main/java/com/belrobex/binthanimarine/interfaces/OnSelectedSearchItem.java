/*
 * Callback that receives the chosen search criterion as a String.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnSelectedSearchItem
{
    public void getSelectedSearch(String searchby);
}
