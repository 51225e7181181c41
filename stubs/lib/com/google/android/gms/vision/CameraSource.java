// Stand-in for Google Play services' vision API (play-services-vision): only a device has the camera and the OCR module.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera feeding a detector. It shows the lines of text of the file that the system property
 * {@code vision.text.file} names: on start, one frame holding its non-blank lines goes to the
 * detector on a background thread. With the property unset, nothing is delivered.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> detector;
    private volatile boolean started;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Starts the camera: reads the text file, then delivers its lines unless stopped first.
     *
     * @throws IOException when the named file can't be read
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        started = true;
        String file = System.getProperty("vision.text.file");
        if (file == null) {
            return this;
        }
        final List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    detector.receiveFrame(lines);
                }
            }
        }, "CameraSource frames").start();
        return this;
    }

    public void stop() {
        started = false;
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    /**
     * Builds a camera source. There is no camera, so the camera settings change nothing.
     */
    public static class Builder {

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean auto_focus_enabled) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
