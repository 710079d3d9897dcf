package com.galbevo.commonbase.entity

/**
 * What a tip popup shows: title, message, the two button texts, whether it offers cancel and whether back
 * closes it.
 */
data class TipMsgBean(
    var tipTitle: String? = null,
    var tipContent: String? = null,
    var tipSure: String? = null,
    var tipCancel: String? = null,
    var isNeedCancel: Boolean = true,
    var isBackPressEnable: Boolean = true,
    var isSetViewSate: Boolean = false
)
