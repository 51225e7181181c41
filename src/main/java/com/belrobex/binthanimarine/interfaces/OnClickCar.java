/*
 * Callback that receives a clicked position together with its Customer and that customer's list of
 * RepairInfo entries.
 */
package com.belrobex.binthanimarine.interfaces;

import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;

import java.util.ArrayList;

public interface OnClickCar
{
    public void clickCar(int position, Customer customer, ArrayList<RepairInfo> inventory);
}
