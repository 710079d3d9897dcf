package com.galbevo.fastpay.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A status or mode as the back office sends it: its code and its name.
 */
data class StatusBean(
    val id: Int,
    val name: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusBean> {
        override fun createFromParcel(parcel: Parcel): StatusBean {
            return StatusBean(parcel)
        }

        override fun newArray(size: Int): Array<StatusBean?> {
            return arrayOfNulls(size)
        }
    }
}
