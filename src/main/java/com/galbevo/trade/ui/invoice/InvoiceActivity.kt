/*
 * An Android screen for entering one invoice's details and images and sending them to the trade
 * API. onCreate sets the layout, sizes the status bar spacer and calls initViews, which links the
 * header action to the upload record screen, builds the image grid and filters the amount field.
 * onNewIntent can prefill the form from an InvoiceDetailBean extra through fillInvoiceDetail.
 * onClick routes the date icon to the picker and the submit button to submitInvoice, which runs
 * checkInputs before building the request. Dates appear as yyyy-MM-dd on screen and travel as
 * yyyyMMdd in both directions.
 */
package com.galbevo.trade.ui.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.rx.RequestUtilsKt
import app.common.util.AmountInputFilter
import app.common.util.DateUtils
import app.common.util.FormatUtils
import app.common.util.ResourceUtils
import app.common.util.TimePickerDialog
import app.common.util.ToastUtils
import app.invoice.picture.InvoicePicAdapter
import app.trade.photopopup.ShowPhotoPopup
import common.base.BaseActivity
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.InvoiceDetailBean
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.trade.net.TradeNetWork
import app.picture.lib.widget.decoration.GridSpacingItemDecoration
import com.lzy.imagepicker.bean.ImageItem
import java.util.Date

class InvoiceActivity : BaseActivity(), View.OnClickListener {

  /**
   * Holds the picked images; initRecyclerView seeds it with an empty ImageItem as the add slot,
   * and submitInvoice sends its paths.
   */
  private val adapter by lazy {
    InvoicePicAdapter()
  }

  /**
   * Shows a full view of an image when the grid reports a tap on its path.
   */
  private val presenter by lazy {
    ShowPhotoPopup(this)
  }

  /**
   * Set on each onNewIntent, so an intent without the extra resets it to null while the fields
   * keep their text.
   */
  private var invoiceDetail: InvoiceDetailBean? = null

  fun initViews() {
    // The header action is made visible here; onNewIntent hides it again for a prefilled form.
    findViewById<TextView>(R.id.tv_right).run {
      text = "上传记录"
      visibility = View.VISIBLE
    }
    findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
      startActivity(Intent(this@InvoiceActivity, UpInvoiceRecordActivity::class.java))
    }
    initRecyclerView()
    // The filtered text is what parseToFen converts when the form is submitted.
    findViewById<EditText>(R.id.etInvoiceMoney).filters = arrayOf(AmountInputFilter())
  }

  fun showDatePicker() {
    // A new dialog is built on every call, so no picker state survives between openings.
    val pvTime = TimePickerDialog(this, true)
    pvTime.build()
    pvTime.setTimeSelectListener(object : TimePickerDialog.TimeSelectListener {
      // Only a confirmed selection writes the date; cancel and dismiss leave the previous value in
      // place.
      override fun onTimeSelectChanged(selectTime: String) {
      }

      override fun onTimeSelect(date: Date?, v: View?) {
        findViewById<TextView>(R.id.tvSelectDate).text = DateUtils.formatDate(date,
            "yyyy-MM-dd")
      }

      override fun onCancel() {
      }

      override fun onDismiss() {
      }

    })
    pvTime.picker.show()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.trade_activity_invoice)
    initNavigationBar(true, "录入发票信息")
    setStatusBarDarkFont(false)
    // Sizes the spacer view to the status bar height, so the content starts below the status bar.
    val statusBarHeight = ResourceUtils.getStatusBarHeight()
    findViewById<View>(R.id.vStatusBar).layoutParams.height = statusBarHeight
    initViews()
  }

  /**
   * Runs when an existing instance of this screen receives a new intent, which can carry an
   * invoice detail to prefill.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    invoiceDetail = intent?.getParcelableExtra("invoiceDetail")
    invoiceDetail?.let { fillInvoiceDetail(it) }
    findViewById<TextView>(R.id.tv_right).run {
      text = "上传记录"
      visibility = View.GONE
    }
  }

  /**
   * 发票底部上传图片
   */
  fun initRecyclerView() {
    // The span count of three must match the first argument of GridSpacingItemDecoration below.
    findViewById<RecyclerView>(R.id.rvInvoiceImg).layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.rvInvoiceImg).adapter = adapter
    findViewById<RecyclerView>(R.id.rvInvoiceImg).addItemDecoration(GridSpacingItemDecoration(3,
        resources.getDimension(R.dimen.dp_9).toInt(), false))
    adapter.addData(ImageItem())
    adapter.setOnImageClickListener { path ->
      presenter.showPhoto(path)
    }

  }

  fun submitInvoice() {
    if (!checkInputs()) {
      return
    }
    // Date text goes from yyyy-MM-dd to yyyyMMdd, the reverse of fillInvoiceDetail; text fields
    // are trimmed before they are sent.
    val params = HashMap<String, Any>()
    val selectDate = findViewById<TextView>(R.id.tvSelectDate).text.toString().trim()
    params["invoiceTime"] = DateUtils.convertDateFormat(selectDate,
        "yyyy-MM-dd", "yyyyMMdd")
    params["invoiceImgs"] = adapter.paths
    params["invoiceNums"] = findViewById<EditText>(R.id.etInvoiceId).text.toString().trim()
    params["expressInfo"] = findViewById<EditText>(R.id.etExpressCode).text.toString().trim()
    params["invoiceCount"] = findViewById<EditText>(R.id.etInvoiceNum).text.toString().trim()
    params["invoiceRate"] = findViewById<EditText>(R.id.edtInvoiceRate).text.toString().trim()
    params["invoiceType"] = "100"
    params["invoiceAmount"] = FormatUtils.parseToFen(findViewById<EditText>(R.id.etInvoiceMoney).text.toString().trim())
    params["invoiceCode"] = findViewById<EditText>(R.id.etInvoiceCode).text.toString().trim()
    // The loading dialog comes first; subscribeWithConfig ties the request to this activity, and
    // ResponseObserver receives it.
    showLoadingDialog()
    RequestUtilsKt.subscribeWithConfig(TradeNetWork.getAuthApi().applyInvoice(RequestBodyHelper.mapToRawBody(params)), this,
        object : ResponseObserver<ResponseInfo<*>>(this) {
          override fun onNext(responseInfo: ResponseInfo<*>) {
            // Only a successful result opens the result screen, and finish drops the form from the
            // back stack; any other result leaves the entered data on screen.
            if (responseInfo.isSuccessResult()) {
              startActivity(Intent(this@InvoiceActivity, InvoiceSubmitResultActivity::class.java))
              finish()
            }
          }
        })

  }

  /**
   * Fields are checked in form order, and the first empty one shows its prompt and stops the
   * check. Only emptiness is tested, on the raw text.
   */
  fun checkInputs(): Boolean {
    val selectDate = findViewById<TextView>(R.id.tvSelectDate).text.toString()
    if (selectDate.isEmpty()) {
      ToastUtils.showShort("请选择开票日期")
      return false
    }
    val invoiceCode = findViewById<EditText>(R.id.etInvoiceCode).text.toString()
    if (invoiceCode.isEmpty()) {
      ToastUtils.showShort("请输入发票代码")
      return false
    }
    val invoiceId = findViewById<EditText>(R.id.etInvoiceId).text.toString()
    if (invoiceId.isEmpty()) {
      ToastUtils.showShort("请输入发票号码")
      return false
    }
    val invoiceMoney = findViewById<EditText>(R.id.etInvoiceMoney).text.toString()
    if (invoiceMoney.isEmpty()) {
      ToastUtils.showShort("请输入发票金额")
      return false
    }
    val invoiceRate = findViewById<EditText>(R.id.edtInvoiceRate).text.toString()
    if (invoiceRate.isEmpty()) {
      ToastUtils.showShort("请输入发票税点")
      return false
    }
    val invoiceNum = findViewById<EditText>(R.id.etInvoiceNum).text.toString()
    if (invoiceNum.isEmpty()) {
      ToastUtils.showShort("请输入发票张数")
      return false
    }
    val expressCode = findViewById<EditText>(R.id.etExpressCode).text.toString()
    if (expressCode.isEmpty()) {
      ToastUtils.showShort("请输入快递单号")
      return false
    }
    return true
  }

  override fun onClick(v: View?) {
    // A null view or an unlisted id falls through and does nothing.
    when(v?.id) {
      R.id.ivSelectDate -> {
        showDatePicker()
      }
      R.id.tvSubmit -> {
        submitInvoice()
      }
    }
  }

  /**
   * 填充发票信息
   */
  fun fillInvoiceDetail(data: InvoiceDetailBean?) {
    // A null detail changes nothing. Amounts go through formatTwoDecimals, and the stored yyyyMMdd
    // date is turned back into the yyyy-MM-dd text that submitInvoice expects.
    data?.let {
      findViewById<EditText>(R.id.etInvoiceCode).setText(it.invoiceCode)
      findViewById<EditText>(R.id.etInvoiceId).setText(it.invoiceNum)
      findViewById<EditText>(R.id.etInvoiceMoney).setText(FormatUtils.formatTwoDecimals(it.invoiceAmount))
      findViewById<TextView>(R.id.tvSelectDate).text = DateUtils.convertDateFormat(it.invoiceTime,
          "yyyyMMdd", "yyyy-MM-dd")
      findViewById<EditText>(R.id.etInvoiceNum).setText(it.invoiceCount.toString())
      findViewById<EditText>(R.id.etExpressCode).setText(it.expressInfo)
      findViewById<EditText>(R.id.edtInvoiceRate).setText(it.invoiceRate.toString())
      // The pictures of an earlier fill or upload go; restored images are added only when the URL
      // and path lists pair up one to one and are non-empty, otherwise the form keeps just the add slot.
      adapter.setList(listOf(ImageItem()))
      if (it.imgAgeVos.size == it.imgAgePath.size && it.imgAgeVos.size > 0) {
        it.imgAgeVos.mapIndexed { index, url ->
          val item = ImageItem()
          // The path list gives the name and the URL list gives the path, so both lists must share
          // one order.
          item.name = it.imgAgePath[index]
          item.path = url
          // Each image goes in at its own index, ahead of the add slot.
          // Trimming the tail keeps the list at nine at most: with nine images, ten items exist
          // and the last one is dropped.
          adapter.addData(index, item)
          if (adapter.itemCount > 9) {
            adapter.remove(adapter.itemCount - 1)
          }
        }
      }
    }
  }


}
