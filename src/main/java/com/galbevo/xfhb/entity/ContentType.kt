/*
 * Holds a mutable, nullable name, id and ordinal; none has a default, so all three must be passed.
 */
package com.galbevo.xfhb.entity

data class ContentType(
    var name: String?,
    var id: Int?,
    var ordinal: Int?

)
