/*
 * Data holder with a boolean flag and two nullable BindActivityTypeBean lists.
 */
package com.galbevo.machine.entity

data class BindActivityInfo(
        var configFreeMarket:Boolean,
        var depositMarketList: List<BindActivityTypeBean>?,
        var firstDealMarketList: List<BindActivityTypeBean>?)
