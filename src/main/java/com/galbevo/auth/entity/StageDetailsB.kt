/*
 * One stage threshold, a required goalAmount with two optional reward amounts, stored in a Parcel.
 * Each nullable amount is written as an int flag, followed by the long only when the value is
 * present. createFromParcel relies on Kotlin evaluating arguments left to right, so the reads
 * happen in written order.
 */
package com.galbevo.auth.entity

import android.os.Parcel
import android.os.Parcelable

data class StageDetailsB(
        var goalAmount: Long,
        var rewardAmount: Long?,
        var parentRewardAmount: Long?
) : Parcelable {
	override fun describeContents() =0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeLong(goalAmount)
		if(rewardAmount != null){
			parcel.writeInt(1)
			parcel.writeLong(rewardAmount!!)
		}else{
			parcel.writeInt(0)
		}

		if(parentRewardAmount != null){
			parcel.writeInt(1)
			parcel.writeLong(parentRewardAmount!!)
		}else{
			parcel.writeInt(0)
		}
	}

	companion object CREATOR :Parcelable.Creator<StageDetailsB>{
		override fun createFromParcel(parcel: Parcel): StageDetailsB {
			return StageDetailsB(parcel.readLong(),if(parcel.readInt() ==0) null else parcel.readLong(),if(parcel.readInt() ==0) null else parcel.readLong())
		}

		override fun newArray(size: Int): Array<StageDetailsB?> {
			return arrayOfNulls(size)
		}

	}
}
