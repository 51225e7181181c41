/*
 * Holds one car-image row's picture and delete icon. showSingleViewContent loads the picture with
 * Glide, from the local file when the image has an internal path, otherwise from a server URL
 * built from the image name. A placeholder drawable shows while loading and on error, and the
 * delete icon follows the image's deletable flag. Helper methods also turn a bitmap by its file's
 * EXIF orientation and decode a file at a reduced sample size, which calculateInSampleSize works
 * out from the image and target dimensions.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.CarImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;

public class CarImagesViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are protected so the adapters in this package can attach click listeners
     * directly.
     */
    protected ImageView iv_car_image, iv_delete_image;

    public CarImagesViewHolder(View rv) {
        super(rv);
        iv_car_image = rv.findViewById(R.id.iv_car_image);
        iv_delete_image = rv.findViewById(R.id.iv_delete_image);
    }

    public void showSingleViewContent(Context context, CarImage car_image){

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_no_image_available);
        options.error(R.drawable.pic_no_image_available);

        // A local file path takes priority, and only images without one are fetched by name from
        // the server.
        if(car_image.getCar_image_internal_path() != null){
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(Uri.fromFile(new File(car_image.getCar_image_internal_path())))
                    .into(iv_car_image);
            iv_car_image.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            // The base URL comes from the portal.url system property, with a built-in fallback, so
            // a name "a.jpg" loads <base>/Images/a.jpg.
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(System.getProperty("portal.url", "https://media-host.example:9090")+"/Images/"+car_image.getCar_image_name())
                    .into(iv_car_image);
            iv_car_image.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Both branches set visibility because holders are recycled. A row once hidden would
        // otherwise stay hidden for a deletable image.
        if(!car_image.isIs_deletable()){
            iv_delete_image.setVisibility(View.GONE);
        }else{
            iv_delete_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the file's EXIF orientation and turns the bitmap by 90, 180 or 270 degrees. Any other
     * orientation value, including flips and undefined, returns the bitmap as given.
     */
    private Bitmap getRotatedBitmap(String image_path, Bitmap image){

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(image_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Bitmap rotatedBitmap = image;
        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = TransformationUtils.rotateImage(image, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = TransformationUtils.rotateImage(image, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = TransformationUtils.rotateImage(image, 270);
                break;
        }
        return rotatedBitmap;
    }

    /**
     * Decodes at reduced resolution. The first pass reads only the dimensions into options, and
     * the second decodes the pixels with the computed sample size.
     */
    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * For example, a 4000x3000 image with a target of 800x600 is landscape, so the sample size is
     * round(3000 / 600) = 5. Portrait 1080x1920 against 540x960 gives round(1080 / 540) = 2. An
     * image within both limits keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Scale by the ratio of the shorter side to its requested size.
            if(width > height){
                // This rounds to the nearest whole number, not to a power of two, and the decoder
                // may round further down. When the shorter side is under half its target, for
                // example a height of 200 against 600, the result is 0, which BitmapFactory treats
                // as 1.
                inSampleSize = Math.round((float) height / reqHeight);
            }else{
                inSampleSize = Math.round((float) width / reqWidth);
            }
        }
        return inSampleSize;
    }
}
