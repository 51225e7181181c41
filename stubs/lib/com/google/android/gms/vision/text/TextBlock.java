// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision.text;

import java.util.Collections;
import java.util.List;

/**
 * A block of recognized text: in the stand-in, one line of the supplied text file.
 */
public class TextBlock implements Text {

    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * The lines of the block: its one line.
     */
    public List<? extends Text> getComponents() {
        return Collections.singletonList(new Line(value));
    }
}
