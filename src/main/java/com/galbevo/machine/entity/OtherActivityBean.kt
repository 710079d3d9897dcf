/*
 * Holds three separate mutable lists of DeviceActivityBean entries, each defaulting to its own new
 * empty list.
 */
package com.galbevo.machine.entity

/**
 * Only depositAVos can be reassigned to another list; the other two keep their list and change
 * only through mutation.
 */
data class OtherActivityBean(val stageBVos: MutableList<DeviceActivityBean> = mutableListOf(), val firstVos: MutableList<DeviceActivityBean> = mutableListOf(), var depositAVos: MutableList<DeviceActivityBean> = mutableListOf())
