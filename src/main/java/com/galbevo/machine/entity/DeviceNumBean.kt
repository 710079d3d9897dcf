/*
 * Device totals as Int counts: all devices, bound devices and activated devices.
 */
package com.galbevo.machine.entity

data class DeviceNumBean(
        /**
         * 设备总数
         */
        val snCount: Int,
        /**
         * 设备绑定总数
         */
        val snBindCount: Int,
        /**
         * 设备激活总数
         */
        val snActiveCount: Int
)
