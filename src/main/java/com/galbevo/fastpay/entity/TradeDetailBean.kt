/*
 * Carries one trade's detail record (amounts, times, card and channel data, statuses) between
 * Android components by flattening it into a Parcel. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor reads them back in exactly that order. The two must
 * therefore change together, or every later field is read misaligned. CREATOR is the entry the
 * platform calls to rebuild an instance.
 */
package com.galbevo.fastpay.entity

import android.os.Parcel
import android.os.Parcelable

data class TradeDetailBean(
    val amount: Long = 0,//交易金额
    val orderMsg: String?,//订单标题
    val payOrderTime: Long,//下单时间
    val orderNo: String?,//订单号
    val payType: Int,//支付方式
    val paymentTime: Long = 0,//支付时间
    val createDate: Long = 0,//创建时间
    val settleBankCardNo: String?,//银行卡号
    val settleBankName: String?,//银行卡名称
    val fee: Long = 0,//手续费
    val settleAmount: Long = 0,//结算金额
    val errMsg: String?,//失败原因
    val bank: String?,//银行信息
    val cardNum: String?,//银行卡号
    val channelName: String?,//通道名称
    val cardLastNum: String?,
    val transMode: StatusBean?,
    val transStatus: StatusBean?,//交易状态
    val settleStatus: StatusBean?,//结算状态
    val signImg: String?
):Parcelable{
    // 可空的 StatusBean 以 int 标记（1 有值 / 0 为空）后接其内容的方式读取
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) StatusBean.CREATOR.createFromParcel(parcel) as StatusBean else null,
        if (parcel.readInt() != 0) StatusBean.CREATOR.createFromParcel(parcel) as StatusBean else null,
        if (parcel.readInt() != 0) StatusBean.CREATOR.createFromParcel(parcel) as StatusBean else null,
        parcel.readString()
    ) {
    }

    /**
     * Order here is the contract: longs, strings and the int must match the constructor's read
     * calls one for one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeString(orderMsg)
        parcel.writeLong(payOrderTime)
        parcel.writeString(orderNo)
        parcel.writeInt(payType)
        parcel.writeLong(paymentTime)
        parcel.writeLong(createDate)
        parcel.writeString(settleBankCardNo)
        parcel.writeString(settleBankName)
        parcel.writeLong(fee)
        parcel.writeLong(settleAmount)
        parcel.writeString(errMsg)
        parcel.writeString(bank)
        parcel.writeString(cardNum)
        parcel.writeString(channelName)
        parcel.writeString(cardLastNum)
        // A null status writes only its 0 flag. For example, null transMode with present
        // transStatus writes 0, then 1, then transStatus's own fields.
        transMode?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        transStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        settleStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        // signImg goes after all three status blocks, matching the constructor's final readString.
        parcel.writeString(signImg)
    }

    /**
     * 0 tells the platform the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradeDetailBean> {
        override fun createFromParcel(parcel: Parcel): TradeDetailBean {
            return TradeDetailBean(parcel)
        }

        /**
         * The platform fills the returned null-initialised array with instances itself.
         */
        override fun newArray(size: Int): Array<TradeDetailBean?> {
            return arrayOfNulls(size)
        }
    }

}
