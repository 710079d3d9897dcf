/*
 * Shows the logged-in merchant's profile and per-device fee rates, and lets the user replace the
 * avatar. observeMerchantInfo subscribes to the merchant LiveData of appCache; each emission fills
 * the text fields, rebuilds one tab per device cost entry and shows the rates of the first entry.
 * Selecting a tab shows the rates of the matching entry through showChannelRate, which relies on
 * tabs and deviceCostList sharing one order. Tapping the avatar opens the photo popup; its result
 * arrives in onActivityResult2, which uploads the first picked image, shows it and asks for fresh
 * merchant info, which triggers the observer again.
 */
package com.galbevo.xfhb.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import common.net.ResponseObserver
import app.common.rx.ImageUploader
import app.common.rx.RequestUtilsKt
import app.common.util.DateUtils
import app.common.util.FormatUtils
import app.common.util.ImageLoader
import app.popup2.SelectPhotoPopup
import app.viewmodel.AgentViewModel
import app.ui.my.InjectableActivity
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.DeviceCostListBean
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.xfhb.R
import com.galbevo.xfhb.entity.HomeTabBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem

@Route(path = "/app/merchantInfo")
class MerchantInfoActivity : InjectableActivity(), SelectPhotoPopup.OnResultListener, OnTabSelectListener {

    /**
     * Must be assigned before onCreate reaches observeMerchantInfo, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appCache: AgentViewModel

    /**
     * Created in observeMerchantInfo; onClick uses it, so a click before onCreate has run would
     * find it uninitialized.
     */
    private  lateinit var photoPopup: SelectPhotoPopup

    //    设备类型
    private val tabEntities = ArrayList<CustomTabEntity>()

    //    设备费率
    var deviceCostList: List<DeviceCostListBean> = ArrayList<DeviceCostListBean>()

    /**
     * Registers the tab listener before any tab data exists, so selections made after setTabData
     * are routed to onTabSelect.
     */
    private fun observeMerchantInfo(){
        this.findViewById<CommonTabLayout>(R.id.tabMerchant).setOnTabSelectListener(this)
        this.appCache.getMerchantInfo().observe(this, object: Observer<MerchantInfo>{
            override fun onChanged(merchantInfo: MerchantInfo?) {
                if(merchantInfo != null){
                    var tvMerchantName: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvMerchantName)
                    tvMerchantName?.setText(merchantInfo?.merchantName)
                    var tvName: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvName)
                    tvName?.setText(merchantInfo.basicInfoVo.name)
                    var tvMerchantId: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvMerchantId)
                    tvMerchantId?.setText(merchantInfo.basicInfoVo.orgId)
                    var tvPhone: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvPhone)
                    tvPhone?.setText(merchantInfo!!.basicInfoVo.phone)

                    var tvProfitAccountFlag: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvProfitAccountFlag)
                    // Only a true flag shows "对公"; false or null both show "对私".
                    tvProfitAccountFlag?.setText(if(merchantInfo?.profitAccountFlag == true){"对公"}else{"对私"})
                    var tvSettleAccountFlag: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvSettleAccountFlag)
                    tvSettleAccountFlag?.setText(if(merchantInfo?.settleAccountFlag == true){"对公"}else{"对私"})
                    var tvRegistTime: TextView? = this@MerchantInfoActivity.findViewById(R.id.tvRegistTime)
                    tvRegistTime?.setText(DateUtils.convertDateFormat(merchantInfo.basicInfoVo.createTime, "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"))

                    // Replaced on every emission; onTabSelect reads this list, so its index i must
                    // match tab i.
                    this@MerchantInfoActivity.deviceCostList = merchantInfo!!.deviceCostList
                    
                    // Cleared before refilling so repeated emissions do not append duplicate tabs.
                    this@MerchantInfoActivity.tabEntities.clear()
                    for(bean in merchantInfo!!.deviceCostList){
                        this@MerchantInfoActivity.tabEntities.add(HomeTabBean(bean.deviceType.name))
                    }
                    
                    var tabMerchant: CommonTabLayout? = this@MerchantInfoActivity.findViewById(R.id.tabMerchant)
                    tabMerchant?.setTabData(tabEntities)

                    // Fills the rate views from entry 0 to match the first tab; with an empty list
                    // no tabs are built and the rate views keep their previous text.
                    if(!this@MerchantInfoActivity.deviceCostList.isEmpty()){
                        for(pos in this@MerchantInfoActivity.deviceCostList.get(0).posInfoCostList){
                            var payChannel = pos.payChannel
                            var channelId = payChannel!!.id
                            var rate = pos.rate
                            this@MerchantInfoActivity.showChannelRate(channelId, rate)
                        }
                    }

                }

            }

        })
        // Built after the observer is registered but within the same onCreate call, so it exists
        // before any click can reach onClick.
        this.photoPopup = SelectPhotoPopup(this, true, false)
        photoPopup?.setOnResultListener(this)


    }

    /**
     * Reads the picker result from "extra_result_items" and uses only the first item's path.
     */
    private fun handlePickedImage(data: Intent) {
        var selectImageList = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        var list = selectImageList
        // Returns before the loading dialog is shown, so an empty selection leaves nothing to
        // dismiss.
        if (list.size == 0) {
            return
        }

        showLoadingDialog()
        var path = list.get(0).path
        var observable = ImageUploader.uploadAvatar(path, (100 * 1024).toLong())
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<UploadImgBackBean>>(this) {
            override fun onNext(responseInfo: ResponseInfo<UploadImgBackBean>) {
                if (responseInfo.isSuccessResult) {
                    ImageLoader.loadImage(responseInfo.data.uri, this@MerchantInfoActivity.findViewById<ImageView>(R.id.ivHead), R.drawable.default_head)
                    // Fetches the merchant info again through the shared AgentViewModel instance
                    // so the profile can refresh with the new avatar.
                    AgentViewModel.getInstance().fetchMerchantInfo()
                }

            }
        })
    }

    /**
     * Index i picks the device cost entry built into the same tab position, e.g. the second tab
     * shows deviceCostList[1]; each of its channels is passed to showChannelRate.
     */
    override fun onTabSelect(i: Int) {
        for (pos in this@MerchantInfoActivity.deviceCostList.get(i).posInfoCostList) {
            var payChannel = pos.payChannel
            var channelId = payChannel!!.id
            var rate = pos.rate
            this@MerchantInfoActivity.showChannelRate(channelId, rate)
        }

    }

    override fun onTabReselect(i: Int) {
        
    }

    /**
     * Dispatches by view id; only ivHead is handled, other ids do nothing.
     */
    fun onClick(v: View) {
        when(v.id) {
            R.id.ivHead -> photoPopup.showPopupWindow()
        }

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_merchant_info)
        this.initStatusBar(R.color.status_bar_bg, true)
        this.initNavigationBar(true, "我的资料")
        observeMerchantInfo()
    }

    // channel ids: 100 swipe card, 200 phone pay, 400 QR code, 500 Alipay
    fun showChannelRate(channelId: Int, rate: Long) {
        // Any other channel id is ignored, and each handled id writes only its own text view.
        when(channelId) {

            100 -> {
                this@MerchantInfoActivity.findViewById<TextView>(R.id.tvSwipeCard).text = FormatUtils.formatWanValue(rate)
            }

            200 -> {
                this@MerchantInfoActivity.findViewById<TextView>(R.id.tvPhonePay).text = FormatUtils.formatWanValue(rate)
            }

            400 -> {
                this@MerchantInfoActivity.findViewById<TextView>(R.id.tvQrcode).text = FormatUtils.formatWanValue(rate)
            }

            500 -> {
                this@MerchantInfoActivity.findViewById<TextView>(R.id.tvZhifubao).text = FormatUtils.formatWanValue(rate)
            }
        }

    }

    /**
     * Ignores requestCode and acts only on result code 1004; a null data Intent shows the "没有数据"
     * toast instead of uploading.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1004: result code of the image picker
        if (resultCode == 1004) {
            if (data != null) {
                handlePickedImage(data)
            } else {
                Toast.makeText(this@MerchantInfoActivity, "没有数据", Toast.LENGTH_SHORT).show()

            }
        }
    }
 

}
