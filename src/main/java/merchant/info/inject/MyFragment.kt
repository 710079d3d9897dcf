/*
 * Shows the merchant's own-account screen: a header filled from the agent detail and from static
 * resources, plus rows that open other screens, show confirm popups or check for an update.
 * onViewCreated wires the rows to onClick and builds the clear-cache and logout popups that
 * onClick later shows. It then calls loadData, which starts both loads and fills the header,
 * version label and hotline. Each confirm popup binds a TipMsgBean and sends its buttons through
 * one listener keyed by view id. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy.
 */
package merchant.info.inject

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.AgentDetailBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.commonbusiness.entity.UpdateInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AgentListBean
import com.galbevo.merchantlogin.ui.main.MerchantMainActivity
import com.galbevo.merchantlogin.ui.manager.MerchantManageActivity
import com.galbevo.merchantlogin.ui.my.MerchantSettleCardActivity
import com.galbevo.merchantlogin.ui.my.MySecurityActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.BannerClickHandler
import app.common.rx.SessionUtils
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.common.rx.RequestUtilsKt
import app.common.util.AppVersion
import app.common.util.CacheManager
import app.common.util.FormatUtils
import app.common.util.PreferenceUtils
import app.common.util.ResourceUtils
import app.common.util.ToastUtils
import app.holder.ValueHolder
import app.module.merchant.network.MerchantNetWork
import app.popup.SimpleTipPopup
import app.popup2.UpdateDialog
import app.viewmodel.AgentViewModel
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for every row registered in onViewCreated, and onClick dispatches on
 * the clicked view's id.
 */
class MyFragment: MerchantInfoBaseFragment(), View.OnClickListener{
    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle, so arguments is non-null in
         * onCreate.
         */
        fun newInstance(): MyFragment {
            return MyFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
    /**
     * Built anew in showCallPopup on each hotline tap, and shown only right after that call, so
     * the lateinit is always set before use.
     */
    private lateinit var mCallPopup: SimpleTipPopup
    /**
     * The logout and clear-cache popups are built in onViewCreated, before any row click can reach
     * onClick and show them.
     */
    private lateinit var mLogoutPopup:SimpleTipPopup
    private  lateinit var mClearPopup:SimpleTipPopup
    /**
     * Holds the subscription handle of the most recent update check, set in its onSubscribe.
     */
    private var disposable: Disposable? = null
    /**
     * Created empty in loadData and filled with name and ids whenever the agent detail arrives,
     * then sent to MerchantManageActivity as the merchantBean extra. A tap that comes before the
     * detail arrives passes it without those values set.
     */
    private var merchantBean:AgentListBean? = null
    @JvmField var viewModel:AgentViewModel? = null



    /**
     * Copied from the StaticResourceHolder in loadData. phoneConfig also gates the hotline popup,
     * and bindAgentInfo reloads cacheConfig.
     */
    private var cacheConfig:StaticCommonBean?=null
    private var extraConfig:StaticCommonBean?=null
    private var phoneConfig:StaticCommonBean?=null
    private var serviceTimeConfig:StaticCommonBean?=null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlMySettleCard -> {
                val bankIntent = Intent(requireContext(), MerchantSettleCardActivity::class.java)
                startActivity(bankIntent)
            }
            R.id.llKefu -> {
                BannerClickHandler.ServiceCenter.openOnlineService()
            }
            R.id.rlClearCache -> {
               mClearPopup.showPopupWindow()
            }
            R.id.rlMyProfile -> {
                val intent = Intent(requireContext(), MerchantManageActivity::class.java)
                intent.putExtra("merchantBean",merchantBean)
                intent.putExtra("flag",true)
                startActivity(intent)
            }
            R.id.rlLogout -> {
                mLogoutPopup.showPopupWindow()

            }
            R.id.rlSecuritySetting -> {
                val intent = Intent(requireContext(),MySecurityActivity::class.java)
                startActivity(intent)
            }
            R.id.rlNowVersion ->{
                // Type 1 is the manual check, which shows the loading dialog and reports each
                // outcome.
                checkUpdate(1)
            }
            R.id.rlChangeLogin ->{
                // USER_TYPE is written before navigating, so either route sees the new value; the
                // route chosen depends only on whether a login is stored.
                PreferenceUtils.put("USER_TYPE",100)
                if (PreferenceUtils.isLoggedIn()){
                    (requireActivity() as MerchantMainActivity).navigateTo("/app/main")
                }
                else{
                    (requireActivity() as MerchantMainActivity).navigateTo("/app/login")
                }
                finish()
                // Runs after finish(), clearing the agent detail held by the AgentViewModel
                // singleton.
                AgentViewModel.getInstance().clearAgentDetail()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the registration spans the fragment's lifetime,
        // not just its view's.
        EventBus.getDefault().register(this)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.merchant_fragment_my, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Delivered on the main thread for each ValueHolder posted while this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueHolder) {
        val key = event.key
        when {

        }
    }
    /**
     * Created with the host activity on the first showUpdateInfo call and reused for every later
     * prompt.
     */
    private val updateDialog: UpdateDialog by lazy { UpdateDialog(requireActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar.
        val statusBarHeight = ResourceUtils.getStatusBarHeight()
        requireView().findViewById<View>(R.id.vStatusBar).layoutParams.height = statusBarHeight
        requireView().findViewById<ConstraintLayout>(R.id.rlSelfInfo).setOnClickListener(this)
        requireView().findViewById<View>(R.id.llKefu).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlClearCache).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlLogout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlSecuritySetting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlNowVersion).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlChangeLogin).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlMyProfile).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rlMySettleCard).setOnClickListener(this)

        // The popups are built before loadData and before any click, because onClick reads the
        // lateinit popup fields directly.
        showClearCachePopup()
        showLogoutPopup()
        loadData()
    }

    fun showClearCachePopup() {
        val bean = TipMsgBean()
        mClearPopup =
            SimpleTipPopup(context)
        bean.apply {
            tipContent = "是否清理图片缓存"
        }
        mClearPopup.bindData(bean)
        // Ids other than cancel and sure fall through the when and do nothing.
        mClearPopup.setOnButtonClickListener(View.OnClickListener { v: View ->
            when (v.id) {
                R.id.ll_cancel -> {
                    mClearPopup.dismiss()
                }

                R.id.ll_sure -> {
                    mClearPopup.dismiss()
                    val cacheManager = CacheManager
                    // The callback runs when clearing ends; it hides the loading dialog and
                    // rereads the cache size so the row shows the new figure.
                    cacheManager.clearCache(requireActivity()) {
                        dismissLoading()
                        requireView().findViewById<TextView>(R.id.tvCacheSize).text = CacheManager.getCacheSize()
                    }
                }
            }
        })
    }
    fun showLogoutPopup() {
        val bean = TipMsgBean()
        mLogoutPopup =
            SimpleTipPopup(context)
        bean.apply {
            tipContent = "是否退出登录？"
        }
        mLogoutPopup.bindData(bean)
        mLogoutPopup.setOnButtonClickListener(View.OnClickListener { v: View ->
            when (v.id) {
                R.id.ll_cancel -> {
                    mLogoutPopup.dismiss()
                }

                R.id.ll_sure -> {
                    // The logout request is fired before the session is ended here, and its reply is
                    // ignored.
                    fetchCommonConfig()
                    SessionUtils.logoutToLogin()
                    // Once the session is ended, ARouter opens /merchant/main with the int extra
                    // type set to 1.
                    val bySchemeTwo=ARouter.getInstance().build("/merchant/main")
                    bySchemeTwo.withInt("type", 1)
                    bySchemeTwo.navigation()
                }
            }
        })
    }
    fun loadData() {
        // A fresh bean on each load, so fields from an earlier agent are not carried over.
        merchantBean = AgentListBean()
        // The callback may run after loadData returns. It fills the four config fields and writes
        // the hotline and service time, using an empty string for a missing value; for example, a
        // null resValue leaves just the hotline label.
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(holder: StaticResourceHolder) {
                // 使用静态资源数据
                cacheConfig = holder.stationDesc
                phoneConfig = holder.consumerPhone
                serviceTimeConfig = holder.consumerWorkDate
                extraConfig = holder.reservedBean
                requireView().findViewById<TextView>(R.id.tvPhone).text = "客服热线："+(phoneConfig?.resValue ?: "")
                requireView().findViewById<TextView>(R.id.homeServiceTime).text = serviceTimeConfig?.resValue ?: ""
            }
        })
        // Observed with the view lifecycle, so updates stop once the view is destroyed. Each
        // non-null detail refreshes the header, copies name and ids into merchantBean with
        // empty-string defaults, and updates the cache size text.
        AgentViewModel.getInstance().getAgentDetail(1).observe(viewLifecycleOwner, object : Observer<AgentDetailBean> {
            override fun onChanged(v: AgentDetailBean?) {
                if (v != null) {
                    bindAgentInfo(v)
                    merchantBean?.name=v.stepOne?.agentName?:""
                    merchantBean?.id=v.stepOne?.agentId?:""
                    merchantBean?.parAgentId=v.stepOne?.parAgentId?:""
                    requireView().findViewById<TextView>(R.id.tvCacheSize).text= CacheManager.getCacheSize()
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tvIsNewVersion).text =
            "当前版本（V${AppVersion.getVersionName()}）"
        // The hotline and service time are shown from the resource callback above, whenever it runs.
        requireView().findViewById<TextView>(R.id.tvPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Until the resources arrive phoneConfig is null and the tap does nothing;
                // otherwise a call popup is built for the current number and then shown.
                val beanTestServer = phoneConfig
                if (beanTestServer != null) {
                    showCallPopup(beanTestServer.resValue)
                    mCallPopup.showPopupWindow()
                }
            }
        })
    }


    fun fetchCommonConfig() {
        // Builds the logout call from the common request parameters and subscribes to it with
        // subscribeDefault.
        val from = MerchantNetWork.getService().logout(RequestBodyHelper.commonParams())
        RequestUtilsKt.subscribeDefault(from, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(t: ResponseInfo<*>) {
            }

        })
    }
    /**
     * A new popup is built on each call, so the confirm action dials the phone captured here;
     * dialing happens before dismiss.
     */
    private fun showCallPopup(phone: String?) {
        val bean = TipMsgBean()
        mCallPopup =
            SimpleTipPopup(context)
        bean.apply {
            tipContent = "是否拨打电话"
        }
        mCallPopup.bindData(bean)
        mCallPopup.setOnButtonClickListener(View.OnClickListener { v: View ->
            when (v.id) {
                R.id.ll_cancel -> {
                    mCallPopup.dismiss()
                }

                R.id.ll_sure -> {
                    FormatUtils.dialPhone(phone, requireActivity())
                    mCallPopup.dismiss()
                }
            }
        })
    }

    private fun openUrl(url: String?) {
        // Wraps the URL in an ACTION_VIEW intent, so the system picks the app that opens it.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
    /**
     * Type 0 stays silent when an update exists and on errors, while type 1 reports them. Example:
     * isUpdate 1 with server version 7 and local code 6 opens the dialog, and local code 7 gives
     * the no-new-version toast, but only for type 1.
     */
    fun checkUpdate(type: Int) {
        // 显示加载弹窗
        if (type == 1) {
            showLoadingDialog()
        }
        val from = MerchantNetWork.getService().getAppVersion(RequestBodyHelper.commonParams())
        RequestUtilsKt.subscribeWithConfig(from, this, object : ResponseObserver<ResponseInfo<UpdateInfo>>() {
            override fun onNext(t: ResponseInfo<UpdateInfo>) {
                dismissLoading()
                if (t.isSuccessResult()) {
                    // isUpdate 为 1 时先比较版本号，为 2 时直接弹出更新
                    val bean = t.data
                    // Any isUpdate value other than 1 or 2 shows the latest-version toast for both
                    // types.
                    when (bean.isUpdate) {
                        1 -> {
                            if (type == 0) return
                            val versionCode = bean.version
                            if (AppVersion.getVersionCode() < versionCode) {
                                showUpdateInfo(bean)
                                return
                            } else {
                                ToastUtils.showShort("暂无新版本")
                            }
                        }
                        2 -> {
                            if (type == 0) return
                            showUpdateInfo(t.data)
                            return
                        }
                        else -> {
                            ToastUtils.showShort("已经是最新版本")
                        }
                    }
                } else {
                    // A non-success result empties the version label set in loadData.
                    requireView().findViewById<TextView>(R.id.tvIsNewVersion).text = null
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onError(e: Throwable) {
                // The loading dialog is dismissed for both types, but the failure toast is shown
                // only for the manual check.
                dismissLoading()
                if (type == 1) {
                    ToastUtils.showShort("检查更新失败")
                }
            }
        })
    }

    /**
     * Writes the agent name and id to the header, with tvMerNo looked up as optional. It then
     * reloads static resources but refreshes only cacheConfig.
     */
    fun bindAgentInfo(merchantInfo: AgentDetailBean) {
        requireView().findViewById<TextView>(R.id.tvName).text = merchantInfo.stepOne?.agentName
        requireView().findViewById<TextView>(R.id.tvMerNo)?.apply {
            text = "服务商编号：${merchantInfo.stepOne?.agentId}"
        }

        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(holder: StaticResourceHolder) {
                // 使用静态资源数据
                cacheConfig = holder.stationDesc

            }
        })
    }

    fun showUpdateInfo(info: UpdateInfo) {
        updateDialog.bindInfo(info)
        // The listener is replaced on each call, so Update opens the download URL from the info
        // passed this time; Update leaves the dialog showing.
        updateDialog.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.tvCancel ->
                        updateDialog.dismiss()
                    R.id.tvUpdate ->
                        openUrl(info.downloadUrl)
                }
            }
        })
        updateDialog.showPopupWindow()
    }
}
