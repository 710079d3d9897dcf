/*
 * Holds one system message shown in a list that supports several item types.
 */
package com.galbevo.xfhb.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SysMsgBean(
    var summary: String,
    var msgType: Int,
    var bgPicUrl: String,
    var activeStatus: Int,
    var pushTime: String,
    var isTop: Boolean,
    var isRead: Boolean,
    var id: String,
    var title: String,
    var content: String
) : MultiItemEntity {
    /**
     * The list view type is the message's own msgType, so messages of different types can use
     * different layouts.
     */
    override val itemType get() = msgType
}
