/*
 * Shows one job inventory line: brand, make, model, part, quantity, cost, tax, total cost and
 * serial number, each in its own TextView. Nothing is computed or formatted here, so the total
 * cost appears exactly as stored and is not worked out from quantity, cost and tax.
 */
package com.belrobex.binthanimarine.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.JobInventory;

public class JobInventoryViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout ll_container_job_inventory;
    private TextView tv_car_brand;
    private TextView tv_car_make;
    private TextView tv_car_model;
    private TextView tv_car_part;
    private TextView tv_car_quantity;
    private TextView tv_car_cost;
    private TextView tv_car_tax;
    private TextView tv_car_total_cost;
    private TextView tv_serial_no;

    public JobInventoryViewHolder(View itemView) {
        super(itemView);

        // Each view is looked up once per holder and kept in a field so rebinding skips the
        // search.
        ll_container_job_inventory = itemView.findViewById(R.id.ll_container_job_inventory);
        tv_car_brand = itemView.findViewById(R.id.tv_car_brand);
        tv_car_make = itemView.findViewById(R.id.tv_car_make);
        tv_car_model = itemView.findViewById(R.id.tv_car_model);
        tv_car_part = itemView.findViewById(R.id.tv_car_part);
        tv_car_quantity = itemView.findViewById(R.id.tv_car_quantity);
        tv_car_cost = itemView.findViewById(R.id.tv_car_cost);
        tv_car_tax = itemView.findViewById(R.id.tv_car_tax);
        tv_car_total_cost = itemView.findViewById(R.id.tv_car_total_cost);
        tv_serial_no = itemView.findViewById(R.id.tv_serial_no);
    }

    /**
     * Each value goes to setText unchanged, so the values must be text: an int passed to setText
     * is treated as a string resource id, not as text to show.
     */
    public void showSingleViewContents(JobInventory job_inventory){

        tv_car_brand.setText(job_inventory.getBrand());
        tv_car_make.setText(job_inventory.getMaker());
        tv_car_model.setText(job_inventory.getModel());
        tv_car_part.setText(job_inventory.getCar_part());
        tv_car_quantity.setText(job_inventory.getQuantity());
        tv_car_cost.setText(job_inventory.getCost());
        tv_car_tax.setText(job_inventory.getTax());
        tv_car_total_cost.setText(job_inventory.getTotal_cost());
        tv_serial_no.setText(job_inventory.getSerial_no());
    }
}
