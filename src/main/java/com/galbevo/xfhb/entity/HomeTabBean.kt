/*
 * Adapts a plain title to the tab library's CustomTabEntity and returns 0 for both icon resources.
 */
package com.galbevo.xfhb.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A text-only tab: no icons.
 */
data class HomeTabBean(val title: String) : CustomTabEntity {
    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = 0

    override fun getTabUnselectedIcon() = 0
}
