/*
 * Fills the message-centre tab at index 0 with server messages of type 300 from
 * fetchServiceNotices, shown by UserMsgAdapter; a tap opens the message by its personalMsgId.
 */
package app.ui.loadstate

import app.api.client.ApiServiceHolder
import app.feedback.picture.UserMsgAdapter
import com.galbevo.xfhb.entity.UserMsgBean
import okhttp3.RequestBody

/**
 * 服务通知: the notices sent to this account.
 */
class PersonalMessageFragment : MessageListFragment<UserMsgBean>() {
    override val tabIndex = 0
    override val messageType = 300
    override val adapter = UserMsgAdapter(ArrayList())

    override fun request(body: RequestBody) = ApiServiceHolder.getService().fetchServiceNotices(body)

    override fun onItemClick(item: UserMsgBean) {
        // personalMsgId is the id that openMessage sends when it marks the message read.
        openMessage(item.personalMsgId, item.msgType, item.title, item.content)
    }

    companion object {
        fun newInstance() = PersonalMessageFragment()
    }
}
