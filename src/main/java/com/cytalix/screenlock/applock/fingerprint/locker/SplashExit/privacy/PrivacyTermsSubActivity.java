/*
 * Shows one HTML page bundled in the app assets inside a WebView, with JavaScript enabled. The int
 * extra named value chooses the page: 1 loads the privacy policy with the policy title, and any
 * other value loads the terms of use with the terms title. The header back arrow calls
 * onBackPressed.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.privacy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyTermsSubActivity extends AppCompatActivity {
    public TextView title_head;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_terms_sub);
        title_head = findViewById(R.id.title_head);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView web = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A missing extra defaults to 1, so an intent without it shows the privacy policy.
        int value = getIntent().getIntExtra("value", 1);
        if(getIntent()!=null){
            if (value==1){
                title_head.setText(getResources().getString(R.string.policy_text));
                web.loadUrl("file:///android_asset/web_privacy_policy.html");
            }else{
                title_head.setText(getResources().getString(R.string.terms_text));
                web.loadUrl("file:///android_asset/web_term_of_use.html");
            }
        }
    }

    /**
     * Back closes this page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
