/*
 * Two callbacks, each receiving the position of the inventory type to edit or delete.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnEditDeleteInventoryType
{
    public void editInventoryType(int position);

    public void deleteInventoryType(int position);
}
