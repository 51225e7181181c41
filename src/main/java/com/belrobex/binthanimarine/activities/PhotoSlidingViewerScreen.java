/*
 * Shows a set of car images as a swipeable full-screen gallery. onCreate looks up the views, the
 * toolbar, the broadcast receiver and the listeners, then reads a CarImage list and a start index
 * from the launching intent. It builds one PhotoViewerScreen fragment per image into a pager
 * adapter and jumps to the start index. The arrow buttons step the pager one page, and
 * onPageSelected records the page and shows an arrow only where a page lies that way. While the
 * screen is resumed, a local broadcast on "garage.broadcast" can send the user to LoginScreen and
 * close this screen.
 */
package com.belrobex.binthanimarine.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.adapters.SlidingTabsPagerAdapter;
import com.belrobex.binthanimarine.custom_views.AppViewPager;
import com.belrobex.binthanimarine.fragments.PhotoViewerScreen;
import com.belrobex.binthanimarine.models.CarImage;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class PhotoSlidingViewerScreen extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Toolbar toolbar_image_viewer;
    /**
     * The pager reports page changes back to this activity, and onClick moves it one page either
     * side of current_position.
     */
    private AppViewPager vp_images;
    private CircleIndicator indicator_vp;
    /**
     * Images come from the launching intent, and onPageSelected uses the list size to decide
     * whether a next page exists.
     */
    private ArrayList<CarImage> images_list;
    private ImageView iv_next_image, iv_previous_images;
    /**
     * This is the index last delivered to onPageSelected, and it stays 0 until a selection is
     * reported.
     */
    private int current_position;
    /**
     * The receiver is created once and registered only between onResume and onPause, so broadcasts
     * reach it only while the screen is in front.
     */
    private AppLocalBroadcastReceiver local_broadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sliding_viewer_screen);
        // The views must be looked up first, because getIntentDetail fills the pager and indicator
        // found here.
        initializations();
        getIntentDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(local_broadcast, new IntentFilter("garage.broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is created in initializations, which runs from onCreate before any onPause.
        if(local_broadcast != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(local_broadcast);
        }
    }

    @Override
    public void onClick(View view) {

        // Any other clicked view is taken to be the previous arrow, the only other view given this
        // listener. A hidden arrow means the step would leave the page range, so the click is
        // dropped.
        if(view.getId() == R.id.iv_next_image){
            if(iv_next_image.getVisibility() == View.VISIBLE) {
                vp_images.setCurrentItem(current_position + 1);
            }
        }else{
            if(iv_previous_images.getVisibility() == View.VISIBLE) {
                vp_images.setCurrentItem(current_position - 1);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        /* SAVE CURRENT POSITION */
        current_position = i;
        Log.d("check_vp", current_position + "");
        // Each arrow shows only where there is a page to step to.
        iv_previous_images.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        // With 3 images, page 2 gives 2 < 2, which is false, so the next arrow hides, while page 0
        // hides the previous arrow.
        iv_next_image.setVisibility(i < images_list.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the gallery and consumes the event, and other items get the
        // default handling.
        if(item.getItemId() == android.R.id.home){
            finish();
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and any other key returns false as unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private void initializations(){

        toolbar_image_viewer = findViewById(R.id.toolbar_image_viewer);
        vp_images = findViewById(R.id.vp_images);
        indicator_vp = findViewById(R.id.indicator_vp);
        iv_next_image = findViewById(R.id.iv_next_image);
        iv_previous_images = findViewById(R.id.iv_previous_images);

        setSupportActionBar(toolbar_image_viewer);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        local_broadcast = new AppLocalBroadcastReceiver();

        /* REGISTERING EVENTS */
        iv_next_image.setOnClickListener(this);
        iv_previous_images.setOnClickListener(this);
        // The listener is added before showSlidingImages, so the jump to the start page can update
        // the arrows.
        vp_images.addOnPageChangeListener(this);

        /* INITIAL STATE */
        iv_previous_images.setVisibility(View.GONE);

    }

    private void getIntentDetail(){

        Intent intent = getIntent();
        if(intent != null){
            images_list = intent.getParcelableArrayListExtra("images_detail");
            // If the intent has no position, the gallery opens on the first image.
            int selected_position = intent.getIntExtra("extra_selected_position", 0);
            showSlidingImages(images_list, selected_position);
        }
    }

    private void showSlidingImages(ArrayList<CarImage> images_list, int selected_position){

        SlidingTabsPagerAdapter sliding_images = new SlidingTabsPagerAdapter(getSupportFragmentManager());
        // One viewer fragment is made per image, each given its own CarImage under "car_detail"
        // with an empty tab title.
        for(int i=0; i<images_list.size(); i++){

            PhotoViewerScreen single_image_detail = new PhotoViewerScreen();
            Bundle bundle = new Bundle();
            bundle.putParcelable("car_detail", images_list.get(i));
            single_image_detail.setArguments(bundle);
            sliding_images.addFragment(single_image_detail, "");
        }

        vp_images.setAdapter(sliding_images);
        // The indicator is bound after setAdapter so it can read the page count.
        indicator_vp.setViewPager(vp_images);

        vp_images.setCurrentItem(selected_position);

    }

    private Bitmap getBitmapFromByteArray(byte[] array){
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }

    private class AppLocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcast_name = intent.getStringExtra("extra_broad_cast_name");
            // Only these two names act. Both replace this screen with the login screen, and the
            // version case also passes an error message. Other names are ignored.
            if(broadcast_name.equals("broadcast_admin_blocked")){
                Intent admin_login = new Intent(PhotoSlidingViewerScreen.this, LoginScreen.class);
                admin_login.putExtra("is_intent_message_available", true);
                startActivity(admin_login);
                finish();
            }else if(broadcast_name.equals("broadcast_api_not_updated")){
                Intent admin_login = new Intent(PhotoSlidingViewerScreen.this, LoginScreen.class);
                admin_login.putExtra("is_intent_message_available", true);
                admin_login.putExtra("extra_error_message", getString(R.string.message_version_not_updated));
                startActivity(admin_login);
                finish();
            }
        }
    }
}
