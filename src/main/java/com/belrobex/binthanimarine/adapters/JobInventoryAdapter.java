/*
 * Shows a list of JobInventory entries, one row each, with no click handling. The list is given
 * only in the constructor and is read directly, so later changes to it appear only after the
 * caller notifies the adapter.
 */
package com.belrobex.binthanimarine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.models.JobInventory;

import java.util.ArrayList;

public class JobInventoryAdapter extends RecyclerView.Adapter <JobInventoryViewHolder> {

    private Context context;
    private ArrayList<JobInventory> job_inventories;
    private LayoutInflater inflater;

    public JobInventoryAdapter(Context context, ArrayList<JobInventory> job_inventories) {

        this.context = context;
        this.job_inventories = job_inventories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public JobInventoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.single_view_job_inventory, viewGroup, false);
        return new JobInventoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JobInventoryViewHolder jobInventoryViewHolder, int i) {

        // Row i shows entry i; the holder copies that entry's fields into its text views.
        jobInventoryViewHolder.showSingleViewContents(job_inventories.get(i));
    }

    @Override
    public int getItemCount() {

        // The row count is the list size, so an empty list shows nothing.
        return job_inventories.size();
    }
}
