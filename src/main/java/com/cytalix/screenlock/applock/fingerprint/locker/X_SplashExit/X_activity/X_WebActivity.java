/*
 * Opens a full-screen WebView on the address in AdManager.getInstance(this).webPageUrl.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

/**
 * Shows the privacy page of the SDK config (AdManager.webPageUrl) in a WebView.
 */
public class X_WebActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AdManager.getInstance(this).webPageUrl);
    }
}
