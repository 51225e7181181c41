package com.belrobex.binthanimarine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads stored photos.
 */
public class HelperBitmap {

    /**
     * Decodes the image file at the full path; BitmapFactory gives null when the file is missing
     * or not an image.
     */
    public static Bitmap getBitmap(String path) {

        return BitmapFactory.decodeFile(path);
    }
}
