/*
 * Opens the page named by the "url" extra in the layout's WebView with JavaScript on, and uses the
 * "name" extra as the title. Its client hides the progress bar as soon as a page starts loading or
 * an error arrives. It also turns WhatsApp links into a plain-text share to the WhatsApp app
 * instead of loading them.
 */
package com.elnolor.d4d.ui.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elnolor.d4d.databinding.ActivityWebViewBinding

class D4DWebView : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val data = intent.extras
        val url = data?.get("url")
        val Mtitle = intent.extras
        // When the extras or the "name" key are absent, toString on the null makes the title the
        // text "null".
        this.title = Mtitle?.get("name").toString()
        val webSettings = binding.IdAppWebview.settings
        webSettings.javaScriptEnabled = true
        // The "url" extra must be a String; a missing or differently typed value makes this cast
        // throw.
        binding.IdAppWebview.loadUrl(url as String)
        binding.IdAppWebview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                binding.progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.startsWith("whatsapp://") || url.contains("api.whatsapp.com")) {
                    val uri = Uri.parse(url)
                    // Example: a link ending in "?text=Hi%20there" yields the decoded "Hi there";
                    // with no text parameter the shared extra is null.
                    val text = uri.getQueryParameter("text")
                    val whatsappIntent = Intent()
                    whatsappIntent.action = Intent.ACTION_SEND
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, text)
                    whatsappIntent.type = "text/plain"
                    whatsappIntent.setPackage("com.whatsapp")
                    startActivity(whatsappIntent)
                    true
                } else {
                    // Every other link is loaded again in this same view.
                    view.loadUrl(url)
                    false
                }
            }
        }
    }
}
