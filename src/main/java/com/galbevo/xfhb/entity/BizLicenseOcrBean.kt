/*
 * Immutable licence OCR result; all four fields are non-null and must be supplied.
 */
package com.galbevo.xfhb.entity

data class BizLicenseOcrBean(
        val personName: String, //法定代表人姓名
        val licenseName: String, //公司
        val licenseRegNo: String, //营业执照号
        val isSelf: Boolean
)
