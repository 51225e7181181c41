/*
 * Shows CarImage entries as RecyclerView rows, each filled by CarImagesViewHolder. Tapping a row's
 * delete icon or image passes its position to the delete or preview listener installed through the
 * setters. The adapter reads the shared list on each bind and reports its size as the row count.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnDeleteCarImage;
import com.belrobex.binthanimarine.interfaces.OnPreviewImage;
import com.belrobex.binthanimarine.models.CarImage;

import java.util.ArrayList;

public class CarImagesAdapter extends RecyclerView.Adapter<CarImagesViewHolder> {

    private Context context;
    private ArrayList<CarImage> car_images_list;
    private LayoutInflater inflater;
    private OnDeleteCarImage delete_car_listener;
    private OnPreviewImage preview_image_listener;

    public CarImagesAdapter(Context context, ArrayList<CarImage> car_images_list) {
        this.context = context;
        // The list is kept by reference and not copied, so edits made by the caller appear once
        // the adapter is notified.
        this.car_images_list = car_images_list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeleteCarListener(OnDeleteCarImage delete_car_listener){
        this.delete_car_listener = delete_car_listener;
    }

    public void setOnPreviewImage(OnPreviewImage preview_image_listener){
        this.preview_image_listener = preview_image_listener;
    }

    @NonNull
    @Override
    public CarImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_view_car_images, parent, false);
        return new CarImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarImagesViewHolder holder, final int position) {

        holder.showSingleViewContent(context, car_images_list.get(position));
        // The click handlers are set again on each bind, so a reused row never reports a position
        // it no longer shows.
        holder.iv_delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete listener has no null guard, so setOnDeleteCarListener must be called
                // before rows are shown. The position passed is the one fixed at bind.
                delete_car_listener.deleteImage(position);
            }
        });

        holder.iv_car_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preview listener is likewise required before any image tap.
                preview_image_listener.previewImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return car_images_list.size();
    }
}
