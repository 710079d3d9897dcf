/*
 * Drives one paged message list. The view wires a pull-to-refresh layout to a RecyclerView, the
 * first page loads at once, and pull or load-more gestures request a page of ten messages of the
 * subclass's messageType. A successful page replaces or extends the adapter's rows, sets the
 * no-more-data flag and updates the host MessageActivity's badge for tabIndex. Subclasses supply
 * the request, the adapter and the tap handling, which goes to openMessage; that marks the message
 * read on the server and reloads from page one.
 */
package app.ui.loadstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.client.ApiServiceHolder
import app.common.rx.RequestUtilsKt
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.entity.MsgPageBean
import com.galbevo.merchantlogin.entity.MsgType
import com.galbevo.xfhb.R
import com.galbevo.xfhb.ui.message.MessageActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import common.base.BaseFragment
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * One tab of the message centre: the messages of one type, page by page. A tap marks the message
 * read and opens it as its msgType says: HTML in the message page, URL in the web page, NATIVE by
 * its route; TEXT is read in the list.
 */
abstract class MessageListFragment<T : MultiItemEntity> : BaseFragment(), RefreshListener,
    OnRefreshLoadMoreListener {

    /** The tab's index in the message centre, which shows its unread badge. */
    abstract val tabIndex: Int

    /** The server's type of the tab's messages. */
    abstract val messageType: Int

    /**
     * Attached to the RecyclerView in onViewCreated and given the rows of each loaded page, so it
     * must exist before the view is created.
     */
    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Called for every load with a body holding pageIndex, pageSize and messageType.
     */
    abstract fun request(body: RequestBody): Observable<ResponseInfo<MsgPageBean<T>>>

    abstract fun onItemClick(item: T)

    /**
     * The last page shown successfully; a load-more asks for the page after it.
     */
    private var pageIndex = 1
    private lateinit var refreshLayout: RefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        view.findViewById<RecyclerView>(R.id.rvMessage).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessageListFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter.getItem(position)) }
        // Calls the no-argument onRefresh, so the first page loads without a pull gesture.
        onRefresh()
    }

    override fun onRefresh() {
        load(RefreshType.PulltoRefresh)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        load(RefreshType.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        load(RefreshType.LoadMore)
    }

    private fun load(type: RefreshType) {
        // LoadMore asks for pageIndex + 1 and anything else restarts at 1. For example, after
        // pages 1 and 2 have loaded, a load-more requests page 3.
        val page = when (type) {
            RefreshType.LoadMore -> pageIndex + 1
            else -> 1
        }
        val body = RequestBodyHelper.mapToRawBody(mapOf("pageIndex" to page, "pageSize" to 10, "messageType" to messageType))
        RequestUtilsKt.subscribeWithConfig(request(body), this, object : ResponseObserver<ResponseInfo<MsgPageBean<T>>>() {
            override fun onNext(t: ResponseInfo<MsgPageBean<T>>) {
                // handleRefreshMode receives the load type and the outcome on every response, and
                // on errors through onError as well.
                handleRefreshMode(type, t.isSuccessResult, refreshLayout)
                if (t.isSuccessResult) {
                    // Only a success moves pageIndex, so a failed load-more asks for the same page
                    // again.
                    pageIndex = page
                    // A null row list counts as empty.
                    val rows = t.data.pageData.data ?: ArrayList()
                    if (page == 1) adapter.setList(rows) else adapter.addData(rows)
                    // There is no more data once the loaded page reaches pageTotal. With pageTotal
                    // 3, page 3 sets the flag and page 2 clears it.
                    refreshLayout.setNoMoreData(page >= t.data.pageData.pageTotal)
                    (activity as? MessageActivity)?.updateBadge(tabIndex, t.data.unreadNo)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                handleRefreshMode(type, false, refreshLayout)
            }
        })
    }

    /**
     * Marks the message read (the list is reloaded when the server has it) and opens it.
     */
    protected fun openMessage(id: String, msgType: Int, title: String, content: String) {
        // The tab's messageType is sent here, not the item's msgType.
        val body = RequestBodyHelper.mapToRawBody(mapOf("id" to id, "messageType" to messageType))
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().markMessageRead(body), this, object : ResponseObserver<ResponseInfo<*>>() {
            override fun onNext(t: ResponseInfo<*>) {
                // A successful mark reloads from page 1, which replaces any further pages already
                // shown.
                if (t.isSuccessResult) onRefresh()
            }
        })
        // Navigation does not wait for the mark-read answer. TEXT, or any other value, opens
        // nothing.
        when (msgType) {
            MsgType.HTML.value -> ARouter.getInstance().build("/business/msgDetail")
                .withString("MSG_TITLE", title).withString("MSG_DETAIL", content).navigation(context)
            MsgType.URL.value -> ARouter.getInstance().build("/business/commonWeb")
                .withString("path", content).withString("title", title).navigation(context)
            MsgType.NATIVE.value -> ARouter.getInstance().build(content).navigation(context)
        }
    }
}
