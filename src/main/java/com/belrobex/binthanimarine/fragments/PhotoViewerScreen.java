/*
 * Shows one car image in a zoomable PhotoView, taken from a CarImage parcelable stored as
 * "car_detail" in the fragment's arguments. A local file path is decoded to a bitmap. Without one,
 * Glide loads the image by name from a remote base URL and shows a placeholder while loading and
 * on error.
 */
package com.belrobex.binthanimarine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.CarImage;
import com.belrobex.binthanimarine.utils.HelperBitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerScreen extends Fragment {

    private View fragment_view;
    private PhotoView iv_photo_viewer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        initializations();
        // This call must come after initializations, because showImage draws into iv_photo_viewer;
        // without arguments the viewer stays empty.
        getArgumentData();
        return fragment_view;
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            CarImage carImage = bundle.getParcelable("car_detail");
            showImage(carImage);
        }
    }

    private void showImage(CarImage carImage) {
        // A local copy, when there is one, wins over a network load.
        if (carImage.getCar_image_internal_path() != null) {
            iv_photo_viewer.setImageBitmap(HelperBitmap.getBitmap(carImage.getCar_image_internal_path()));
        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.pic_no_image_available);
            options.error(R.drawable.pic_no_image_available);
            Glide.with(getActivity())
                    .setDefaultRequestOptions(options)
                    .load(System.getProperty("portal.url", "https://media.example:9090") + "/Images/" + carImage.getCar_image_name())
                    .into(iv_photo_viewer);
        }
    }

    private void initializations() {
        iv_photo_viewer = fragment_view.findViewById(R.id.iv_photo_viewer);
    }
}
