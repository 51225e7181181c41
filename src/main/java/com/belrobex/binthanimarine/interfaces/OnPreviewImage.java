/*
 * Callback that receives the position of the image to preview.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnPreviewImage
{
    public void previewImage(int position);
}
