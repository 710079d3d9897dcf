/*
 * A bottom-anchored share sheet that attaches one media item to a Umeng ShareAction and sends it
 * to a WeChat chat, Moments or favourites, or saves a shared bitmap to external storage. The init
 * block builds the layout, the ShareAction with its logging listener and the click wiring, so
 * callers only attach media with shareImage or shareWebPage before showing the popup. A Bitmap
 * passed to shareImage is also kept in shareBitmap, which the save and preview paths read.
 * setSavePhotoVisible and setShowPreview are read inside shareImage, so they only take effect when
 * called before it.
 */
package app.popup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.common.util.BitmapUtils
import app.common.util.ToastUtils
import com.galbevo.commonbase.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

class SharePopup(context: Context) : razerdp.basepopup.BasePopupWindow(context), View.OnClickListener {

    private var shareImageView: ImageView? = null
    private lateinit var shareAction: ShareAction
    private lateinit var savePhotoLayout: LinearLayout
    private var tipView: TextView? = null

    /**
     * Set only when shareImage receives a Bitmap; saveBitmapToFile and showBitmap both read it and
     * see null until then.
     */
    private var shareBitmap: Bitmap? = null
    private var showPreview = false
    private var savePhotoVisible = true
    private val shareListener: ShareListener

    init {
        // The content view must be set before initViews runs, because every findViewById there
        // searches this layout.
        setContentView(onCreateContentView())
        setPopupGravity(Gravity.BOTTOM)
        // Taps outside the sheet do not close it; only the cancel, share and save buttons dismiss
        // it.
        setOutSideDismiss(false)
        shareListener = ShareListener()
        // ShareAction is given the context cast to Activity, so building this popup from a
        // non-Activity context throws ClassCastException here.
        shareAction = ShareAction(context as Activity?)
                .setCallback(shareListener)
        initViews()
    }


    fun initViews() {
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin_circle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_weixin_collect).setOnClickListener(this)
        // Kept in a field because shareImage changes its visibility when a Bitmap is shared.
        savePhotoLayout = findViewById(R.id.ll_save_photo)
        shareImageView = findViewById(R.id.ivShareImg)
        tipView = findViewById(R.id.tvTip)
        savePhotoLayout.setOnClickListener(this)
    }

    fun savePhoto() {
        // The context must be a FragmentActivity for RxPermissions. The file is written only when
        // the permission is granted; otherwise a toast asks the user to allow storage and retry.
        com.tbruyelle.rxpermissions2.RxPermissions(context as FragmentActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) saveBitmapToFile() else ToastUtils.showShort("请同意存储权限后重试")
                }
    }

    /**
     * Writes to a folder directly under the external storage root and creates it on first use.
     * Each file is named from the current time in milliseconds plus .jpg, so two saves in the same
     * millisecond would get the same name. After a successful write, a media-scanner broadcast for
     * the file lets gallery apps find it.
     */
    fun saveBitmapToFile() {
        val path = Environment.getExternalStorageDirectory()
        val dir = File(path, "hclm")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val name = (System.currentTimeMillis().toString() + ".jpg")
        val file = File(dir, name)
        if (BitmapUtils.saveBitmap(shareBitmap, file.absolutePath)) {
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            Toast.makeText(context, "保存成功路径为/hclm/$name", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun showBitmap() {
        shareImageView?.setImageBitmap(shareBitmap)
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.common_popup_share_board)
    }

    /**
     * Accepts a String, File, Int, Bitmap or ByteArray. Any other type returns without attaching
     * media. Only the Bitmap branch updates shareBitmap, the save button and the preview. The
     * image is also used as its own thumbnail.
     */
    fun shareImage(img: Any) {
        val umImage: UMImage
        when (img) {
            is String -> umImage = UMImage(context, img)
            is File -> umImage = UMImage(context, img)
            is Int -> umImage = UMImage(context, img)
            is Bitmap -> {
                shareBitmap = img
                if (savePhotoVisible) savePhotoLayout.visibility = View.VISIBLE

                if (showPreview) {

                    showBitmap()
                }

                umImage = UMImage(context, img)
            }
            is ByteArray -> umImage = UMImage(context, img)
            else -> return
        }
        umImage.setThumb(umImage)
        shareAction.withMedia(umImage)
    }

    /**
     * Builds a link card from the URL, with the given title, description and thumbnail, and
     * attaches it as the share media.
     */
    fun shareWebPage(title: String, content: String, href: String, icon: UMImage) {
        val web = UMWeb(href)
        web.setTitle(title)//标题
        web.setDescription(content)//描述
        web.setThumb(icon)  //缩略图
        shareAction.withMedia(web)
    }

    /**
     * Each WeChat button sets its platform, calls share and then dismisses. The save button
     * dismisses right away, while the permission request and the later toast finish after the
     * popup has closed.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.ll_cancel) {
            dismiss()
        } else if (id == R.id.ll_weixin) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share()
            dismiss()
        } else if (id == R.id.ll_weixin_circle) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
            dismiss()
        } else if (id == R.id.ll_weixin_collect) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).share()
            dismiss()
        } else if (id == R.id.ll_save_photo) {
            savePhoto()
            dismiss()
        }
    }

    /**
     * Read only by later shareImage calls that receive a Bitmap.
     */
    fun setSavePhotoVisible(visible: Boolean) {
        this.savePhotoVisible = visible
    }

    /**
     * When true, a later shareImage call with a Bitmap also shows that bitmap in the preview
     * ImageView.
     */
    fun setShowPreview(show: Boolean) {
        this.showPreview = show
    }

    //自定义监听器
    class ShareListener : UMShareListener {
        /**
         * Logs the start, error and cancel events under one shared tag.
         */
        override fun onStart(platform: SHARE_MEDIA) {
            Log.d("===share", "开始")
        }

        override fun onResult(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Log.d("===share", t.toString())
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Log.d("===share", "结束")
        }
    }
}
