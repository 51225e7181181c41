/*
 * Callback that receives the position of the customer whose job detail should be shown.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnShowCustomerJobDetail
{
    public void showCustomerJobDetail(int position);
}
