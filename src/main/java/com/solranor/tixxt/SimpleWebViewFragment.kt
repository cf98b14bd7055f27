/*
 * Shows one web page in a fragment. The secondary constructor stores the URL in the arguments, the
 * url property reads it back, and onCreateView loads it into the layout's WebView.
 */
package com.solranor.tixxt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The URL is kept in the arguments, so a fragment recreated by the system keeps it.
 */
class SimpleWebViewFragment() : Fragment() {
    constructor(url: String) : this() {
        arguments = bundleOf("url" to url)
    }

    /**
     * Throws if the arguments are missing or have no "url" key.
     */
    val url: String get() = requireArguments().getString("url")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_simple_webview, container, false)
        val webView: WebView = root.findViewById(R.id.webView)
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
        return root
    }

}
