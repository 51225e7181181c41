/*
 * Binds one customer search result row: four text fields taken from the Customer and one boat
 * image fetched with Glide. The adapter calls showSingleViewContents with the customer's
 * already-filtered repair list. It also reads rl_container_customer directly to attach its click
 * handler.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.Customer;
import com.belrobex.binthanimarine.models.RepairInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected rather than private so the adapter, in the same package, can attach the row click
     * listener.
     */
    protected RelativeLayout rl_container_customer;
    private ImageView iv_car_image;
    private TextView tv_car_no, tv_customer_name, tv_created_date, tv_created_admin_name;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        // Views are looked up once per holder, and every later bind reuses them.
        rl_container_customer = itemView.findViewById(R.id.rl_container_customer);
        iv_car_image = itemView.findViewById(R.id.iv_car_image);
        tv_car_no = itemView.findViewById(R.id.tv_car_no);
        tv_customer_name = itemView.findViewById(R.id.tv_customer_name);
        tv_created_date = itemView.findViewById(R.id.tv_created_date);
        tv_created_admin_name = itemView.findViewById(R.id.tv_created_admin_name);
    }

    public void showSingleViewContents(Context context, Customer customer, ArrayList<RepairInfo> customer_images_list) {
        tv_car_no.setText(customer.getCar_no());
        tv_customer_name.setText(customer.getCustomer_name());
        tv_created_date.setText(customer.getcustomer_date_created());
        tv_created_admin_name.setText(customer.getAdmin_name());

        // Only the first matching repair's image is shown; with no matching repairs the name stays
        // empty.
        String car_image_name = "";
        if (customer_images_list.size() > 0) {
            car_image_name = customer_images_list.get(0).getCar_image_name();
        }

        // Load Image into imageview using Glide
        RequestOptions requestOptions = new RequestOptions();
        // The same drawable is shown while the image loads and if the load fails.
        requestOptions.placeholder(R.drawable.pic_no_image_available);
        requestOptions.error(R.drawable.pic_no_image_available);
        // The address is the portal.url system property when it is set, otherwise the built-in
        // default, followed by /Images/ and the image file name.
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(System.getProperty("portal.url", "https://portal.boatyard.example:9090") + "/Images/" + car_image_name)
                .into(iv_car_image);
    }

    private String getImageName(String job_code, ArrayList<RepairInfo> car_images_list) {
        for (int i = 0; i < car_images_list.size(); i++) {
            RepairInfo local_car_image = car_images_list.get(i);
            if (job_code.equals(local_car_image.getJob_code())) {
                return local_car_image.getCar_image_name();
            }
        }
        return null;
    }
}
