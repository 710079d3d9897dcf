/*
 * Shows a message body in a WebView, either as an HTML string or, when the intent marks it
 * shareable, as a URL with a share link taken from another extra. onCreate reads the extras, sets
 * up the navigation bar and calls initWebView, which configures the WebView and injects a styling
 * script on page start and finish. initWebView also watches navigation for a payment-callback URL
 * that closes the screen with RESULT_OK, and installs a long-press handler. Long-pressing an image
 * opens a two-item menu: saving asks for storage permission, downloads the image through Glide and
 * opens a share popup for the file, while copying puts the image URL on the clipboard. needShare
 * is read before initWebView runs, so the load mode and the share button follow the same flag.
 */
package com.galbevo.commonbusiness.ui.message

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import common.base.BaseActivity
import app.common.util.ResourceUtils
import app.popup.SharePopup
import app.common.util.ToastUtils
import app.popup.BottomSelectDialog
import app.common.rx.ExtendColumnUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galbevo.commonbusiness.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.media.UMImage
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Registered with ARouter under this path; the extras read in onCreate are MSG_TITLE, MSG_DETAIL,
 * extendColumn, isNeedShare and shareUrl.
 */
@Route(path = "/business/msgDetail")
class MessageDetailActivity : BaseActivity() {

    /**
     * Passed unchanged to ExtendColumnUtils when ivShop is clicked; null when the intent lacks the
     * extra.
     */
    private var extendColumn: String? = null
    /**
     * Chooses loadUrl over loadDataWithBaseURL in initWebView and shows the share button; false
     * when the extra is absent.
     */
    private var needShare = false
    /**
     * Link used by the share dialog; stays empty unless needShare is set.
     */
    private var shareUrl: String = ""

    private fun initWebView() {
        // Holds a URL when needShare is true and an HTML document otherwise.
        val detail = intent.getStringExtra("MSG_DETAIL")
        findViewById<WebView>(R.id.webView).settings.apply {
            // JavaScript has to be on for the evaluateJavascript calls in the client below to run.
            javaScriptEnabled = true

            //设置不支持缩放
            setSupportZoom(false)
            //不使用缩放工具
            builtInZoomControls = false
            //隐藏
            displayZoomControls = false

            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // The script forces a fixed device-width viewport, stretches every img to full width with
        // auto height, and styles only paragraphs without images: a text-only p gets 15px side
        // padding, a 15px font and colour #666666, while a p wrapping an img is left alone. A page
        // with neither images nor paragraphs gets that styling on the whole body instead.
        val script = """var meta = document.createElement('meta');
meta.setAttribute('name', 'viewport');
meta.setAttribute('content', 'width=device-width,initial-scale=1, maximum-scale=1, minimum-scale=1,user-scalable=0');
document.getElementsByTagName('head')[0].appendChild(meta);
var imgs = document.getElementsByTagName('img');
document.body.style.padding = 0;
document.body.style.margin = 0;
var ps = document.getElementsByTagName('p');
if(imgs.length>0){
    for(var i  =0 ;i<imgs.length;i++){
        imgs[i].style.width='100%';
        imgs[i].style.height='auto';
    }
}
for(var i  =0 ;i<ps.length;i++){
    //ps[i].style.padding = "34px";
    var img2s = ps[i].getElementsByTagName("img")
    if (img2s.length<=0) {
       ps[i].style.paddingLeft = "15px";
       ps[i].style.paddingRight = "15px";
       ps[i].style.fontSize = "15px";
       ps[i].style.color = "#666666";
    }
}

if(imgs.length<=0&&ps.length<=0){
    document.body.style.padding = "15px";
    document.body.style.fontSize = "15px";
    document.body.style.color = "#666666";
}
"""
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            //页面加载完毕
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<WebView>(R.id.webView).evaluateJavascript(script, {})
            }

            //页面开始加载
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The script also runs at page start; the run in onPageFinished is the one that
                // sees the loaded content, and both results are ignored.
                findViewById<WebView>(R.id.webView).evaluateJavascript(script, {})
            }

            // Each navigation is URL-decoded before the check so an encoded callback path still
            // matches; if decoding fails, url stays empty and matches nothing.
            override fun shouldOverrideUrlLoading(view: WebView, webUrl: String): Boolean {
                Logger.d("=== 加载的url 为 %s", webUrl)
                var url = ""
                try {
                    url = URLDecoder.decode(webUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                when {
                    // Reaching the payment callback path ends the screen with RESULT_OK for the
                    // caller, and true keeps the WebView from loading that URL.
                    url.contains("mobile/authPay/callback.action") -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                        return true
                    }
                }

                // false lets the WebView load every other URL itself.
                return false
            }
        }
        if (needShare) {
            findViewById<WebView>(R.id.webView).loadUrl(detail)
        } else {
            // With a null base URL, relative links in the HTML string have no page address to
            // resolve against.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, detail, "text/html", "utf-8", null)
        }
        initLongClick()
    }

    private fun initLongClick() {
        findViewById<WebView>(R.id.webView).setOnLongClickListener {
            val result = findViewById<WebView>(R.id.webView).hitTestResult
            when {
                // 5 and 8 are HitTestResult.IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, and extra carries the
                // image URL. For any other type, false leaves default long-press handling in place.
                result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ->
                    showImageMenu(result.extra)
                else -> return@setOnLongClickListener false
            }
            // true consumes the long press on an image so the default handling does not also run.
            return@setOnLongClickListener true
        }
    }

    /**
     * 显示分享对话框
     */
    private fun showShareDialog() {
        // Title and blurb are fixed strings; only href varies, taking shareUrl from onCreate, with
        // the launcher icon as thumbnail.
        SharePopup(this).apply {
            shareWebPage(
            title = "星辰新人使用手册",
            content = "便捷易懂， 新手必看！",
            href = shareUrl,
            icon = UMImage(this@MessageDetailActivity, R.drawable.ic_launcher)
            )
        }.showPopupWindow()
    }

    /**
     * 分享图片至第三方
     */
    private fun shareFile(file: File) {
        // Receives the file Glide downloaded and offers it as an image share.
        SharePopup(this).apply { shareImage(file) }.showPopupWindow()
    }

    /**
     * 保存图片至本地
     */
    private fun saveImage(imageUrl: String?) {

        // asFile makes Glide hand back the downloaded image as a File; submit starts the load
        // without a view target, so the listener below finishes the flow.
        Glide.with(this)
            .asFile()
            .load(imageUrl)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Both outcomes close the loading dialog opened from the menu; returning false
                    // leaves Glide's own handling unchanged.
                    dismissLoading()
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    dismissLoading()
                    shareFile(resource!!)
                    return false
                }
            }).submit()
    }

    /**
     * 显示图片菜单列表
     */
    private fun showImageMenu(imageUrl: String?) {
        // Index 0 means save and any other index means copy, following the order of list.
        val dialog = BottomSelectDialog(context)
        val list = arrayOf("保存图片", "拷贝地址")
        dialog.setOnItemSelectListener(object : BottomSelectDialog.OnItemSelectListener {
            override fun onItemSelected(index: Int) {
                if (index == 0) {
                    // Storage permission is requested each time save is picked; only when it is
                    // granted does the menu hide and the download start, otherwise a toast appears
                    // and the menu stays open.
                    RxPermissions(this@MessageDetailActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(Consumer {
                            if (it) {
                                showLoadingDialog()
                                dialog.hide()
                                saveImage(imageUrl)
                            } else {
                                ToastUtils.showLong("没有存储权限")
                            }
                        })
                } else {
                    //拷贝
                    val cmb = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the image URL from the hit test as plain text.
                    cmb.setPrimaryClip(ClipData.newPlainText("text", imageUrl))
                    Toast.makeText(context, "拷贝成功", Toast.LENGTH_SHORT).show()
                    dialog.hide()
                }
            }
        })
        dialog.setItems(list)
        dialog.show()
    }

    /**
     * Public and taking a View, so it can serve as a layout onClick handler; only the ivShop id is
     * handled and other views are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.ivShop -> {
                ExtendColumnUtils.parser.validate(extendColumn)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_activity_message_detail)
        initStatusBar(R.color.common_bg_white, true)
        val title = intent.getStringExtra("MSG_TITLE")
        extendColumn = intent.getStringExtra("extendColumn")
        needShare = intent.getBooleanExtra("isNeedShare", false)
        initNavigationBar(true, title)
        initWebView()
        when {
            needShare -> {
                // Read only when needShare is set, after initWebView; the share button appears
                // only then, and clicking it opens showShareDialog with this URL.
                shareUrl = intent.getStringExtra("shareUrl")
                findViewById<LinearLayout>(R.id.ll_right).apply {
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_right).text = "分享"
                    findViewById<TextView>(R.id.tv_right).setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323))
                    setOnClickListener {
                        showShareDialog()
                    }
                }
            }
        }

    }
}
