/*
 * Manages a grid of picture slots for feedback. An item with an empty path is the trailing "add"
 * slot, and every other item is an uploaded picture. Tapping the add slot asks for camera
 * permission, opens the image picker through the hosting FeedBackActivity, uploads the single
 * chosen picture and inserts it before the add slot. Deleting a picture restores the add slot when
 * needed, so a list that starts as one add slot never holds more than three pictures. joinPaths
 * reports the server file paths, kept in each item's name, as one string.
 */
package app.feedback.picture

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.xfhb.R
import com.galbevo.xfhb.ui.my.FeedBackActivity
import com.galbevo.trade.widget.uploadImageView.UploadImageView
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import common.base.ActivityResultCallback
import common.picker.PickerOptions

class FeedBackPicAdapter : com.chad.library.adapter.base.BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.xfhb_rv_feed_back_pic_item) {

    /**
     * Holds the shared ImagePicker instance, which is fetched and reconfigured again on every
     * pick.
     */
    private var imagePicker: com.lzy.imagepicker.ImagePicker? = null

    /**
     * Skips items whose name is null or empty, such as the add slot. Names a and b give "a,b", and
     * an empty list gives an empty string.
     */
    val joinPaths: String
        get() {
            val sb: StringBuilder = StringBuilder()

            data.forEach {

                val filePath = it.name
                if (!filePath.isNullOrEmpty()) {
                    // A comma is put before every name but the first, so the result never starts
                    // or ends with a comma.
                    if (sb.toString().isEmpty()) {
                        sb.append(filePath)
                    } else {
                        sb.append(",$filePath")
                    }
                }


            }

            return sb.toString()
        }

    /**
     * Binds one slot: an empty path shows the add icon with the delete button hidden, and any
     * other path shows that picture with the delete button visible.
     */
    override fun convert(holder: BaseViewHolder, item: ImageItem) {

        val uploadImageView = holder.getView<UploadImageView>(R.id.ivUpload)
        val imageView = uploadImageView.imageView
        val deleteImageView = uploadImageView.deleteImageView

        if (TextUtils.isEmpty(item.path)) {
            uploadImageView.setShowImage(R.drawable.xfhb_ic_add_photo)
            uploadImageView.setDeleteViewVisible(View.GONE)
        } else {
            uploadImageView.setShowImage(item.path)
            deleteImageView.visibility = View.VISIBLE
        }

        // Only the add slot reacts to a tap; tapping a picture does nothing here.
        imageView.setOnClickListener {

            if (TextUtils.isEmpty(item.path)) {
                pickImages(uploadImageView, context)
            }
        }

        deleteImageView.setOnClickListener {
            // The position is read when the click happens, so the right item is removed even after
            // earlier items have shifted.
            removeAt(holder.adapterPosition)
            // put the empty "add" slot back once there is room for another picture
            if (data.size < 3 && !hasEmptyPath(data)) {
                // With three pictures and no add slot, one delete leaves two items, so the add
                // slot is appended at index 2, the end of the list.
                addData(data.size, ImageItem())
            }
        }
    }

    /**
     * Returns true at the first item with a null or empty path, meaning an add slot already
     * exists, which stops the delete handler from adding a second one.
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

        // The cast requires the adapter to be shown inside FeedBackActivity, which supplies
        // startActivityWithListener and the loading dialog.
        val activity = context as FeedBackActivity
        // The picker opens whether or not the permission is granted; the result only decides
        // whether a camera entry is offered.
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
                        // Only results for request code 101 that carry data are handled, and only
                        // the first picked item is uploaded.
                        if (requestCode == 101 && data != null) {

                            val items = data.getSerializableExtra(
                                "extra_result_items"
                            ) as ArrayList<ImageItem>

                            // The loading dialog stays up until the upload callback, which
                            // dismisses it on success and on failure alike.
                            activity.showLoading("正在上传...")
                            uploadImgView.uploadImage(items[0].path) { isSuccess: Boolean, uploadImgBackBean: UploadImgBackBean? ->
                                if (isSuccess) {
                                    val imageItem = ImageItem()
                                    // The path gets the returned uri, which convert displays, and
                                    // the name gets the returned filepath, which joinPaths
                                    // reports.
                                    imageItem.path = uploadImgBackBean?.uri
                                    imageItem.name = uploadImgBackBean?.filepath
                                    // insert before the trailing "add" slot and drop that slot once the list is full
                                    addData(itemCount - 1, imageItem)
                                    // Two pictures plus the add slot make three items, and the
                                    // insert brings that to four, so the trailing add slot is
                                    // removed and three pictures remain.
                                    if (itemCount == 4) {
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
