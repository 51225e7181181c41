/*
 * Binds one view holder first to a photo with its flag false and then to one with it true, as
 * RecyclerView does when it recycles a row, and checks that the delete icon follows the second
 * photo rather than keeping the first one's state; both adapters are tried.
 */
package com.belrobex.binthanimarine.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.binthanimarine.models.CarImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The photo rows of both adapters, as RecyclerView binds them again when it recycles a row. */
@RunWith(RobolectricTestRunner.class)
public class CarImagesAdapterTest {

    /** A row that showed a kept photo shows the delete icon again for a new photo. */
    @Test
    public void recycledRowShowsDeleteIconOfNewPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        ArrayList<CarImage> images = new ArrayList<>();
        // The third argument is the flag the icon follows: false leaves the delete icon GONE, true
        // makes it VISIBLE.
        images.add(new CarImage("kept.jpg", "/tmp/kept.jpg", false));
        images.add(new CarImage("new.jpg", "/tmp/new.jpg", true));

        CarImagesAdapter adapter = new CarImagesAdapter(context, images);
        // Binding one holder at position 0 and then at position 1 reproduces recycling without any
        // scrolling.
        CarImagesViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.iv_delete_image.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.iv_delete_image.getVisibility());

        CarImageAdapter2 adapter2 = new CarImageAdapter2(context, images);
        CarImagesViewHolder2 holder2 = adapter2.onCreateViewHolder(parent, 0);
        adapter2.onBindViewHolder(holder2, 0);
        // For CarImageAdapter2 only the state after the second bind is checked.
        adapter2.onBindViewHolder(holder2, 1);
        assertEquals(View.VISIBLE, holder2.iv_delete_image.getVisibility());
    }
}
