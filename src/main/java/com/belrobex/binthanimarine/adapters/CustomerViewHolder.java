/*
 * Fills one customer row with the car number, customer name, admin name, a date and a car picture
 * loaded through Glide. Which date is shown depends on the repairing status. The picture comes
 * from a local file when a path is stored, and otherwise from a server URL built from a
 * configurable base and the image name. The same drawable is used while the picture loads and if
 * loading fails.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.Customer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    protected RelativeLayout rl_container_customer;
    private ImageView iv_car_image;
    private TextView tv_car_no;
    private TextView tv_customer_name;
    private TextView tv_created_date;
    private TextView tv_created_admin_name;

    public CustomerViewHolder(View itemView) {
        super(itemView);

        // The views are looked up once here and reused on each rebind. rl_container_customer is
        // protected so the adapter in this package can attach its click listener.
        rl_container_customer = itemView.findViewById(R.id.rl_container_customer);
        iv_car_image = itemView.findViewById(R.id.iv_car_image);
        tv_car_no = itemView.findViewById(R.id.tv_car_no);
        tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
        tv_created_date = itemView.findViewById(R.id.tv_created_date);
        tv_created_admin_name = itemView.findViewById(R.id.tv_created_admin_name);
    }

    public void showSingleViewContents(Context context, Customer customer){

        tv_car_no.setText(customer.getCar_no());
        tv_customer_name.setText(customer.getCustomer_name());
        tv_created_admin_name.setText(customer.getAdmin_name());

        // Status "2" shows the delivery date, and any other value, such as "1", shows the creation
        // date. The status must not be null, because equals is called on it.
        if(!customer.getRepairing_status().equals("2")){

            tv_created_date.setText(customer.getcustomer_date_created());
        }else{

            tv_created_date.setText(customer.getDate_delivered());
        }

        // The same drawable serves as both placeholder and error image, so a missing file or a
        // failed download looks the same as a row with no picture.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_no_image_available);
        options.error(R.drawable.pic_no_image_available);

        // Prefer the locally stored image, otherwise load it from the server
        if(customer.getCar_image_internal_path()!=null){

            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(Uri.fromFile(new File(customer.getCar_image_internal_path())))
                    .into(iv_car_image);

        }else{

            // The base URL is read from the portal.url system property, with a fixed default if it
            // is unset, and "/Images/" plus the stored image name is appended to it.
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(System.getProperty("portal.url", "https://media.example:9090") + "/Images/" + customer.getCar_image_name())
                    .into(iv_car_image);

        }
    }

    /**
     * Decodes the whole array as one bitmap; BitmapFactory returns null when the bytes cannot be
     * decoded.
     */
    private Bitmap getBitmapFromByteArray(byte[] image) {

        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
