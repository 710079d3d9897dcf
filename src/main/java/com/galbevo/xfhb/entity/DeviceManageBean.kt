/*
 * Holds two optional DeviceInfo values of the same shape, one under myData and one under team.
 */
package com.galbevo.xfhb.entity

data class DeviceManageBean(
    val myData: DeviceInfo?,
    val team:DeviceInfo?
)
