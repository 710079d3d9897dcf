package com.galbevo.auth.entity

/**
 * The activities a partner may be given for one device type: the service-fee (cashFree) template
 * and the flow-fee rules.
 */
data class ActivityInfoBean(
    var deviceType: Int? = 0,
    var cashFree: CashFreeBean? = null,
    var flowVo: FlowFeeBean? = null
)
