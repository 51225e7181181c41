/*
 * Fragment that shows the app name with a fixed version label, loads a policy page into an
 * embedded WebView, and opens the company site in an external app when its link text is tapped.
 * onCreateView inflates the layout, binds the views through initializations, and then configures
 * and loads the WebView. The WebViewClient drives a static progress dialog: it is shown when a
 * page starts loading and closed when the page finishes or fails, so the dialog covers each load.
 */
package com.belrobex.binthanimarine.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrobex.binthanimarine.R;
import com.belrobex.binthanimarine.utils.HelperProgressDialog;

/*
About app screen
 */
public class AboutAppScreen extends Fragment implements View.OnClickListener {

    // Widgets
    private TextView tv_app_name_version, tv_company_url;
    private WebView wv_company_policy;

    // Instance Variables
    private View fragment_view;

    public AboutAppScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_about_app, container, false);

        // Initializations
        initializations();

        tv_app_name_version.setText(getString(R.string.app_name) + " v1.0");
        wv_company_policy.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside the WebView instead of handing it to a
        // browser, and it supplies the hooks that open and close the loading dialog.
        wv_company_policy.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Close Progress Dialog
                HelperProgressDialog.closeDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A redirect or new page can start after the user has left the screen
                if (!isAdded()) return;
                // The empty title leaves only the loading message in the dialog.
                HelperProgressDialog.showDialog(getActivity(), "", getString(R.string.message_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Close Progress Dialog
                HelperProgressDialog.closeDialog();
            }

        });
        wv_company_policy.loadUrl("https://vendor.example/policy");

        return fragment_view;
    }

    // Make Initializations
    private void initializations() {
        tv_app_name_version = fragment_view.findViewById(R.id.tv_app_name_version);
        tv_company_url = fragment_view.findViewById(R.id.tv_company_url);
        wv_company_policy = fragment_view.findViewById(R.id.wv_company_policy);

        tv_company_url.setOnClickListener(this);
    }

    /**
     * Passes the site address to whatever app handles ACTION_VIEW for web links; if no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    @Override
    public void onClick(View view) {
        // Company URL Clicked
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://vendor.example/"));
        startActivity(i);

    }

}
