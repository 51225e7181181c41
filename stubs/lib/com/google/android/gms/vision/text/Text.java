// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision.text;

/**
 * A piece of recognized text.
 */
public interface Text {

    String getValue();
}
