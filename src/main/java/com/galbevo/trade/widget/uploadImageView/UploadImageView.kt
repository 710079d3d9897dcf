/*
 * Inflates its own layout into the frame and exposes the picture and delete views for the host to
 * use. uploadImage sends one file as a multipart part named "file" and reports through the
 * callback both on a response and on an error.
 */
package com.galbevo.trade.widget.uploadImageView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.rx.RequestUtilsKt
import app.common.util.ImageLoader
import app.router.ApiClient
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.trade.R
import common.net.ResponseObserver
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * A picture slot: shows a picture or the add sign, has a delete mark, and uploads a picked file.
 */
class UploadImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Public, so the host can set images or click listeners on them directly. Both are assigned in
     * init, after the layout is inflated.
     */
    val imageView: ImageView
    val deleteImageView: ImageView

    init {
        // Attaches the layout to this frame, which has to happen before the two findViewById calls
        // below can find the views.
        LayoutInflater.from(context).inflate(R.layout.trade_upload_image_view, this, true)
        imageView = findViewById(R.id.ivImage)
        deleteImageView = findViewById(R.id.ivDelete)
    }

    fun setShowImage(res: Int) {
        imageView.setImageResource(res)
    }

    fun setShowImage(path: String) {
        ImageLoader.loadImage(path, imageView)
    }

    fun setDeleteViewVisible(visibility: Int) {
        deleteImageView.visibility = visibility
    }

    /** Uploads the file; the callback gets whether it went through and the stored picture. */
    fun uploadImage(path: String, callback: (Boolean, UploadImgBackBean?) -> Unit) {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("image/*"), file))
        RequestUtilsKt.subscribeDefault(ApiClient.getService().uploadFile(listOf(part)),
                object : ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                        // A response that arrives but is not a success still calls back, with
                        // false and whatever data it carries.
                        callback(t.isSuccessResult, t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The base error handling runs first, then the callback gets false and
                        // null, so the caller also hears back when the request fails.
                        callback(false, null)
                    }
                })
    }
}
