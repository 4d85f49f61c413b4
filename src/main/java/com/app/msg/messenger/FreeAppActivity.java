package com.app.msg.messenger;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows one social site in a WebView, titled with its name and icon. */
public class FreeAppActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ICON = "icon";

    public static void start(Context context, String url, String name, int iconRes) {
        Intent intent = new Intent(context, FreeAppActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ICON, iconRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_NAME));
        ActionBar actionBar = getActionBar();
        actionBar.setIcon(intent.getIntExtra(EXTRA_ICON, 0));
        actionBar.setDisplayShowHomeEnabled(true);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this WebView, not in a browser
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }
}
