/*
 * Holds one user message for a multi-item list adapter, which picks each row's layout by item
 * type.
 */
package com.galbevo.xfhb.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class UserMsgBean(
    var msgType: Int,
    var bgPicUrl: String,
    var isTop: Boolean,
    var isRead: Boolean,
    var personalMsgId: String,
    var title: String,
    var pushTime: String,
    var content: String,
    var summary: String,
    var unreadNo: Int
) : MultiItemEntity {

    /**
     * Read live from msgType, so reassigning msgType changes the reported type.
     */
    override val itemType: Int
        get() {
            return msgType
        }

}
