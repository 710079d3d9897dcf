/*
 * An account type with an id and name, an editable ObjectVosBean list and an isCheck flag.
 */
package com.galbevo.trade.entity

data class AccountTypes(
    var objectVos: MutableList<ObjectVosBean>,
    val name: String,
    var isCheck: Boolean,
    val id: Int
)
