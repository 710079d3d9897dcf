/*
 * Failure and success counts default to zero; @Parcelize generates the Parcelable implementation.
 */
package com.galbevo.machine.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BindResultBean(
        val failCount: Int = 0,
        val successCount: Int = 0,
        val failSn: List<BindErrBean>
) : Parcelable
