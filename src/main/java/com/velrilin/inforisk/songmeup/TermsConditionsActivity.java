/*
 * Shows the terms and conditions page from a fixed URL in a WebView, covering it with a progress
 * dialog that touches outside do not close.
 */
package com.velrilin.inforisk.songmeup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrilin.inforisk.songmeup.baseclasses.AppPortraitBaseActivity;

public class TermsConditionsActivity extends AppPortraitBaseActivity
{
    private String termsUrl = "https://ws.app.example/termsconditions.html";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_conditions_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.terms_webView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.progress_sending_request_msg));
        progressDialog.setCanceledOnTouchOutside(false);

        // The WebViewClient's onPageFinished dismisses the dialog once the page has loaded, so the
        // dialog covers the whole load.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });

        webView.loadUrl(termsUrl);
        progressDialog.show();
    }
}
