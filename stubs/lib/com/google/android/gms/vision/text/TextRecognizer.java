// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.util.List;

/**
 * The OCR module: each line of text that the camera shows becomes a TextBlock.
 */
public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    /**
     * Always true: the stand-in needs no module to download.
     */
    public boolean isOperational() {
        return true;
    }

    @Override
    protected SparseArray<TextBlock> detect(List<String> lines) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (int i = 0; i < lines.size(); i++) {
            blocks.put(i, new TextBlock(lines.get(i)));
        }
        return blocks;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
