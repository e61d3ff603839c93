/*
 * shouldOverrideUrlLoading checks each link's scheme and host, then either loads it in the same
 * WebView or hands it to the system, claiming every link by returning true.
 */
package com.fenvitix.volunteer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the course site (muktopaath.gov.bd) inside the WebView. Any other link is handed
 * to another app through ACTION_VIEW.
 */
public class WebViewClientImpl extends WebViewClient {

    private static final String COURSE_HOST = "muktopaath.gov.bd";

    private Activity activity;

    public WebViewClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // The host must equal the course host or end with a dot followed by it, so a subdomain
        // matches but a name that merely ends in the same letters does not; a non-web scheme on
        // that host still goes out.
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && host != null
                && (host.equalsIgnoreCase(COURSE_HOST) || host.toLowerCase().endsWith("." + COURSE_HOST))) {
            webView.loadUrl(url);
            return true;
        }

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, it is logged and dropped, and the page stays where it
            // is.
            Log.e("WebViewClientImpl", "shouldOverrideUrlLoading: " + e.getLocalizedMessage());
        }
        return true;
    }
}
