/*
 * Holds a binding failure's error message and sn, and implements Parcelable so it can be passed in
 * a Bundle or Intent.
 */
package com.galbevo.machine.entity

import android.os.Parcel
import android.os.Parcelable

/***
 * @des : 绑定失败
 */
data class BindErrBean(val errMsg: String, val sn: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(errMsg)
        parcel.writeString(sn)
    }

    companion object CREATOR : Parcelable.Creator<BindErrBean> {
        override fun createFromParcel(parcel: Parcel): BindErrBean {
            // Reads errMsg then sn, matching the order used in writeToParcel. Changing either side
            // alone would swap the two fields.
            return BindErrBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BindErrBean?> {
            return arrayOfNulls(size)
        }
    }
}
