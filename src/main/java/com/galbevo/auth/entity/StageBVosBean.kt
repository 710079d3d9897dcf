/*
 * A plan record with its reward periods and stage list, passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and createFromParcel must read
 * them back in exactly that order. The nullable planType and have are stored as an int presence
 * flag followed by the value. The stage list is stored as a count, then each StageDetailsB written
 * by its own writeToParcel.
 */
package com.galbevo.auth.entity

import android.os.Parcel
import android.os.Parcelable

data class StageBVosBean(
        var planId: String?,
        var planName: String?,
        var rewardStartTime: String?,
        var rewardEndTime: String?,
        var parentRewardStartTime: String?,
        var parentRewardEndTime: String?,
        var planType: Int?,
        var have: Boolean?,
        var stageDetailsB: MutableList<StageDetailsB>
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(planId)
		parcel.writeString(planName)
		parcel.writeString(rewardStartTime)
		parcel.writeString(rewardEndTime)
		parcel.writeString(parentRewardStartTime)
		parcel.writeString(parentRewardEndTime)
		// For example, planType 3 writes 1 then 3, while null writes only 0.
		if(planType != null){
			parcel.writeInt(1)
			parcel.writeInt(planType!!)
		}else{
			parcel.writeInt(0)
		}

		if (have != null){
			parcel.writeInt(1)
			// The Boolean is stored as an int, 1 for true and 0 for false.
			parcel.writeInt(if (have!!) 1 else 0)
		}else{
			parcel.writeInt(0)
		}
		// The count comes first so the reader knows how many stage records follow.
		parcel.writeInt(stageDetailsB.size)
		stageDetailsB.forEach {
			it.writeToParcel(parcel,0)
		}
	}

	companion object CREATOR : Parcelable.Creator<StageBVosBean> {
		override fun createFromParcel(parcel: Parcel): StageBVosBean {
			val planId = parcel.readString()
			val planName = parcel.readString()
			val rewardStartTime = parcel.readString()
			val rewardEndTime = parcel.readString()
			val parentRewardStartTime = parcel.readString()
			val parentRewardEndTime = parcel.readString()
			// The first readInt is the presence flag, and the value is read only when that flag is
			// non-zero.
			val planType = if(parcel.readInt() ==0) null else parcel.readInt()
			val have = if(parcel.readInt() ==0) null else (parcel.readInt() !=0)
			val size =parcel.readInt()
			val detailsBList =ArrayList<StageDetailsB>(size)
			for (i in 0 until size){
				// Each element reads its own fields in sequence from the shared parcel position.
				detailsBList.add(StageDetailsB.createFromParcel(parcel))
			}
			return StageBVosBean(planId,planName,rewardStartTime, rewardEndTime, parentRewardStartTime, parentRewardEndTime, planType, have,detailsBList)
		}

		override fun newArray(size: Int): Array<StageBVosBean?> {
			return arrayOfNulls(size)
		}
	}
}
