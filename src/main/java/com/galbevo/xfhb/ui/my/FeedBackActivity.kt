/*
 * Collects a feedback text and optional pictures, then posts them to the feedback API. onCreate
 * loads the layout and calls setupListeners, which wires the picture list, the text watcher and
 * the submit button. The watcher dims or enables the submit button and updates the character
 * counter as the user types. Submitting checks the trimmed text, sends "content" and the adapter's
 * joined picture paths in one request body, and closes the screen only when the response reports
 * success.
 */
package com.galbevo.xfhb.ui.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.client.ApiServiceHolder
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt
import app.common.util.ToastUtils
import app.feedback.picture.FeedBackPicAdapter
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import com.lzy.imagepicker.bean.ImageItem
import common.base.BaseActivity
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

class FeedBackActivity : BaseActivity() {

    private val imageAdapter: FeedBackPicAdapter by lazy {
        FeedBackPicAdapter()
    }

    /**
     * Builds the picture list first, then attaches the listeners; every view is looked up by id,
     * so this must run after setContentView.
     */
    private fun setupListeners(){
        setupImageList()
        var etFeedBackDesc: EditText? = this.findViewById(R.id.etFeedBackDesc)
        etFeedBackDesc?.addTextChangedListener(object : TextWatcher{
           override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                
            }

            override fun afterTextChanged(s: Editable?) {
                var content: String = s.toString()
                var textLength = content.length
                // Uses the raw length, so text of only spaces still enables the button;
                // isInputValid rejects that case at submit time.
                if(textLength > 0){
                    var tvSubmit: HcTextView? = this@FeedBackActivity.findViewById(R.id.tvSubmit)
                    tvSubmit?.setClickable(true)
                    tvSubmit?.setAlpha(1.0f)

                }else{
                    var tvSubmit: HcTextView? = this@FeedBackActivity.findViewById(R.id.tvSubmit)
                    tvSubmit?.setClickable(false)
                    tvSubmit?.setAlpha(0.5f)
                }

                // Shows the untrimmed length against 200, e.g. 57 typed characters give "57/200";
                // nothing here stops input beyond 200.
                var tvNum: TextView? = this@FeedBackActivity.findViewById(R.id.tvDescNum)
                tvNum?.setText(textLength.toString() + "/200")
            }

        })

        // Registering a click listener makes the view clickable again, so submission still passes
        // through the isInputValid check inside submitFeedback.
        this@FeedBackActivity.findViewById<HcTextView>(R.id.tvSubmit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@FeedBackActivity.submitFeedback()
            }

        })
    }

    /**
     * Sets up a horizontal list with vertical dividers whose width comes from the divider_size
     * dimension, backed by the shared imageAdapter.
     */
    private fun setupImageList() {
        var rvFeedBackImg: RecyclerView? = this.findViewById(R.id.rvFeedBackImg)
        rvFeedBackImg?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        var rvFeedBackImg1: RecyclerView? = this.findViewById(R.id.rvFeedBackImg)
        rvFeedBackImg1?.setAdapter(imageAdapter)
        var rvFeedBackImg2: RecyclerView? = this.findViewById(R.id.rvFeedBackImg)
        var builder: FlexibleDividerDecoration.Builder<com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder> = com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(this)
        var spacing = resources.getDimension(R.dimen.divider_size).toInt()
        var builder1 = builder.size(spacing).color(ContextCompat.getColor(this, R.color.divider_light))
        var decoration = builder1.build()
        rvFeedBackImg2?.addItemDecoration(decoration)
        // Seeds the adapter with one blank ImageItem, so the list starts with exactly one entry
        // before the user picks anything.
        this.imageAdapter.addData(ImageItem())
    }

    /**
     * Returns before showing the loading indicator when validation fails, so a rejected submit
     * leaves no indicator to dismiss.
     */
    private fun submitFeedback() {
        if(!isInputValid()){
            return
        }
        showLoading("正在提交...")
        var map: MutableMap<String, Any> = HashMap()
        var etFeedBackDesc: EditText = this@FeedBackActivity.findViewById(R.id.etFeedBackDesc)
        var content = etFeedBackDesc.getText().toString()
        map.put("content", content.trim())
        // The picture value is whatever joinPaths builds from the adapter's current items at the
        // moment of submitting.
        map.put("url", this.imageAdapter.joinPaths)
        var bodyRequest = RequestBodyHelper.mapToRawBody(map)
        var observable = ApiServiceHolder.getService().submitFeedback(bodyRequest)
        RequestUtilsKt.subscribeDefault(observable, object : ResponseObserver<ResponseInfo<*>>(this){
            override fun onNext(t: ResponseInfo<*>) {
                // A response without success leaves the screen open with the user's text intact.
                if(t.isSuccessResult){
                    ToastUtils.showLong(t.msg)
                    this@FeedBackActivity.finish()

                }
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_feed_back)
        this.initNavigationBar(true,  "意见反馈")
        this.initStatusBar(R.color.status_bar_bg, true)
        // setupListeners needs the views from activity_feed_back, so it must follow
        // setContentView.
        this.setupListeners()
    }

    /**
     * Trims before checking, e.g. "   " counts as empty and shows a toast instead of submitting.
     */
    private fun isInputValid(): Boolean {
        var etFeedBackDesc: EditText = this.findViewById(R.id.etFeedBackDesc)
        var desc = etFeedBackDesc.getText().toString()
        if(desc.trim().isEmpty()){
            ToastUtils.showShort("请输入您宝贵的意见！~")
            return false
        }
        return true

    }



}
