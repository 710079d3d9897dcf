/*
 * Binds each BankInfo to one bank-card row in a list that also supports load-more paging. The row
 * shows the bank name, the last four digits of the card number, and a background chosen from the
 * bank id.
 */
package app.auth.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankInfo
import app.common.util.bank.BankIconUtil
import com.chad.library.adapter.base.module.LoadMoreModule

class BankCardAdapter :
    BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.auth_item_bank_card),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BankInfo) {
        holder.setText(R.id.tvBankName, item.bank)
        val bankNo = item.cardNo
        // Shows only the last four characters of cardNo, so "6222021234" displays "1234". The
        // number must have at least four characters, or substring throws.
        holder.setText(R.id.tvBankCardNo, bankNo.substring(bankNo.length - 4, bankNo.length))
        holder.getView<RelativeLayout>(R.id.itemBankCardBac)
            .setBackgroundResource(BankIconUtil.getBankBackground(item.bankId))
    }
}
