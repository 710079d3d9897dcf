/*
 * Shows a horizontally swiped set of share posters and a QR code that points to a signed share
 * address. The poster list and starting index come from the launching intent. The share base
 * address arrives asynchronously from StaticResourceLoader. Whenever buildShareUrl runs with both
 * that address and the merchant info available, it signs the merchant's phone and id and renders a
 * QR code off the main thread. PosterPageTransformer shrinks neighbouring pages and rounds their
 * bottom corners while swiping, and the share button captures the poster container as a bitmap and
 * hands it to ShareHelper.
 */
package com.galbevo.xfhb.ui.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.galbevo.commonbase.widget.CircleImageView
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.xfhb.R
import com.galbevo.xfhb.entity.PosterBean

import common.base.BaseActivity
import app.core.base.util.QrCodeUtils
import app.core.base.util.ShareHelper
import app.core.base.util.SignUtils
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.viewmodel.AgentViewModel
import app.poster.adapter.PosterPagerAdapter

import kotlinx.android.synthetic.main.activity_share_poster.*

import java.util.Date
import kotlin.math.abs

class SharePosterActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null until the static resource callback fires, and buildShareUrl does nothing while it is
     * null.
     */
    private var shareBean: StaticCommonBean? = null
    /**
     * Assigned in initViews from the intent before it is given to the adapter, so it must not be
     * read earlier.
     */
    private lateinit var posterBeans: ArrayList<PosterBean>
    private var currentPosition = 0

    private val posterAdapter: PosterPagerAdapter by lazy { PosterPagerAdapter(this) }
    private val shareHelper: ShareHelper by lazy { ShareHelper(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_poster)
        initStatusBar(R.color.white, true)
        initNavigationBar(true, "分享海报")
        initViews()
    }

    private fun initViews() {
        posterBeans = intent.getParcelableArrayListExtra("posterBean")
        currentPosition = intent.getIntExtra("mPosition", 0)
        // The callback and the final buildShareUrl call in initViews both try to build the
        // address. Whichever runs once shareBean and merchant info are present produces the QR
        // code, and a callback that fires synchronously makes the code be built twice.
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(data: StaticResourceHolder) {
                shareBean = data.mcQuickShareReg
                buildShareUrl()
            }
        })

        vp2Poster.adapter = posterAdapter
        // Keeps up to three pages on each side laid out, so neighbours are visible and already
        // transformed while the user scrolls.
        vp2Poster.offscreenPageLimit = 3
        posterAdapter.setPosters(posterBeans)
        vp2Poster.setPageTransformer(PosterPageTransformer())
        // Passing false jumps straight to the starting poster without a smooth-scroll animation.
        vp2Poster.setCurrentItem(currentPosition, false)
        buildShareUrl()
    }

    /**
     * Produces resValue?data=<signature>&timestamp=<ts>, where the signature covers
     * "recommenderPhone=...&code=...". Nothing happens unless both merchant info and shareBean are
     * present.
     */
    private fun buildShareUrl(){
        val tempSign = StringBuilder()
        val tempData = StringBuilder()
        // Reads the shared view model's current value once, so if merchant info has not loaded yet
        // no address or QR code is built on this call.
        val infoBean = AgentViewModel.getInstance().getMerchantInfo().value
        if (infoBean != null) {
            tempData.append("recommenderPhone=${infoBean.phone}")
                .append("&code=${infoBean.merchantId}")
            shareBean?.run {
                tempSign.append(resValue)
                    .append("?data=${signParams(tempData.toString())}")
                generateQrCode(tempSign.toString())
            }
        }
    }


    private fun signParams(signStr: String): String {
        val timeStamp = Date().time.toString()
        // Keeps only the last 11 digits of the millisecond clock, so 1234567890123 becomes
        // 34567890123. The same string goes into the signing key and the timestamp query value, so
        // the two match.
        val currentTimestamp = timeStamp.substring(timeStamp.length - 11, timeStamp.length)
        // The key is the timestamp followed by a fixed suffix, so the signature differs on every
        // call.
        val signString = SignUtils.sign(signStr, currentTimestamp + "SIGN_KEY_PLACEHOLDER")
        return "$signString&timestamp=$currentTimestamp"
    }

    private fun generateQrCode(qrCodeUrl: String) {
        // QR creation runs on a plain background thread, and only the hand-off of the finished
        // bitmap touches views, through runOnUiThread.
        Thread {
            // The cast throws unless ic_logo resolves to a BitmapDrawable; its bitmap is passed
            // with the address to QrCodeUtils.create.
            val drawable = getDrawable(R.drawable.ic_logo) as BitmapDrawable
            val codeBitmap = QrCodeUtils.create(
                this,
                qrCodeUrl,
                drawable.bitmap
            )
            runOnUiThread {
                ivQrcode?.setImageBitmap(codeBitmap)
            }
        }.start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvImmediateUpgrade -> {
                // Captures llShareMain as it is drawn at this moment, including the QR code if it
                // has already been set.
                shareHelper.share(llShareMain.captureBitmap(), true, true)
            }
        }
    }


    /**
     * Declared inner so that it can read the activity's resources for the corner radius.
     */
    inner class PosterPageTransformer : ViewPager2.PageTransformer {

        /**
         * Resolved once, when the transformer is created.
         */
        private val  cornerRadius = resources.getDimension(R.dimen.dp_20)
        private val minScale = 0.9f
        override fun transformPage(page: View, position: Float) {
            // Each page must be a FrameLayout whose first child is a FrameLayout holding a
            // CircleImageView first; any other layout makes these casts throw.
            page as FrameLayout
            val frameLayout = page.getChildAt(0) as FrameLayout
            val circleImageView = frameLayout.getChildAt(0) as CircleImageView

            when {
                // Pages more than one step away get the full radius and the minimum scale, so they
                // are already in their resting shape when they scroll in.
                position < -1 || position > 1 -> {
                    circleImageView.radius = cornerRadius
                    page.scaleX = minScale
                    page.scaleY = minScale
                }
                // For a page sliding off to the left, position -0.5 gives scale 1 + 0.1 × -0.5 =
                // 0.95 and bottom radii of half cornerRadius.
                position < 0 -> {
                    val scale = 1 + (1 - minScale) * position
                    circleImageView.leftBottomRadius = cornerRadius * abs(position)
                    circleImageView.rightBottomRadius = cornerRadius * abs(position)

                    page.scaleX = scale
                    page.scaleY = scale

                }
                // Position 0 keeps the centred page at full size with square bottom corners, and
                // 0.3 gives scale 0.97 and radii of 0.3 × cornerRadius.
                position >= 0 -> {
                    val scale = 1 - (1 - minScale) * position
                    circleImageView.leftBottomRadius = cornerRadius * position
                    circleImageView.rightBottomRadius = cornerRadius * position

                    page.scaleX = scale
                    page.scaleY = scale
                }
            }
        }
    }

    /**
     * view转换为bitmap
     */
    private fun View.captureBitmap(): Bitmap {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the whole view tree onto the new bitmap through the canvas, independent of what is
        // currently on screen.
        draw(canvas)
        return bitmap
    }


}
