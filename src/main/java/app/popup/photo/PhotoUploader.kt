/*
 * Lets an UploadPhotoView take one photo with the camera or pick one from the gallery, previews it
 * in the view and uploads it through ImageUploader. requestPickerPermissions configures the shared
 * ImagePicker and then opens PhotoSelectPopup through startImagePicker. The camera route returns
 * ImageItems to onImagesSelected. The gallery route turns a content Uri into a file path with
 * getRealPathFromUri. Both routes end in uploadImage with maxSize. The result drives the view's
 * uploading, success and failure states and the optional UploadCallback. The subscription of the
 * latest upload is kept in disposable so that disposeRequest can cancel it.
 */
package app.popup.photo

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import common.net.ResponseObserver
import common.picker.PickerOptions
import app.common.rx.ImageUploader
import app.common.util.ImageLoader
import com.galbevo.commonbusiness.R
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import common.base.ActivityResultCallback
import common.base.BaseActivity
import java.io.File

class PhotoUploader(mView: UploadPhotoView) {

    /**
     * Overwritten in onSubscribe by each upload, so disposeRequest cancels only the most recent
     * one.
     */
    var disposable: io.reactivex.disposables.Disposable? = null
    var imagePicker: com.lzy.imagepicker.ImagePicker? = null
    val photoView = mView
    var callback: UploadCallback? = null
    /**
     * Passed unchanged as the size argument of every upload from both picker routes.
     */
    var maxSize = 100

    fun startImagePicker() {
        // The view's context must be a BaseActivity, since the result callbacks go through its
        // startActivityWithListener; any other context throws ClassCastException.
        val act = photoView.context as BaseActivity
        val popup = PhotoSelectPopup(act)
        popup.setClickListener(View.OnClickListener {
            when (it.id) {
                R.id.rl_take_photo -> {
                    val intent = Intent(act, ImageGridActivity::class.java)
                    intent.putExtra("TAKE", true)
                    act.startActivityWithListener(intent, 101, object : ActivityResultCallback {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // Checks only the request code and that data is present, then reads
                            // the picked ImageItem list from the extra_result_items extra.
                            if (requestCode == 101 && data != null) {
                                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                                onImagesSelected(images)
                            }
                        }
                    })
                    popup.dismiss()
                }
                R.id.rl_album -> {
                    popup.dismiss()
                    val photoPickerIntent = Intent(Intent.ACTION_PICK, null)
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    act.startActivityWithListener(photoPickerIntent, 202, object : ActivityResultCallback {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            if (requestCode == 202 && data != null) {
                                val uri = data.data
                                photoView.photoView.setImageURI(uri)
                                val path = getRealPathFromUri(act, uri)
                                uploadImage(path, maxSize)
                            }
                        }
                    })
                }
                R.id.rl_cancel -> {
                    popup.dismiss()
                }
            }
        })
        popup.showPopupWindow()
    }

    fun onImagesSelected(images: ArrayList<ImageItem>) {
        // Only the first item is used and an empty list does nothing, which matches the
        // single-selection mode set on the picker.
        if (images.size > 0) {
            val image = images[0]
            ImageLoader.load(Uri.fromFile(File(image.path)), photoView.photoView)
            val path = image.path
            uploadImage(path, maxSize)
        }
    }

    fun requestPickerPermissions() {
        com.tbruyelle.rxpermissions2.RxPermissions(photoView.context as BaseActivity).request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // Configure the shared picker instance, then open the selection popup
                    imagePicker = com.lzy.imagepicker.ImagePicker.getInstance()
                    // These settings go on the ImagePicker singleton, so single selection, the
                    // camera tile and no cropping stay in effect for any other user of that
                    // instance.
                    imagePicker?.setImageLoader(PickerOptions())
                    imagePicker?.setMultiMode(false)
                    imagePicker?.setShowCamera(true)
                    imagePicker?.setCrop(false)
                    startImagePicker()
                }
    }

    @SuppressLint("Range")
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        if (null == contentUri) return ""
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val resolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = resolver.query(contentUri, proj, null, null, null)
        return if (cursor != null) {
            cursor.moveToFirst()
            try {
                cursor.getString(cursor.getColumnIndex(proj[0]))
            } catch (e: Exception) {
                ""
            } finally {
                cursor.close()
            }
        } else ""
    }

    fun disposeRequest() {
        disposable?.dispose()
    }

    fun uploadImage(imagePath: String, size: Int) {
        // 1024 × 1024 × 2 gives 2,097,152, passed as the third upload argument.
        val v = 1024 * 1024 * 2L
        // The view switches to its uploading state before subscribing. The upload runs on the io
        // scheduler and its results arrive on the main thread, where the view methods are called.
        photoView.showUploading()
        ImageUploader.upload(imagePath, size, v)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        // The Disposable is stored before delegating, so disposeRequest can cancel
                        // the upload as soon as it has started.
                        disposable = d
                        super.onSubscribe(d)
                    }

                    override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                        setUploading(false)
                        // A response that arrives but is not a success result is treated like a
                        // failure: the view shows failure and onUploadFailed is called.
                        if (t.isSuccessResult) {
                            photoView.showUploadSuccess()
                            callback?.onUploadSucceeded(t.data)
                        } else {
                            photoView.showUploadFailed()
                            callback?.onUploadFailed()
                        }
                    }

                    // Transport or parsing errors show the failure state and notify the callback,
                    // and then super.onError runs ResponseObserver's own error handling.
                    override fun onError(e: Throwable) {
                        setUploading(false)
                        photoView.showUploadFailed()
                        callback?.onUploadFailed()
                        super.onError(e)
                    }
                })
    }

    /**
     * Optional listener for the upload result; success passes along the server's response data.
     */
    interface UploadCallback {
        fun onUploadSucceeded(data: UploadImgBackBean)

        fun onUploadFailed()
    }

    fun setUploading(uploading: Boolean) {
    }
}
