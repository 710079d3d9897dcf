/*
 * Presents a centred popup with two vertical lists of activity options, filled by setData from the
 * deposit market list and the first deal market list, and lets the user pick one item across both
 * lists. A shared Selection holds a group (0 none, 1 fee list, 2 first swipe list) and a row
 * position. Each adapter compares its own group number with the Selection while binding a row to
 * decide whether to draw it checked. updateSelection refreshes the old and new rows when a click
 * changes the choice. The confirm button passes the chosen bean to the callback and closes, or
 * shows a toast if nothing is chosen.
 */
package app.machine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindActivityTypeBean;

import app.common.util.ToastUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description :选择绑定活动
 */

public final class SelectBindActivityTypePopup extends BasePopupWindow {
    public TextView cancelText;
    public TextView sureText;
    public RecyclerView activityFeeList;
    public RecyclerView firstSwipeList;
    public BindActivityTypeAdapter activityFeeAdapter;
    public BindActivityTypeAdapter firstSwipeAdapter;
    /**
     * Set by setData; if it is still null, the confirm button does nothing at all, not even the
     * toast.
     */
    public Function1<? super BindActivityTypeBean, Unit> selectCallback;
    /**
     * Shared with both adapters, which read it in convert; it must be replaced only through
     * updateSelection so that the affected rows get redrawn.
     */
    public Selection selection;

    public SelectBindActivityTypePopup(Context context) {
        super(context);
        setContentView(d());
        // Mask 3 sets both default bits, so the arguments are ignored and the start state is group
        // 0, position -1, meaning nothing is chosen.
        this.selection = new Selection(0, 0, 3, null);
        View cancelView = findViewById(R.id.tvCancel);
        this.cancelText = (TextView) cancelView;
        View sureView = findViewById(R.id.tvSure);
        this.sureText = (TextView) sureView;
        View activityFeeView = findViewById(R.id.rvActivityFee);
        this.activityFeeList = (RecyclerView) activityFeeView;
        View firstSwipeView = findViewById(R.id.rvFirstSwipeActivity);
        this.firstSwipeList = (RecyclerView) firstSwipeView;
        setPopupGravity(17);
        setOutSideDismiss(false);
        // The second argument is the adapter's group number, matched against Selection.type: 1 for
        // the fee list and 2 for the first swipe list.
        this.activityFeeAdapter = new BindActivityTypeAdapter(this, 1);
        this.firstSwipeAdapter = new BindActivityTypeAdapter(this, 2);
        setupViews();
    }

    public final void setupViews() {
        // Orientation 1 is LinearLayoutManager.VERTICAL; the transparent 6dp dividers added below
        // only add spacing between rows.
        this.activityFeeList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView recyclerView = this.activityFeeList;
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder feeDivider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());

        Context context = getContext();
        feeDivider.size(context.getResources().getDimensionPixelSize(R.dimen.dp_6));
        feeDivider.color(ContextCompat.getColor(getContext(), R.color.transparent));
        recyclerView.addItemDecoration(feeDivider.build());
        this.activityFeeList.setAdapter(this.activityFeeAdapter);
        this.activityFeeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tap on the fee list always yields group 1, so after any tap the selection is
                // never the empty (0, -1) state.
                updateSelection(new Selection(1, position));
            }
        });
        this.firstSwipeList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView swipeRecyclerView = this.firstSwipeList;
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder swipeDivider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());

        Context swipeContext = getContext();
        swipeDivider.size(swipeContext.getResources().getDimensionPixelSize(R.dimen.dp_6));
        swipeDivider.color(ContextCompat.getColor(getContext(), R.color.transparent));
        swipeRecyclerView.addItemDecoration(swipeDivider.build());
        this.firstSwipeList.setAdapter(this.firstSwipeAdapter);
        this.firstSwipeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same as the fee list but tagged group 2, so equal row positions in the two lists
                // stay distinct.
                updateSelection(new Selection(2, position));
            }
        });
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectBindActivityTypePopup.this.dismiss();
            }
        });
        this.sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Branches on the selected group to pick the adapter that owns the chosen row,
                // then reads the bean at the stored position.
                Function1 callback = selectCallback;
                if (callback != null) {
                    int type = selection.getType();
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                callback.invoke(firstSwipeAdapter.getItem(selection.getPosition()));
                                dismiss();
                                return;
                            }
                            // A group outside 0, 1 and 2 leaves the popup open without calling
                            // back.
                            return;
                        }
                        callback.invoke(activityFeeAdapter.getItem(selection.getPosition()));
                        dismiss();
                        return;
                    }
                    // Group 0 means nothing is chosen yet; the toast asks the user to pick an
                    // activity and the popup stays open.
                    ToastUtils.showLong("请选择活动");
                }
            }
        });
    }

    public View d() {
        View contentView = createPopupById(R.layout.machine_select_bind_activity_type_popup);
        return contentView;
    }

    /**
     * Ignores a tap on the row that is already selected. Otherwise it marks the old row's adapter
     * item as changed, stores the new selection and marks the new row. When the rebind happens,
     * convert draws the old row unchecked and the new one checked. Example: from (1, 2), tapping
     * first swipe row 0 refreshes fee row 2, stores (2, 0) and refreshes first swipe row 0.
     */
    public final void updateSelection(Selection selection) {
        if (selection.getType() == this.selection.getType() && selection.getPosition() == this.selection.getPosition()) {
            return;
        }
        int type = this.selection.getType();
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    this.firstSwipeAdapter.notifyItemChanged(this.selection.getPosition());
                    this.selection = selection;
                    if (selection.getType() == 1) {
                        this.activityFeeAdapter.notifyItemChanged(selection.getPosition());
                    } else if (selection.getType() == 2) {
                        this.firstSwipeAdapter.notifyItemChanged(selection.getPosition());
                    }
                }
            } else {
                this.activityFeeAdapter.notifyItemChanged(this.selection.getPosition());
                this.selection = selection;
                if (selection.getType() == 1) {
                    this.activityFeeAdapter.notifyItemChanged(selection.getPosition());
                } else if (selection.getType() == 2) {
                    this.firstSwipeAdapter.notifyItemChanged(selection.getPosition());
                }
            }
        } else {
            // With no previous choice (group 0) there is no old row to clear, so only the new row
            // is refreshed.
            this.selection = selection;
            if (selection.getType() == 1) {
                this.activityFeeAdapter.notifyItemChanged(selection.getPosition());
            } else if (selection.getType() == 2) {
                this.firstSwipeAdapter.notifyItemChanged(selection.getPosition());
            }
        }
        // The confirm button is dimmed to half alpha and made unclickable only in the (0, -1)
        // empty state; every other state restores full alpha and clickability.
        if (this.selection.getType() == 0 && this.selection.getPosition() == -1) {
            this.sureText.setClickable(false);
            this.sureText.setAlpha(0.5f);
            return;
        }
        this.sureText.setClickable(true);
        this.sureText.setAlpha(1.0f);
    }

    /**
     * addData appends to what each adapter already holds, so a second call adds the items again
     * rather than replacing them. This method also shows the popup, so it is the call that opens
     * it.
     */
    public final void setData(BindActivityInfo bean, Function1<? super BindActivityTypeBean, Unit> callback) {
        this.activityFeeAdapter.addData(bean.getDepositMarketList());
        this.firstSwipeAdapter.addData(bean.getFirstDealMarketList());
        this.selectCallback = callback;
        showPopupWindow();
    }

    /**
     * Pairs a group number with a row index inside that group's adapter.
     */
    public final class Selection {
        public int position;
        public int type;

        public Selection(int type, int position) {
            this.type = type;
            this.position = position;
        }

        public final int getPosition() {
            return this.position;
        }

        public final int getType() {
            return this.type;
        }

        /**
         * Mask bit 1 resets type to 0 and bit 2 resets position to -1; the marker argument is not
         * read.
         */
        public Selection(int type, int position, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : type, (mask & 2) != 0 ? -1 : position);
        }
    }

    /**
     * Despite its name, the position field holds the group number (1 or 2) given by the popup, not
     * a row index.
     */
    public static final class BindActivityTypeAdapter extends BaseQuickAdapter<BindActivityTypeBean, BaseViewHolder> {
        public int position;
        public final SelectBindActivityTypePopup this$0;

        public BindActivityTypeAdapter(SelectBindActivityTypePopup popup, int position) {
            super(R.layout.machine_bind_activity_item, null);
            this.this$0 = popup;
            this.position = position;
        }

        @Override
        public void convert(BaseViewHolder helper, BindActivityTypeBean item) {
            helper.setText(R.id.tvContent, item.getDesc());
            HcRelativeLayout hcRelativeLayout = helper.getView(R.id.rlContainer);
            ImageView imageView = helper.getView(R.id.ivIsCheck);
            // A row counts as selected only when this adapter's group equals the selection's group
            // and the row's adapter position equals the stored position. Both branches set the
            // stroke colour and the icon, so a recycled view never keeps the previous row's look.
            if (this.position == this.this$0.selection.getType() && helper.getAdapterPosition() == this.this$0.selection.getPosition()) {
                hcRelativeLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                hcRelativeLayout.refreshBackground();
                imageView.setImageResource(R.drawable.common_ic_check_box_select);
                return;
            }
            hcRelativeLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_bg_eee));
            hcRelativeLayout.refreshBackground();
            imageView.setImageResource(R.drawable.common_ic_check_box_unselect);
        }
    }
}
