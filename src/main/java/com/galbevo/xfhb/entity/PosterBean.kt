package com.galbevo.xfhb.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One share poster: the address of its full-size picture.
 */
@Parcelize
data class PosterBean(
    val bigImageUrl: String?
) : Parcelable
