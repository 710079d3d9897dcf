/*
 * Shows each BranchBankInfo as one auth_item_branch_bank row, the same layout
 * BankBranchNameAdapter uses, filling tvContent with getZbankFullName().
 */
package app.auth.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.commonbusiness.entity.BranchBankInfo;

public final class BranchBankAdapter extends BaseQuickAdapter<BranchBankInfo, BaseViewHolder> {
    public BranchBankAdapter() {
        super(R.layout.auth_item_branch_bank);
    }

    @Override
    public void convert(BaseViewHolder holder, BranchBankInfo item) {
        holder.setText(R.id.tvContent, item.getZbankFullName());
    }
}
