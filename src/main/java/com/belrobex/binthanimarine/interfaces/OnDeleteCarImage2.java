/*
 * A second delete callback with its own method name, so one class can implement both delete
 * callbacks.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnDeleteCarImage2 {
    public void deleteImage2(int position);
}
