/*
 * A second preview callback with its own method name, so one class can implement both preview
 * callbacks.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnPreviewImage2 {
    public void previewImage2(int position);
}
