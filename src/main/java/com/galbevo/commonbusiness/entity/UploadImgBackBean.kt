/*
 * Holds two mutable strings, uri and filepath, both empty unless set.
 */
package com.galbevo.commonbusiness.entity

data class UploadImgBackBean(
    var uri: String = "",
    var filepath: String = ""
)
