/*
 * A bottom-anchored popup picks rates for a device type from up to two single-choice lists. show
 * stores the callback and requests the rate plans; the popup opens only once a successful response
 * has filled the lists. Plans of type 100 fill the first list, type 200 fill childRates and type
 * 300 fill the second list, and each list's container is made visible only when its plan arrives.
 * Confirm hands the callback the first list's choice, the child rate at the same index and the
 * second list's choice, then closes; cancel closes without calling back.
 */
package app.machine.activity

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt
import app.machine.network.MachineNetwork
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.RateItemBean
import com.galbevo.machine.entity.RatePlanBean
import com.chad.library.adapter.base.listener.OnItemClickListener
import razerdp.basepopup.BasePopupWindow

class RateSelectPopup(context: Context): BasePopupWindow(context) {

    /**
     * Sets the content view before the findViewById fields below run, since Kotlin initializes in
     * textual order.
     */
    init {
        setContentView(onCreateContentView())
    }

    private val cancelButton = findViewById(R.id.tvCancel) as TextView

    private val confirmButton = findViewById(R.id.tvSure) as TextView

    private val rateList1 = findViewById(R.id.rvRate1) as RecyclerView

    private val rateList2 = findViewById(R.id.rvRate2) as RecyclerView

    private val layout1 = findViewById(R.id.llRate1) as LinearLayout

    private val layout2 = findViewById(R.id.llRate2) as LinearLayout

    private val adapter1 by lazy { RateAdapter() }

    private val adapter2 by lazy { RateAdapter() }

    //多级费率：费率的children列表
    private val childRates: MutableList<RateItemBean> = mutableListOf()

    fun onCreateContentView(): View {
        return createPopupById(R.layout.machine_popup_select_rate)
    }

    /**
     * Runs after all view and adapter fields exist, so the click and list setup can use them.
     */
    init {
        // 80 is Gravity.BOTTOM
        setPopupGravity(80)
        setOutSideDismiss(false)
        setupClicks()
        setupRecyclers()
    }

    private var onRatesSelected: ((RateItemBean?, RateItemBean?, RateItemBean?) -> Unit)? = null

    fun show(deviceType: String, onRatesSelected: ((RateItemBean?, RateItemBean?, RateItemBean?) -> Unit)?) {
        this.onRatesSelected = onRatesSelected
        loadRates(deviceType)
    }

    private fun loadRates(deviceType: String) {
        (context as BaseActivity).run {
            showLoadingDialog()
            val param = hashMapOf<String, Any>()
            param["deviceType"] = deviceType
            RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().getRateConfigList(RequestBodyHelper.mapToRawBody(param)),
                this, object :
                    ResponseObserver<ResponseInfo<ArrayList<RatePlanBean>>>(this) {
                    override fun onNext(t: ResponseInfo<ArrayList<RatePlanBean>>) {
                        if (t.isSuccessResult()) {
                            t.data.forEach {
                                // Plan types other than 100, 200 and 300 are ignored.
                                if (it.type == 100) {
                                    layout1.visibility = View.VISIBLE
                                    adapter1.setList(it.rateVo)
                                }
                                if (it.type == 200) {
                                    // Cleared before adding so a repeated load replaces the child
                                    // rates instead of appending to them.
                                    if (childRates.size > 0) {
                                        childRates.clear()
                                    }
                                    childRates.addAll(it.rateVo)
                                }
                                if (it.type == 300) {
                                    layout2.visibility = View.VISIBLE
                                    adapter2.setList(it.rateVo)
                                }
                            }
                            // Prevents a second showPopupWindow when show is called again while
                            // the popup is already open.
                            if (!this@RateSelectPopup.isShowing) {
                                this@RateSelectPopup.showPopupWindow()
                            }
                        }
                    }
                })
        }
    }

    private fun setupRecyclers() {
        rateList1.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rateList1.adapter = adapter1
        rateList2.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rateList2.adapter = adapter2
        // Taps only move the selection; nothing is reported until confirm.
        adapter1.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                adapter1.selectPosition(position)
            }
        })

        adapter2.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                adapter2.selectPosition(position)
            }
        })
    }

    inner class RateAdapter : com.chad.library.adapter.base.BaseQuickAdapter<RateItemBean, BaseViewHolder>(R.layout.machine_popup_item_select_rate_children_item) {

        /**
         * -1 means nothing is selected in this list; getItemOrNull turns it into null on confirm.
         */
        var selectedPosition = -1

        override fun convert(helper: BaseViewHolder, item: RateItemBean) {
            helper.setText(R.id.tvActivityName, item.name)
            val checkBox = helper.getView<CheckBox>(R.id.cbSelect)
            // A row is checked by comparing its position with selectedPosition, so
            // notifyItemChanged on that row is enough to redraw its checkbox.
            checkBox.isChecked = helper.adapterPosition == selectedPosition
        }

        /**
         * Single choice with toggle: from none, tapping row 2 selects 2 and redraws it; tapping 2
         * again clears to -1; tapping 4 while 2 is selected redraws both 2 and 4 so only 4 stays
         * checked.
         */
        fun selectPosition(position: Int) {
            if (selectedPosition == -1) {
                selectedPosition = position
                notifyItemChanged(selectedPosition)
            } else if (selectedPosition == position) {
                selectedPosition = -1
                notifyItemChanged(position)
            } else {
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
            }
        }
    }

    private fun setupClicks() {
        cancelButton.setOnClickListener {
            dismiss()
        }
        // With nothing chosen in the first list, selectedPosition -1 yields null for both that
        // item and the child rate; with row 1 chosen, the child is childRates[1] when that index
        // exists, else null.
        confirmButton.setOnClickListener {
            // the child rate is taken at the first list's selected position
            onRatesSelected?.invoke(
                adapter1.getItemOrNull(adapter1.selectedPosition),
                childRates.getOrNull(adapter1.selectedPosition),
                adapter2.getItemOrNull(adapter2.selectedPosition))
            dismiss()
        }
    }

}
