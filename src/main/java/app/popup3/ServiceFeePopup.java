/*
 * Lets the user pick one or more service-fee deposit entries and opens ModifyServiceFeeActivity
 * with them. showActivities is the entry point: it stores orgId and deviceType, skips the popup
 * for a single entry, and otherwise fills the list and shows the popup at the bottom. Tapping a
 * row toggles its select flag. The confirm button gathers the selected entries and passes them in
 * the Intent, together with orgId and deviceType.
 */
package app.popup3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.entity.RewardDepositDto;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.team.ModifyServiceFeeActivity;

import app.common.util.FormatUtils;
import app.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class ServiceFeePopup extends BasePopupWindow {
    /**
     * Passed on as the deviceType extra; showActivities sets it.
     */
    public int deviceType;
    {
        // Runs before the findViewById initialisers below, because Java runs instance initialisers
        // in textual order once super(context) returns.
        setContentView(onCreateContentView());
    }
    public final ImageView closeIcon = findViewById(R.id.cancelImg);
    public final RecyclerView activityList = findViewById(R.id.mRvActList);
    public final TextView confirmButton = findViewById(R.id.mTvSure);
    /**
     * The adapter is created on the first getAdapter call, which initViews makes during
     * construction.
     */
    public final Lazy<RewardDepositAdapter> adapterLazy = LazyKt.lazy(new Function0<RewardDepositAdapter>() {
        @Override // kotlin.jvm.functions.Function0
        public final RewardDepositAdapter invoke() {
            return new RewardDepositAdapter();
        }
    });
    /**
     * Passed as the orgId extra. It stays empty until showActivities receives a non-empty list.
     */
    public String orgId = "";

    public View onCreateContentView() {
        return createPopupById(R.layout.modify_service_fee_popup);
    }

    public final class RewardDepositAdapter extends BaseQuickAdapter<RewardDepositDto, BaseViewHolder> {

        public RewardDepositAdapter() {
            super(R.layout.select_activity_item, null);
        }

        @Override // com.chad.library.adapter.base.BaseQuickAdapter
        public void convert(BaseViewHolder holder, RewardDepositDto item) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(item, "item");
            Long merFreezeAmount = item.getMerFreezeAmount();
            // The row text is a fixed prefix, then the formatted merFreezeAmount, then one fixed
            // character. A null amount is shown as 0.
            holder.setText(R.id.tvActivityName, "服务费" + FormatUtils.formatPlainAmount(merFreezeAmount != null ? merFreezeAmount.longValue() : 0L) + (char) 20803);
            ((CheckBox) holder.getView(R.id.checkBox)).setChecked(item.isSelect());
        }
    }

    public ServiceFeePopup(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        // initViews runs in the constructor body, after the field initialisers have found the
        // views it wires up. 80 is Gravity.BOTTOM.
        initViews();
        setPopupGravity(80);
        setOutSideDismiss(false);
    }

    public final RewardDepositAdapter getAdapter() {
        return this.adapterLazy.getValue();
    }

    public final void initViews() {
        RecyclerView mRvActList = this.activityList;
        Intrinsics.checkExpressionValueIsNotNull(mRvActList, "mRvActList");
        mRvActList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView mRvActList2 = this.activityList;
        Intrinsics.checkExpressionValueIsNotNull(mRvActList2, "mRvActList");
        mRvActList2.setAdapter(getAdapter());
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ServiceFeePopup.onCloseClicked(ServiceFeePopup.this, view);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ServiceFeePopup.onConfirmClicked(ServiceFeePopup.this, view);
            }
        });
        getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override // com.chad.library.adapter.base.listener.OnItemClickListener
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int pos) {
                ServiceFeePopup.RewardDepositAdapter adapter;
                ServiceFeePopup.RewardDepositAdapter adapter2;
                Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                adapter = ServiceFeePopup.this.getAdapter();
                ((RewardDepositDto) adapter.getData().get(pos)).setSelect(true ^ ((RewardDepositDto) ServiceFeePopup.this.getAdapter().getData().get(pos)).isSelect());
                adapter2 = ServiceFeePopup.this.getAdapter();
                adapter2.notifyItemChanged(pos);
            }
        });
    }

    public static final void onCloseClicked(ServiceFeePopup serviceFeePopup, View view) {
        serviceFeePopup.dismiss();
    }

    public static final void onConfirmClicked(ServiceFeePopup serviceFeePopup, View view) {
        // With nothing selected, a toast is shown and the popup stays open.
        if (serviceFeePopup.getSelectedItems().size() == 0) {
            ToastUtils.showShort("请选择要修改的选项");
            return;
        }
        Context o = serviceFeePopup.getContext();
        Intent intent = new Intent(serviceFeePopup.getContext(), ModifyServiceFeeActivity.class);
        // getSelectedItems builds a new list on each call, so the size check and this extra each
        // read the adapter data separately.
        intent.putParcelableArrayListExtra("serviceBeanList", serviceFeePopup.getSelectedItems());
        intent.putExtra("orgId", serviceFeePopup.orgId);
        intent.putExtra("deviceType", serviceFeePopup.deviceType);
        o.startActivity(intent);
        serviceFeePopup.dismiss();
    }

    public final ArrayList<RewardDepositDto> getSelectedItems() {
        List items = getAdapter().getData();
        ArrayList<RewardDepositDto> arrayList = new ArrayList<>();
        for (Object obj : items) {
            // Keeps adapter order. For example, if rows 0 and 2 of three are selected, the result
            // holds those two entries in that order.
            if (((RewardDepositDto) obj).isSelect()) {
                arrayList.add((RewardDepositDto) obj);
            }
        }
        return new ArrayList<>(CollectionsKt.toList(arrayList));
    }

    public final void showActivities(List<RewardDepositDto> list, String orgId, int deviceType) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(orgId, "orgId");
        // An empty list shows only a toast, and orgId and deviceType keep their previous values.
        if (list.size() == 0) {
            ToastUtils.showShort("未查询到活动信息");
            return;
        }
        this.orgId = orgId;
        this.deviceType = deviceType;
        // Two or more entries go to the popup for the user to choose from; exactly one entry skips
        // it.
        if (list.size() != 1) {
            getAdapter().setList(list);
            showPopupWindow();
            return;
        }
        Context o = getContext();
        Intent intent = new Intent(getContext(), ModifyServiceFeeActivity.class);
        // The single entry is sent as it is, whatever its select flag, and the popup is never
        // shown.
        intent.putParcelableArrayListExtra("serviceBeanList", new ArrayList<>(list));
        intent.putExtra("orgId", this.orgId);
        intent.putExtra("deviceType", this.deviceType);
        o.startActivity(intent);
    }
}
