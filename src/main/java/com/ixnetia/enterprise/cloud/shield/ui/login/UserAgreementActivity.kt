/*
 * Shows the agreement page from UrlConfig in a WebView with JavaScript, caching and zoom turned
 * off. A page client and a chrome client drive a progress bar: it appears when a page starts,
 * advances with progress callbacks and is hidden when loading finishes. The back key steps back
 * through the WebView history before it leaves the screen. Page alerts become dialogs that cannot
 * be cancelled.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig

import com.ixnetia.enterprise.cloud.shield.R
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity

class UserAgreementActivity : BaseActivity() {

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)


        findViewById<TextView>(R.id.tv_header_title).text = "协议与声明"
        findViewById<WebView>(R.id.web_view_user_agreement).loadUrl(UrlConfig.userAgreementUrl())
        // The clients are properties set up when the object is built, before onCreate runs, so
        // they are non-null here even though they are declared further down.
        findViewById<WebView>(R.id.web_view_user_agreement).webChromeClient = chromeClient
        findViewById<WebView>(R.id.web_view_user_agreement).webViewClient = pageClient
        //属性
        val webSettings = findViewById<WebView>(R.id.web_view_user_agreement).settings
        webSettings.javaScriptEnabled = false
        // LOAD_NO_CACHE makes each load come from the network instead of the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false

    }

    private val pageClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            findViewById<ProgressBar>(R.id.web_view_progressbar).visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            findViewById<ProgressBar>(R.id.web_view_progressbar).visibility = View.VISIBLE
        }
    }

    //点back键时执行的操作
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.i("TAG", "是否有上一个页面:" + findViewById<WebView>(R.id.web_view_user_agreement).canGoBack())
        // Back is consumed only when the WebView has history. Every other key, or back on the
        // first page, goes to the default handling, which can close the activity.
        return if (findViewById<WebView>(R.id.web_view_user_agreement).canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<WebView>(R.id.web_view_user_agreement).goBack() //返回上一个页面
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            Log.i("TAG", "网页标题:$title")
        }

        // Returning true marks the alert as handled here. result.confirm() is called at once, so
        // the page goes on without waiting for the dialog button.
        override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
            val builder: AlertDialog.Builder = AlertDialog.Builder(webView.context)
            builder
                .setMessage(message)
                .setPositiveButton("确定", null)
            // 不需要绑定按键事件
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
            result.confirm()
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // newProgress runs from 0 to 100 and sets the bar directly.
            findViewById<ProgressBar>(R.id.web_view_progressbar).progress = newProgress
        }
    }

}
