/*
 * Declares one method that answers, as a boolean, whether data is available.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnCheckField
{
    public boolean isDataAvailable();
}
