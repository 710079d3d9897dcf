/*
 * Runs the first step of an invite-partner form: partner name, legal person name, phone and ID
 * number. Picking an image asks for permissions, opens a single-image picker, and uploads the
 * chosen file. The returned server path goes to ID-card recognition, which fills the ID and name
 * fields. Submitting validates the fields and posts them with the host activity's optional
 * lowerOrgId. On success it broadcasts three Triad events on the default EventBus. The upload
 * subscription is kept in disposable and disposed in onDestroy.
 */
package auth.invite

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.auth.model.Triad
import app.auth.net.AuthNetWork
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.picker.PickerOptions
import app.common.rx.ImageUploader
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.common.util.FormatUtils
import app.common.util.IdCardInputFilter
import app.common.util.ToastUtils
import com.galbevo.auth.R
import com.galbevo.auth.entity.IdCardResult
import com.galbevo.auth.entity.StepOne
import com.galbevo.auth.ui.InvitePartnerActivity
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import common.base.ActivityResultCallback
import common.base.BaseActivity
import common.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class InvitePartnerOneFragment : BaseFragment(), View.OnClickListener {

    companion object {

        /**
         * Attaches an empty arguments bundle. onCreate reads nothing from it.
         */
        fun newInstance(): InvitePartnerOneFragment {
            val fragment = InvitePartnerOneFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var imagePicker: ImagePicker? = null

    /**
     * Holds only the current image-upload subscription. Recognition and submit calls go through
     * subscribeWithConfig instead.
     */
    private var disposable: Disposable? = null

    /**
     * Built on first access through rxPermissions. requireActivity means the fragment must be
     * attached by then.
     */
    private val _rxPermissions: RxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    private fun uploadImage(file: String) {
        showLoading("正在上传...")
        // The upload runs on the io scheduler, and its response is delivered on the main thread so
        // the observer can touch views.
        ImageUploader
                .upload(file, 700, 2097152L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                        // On success the server's filepath is sent to recognition as the front
                        // side. A failed result does nothing here.
                        if (t.isSuccessResult) {
                            recognizeIdCard(t.data.filepath, true)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        // Only the latest upload subscription is kept; an earlier one is
                        // disposed when a later upload starts.
                        this@InvitePartnerOneFragment.disposable?.dispose()
                        this@InvitePartnerOneFragment.disposable = disposable
                        super.onSubscribe(disposable)
                    }
                })
    }

    fun pickImage() {
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean?> {
                    override fun accept(granted: Boolean?) {
                        // Configures the shared picker singleton for one image, with a camera
                        // entry and no cropping, before each launch.
                        imagePicker = ImagePicker.getInstance()
                        val options = PickerOptions()
                        imagePicker?.setImageLoader(options)
                        imagePicker?.setMultiMode(false)
                        imagePicker?.setShowCamera(true)
                        imagePicker?.setCrop(false)
                        val intent = Intent(requireActivity(), ImageGridActivity::class.java)
                        intent.putExtra("TAKE", false)
                        (requireActivity() as BaseActivity).startActivityWithListener(intent, 101,
                                object : ActivityResultCallback {
                                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                        if (requestCode == 101 && data != null) {
                                            // Takes the first item only, because the picker is set
                                            // to single mode. An empty result list would throw.
                                            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                                            uploadImage(images[0].path)
                                        }
                                    }
                                })
                    }
                })
    }

    /**
     * Called from onViewCreated, because requireView throws before the view exists.
     */
    fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivSelectImg).setOnClickListener(this)
        requireView().findViewById<HcTextView>(R.id.tvSubmit).setOnClickListener(this)
        val editText = requireView().findViewById<EditText>(R.id.etIdentityNo)
        val filter = arrayOf(IdCardInputFilter())
        // Assigning a new array replaces any input filters the layout set on this field.
        editText.filters = filter
    }

    /**
     * Stops silently after validateInput has shown its toast. The host must be an
     * InvitePartnerActivity, or the cast throws. lowerOrgId is sent only when the activity's value
     * is non-empty.
     */
    fun submit() {
        if (!validateInput()) {
            return
        }
        val params = HashMap<String, Any>()
        params["realName"] = requireView().findViewById<EditText>(R.id.etLegalPerson).text.toString().trim()
        params["orgName"] = requireView().findViewById<EditText>(R.id.etPartner).text.toString().trim()
        params["phone"] = requireView().findViewById<EditText>(R.id.etLegalPersonPhone).text.toString().trim()
        params["idCardNo"] = requireView().findViewById<EditText>(R.id.etIdentityNo).text.toString().trim()
        val orgIdValue = (requireActivity() as InvitePartnerActivity).orgIdValue
        if (!orgIdValue.isNullOrEmpty()) {
            params["lowerOrgId"] = orgIdValue
        }
        showLoadingDialog()
        subscribeWithConfig(AuthNetWork.getAuthApi().getStepOne(RequestBodyHelper.mapToRawBody(params)), this,

                object : ResponseObserver<ResponseInfo<StepOne>>(this) {

                    override fun onNext(t: ResponseInfo<StepOne>) {
                        if (t.isSuccessResult) {
                            showToast("提交成功")

                            // Reads the fields again when the response arrives, so edits made
                            // during the request are what go into the event.
                            val orgName = requireView().findViewById<EditText>(R.id.etPartner).text.toString().trim()
                            val realName = requireView().findViewById<EditText>(R.id.etLegalPerson).text.toString()
                                    .trim()
                            // Only the two names are set here. Phone and ID number are left at
                            // StepOne's defaults.
                            val stepOne = StepOne(orgName = orgName, realName = realName)
                            // The three events are posted in this order: 0 with no payload, 5 with
                            // the server's lowerOrgId, and 20 with the StepOne.
                            EventBus.getDefault().post(Triad(0, 0, null))
                            EventBus.getDefault().post(Triad(5, 0, t.data.lowerOrgId))
                            EventBus.getDefault().post(Triad(20, 0, stepOne))

                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivSelectImg -> pickImage()
            R.id.tvSubmit -> submit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.auth_fragment_invite_partner_one, container, false)


    override fun onDestroy() {
        // Ends an upload still in flight, so its observer no longer calls back into this fragment.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    fun validateInput(): Boolean {
        // The checks run in this order, and the first failure shows its toast and stops. Name and
        // ID reject blank text. The phone is trimmed before its format
        // check.
        val etPartner = requireView().findViewById<EditText>(R.id.etPartner).text.toString()
        if (etPartner.isBlank()) {
            ToastUtils.showShort("请输入合伙人名称")
            return false
        }
        val etIdentityNo = requireView().findViewById<EditText>(R.id.etIdentityNo).text.toString()
        if (etIdentityNo.isBlank()) {
            ToastUtils.showShort("请输入法人代表身份证号")
            return false
        }
        val etLegalPerson = requireView().findViewById<EditText>(R.id.etLegalPerson).text.toString()
        if (etLegalPerson.isBlank()) {
            ToastUtils.showShort("请输入法人代表名称")
            return false
        }
        val etLegalPersonPhone = requireView().findViewById<EditText>(R.id.etLegalPersonPhone).text.toString()
        // A blank phone also fails here and gets the same toast as a malformed number.
        if (FormatUtils.isMobileNumber(etLegalPersonPhone.trim())) {
            return true
        }
        ToastUtils.showShort("请输入联系手机号码")
        return false
    }

    /**
     * With isFront true, the recognized ID number and name overwrite the form fields. Otherwise
     * only the ID field is cleared. The upload flow only ever passes true.
     */
    fun recognizeIdCard(path: String, isFront: Boolean) {
        val params = HashMap<String, Any>()
        params["filepath"] = path
        params["isFront"] = isFront
        params["type"] = 100
        val observable = AuthNetWork.getAuthApi().recognizeIdCard(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<IdCardResult>>(this) {
            override fun onNext(t: ResponseInfo<IdCardResult>) {
                if (t.isSuccessResult) {
                    if (isFront) {
                        requireView().findViewById<EditText>(R.id.etIdentityNo).setText(t.data.idcard)
                        requireView().findViewById<EditText>(R.id.etLegalPerson).setText(t.data.name)
                    } else {
                        requireView().findViewById<EditText>(R.id.etIdentityNo).setText(null)
                    }
                }
            }
        })
    }

    /**
     * A null argument leaves the form unchanged. If the view is not created, requireView throws;
     * that is caught, a toast is shown and the stack trace is printed.
     */
    fun fillForm(data: StepOne?) {
        if (data == null) {
            return
        }
        try {
            requireView().findViewById<EditText>(R.id.etLegalPerson).setText(data.realName)
            requireView().findViewById<EditText>(R.id.etPartner).setText(data.orgName)
            requireView().findViewById<EditText>(R.id.etLegalPersonPhone).setText(data.phone)
            requireView().findViewById<EditText>(R.id.etIdentityNo).setText(data.idCardNo)
        } catch (e: Exception) {
            ToastUtils.showShort("刷新失败，请重新进入")
            e.printStackTrace()
        }
    }

    /**
     * Exposes the lazily created permission helper that pickImage uses.
     */
    val rxPermissions: RxPermissions
        get() = _rxPermissions

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
