package com.galbevo.auth.entity

/**
 * Each list defaults to an empty list when not supplied.
 */
data class OtherActivityBean(
    var stageBVos: List<DeviceActivityBean> = mutableListOf(),
    var firstVos: List<DeviceActivityBean> = mutableListOf(),
    var depositAVos: List<DeviceActivityBean> = mutableListOf()
)
