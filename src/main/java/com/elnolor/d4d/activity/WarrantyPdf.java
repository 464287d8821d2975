/*
 * Shows a warranty PDF inside the app. The "pdf_location" extra is appended to
 * AppConfig.fileBaseUrl, encoded as the url parameter of the Google Docs viewer, and loaded in a
 * WebView built in code, titled with the "content" extra.
 */
package com.elnolor.d4d.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elnolor.d4d.util.AppConfig;

public class WarrantyPdf extends AppCompatActivity {

    private class PdfLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) { // show pdf inside app and not by other app
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        String pdf_location = getIntent().getStringExtra("pdf_location");
        String content = getIntent().getStringExtra("content");
        setTitle(content);

        webview.setWebViewClient(new PdfLinkClient());

        String urlPDF = AppConfig.fileBaseUrl + pdf_location;
        // Uri.encode escapes the whole file URL, so its own ? and & characters stay inside the
        // viewer's url parameter.
        String url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlPDF);
        webview.loadUrl(url);
        // The WebView built above is the whole content of the screen.
        setContentView(webview);
    }
}
