/*
 * Describes one membership plan and lets the same object act as a list item of fixed type 1 and as
 * a tab with no icons.
 */
package com.galbevo.xfhb.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.flyco.tablayout.listener.CustomTabEntity

data class SvipListBean(
    var deviceType: DeviceType?,
    var vipBzConfigId: String?,
    var vipYhConfigId: String?,
    var vipName: String?,
    var vipSurfeeConfigId: String?,
    var vipPeriod: Int?,
    var vipPrice: Long,
    var startTime: Long?,
    var endTime: Long?,
    var id: String,
    var vipType: VipType?
) : MultiItemEntity, CustomTabEntity {
    override val itemType get() = 1

    override fun getTabTitle(): String {
        if (TextUtils.isEmpty(vipName)) return ""
        // Keeps the part after the first "·", so "Gold·Year" gives "Year"; a name without "·" is
        // returned whole.
        return vipName?.substringAfter("·") ?: ""
    }

    override fun getTabUnselectedIcon(): Int {
        return 0
    }

    override fun getTabSelectedIcon(): Int {
        return 0
    }

}
