/*
 * Binds a list of CarImage entries to RecyclerView rows through CarImagesViewHolder2. Each row's
 * delete icon and image report the row position to two listeners supplied through setters, one for
 * deleting and one for previewing. The list is read at bind time and counted for the item total.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.interfaces.OnDeleteCarImage2;
import com.belrobex.binthanimarine.interfaces.OnPreviewImage2;
import com.belrobex.binthanimarine.models.CarImage;

import java.util.ArrayList;

public class CarImageAdapter2 extends RecyclerView.Adapter<CarImagesViewHolder2> {

    private Context context;
    private ArrayList<CarImage> car_images_list;
    private LayoutInflater inflater;
    private OnDeleteCarImage2 delete_car_listener2;
    private OnPreviewImage2 preview_image_listener2;

    public CarImageAdapter2(Context context, ArrayList<CarImage> car_images_list) {
        this.context = context;
        // The list is held by reference, so the caller changes it and then notifies this adapter.
        this.car_images_list = car_images_list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeleteCarListener2(OnDeleteCarImage2 delete_car_listener2){
        this.delete_car_listener2 = delete_car_listener2;
    }

    public void setOnPreviewImage(OnPreviewImage2 preview_image_listener2){
        this.preview_image_listener2 = preview_image_listener2;
    }

    @NonNull
    @Override
    public CarImagesViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_view_car_images, parent, false);
        return new CarImagesViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarImagesViewHolder2 holder, final int position) {

        holder.showSingleViewContent(context, car_images_list.get(position));
        // Listeners are reattached on every bind, so a recycled row reports the position it now
        // shows.
        holder.iv_delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnDeleteCarListener2 must run
                // before any row can be tapped. The position is the one captured when the row was
                // bound.
                delete_car_listener2.deleteImage2(position);
            }
        });

        holder.iv_car_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This needs setOnPreviewImage to have been called first, for the same reason.
                preview_image_listener2.previewImage2(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return car_images_list.size();
    }
}
