/*
 * Fills the message-centre tab at index 1 with server messages of type 100 from
 * fetchPlacardMessages, shown by SysMsgAdapter2; a tap opens the message by its id.
 */
package app.ui.loadstate

import app.api.client.ApiServiceHolder
import app.feedback.picture.SysMsgAdapter2
import com.galbevo.xfhb.entity.SysMsgBean
import okhttp3.RequestBody

/**
 * 系统公告: the notices to everyone.
 */
class SystemMessageFragment : MessageListFragment<SysMsgBean>() {
    override val tabIndex = 1
    /**
     * This value is the only thing that tells this tab's requests apart from
     * ActivityMessageFragment's, which call the same endpoint.
     */
    override val messageType = 100
    override val adapter = SysMsgAdapter2(ArrayList())

    override fun request(body: RequestBody) = ApiServiceHolder.getService().fetchPlacardMessages(body)

    override fun onItemClick(item: SysMsgBean) {
        openMessage(item.id, item.msgType, item.title, item.content)
    }

    companion object {
        fun newInstance() = SystemMessageFragment()
    }
}
