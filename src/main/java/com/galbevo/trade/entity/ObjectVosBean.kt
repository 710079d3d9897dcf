package com.galbevo.trade.entity

/**
 * Description:开票信息 提交时 选择的 开票信息bean
 */
data class ObjectVosBean(
    val name: String,
    var expends: MutableList<CommonBean>
)
