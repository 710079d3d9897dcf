/*
 * Bottom popup that lets the user pick at most one activity from each of three lists, fetched for
 * a device type and handed back through a callback. show stores the device type, optional orgId
 * and callback, then requests the lists. The popup opens only after a successful response that has
 * at least one non-empty list. Each list has its own ActivityChildAdapter holding a single
 * toggleable selection. The confirm button reads the three selections and refuses when both the
 * second and third lists have one.
 */
package app.machine.activity

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.ToastUtils
import app.machine.network.MachineNetwork
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.ActivityInfoBean
import com.galbevo.machine.entity.DeviceActivityBean
import razerdp.basepopup.BasePopupWindow

class ActivitySelectPopup(context: Context) : BasePopupWindow(context) {

    /**
     * This block must come before the findViewById property initializers below. Kotlin runs
     * initializers and init blocks in declaration order, so without the content view set first
     * those lookups would run before any layout exists.
     */
    init {
        setContentView(onCreateContentView())
    }

    private val cancelView = findViewById<TextView>(R.id.tvCancel)
    private val sureView = findViewById<TextView>(R.id.tvSure)

    private val activityList1 = findViewById<RecyclerView>(R.id.rvActivity1)
    private val activityList2 = findViewById<RecyclerView>(R.id.rvActivity2)
    private val activityList3 = findViewById<RecyclerView>(R.id.rvActivity3)
    private val layoutActivity1 = findViewById<LinearLayout>(R.id.llActivity1)
    private val layoutActivity2 = findViewById<LinearLayout>(R.id.llActivity2)
    private val layoutActivity3 = findViewById<LinearLayout>(R.id.llActivity3)

    private val stageBAdapter: ActivityChildAdapter by lazy { ActivityChildAdapter() }
    private val firstAdapter: ActivityChildAdapter by lazy { ActivityChildAdapter() }
    private val depositAdapter: ActivityChildAdapter by lazy { ActivityChildAdapter() }

    /**
     * Receives the selections in the order stageB, deposit, first, which is not the on-screen
     * order of the lists. It stays null if show was called without one, and then confirming only
     * dismisses.
     */
    private var callback: ((DeviceActivityBean?, DeviceActivityBean?, DeviceActivityBean?) -> Unit)? = null

    private var deviceType = "0"
    private var orgId = "0" // 为"0"时请求中不传orgId

    init {
        setPopupGravity(Gravity.BOTTOM)
        // Outside taps do not close the popup, so it is closed through cancel or confirm rather
        // than by tapping away.
        setOutSideDismiss(false)
        setupClickListeners()
        setupRecyclerViews()
    }


    private fun loadActivities(){
        // Assumes the popup was built with a BaseActivity context; any other context makes this
        // cast throw.
        val activity = context as BaseActivity
        activity.showLoadingDialog()
        val params = HashMap<String, Any>()
        params["deviceType"] = deviceType
        if (orgId != "0"){
            params["orgId"] = orgId
        }
        subscribeWithConfig(MachineNetwork.getService().getMyMarket(RequestBodyHelper.mapToRawBody(params)), activity, object : ResponseObserver<ResponseInfo<ActivityInfoBean>>(activity) {
            override fun onNext(t: ResponseInfo<ActivityInfoBean>) {
                if (t.isSuccessResult()){
                    if (t.data.vo.stageBVos.size > 0){
                        layoutActivity1.visibility = View.VISIBLE
                    }else{
                        layoutActivity1.visibility = View.GONE
                    }
                    if (t.data.vo.firstVos.size > 0){
                        layoutActivity2.visibility = View.VISIBLE
                    }else{
                        layoutActivity2.visibility = View.GONE
                    }
                    if (t.data.vo.depositAVos.size > 0){
                        layoutActivity3.visibility = View.VISIBLE
                    }else{
                        layoutActivity3.visibility = View.GONE
                    }
                    // With all three lists empty, the user gets a toast and the method returns
                    // before the adapters are updated or the popup is shown.
                    if (t.data.vo.stageBVos.size == 0 && t.data.vo.firstVos.size == 0 && t.data.vo.depositAVos.size == 0){
                        ToastUtils.showShort("未查询到配置活动")
                        return
                    }
                    stageBAdapter.setList(t.data.vo.stageBVos)
                    firstAdapter.setList(t.data.vo.firstVos)
                    depositAdapter.setList(t.data.vo.depositAVos)
                    // Guards against showing twice when show is called while the popup is already
                    // open; the lists are refreshed in place instead.
                    if (!isShowing){
                        showPopupWindow()
                    }
                }
            }

        })
    }

    private fun setupRecyclerViews(){
        activityList1.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        activityList1.adapter = stageBAdapter
        activityList2.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        activityList2.adapter = firstAdapter
        activityList3.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        activityList3.adapter = depositAdapter

        // Each tap goes through selectItem, so a second tap on the same row clears it.
        stageBAdapter.setOnItemClickListener { adapter, view, position ->
            stageBAdapter.selectItem(position)
        }
        firstAdapter.setOnItemClickListener { adapter, view, position ->
            firstAdapter.selectItem(position)
        }
        depositAdapter.setOnItemClickListener { adapter, view, position ->
            depositAdapter.selectItem(position)
        }
    }

    private fun setupClickListeners() {
        cancelView.setOnClickListener {
            dismiss()
        }
        sureView.setOnClickListener {
            // The first and deposit lists are mutually exclusive. If both hold a selection, a
            // toast is shown, the callback is not called and the popup stays open.
            if (firstAdapter.selectedPosition != -1 && depositAdapter.selectedPosition != -1){
                ToastUtils.showShort("首刷活动和服务费活动只能二选一")
                return@setOnClickListener
            }
            // An unselected list has selectedPosition -1, which getItemOrNull turns into null. So
            // each callback argument is null when its list has no choice.
            callback?.invoke(stageBAdapter.getItemOrNull(stageBAdapter.selectedPosition), depositAdapter.getItemOrNull(depositAdapter.selectedPosition), firstAdapter.getItemOrNull(firstAdapter.selectedPosition))
            dismiss()
        }
    }


    fun onCreateContentView(): View {
        return createPopupById(R.layout.machine_popup_select_activity)
    }

    /**
     * The popup is not shown here directly; it appears from loadActivities once data arrives. The
     * default orgId of "0" leaves orgId out of the request.
     */
    fun show(deviceType: String, orgId: String = "0", callback: ((DeviceActivityBean?, DeviceActivityBean?, DeviceActivityBean?) -> Unit)? = null){
        this.callback = callback
        this.deviceType = deviceType
        this.orgId = orgId
        loadActivities()
    }

    /**
     * Single-selection list adapter: selectedPosition is -1 when nothing is picked and changes
     * only through selectItem.
     */
    inner class ActivityChildAdapter : BaseQuickAdapter<DeviceActivityBean, BaseViewHolder>(R.layout.machine_popup_item_select_activity_children_item) {

        var selectedPosition = -1
            private set

        /**
         * Three cases: with nothing selected, the tapped row becomes selected; tapping the
         * selected row clears it; otherwise the selection moves. Example: with 2 selected, tapping
         * 5 sets 5 and redraws both 2 (now unchecked) and 5.
         */
        fun selectItem(position: Int) {
            when {
                selectedPosition == -1 -> {
                    selectedPosition = position
                    notifyItemChanged(position)
                }

                selectedPosition == position -> {
                    selectedPosition = -1
                    notifyItemChanged(position)
                }

                else -> {
                    val previousPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousPosition)
                    notifyItemChanged(position)
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: DeviceActivityBean) {
            holder.setText(R.id.tvActivityName, item.planName)

            val checkBox = holder.getView<CheckBox>(R.id.cbSelect)
            // The checkbox is derived from selectedPosition on every bind, so recycled views never
            // keep a stale checked state. The notifyItemChanged calls in selectItem trigger these
            // rebinds.
            checkBox.isChecked = holder.adapterPosition == selectedPosition
        }

    }
}
