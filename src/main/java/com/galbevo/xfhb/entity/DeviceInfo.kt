/*
 * Holds three read-only Int values, each nullable, so readers must handle absent numbers.
 */
package com.galbevo.xfhb.entity

data class DeviceInfo(
    val devNum:Int?,
    val bindNum:Int?,
    val acNum:Int?
)
