/*
 * Fragment that reads a chassis number from the back camera with the Mobile Vision text recognizer
 * and hands it to the host activity through shared preferences. onCreateView binds the preview
 * surface and the scanning bar, then builds the camera source and wires two callbacks. The surface
 * callback starts the camera once the surface exists and camera permission is held, and asks for
 * the permission otherwise. The recognizer's processor tests each detected text line. A line of
 * exactly 12 letters or digits is stored along with a flag saying it was added, and the activity
 * is finished. The scanning bar animates between onResume and onStop, and onDestroy releases the
 * camera.
 */
package com.belrobex.binthanimarine.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.utils.HelperAppSharedPreference;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Chassis number screen
 */
public class ChassisNoScreen extends Fragment implements View.OnClickListener {

    // Instance Variables
    private View fragment_view;
    /**
     * Request code that ties the permission request made in surfaceCreated to its answer in
     * onRequestPermissionsResult.
     */
    private static final int requestPermissionID = 101;
    /**
     * Stays null when the recognizer is not operational; then no camera starts and onDestroy skips
     * the release.
     */
    private CameraSource mCameraSource;
    private Animation anim;

    // Widgets
    private View scanning_bar;
    private SurfaceView mCameraView;

    public ChassisNoScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_chassis_no_screen, container, false);

        // Initializations
        initializations();

        // Start Camera Source
        startCameraSource();

        return fragment_view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Reached after the user answers the prompt raised in surfaceCreated. The surface
            // already exists by then, so the camera can start on its holder directly.
            case requestPermissionID: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Check permission
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // CameraSource.start needs the CAMERA permission, so the grant is
                            // checked again before calling it.
                            return;
                        }
                        // Start Camera Source
                        mCameraSource.start(mCameraView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // Other request codes get the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Make Initializations
    private void initializations() {
        scanning_bar = fragment_view.findViewById(R.id.scanning_bar);
        mCameraView = fragment_view.findViewById(R.id.surfaceView);
    }

    // Start Camera Source
    private void startCameraSource() {
        //Create the TextRecognizer
        final TextRecognizer textRecognizer = new TextRecognizer.Builder(getActivity()).build();

        // When the recognizer is not operational, nothing below is set up and no camera preview
        // starts.
        if (textRecognizer.isOperational()) {
            //Initialize camera source and set Autofocus on.
            mCameraSource = new CameraSource.Builder(getActivity(), textRecognizer)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1280, 1024)
                    .setAutoFocusEnabled(true)
                    .setRequestedFps(2.0f)
                    .build();
            //Add call back to SurfaceView and check if camera permission is granted.
            mCameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
                // The camera can start only once the surface exists, so starting happens here
                // rather than in onCreateView.
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    try {
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // The request goes through the fragment so the answer arrives in this
                            // class's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, requestPermissionID);
                            return;
                        }
                        mCameraSource.start(mCameraView.getHolder());
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Stops the preview when the surface goes away; surfaceCreated starts it again
                    // when the surface comes back.
                    mCameraSource.stop();
                }
            });
            //Set the TextRecognizer's Processor for getting lines of text
            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {
                    // Each detected TextBlock is split into its line components, and each line is
                    // tested on its own, so a 12-character number on one line of a larger block
                    // still matches.
                    final SparseArray<TextBlock> items = detections.getDetectedItems();
                    if (items.size() != 0) {
                        for (int i = 0; i < items.size(); i++) {
                            TextBlock item = items.valueAt(i);
                            List<? extends Text> textComponents = item.getComponents();

                            for (Text currentText : textComponents) {
                                // Log values
                                Log.d("current_lines ", "Outside if: " + currentText.getValue());

                                //Check if line fits the chassis number criteria.
                                if (isChassisNumber(currentText.getValue())) {
                                    Log.d("current_lines ", "Inside if: " + currentText.getValue());

                                    // The value and the flag are saved for whichever screen reads
                                    // these preferences after this activity finishes.
                                    HelperAppSharedPreference.addStringPreference(getActivity(), "preference_extra_chasis_no", currentText.getValue());
                                    HelperAppSharedPreference.addBooleanPreference(getActivity(), "preference_is_chassis_no_added", true);

                                    // Finish Screen
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * matches() requires the whole string to fit. "AB12CD34EF56" passes, while the same text with
     * a trailing space or a 13th character fails. The pattern is compiled again on each call, once
     * per scanned line.
     */
    public boolean isChassisNumber(String line) {
        //Checks whether the line is exactly 12 alphanumeric characters.

        Pattern p = Pattern.compile("[a-zA-Z0-9]{12}");
        Matcher m = p.matcher(line);
        Log.d("current_lines", m.matches() + "");
        return m.matches();
    }

    /**
     * Loading the animation here rather than in onCreateView restarts the bar each time the screen
     * comes back, which pairs with the cancel in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Load Animation
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scanning);
        // Start Animation
        scanning_bar.startAnimation(anim);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop Animation
        anim.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera and its text recognizer
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    @Override
    public void onClick(View view) {

    }

}
