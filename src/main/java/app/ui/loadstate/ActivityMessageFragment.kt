/*
 * Fills the message-centre tab at index 2 with server messages of type 200, loaded through
 * fetchPlacardMessages and shown by SysMsgAdapter; a tap opens the message by its id.
 */
package app.ui.loadstate

import app.api.client.ApiServiceHolder
import app.feedback.picture.SysMsgAdapter
import com.galbevo.xfhb.entity.SysMsgBean
import okhttp3.RequestBody

/**
 * 热门活动: the activities, with their state.
 */
class ActivityMessageFragment : MessageListFragment<SysMsgBean>() {
    override val tabIndex = 2
    /**
     * Sent as messageType in each page request; SystemMessageFragment calls the same endpoint with
     * 100.
     */
    override val messageType = 200
    override val adapter = SysMsgAdapter()

    override fun request(body: RequestBody) = ApiServiceHolder.getService().fetchPlacardMessages(body)

    override fun onItemClick(item: SysMsgBean) {
        openMessage(item.id, item.msgType, item.title, item.content)
    }

    companion object {
        fun newInstance() = ActivityMessageFragment()
    }
}
