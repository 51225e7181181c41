/*
 * Callback that receives the position of a clicked drawer item.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnClickDrawerItem
{
    public void clickDrawerItem(int position);
}
