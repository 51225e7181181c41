// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.List;

/**
 * Finds items in what the camera sees and hands them to its processor.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Releases the processor: no more items reach it.
     */
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /**
     * Turns the lines of text of one camera frame into the detected items, keyed by index.
     */
    protected abstract SparseArray<T> detect(List<String> lines);

    /**
     * Hands the items of one frame to the processor, on the caller's thread.
     */
    void receiveFrame(List<String> lines) {
        if (processor != null) {
            processor.receiveDetections(new Detections<>(detect(lines)));
        }
    }

    /**
     * Takes the items that the detector found.
     */
    public interface Processor<T> {

        void release();

        /**
         * Called for each frame, off the main thread.
         */
        void receiveDetections(Detections<T> detections);
    }

    /**
     * The items found in one frame.
     */
    public static class Detections<T> {

        private final SparseArray<T> detected_items;

        public Detections(SparseArray<T> detected_items) {
            this.detected_items = detected_items;
        }

        public SparseArray<T> getDetectedItems() {
            return detected_items;
        }
    }
}
