/*
 * Holds one activity record in mutable properties, each defaulted to an empty string or zero, so
 * an instance can be created without arguments and filled in field by field.
 */
package com.galbevo.xfhb.entity

/**
 * Dates stay plain strings, so nothing here parses or checks them; actStatusMsg carries text
 * alongside the numeric actStatus.
 */
data class ActDetail(
    /**
     * 活动内容
     */
    var acDetail: String = "",
    /**
     * 活动图片
     */
    var actBannerUrl: String = "",
    /**
     * 活动编码
     */
    var actCode: String = "",
    /**
     * 活动名称
     */
    var actName: String = "",
    /**
     * 活动连接地址
     */
    var actReferUrl: String = "",
    /**
     * 活动状态
     */
    var actStatus: Int = 0,
    /**
     * 活动状态描述
     */
    var actStatusMsg: String = "",
    /**
     * 活动类型
     */
    var actType: Int = 0,
    /**
     * 活动结束日期
     */
    var effectEndDate: String = "",
    /**
     * 活动开始日期
     */
    var effectStarDate: String = "",
    /**
     * 活动关联产品类型
     */
    var productType: String = "",
    /**
     * 阅读数
     */
    var readNum: Int = 0,
    /**
     * 排序参考
     */
    var sortNum: Int = 0,
    /**
     * 扩展字段
     */
    var extendColumn: String = ""
)
