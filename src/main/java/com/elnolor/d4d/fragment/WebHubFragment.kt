package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** Home's web hub tab (43): the page at the "url" Home gives it, under the tab's "name" as the title. */
class WebHubFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.getString("name")?.takeIf { it.isNotEmpty() }?.let { requireActivity().title = it }
        return WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(arguments?.getString("url").orEmpty())
        }
    }
}
