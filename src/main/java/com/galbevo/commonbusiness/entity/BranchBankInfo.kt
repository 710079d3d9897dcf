/*
 * Serializable record of bank and region code strings that a picker list can display; every field
 * has a default, so it can be built with no arguments.
 */
package com.galbevo.commonbusiness.entity

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

data class BranchBankInfo(
        val bank: String = "",
        val bankCode: String = "",
        val bankName: String = "",
        val cityCode: String = "",
        val isUse: Boolean = false,
        val provCode: String = "",
        val zbankCode: String = "",
        val zbankFullName: String = "",
        val zbankName: String = ""
) : Serializable, IPickerViewData {
    /**
     * Each picker row shows only zbankName, which is an empty string unless supplied.
     */
    override fun getPickerViewText(): String {
        return zbankName
    }
}
