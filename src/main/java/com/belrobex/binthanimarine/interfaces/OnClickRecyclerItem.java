/*
 * Callback that receives a clicked position along with a separate index value.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnClickRecyclerItem
{
    public void clickRecyclerItem(int position, int index);
}
