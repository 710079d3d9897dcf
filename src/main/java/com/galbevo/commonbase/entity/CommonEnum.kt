package com.galbevo.commonbase.entity

import java.io.Serializable

/**
 * A coded choice as the back office sends it: its display name and its id.
 */
data class CommonEnum(
    var name: String = "",
    var id: Int = 0
) : Serializable
