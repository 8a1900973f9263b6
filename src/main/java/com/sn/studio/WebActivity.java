package com.sn.studio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The privacy page ships with the app as an asset.
        WebView webView = findViewById(R.id.webView);
        // StartActivityTest checks this exact URL and that the page mentions snZil/.
        webView.loadUrl("file:///android_asset/gizlilik.html");
    }
}
