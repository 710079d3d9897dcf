/*
 * Groups StaticCommonBean lists by purpose; each list is mutable and reassignable, and
 * serialization works because StaticCommonBean is Serializable too.
 */
package com.galbevo.commonbusiness.entity

import java.io.Serializable

/**
 * homePageCarouselList alone is nullable and has no default, so every caller must pass it.
 */
data class StaticResources(
        // 协议列表
        var protocolList: MutableList<StaticCommonBean> = ArrayList(),
        // 首页图片
        var homePageCarouselList: MutableList<StaticCommonBean>?,
        // 描述
        var descList: MutableList<StaticCommonBean> = ArrayList(),
        var appHomeIconList: MutableList<StaticCommonBean> = ArrayList(),
        var homeToMakeMoneyList: MutableList<StaticCommonBean> = ArrayList(),
        // 图片
        var pictureList: MutableList<StaticCommonBean> = ArrayList()
) : Serializable {

}
