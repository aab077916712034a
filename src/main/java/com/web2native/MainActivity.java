/*
 * Shows the config's start page in a WebView and keeps the category menu in step with it. onCreate
 * sets the static instance, which the click listeners and UrlUtils reach through, then loads the
 * config, builds the menu, hooks page starts to updateMenu and only then loads the start url.
 */
package com.web2native;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.menu.CategoryMenu;
import core.AppConfig;

import com.kcs.il1714226293918.R;

/** Shows the config's start page in a WebView, with the menu bar of the page's section over it. */
public class MainActivity extends Activity {

    public static MainActivity instance;

    public AppConfig appConfig;
    public WebView webView;
    public CategoryMenu categoryMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        appConfig = AppConfig.load(this);
        // Built before the WebViewClient is set, because onPageStarted calls it.
        categoryMenu = new CategoryMenu(this, appConfig);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                categoryMenu.updateMenu(url);
            }
        });
        // Loaded last, so the client is already in place when the first page starts.
        webView.loadUrl(appConfig.url);
    }
}
