// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision.text;

/**
 * One line of recognized text.
 */
public class Line implements Text {

    private final String value;

    Line(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
