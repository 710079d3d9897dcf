/*
 * Immutable entry for a picker wheel, which displays each item by its picker text.
 */
package com.galbevo.xfhb.entity

import com.contrarywind.interfaces.IPickerViewData

data class MerchantMccBean(val parent: Int,
                           val name: String,
                           val id: Int,
                           val mcc: String,
                           val special_flag: Boolean)
    : IPickerViewData {
    /**
     * Returns name, so entries appear by name alone.
     */
    override fun getPickerViewText(): String = name
}
