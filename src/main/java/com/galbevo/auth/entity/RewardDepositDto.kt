/*
 * Holds one plan entry with nullable fields plus a non-null selection flag, and implements
 * Parcelable so Android can carry it in a Parcel. writeToParcel and the Parcel constructor must
 * mirror each other: the two strings first, then each nullable value as a presence int followed by
 * its value, then isSelect. CREATOR rebuilds instances through that constructor, so any added or
 * reordered field must change on both sides together.
 */
package com.galbevo.auth.entity

import android.os.Parcel
import android.os.Parcelable

data class RewardDepositDto(
    var planId: String?,
    var planName: String?,
    var planType: Int?,
    var have: Boolean?,
    var depositRewardAmount: Long?,
    var merFreezeAmount: Long?,
    var parentDepositRewardAmount: Long?,
    var isSelect: Boolean,

) : Parcelable {
    // Each nullable value is preceded by an int flag: 1 = present, 0 = null
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0
    ) {
    }

    /**
     * The write order sets the layout that the constructor reads back, and a mismatch shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planId)
        parcel.writeString(planName)
        // Copying to a local lets the mutable var smart-cast to non-null.
        val planType = this.planType
        if (planType != null) {
            parcel.writeInt(1)
            parcel.writeInt(planType)
        } else {
            parcel.writeInt(0)
        }
        val have = this.have
        if (have != null) {
            parcel.writeInt(1)
            // A null value is written as a single 0, while false is written as 1 then 0, so false
            // stays distinct from null.
            parcel.writeInt(if (have) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val depositRewardAmount = this.depositRewardAmount
        if (depositRewardAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(depositRewardAmount)
        } else {
            parcel.writeInt(0)
        }
        val merFreezeAmount = this.merFreezeAmount
        if (merFreezeAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(merFreezeAmount)
        } else {
            parcel.writeInt(0)
        }
        val parentDepositRewardAmount = this.parentDepositRewardAmount
        if (parentDepositRewardAmount != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentDepositRewardAmount)
        } else {
            parcel.writeInt(0)
        }
        // No presence flag is written because isSelect cannot be null.
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    /**
     * Zero means the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RewardDepositDto> {
            override fun createFromParcel(parcel: Parcel): RewardDepositDto {
                return RewardDepositDto(parcel)
            }

            // All elements start null.
            override fun newArray(size: Int): Array<RewardDepositDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
