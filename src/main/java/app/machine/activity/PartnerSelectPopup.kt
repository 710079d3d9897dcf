/*
 * A bottom-anchored popup lets the user pick a partner from a searchable list fetched from the
 * machine service. show records the current partner and the callback, starts a load and opens the
 * popup, and the keyboard's search action reloads with the typed name. Each successful response
 * replaces the adapter's rows, and the adapter reads selectedPartner back from the popup to mark
 * the matching row. Tapping a row passes that partner to the callback and closes the popup.
 */
package app.machine.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.AppBaseAdapter
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt
import app.machine.network.MachineNetwork
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.BasePageBean
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.PartnerBean
import com.chad.library.adapter.base.listener.OnItemClickListener
import razerdp.basepopup.BasePopupWindow

class PartnerSelectPopup(context: Context): BasePopupWindow(context) {

    /**
     * Kotlin runs init blocks and property initializers in textual order, so the content view must
     * be set here, before the findViewById fields below look up their views.
     */
    init {
        setContentView(onCreateContentView())
    }

    private val partnerList = findViewById(R.id.rvPartnerList) as RecyclerView

    private val searchInput = findViewById(R.id.etSearchMsg) as EditText

    private val closeButton = findViewById(R.id.ivClose) as ImageView

    private val adapter by lazy { PartnerAdapter(this) }

    private var selectedPartner: PartnerBean? = null

    private var onSelected: ((PartnerBean) -> Unit)? = null

    fun onCreateContentView(): View {
        return createPopupById(R.layout.machine_popup_select_partner)
    }

    /**
     * Runs after the view fields are assigned, so setupViews can use them; outside taps do not
     * dismiss the popup.
     */
    init {
        // 80 is Gravity.BOTTOM
        setPopupGravity(80)
        setOutSideDismiss(false)
        setupViews()
    }

    private fun setupViews() {
        partnerList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        partnerList.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The callback gets the tapped partner before the popup closes; with no callback
                // set, a tap only closes it.
                this@PartnerSelectPopup.adapter.getItem(position).let {
                    onSelected?.invoke(it)
                }
                this@PartnerSelectPopup.dismiss()
            }
        })
        searchInput.setOnEditorActionListener { tv, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadPartners()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs.
            false
        }
        closeButton.setOnClickListener {
            this@PartnerSelectPopup.dismiss()
        }
    }

    private fun loadPartners() {
        (context as BaseActivity).run {
            val param = hashMapOf<String, Any>()
            param["name"] = searchInput.text.toString().trim()
            param["pageIndex"] = 1
            // Only page 1 is requested, with a page size of 100000, so the matching list comes
            // back in one page.
            param["pageSize"] = 100000
            showLoadingDialog()
            RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().getLowerPartners(RequestBodyHelper.mapToRawBody(param)),
                this, object :
                    ResponseObserver<ResponseInfo<BasePageBean<PagingBean<PartnerBean>>>>(this) {
                    override fun onNext(t: ResponseInfo<BasePageBean<PagingBean<PartnerBean>>>) {
                        if (t.isSuccessResult()) {
                            t.data.pageData.let {
                                adapter.setList(it.data)
                            }
                        }
                    }
                })
        }
    }



    fun show(partner: PartnerBean?, callback: ((partner: PartnerBean) -> Unit)?) {
        selectedPartner = partner
        onSelected = callback
        // The popup opens without waiting, so rows fill in when the response arrives.
        loadPartners()
        showPopupWindow()
    }

    class PartnerAdapter(private val popupWindow: PartnerSelectPopup) :
        AppBaseAdapter<PartnerBean, BaseViewHolder>(R.layout.machine_rv_select_partner_item) {
        override fun convert(helper: BaseViewHolder, item: PartnerBean) {
            helper.setText(R.id.tvName, item.name)
            // Hidden first so a recycled row never keeps a stale mark; the tag shows only when a
            // partner is selected and its id equals this row's id.
            helper.setGone(R.id.tvTag, true)
            popupWindow.selectedPartner?.let {
                if (item.id == it.id) {
                    helper.setGone(R.id.tvTag, false)
                } else {
                    helper.setGone(R.id.tvTag, true)
                }
            }
        }
    }

}
