/*
 * Callback that receives the position of a clicked main item.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnClickMainItem
{
    public void clickMainItem(int position);
}
