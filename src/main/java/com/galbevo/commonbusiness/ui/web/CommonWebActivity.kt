package com.galbevo.commonbusiness.ui.web

import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevo.commonbusiness.R
import common.base.BaseActivity

/**
 * A web page: extras path (a web address, or the page's markup), title, isDirect (open the path
 * as the caller built it) and extendColumn (the banner's extra settings, kept as they come).
 */
@Route(path = "/business/commonWeb")
class CommonWebActivity : BaseActivity() {

    private var extendColumn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_activity_common_web)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, intent.getStringExtra("title") ?: "")
        extendColumn = intent.getStringExtra("extendColumn")
        val path = intent.getStringExtra("path") ?: ""
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Links open in this page rather than in a browser.
            webViewClient = WebViewClient()
            if (intent.getBooleanExtra("isDirect", false) || URLUtil.isNetworkUrl(path)) {
                loadUrl(path)
            } else {
                loadDataWithBaseURL(null, path, "text/html", "utf-8", null)
            }
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
