/*
 * Data holder pairing a device type (default 0) with three nested records.
 */
package com.galbevo.machine.entity

data class ActivityInfoBean(
        var deviceType: Int? = 0,
        val cashFee: CashFreeBean,
        val vo: OtherActivityBean,
        var flowVo: FlowFeeBean? = null)
