/*
 * Pairs device totals with one page of per-device bind entries.
 */
package com.galbevo.machine.entity

import com.galbevo.commonbusiness.entity.PagingBean

data class DeviceManageBean(
        val sum: DeviceNumBean,
        val pageData: PagingBean<BindInfoBean>
)
