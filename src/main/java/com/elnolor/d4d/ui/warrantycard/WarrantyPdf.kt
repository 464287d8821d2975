/*
 * Shows a PDF inside a full-screen WebView by loading the Google Docs viewer with the document's
 * address, built from ApiConfig.BASE_URL plus the "pdf_location" intent extra, and uses the
 * "content" extra as the screen title.
 */
package com.elnolor.d4d.ui.warrantycard

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.util.ApiConfig

class WarrantyPdf : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val  pdf : WebView =  WebView(this)
        pdf.settings.javaScriptEnabled = true
        pdf.settings.setPluginState(WebSettings.PluginState.ON)
        // Either extra may be absent; a null path is still appended below, where Kotlin string
        // concatenation turns it into the text "null".
        val piPath_location = intent.getStringExtra("pdf_location")
        val content = intent.getStringExtra("content")
        title = content
        // keep every link inside this WebView
        pdf.webViewClient = PdfViewClient()
        // now finally load url from here
        pdf.loadUrl("https://docs.google.com/gview?embedded=true&url=" + ApiConfig.BASE_URL + piPath_location)
        setContentView(pdf)
    }

    private inner class PdfViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }
}
