/*
 * Callback with no arguments that asks its implementer to show the inventory.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnShowInventory
{
    public void showInventory();
}
