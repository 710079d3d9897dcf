/*
 * Manages a grid of invoice picture slots. An item with an empty path is the trailing "add" slot,
 * and the rest are uploaded pictures. Tapping the add slot runs a permission request, the image
 * picker and an upload through the hosting InvoiceActivity, then inserts the new picture before
 * that slot. Tapping a picture hands its path to a listener registered by the caller. Deletes and
 * inserts keep the add slot present only while there is room, so a list that starts as one add
 * slot stays at nine pictures or fewer. paths exposes the server file paths kept in the items'
 * names.
 */
package app.invoice.picture

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.trade.R
import com.galbevo.trade.ui.invoice.InvoiceActivity
import com.galbevo.trade.widget.uploadImageView.UploadImageView
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import common.base.ActivityResultCallback
import common.picker.PickerOptions
import java.util.ArrayList

class InvoicePicAdapter : com.chad.library.adapter.base.BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.trade_rv_invoice_pic_item) {

    /**
     * Holds the shared ImagePicker instance, which is fetched and configured anew on each pick.
     */
    private var imagePicker: com.lzy.imagepicker.ImagePicker? = null
    /**
     * Stays null until setOnImageClickListener is called, and picture taps are ignored until then.
     */
    private var listener: ((imgUri: String) -> Unit)? = null

    /**
     * Builds a new list on each read, skipping the add slot and any item without a name.
     */
    val paths: List<String>
        get() {
            val list = mutableListOf<String>()
            data.forEach {
               if (!it.name.isNullOrEmpty()) {
                   list.add(it.name)
               }
            }

            return list
        }

    /**
     * An empty path shows the add icon without a delete button, and a real path shows the picture
     * with the delete button visible.
     */
    override fun convert(holder: BaseViewHolder, item: ImageItem) {

        val uploadImageView = holder.getView<UploadImageView>(R.id.ivUpload)
        val imageView = uploadImageView.imageView
        val deleteImageView = uploadImageView.deleteImageView

        if (TextUtils.isEmpty(item.path)) {
            uploadImageView.setShowImage(R.drawable.trade_ic_add_photo)
            uploadImageView.setDeleteViewVisible(View.GONE)
        } else {
            uploadImageView.setShowImage(item.path)
            deleteImageView.visibility = View.VISIBLE
        }

        // The add slot opens the picker, and a picture passes its uri-based path to the listener.
        imageView.setOnClickListener {

            if (TextUtils.isEmpty(item.path)) {
                pickImages(uploadImageView, context)
            } else {
                listener?.invoke(item.path)
            }

        }

        deleteImageView.setOnClickListener {
            // Reads the position at click time, so the correct item is removed after earlier
            // deletes have shifted the list.
            removeAt(holder.adapterPosition)
            // put the empty "add" slot back once there is room for another picture
            if (data.size < 9 && !hasEmptyPath(data)) {
                // With nine pictures, one delete leaves eight and no add slot, so an empty item is
                // appended at index 8.
                addData(data.size, ImageItem())
            }
        }
    }

    /**
     * Replaces any earlier listener; the callback receives the tapped picture's path.
     */
    fun setOnImageClickListener(event: (String) -> Unit) {
        listener = event
    }

    /**
     * True once any item has a null or empty path, meaning the add slot is already present.
     */
    private fun hasEmptyPath(data: List<ImageItem>): Boolean {

        var isEmpty = false

        for (datum in data) {
            if (TextUtils.isEmpty(datum.path)) {
                isEmpty = true
                break
            }
        }

        return isEmpty
    }

    private fun pickImages(uploadImgView: UploadImageView, context: Context) {

        // The cast requires an InvoiceActivity host, which provides startActivityWithListener and
        // the loading dialog.
        val activity = context as InvoiceActivity
        // The picker is opened either way; the permission result only toggles the camera entry
        // inside it.
        com.tbruyelle.rxpermissions2.RxPermissions(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe { granted: Boolean ->
                imagePicker = com.lzy.imagepicker.ImagePicker.getInstance()
                imagePicker?.setImageLoader(PickerOptions())
                imagePicker?.setMultiMode(false)
                imagePicker?.setShowCamera(granted)
                imagePicker?.setCrop(false)

                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("TAKE", false)

                activity.startActivityWithListener(intent, 101, object : ActivityResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Handles only request code 101 with non-null data, and uploads just the
                        // first returned item.
                        if (requestCode == 101 && data != null) {

                            val items = data.getSerializableExtra(
                                "extra_result_items"
                            ) as ArrayList<ImageItem>

                            // The callback dismisses this dialog whether the upload succeeds or
                            // fails.
                            activity.showLoading("正在上传...")
                            uploadImgView.uploadImage(items[0].path) { isSuccess: Boolean, uploadImgBackBean: UploadImgBackBean? ->
                                if (isSuccess) {
                                    val imageItem = ImageItem()
                                    imageItem.path = uploadImgBackBean?.uri
                                    // The name keeps the server filepath that paths later returns,
                                    // while the path keeps the uri used for display and for the
                                    // click listener.
                                    imageItem.name = uploadImgBackBean?.filepath
                                    // insert before the trailing "add" slot and drop that slot once the list is full
                                    addData(itemCount - 1, imageItem)
                                    // Eight pictures plus the add slot make nine items, and the
                                    // insert brings that to ten, so the add slot at index 9 is
                                    // removed and nine pictures remain.
                                    if (itemCount == 10) {
                                        removeAt(itemCount - 1)
                                    }
                                }

                                activity.dismissLoading()
                            }
                        }
                    }
                })
            }
    }
}
