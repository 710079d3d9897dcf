/*
 * Shows a bottom popup listing activity plans and opens ModifyActivityActivity for the chosen one,
 * or opens it at once when there is only one plan. showActivities is the entry point: it stores
 * orgId and deviceType, which the item click handler later puts into the intent. Both launch paths
 * use request code 10001 and cast the context to FragmentActivity, so the popup must be built with
 * one.
 */
package app.popup3

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.auth.entity.StageBVosBean
import com.galbevo.xfhb.R
import com.galbevo.xfhb.ui.team.ModifyActivityActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.common.util.ToastUtils
import razerdp.basepopup.BasePopupWindow

class ActivityListPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this runs before the view
     * fields below; their findViewById calls need the content view set first.
     */
    init {
        setContentView(onCreateContentView())
    }

    val rvActList = findViewById<RecyclerView>(R.id.rv_act_list)
    val closeButton = findViewById<ImageView>(R.id.im_close)

    private var orgId: String = ""
    private var deviceType = 0

    inner class ActivityAdapter : BaseQuickAdapter<StageBVosBean, BaseViewHolder>(R.layout.auth_item_activity) {
        override fun convert(holder: BaseViewHolder, item: StageBVosBean) {
            holder.setText(R.id.tv_act_name, item.planName)
        }
    }

    private val adapter by lazy { ActivityAdapter() }


    /**
     * Placed after the view fields so initViews sees them set. Outside touches do not close the
     * popup; only the close button or a pick does.
     */
    init {
        initViews()
        setPopupGravity(80)

        setOutSideDismiss(false)
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_modify_popup)
    }

    fun initViews() {
        rvActList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvActList.adapter = adapter

        closeButton.setOnClickListener {
            dismiss()
        }

        // Reads orgId and deviceType as last stored by showActivities, then closes the popup once
        // the screen is launched.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            // 启动修改页面
            val activity = context as FragmentActivity
            val intent = Intent(context, ModifyActivityActivity::class.java)
            intent.putExtra("bBean", adapter.data[position])
            intent.putExtra("orgId", orgId)
            intent.putExtra("deviceType", deviceType)
            activity.startActivityForResult(intent, 10001)
            dismiss()
        })
    }


    fun showActivities(list: MutableList<StageBVosBean>, orgId: String, deviceType: Int) {
        // An empty list shows a toast and leaves the stored orgId and deviceType unchanged.
        if (list.size == 0) {
            ToastUtils.showShort("未查询到活动信息")
            return
        }

        this.orgId = orgId
        this.deviceType = deviceType

        // With a single plan no choice is needed, so the popup is never shown.
        if (list.size == 1) {
            // 启动修改页面
            val activity = context as FragmentActivity
            val intent = Intent(context, ModifyActivityActivity::class.java)
            intent.putExtra("bBean", list[0])
            intent.putExtra("orgId", orgId)
            intent.putExtra("deviceType", deviceType)
            activity.startActivityForResult(intent, 10001)

            return
        }

        adapter.setList(list)

        showPopupWindow()
    }
}
