/*
 * Groups three mutable lists of DeviceActivityBean, each starting empty, so a no-argument instance
 * is usable.
 */
package com.galbevo.auth.entity

data class OtherActivityBean(
    var stageBVos: MutableList<DeviceActivityBean> = mutableListOf(),
    var firstVos: MutableList<DeviceActivityBean> = mutableListOf(),
    var depositAVos: MutableList<DeviceActivityBean> = mutableListOf()

)
