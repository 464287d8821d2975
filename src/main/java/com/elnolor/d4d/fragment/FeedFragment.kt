package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.elnolor.d4d.databinding.FragmentWebviewTestBinding
import com.elnolor.d4d.util.ApiConfig

/** The social feed page of the app's server, in a web view; the "s_type" argument picks the feed. */
class FeedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebviewTestBinding.inflate(inflater, container, false)
        binding.feedWebview.settings.javaScriptEnabled = true
        binding.feedWebview.webViewClient = WebViewClient()
        binding.feedWebview.loadUrl(ApiConfig.BASE_URL + "feed?s_type=" + (arguments?.getInt("s_type") ?: 0))
        return binding.root
    }
}
