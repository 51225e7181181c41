/*
 * Callback that receives the position of the image to delete.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnDeleteCarImage
{
    public void deleteImage(int position);
}
