package com.galbevo.auth.entity

/**
 * The activities a partner may be given for one device type: the service-fee (cashFree) template,
 * the flow-fee rules and the other activities (vo).
 */
data class ActivityInfoBean(
    var deviceType: Int? = 0,
    var cashFree: CashFreeBean? = null,
    var flowVo: FlowFeeBean? = null,
    var vo: OtherActivityBean? = null
)
