/*
 * Binds BankInfo items to auth_item_bank_card rows, showing the bank name and card number; the
 * AppBaseAdapter base is given only the layout id.
 */
package app.auth.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;

import app.common.base.AppBaseAdapter;

import kotlin.collections.CollectionsKt;

public final class BankCardAdapter2 extends AppBaseAdapter<BankInfo, BaseViewHolder> {
    public BankCardAdapter2() {
        super(R.layout.auth_item_bank_card);
        // Card background colors; the built list is not kept
        CollectionsKt.listOf(new String[]{

                "#FFF44355",
                "#FF497CF7",
                "#FF29AE65",
                "#FFFF8B3F",
                "#FF8343E5",
                "#FF6B6B6B"
        });
    }

    @Override
    public void convert(BaseViewHolder holder, BankInfo bankInfo) {
        // Both values are shown exactly as the getters return them, since no formatting or masking
        // happens in this method.
        holder.setText(R.id.tvBankName, bankInfo.getBankName());
        holder.setText(R.id.tvBankCardNo, bankInfo.getCardNo());
    }
}
