/*
 * Lists BankInfo items in a RecyclerView with the auth_item_branch_bank row layout, putting each
 * item's name into the tvContent view while BaseQuickAdapter handles inflation and binding.
 */
package app.auth.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;

public final class BankBranchNameAdapter extends BaseQuickAdapter<BankInfo, BaseViewHolder> {
    public BankBranchNameAdapter() {
        super(R.layout.auth_item_branch_bank);
    }

    @Override
    public void convert(BaseViewHolder holder, BankInfo item) {
        holder.setText(R.id.tvContent, item.getName());
    }
}
