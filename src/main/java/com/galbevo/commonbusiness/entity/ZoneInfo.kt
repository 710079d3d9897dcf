package com.galbevo.commonbusiness.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * Data-class equality compares all four fields, so equal names alone are not enough.
 */
data class ZoneInfo(
    var id: Long = 0,
    var parent: Long = 0,
    var code: Long = 0,
    var name: String = ""
):IPickerViewData{
    // Text shown for this zone in the picker
    override fun getPickerViewText(): String {
       return name
    }
}
