/*
 * Shows an earnings screen: two tabbed child lists in a pager, four amounts that can be masked,
 * and entries for withdrawing, applying for a withdrawal and invoicing. onViewCreated sizes the
 * status bar spacers and calls initTabs, which builds the pages, wires clicks, restores the saved
 * mask state, starts loading the tip text and sets entry visibility from merchant info. loadProfit
 * stores fetched amounts in profitData and passes control to refreshProfitViews, which renders
 * them and enables or dims the withdraw entry; the mask toggle reruns that render. The withdraw
 * entry first calls hasCover, then opens the account screen or a dialog built from the loaded tip
 * config. Views are read through a per-id cache that onDestroyView empties.
 */
package app.profit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.trade.entity.ProfitDataBean;
import com.galbevo.trade.ui.invoice.InvoiceActivity;
import com.galbevo.trade.ui.reward.ApplyAccountActivity;
import com.galbevo.xfhb.R;

import common.base.BaseFragment;
import app.common.util.FormatUtils;
import app.common.util.PreferenceUtils;
import app.common.util.ResourceUtils;
import app.common.rx.RequestUtilsKt;
import app.common.rx.StaticResourceLoader;
import app.popup.StyledTipPopup;
import app.viewmodel.AgentViewModel;
import com.galbevo.commonbase.adapter.FragmentTabAdapter;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import com.galbevo.trade.net.TradeNetWork;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收益页
 */
public final class ProfitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared instance through which callers reach create().
     */
    public static final Companion Companion = new Companion();

    /**
     * Titles pair with pages by position: the first with ProfitListFragment, the second with
     * WithdrawListFragment.
     */
    public final String[] tabTitles = new String[]{"余额明细", "提现记录"};
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public Fragment profitFragment;
    public FragmentTabAdapter adapter;

    public StaticCommonBean tipConfig;
    public StyledTipPopup tipDialog;

    /**
     * True shows the real amounts and false shows "****". It is read from and written to
     * preferences, so the choice survives restarts.
     */
    public boolean eyeVisible;
    /**
     * Stays null until the first successful loadProfit. Every reader substitutes 0 for each amount
     * while it is null.
     */
    public ProfitDataBean profitData;

    // ----- lifecycle -----
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both spacer views take the same status bar height, so the header and the second layout
        // start below the system bar.
        int statusBarHeight = ResourceUtils.getStatusBarHeight();
        View statusBar = findCachedView(R.id.vStatusBar);
        statusBar.getLayoutParams().height = statusBarHeight;
        View statusView = findCachedView(R.id.vStatusBarView);
        statusView.getLayoutParams().height = statusBarHeight;
        initNavigationBar(false, "收益");
        initTabs();
    }

    // ----- UI init -----
    public final void initTabs() {
        // 创建子 fragment 并加入 ViewPager
        fragments.clear(); // a view made again after the tab was detached starts from no pages
        profitFragment = ProfitListFragment.Companion.newInstance();
        fragments.add(profitFragment);
        fragments.add(WithdrawListFragment.Companion.newInstance());
        FragmentManager childFM = getChildFragmentManager();
        adapter = new FragmentTabAdapter(childFM, fragments, tabTitles);
        ViewPager vp = (ViewPager) findCachedView(R.id.vpProfit);
        // The adapter is set before the tab layout is bound to the pager, because the tab layout
        // reads its page count and titles from that adapter.
        vp.setAdapter(adapter);
        ((SlidingTabLayout) findCachedView(R.id.tabProfit)).setViewPager((ViewPager) findCachedView(R.id.vpProfit));
        // With only two pages, a limit of 2 keeps both child fragments alive while the user
        // switches tabs.
        vp.setOffscreenPageLimit(2);

        // 点击事件
        findCachedView(R.id.llProfitEye).setOnClickListener(this);
        findCachedView(R.id.llNonInvoice).setOnClickListener(this);
        findCachedView(R.id.tvWithdrawHome).setOnClickListener(this);
        findCachedView(R.id.tvApplyWithdraw).setOnClickListener(this);

        // 恢复 eye 状态
        eyeVisible = PreferenceUtils.getBoolean("PROFIT_EYE_STATE", false);

        // 静态资源加载
        StaticResourceLoader.loadStaticResources(staticResourceHolder -> {
            // Arrives asynchronously. Until it does, tipConfig is null and the supplement dialog
            // shows empty content.
            setTipConfig(staticResourceHolder.getSettleInfoMsg());
        });

        // 按商户账户标志决定提现入口与未开票入口的显示
        MerchantInfo info = (MerchantInfo) AgentViewModel.Companion.getInstance().getMerchantInfo().getValue();
        // Every branch leaves the withdraw entry visible. The non-invoice entry is hidden only
        // when merchant info is absent or both the profit and settle account flags are false.
        if (info != null && info.getProfitAccountFlag()) {
            findCachedView(R.id.tvWithdrawHome).setVisibility(View.VISIBLE);
        } else {
            MerchantInfo info2 = (MerchantInfo) AgentViewModel.Companion.getInstance().getMerchantInfo().getValue();
            if (info2 != null && info2.getSettleAccountFlag()) {
                findCachedView(R.id.tvWithdrawHome).setVisibility(View.VISIBLE);
            } else {
                findCachedView(R.id.tvWithdrawHome).setVisibility(View.VISIBLE);
                findCachedView(R.id.llNonInvoice).setVisibility(View.GONE);
            }
        }
    }

    // ----- public: 外部触发刷新入口 -----
    /**
     * 拉取收益数据并刷新展示；返回码 8000 时禁用提现
     */
    public final void loadProfit() {
        // Nothing in this class calls loadProfit, so the amounts appear only when a caller
        // triggers it.
        io.reactivex.Observable o = TradeNetWork.getAuthApi().getProfitInfo(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(o, this, new ResponseObserver<ResponseInfo<ProfitDataBean>>() {
            @Override
            public void onNext(@NonNull ResponseInfo<ProfitDataBean> t) {
                // A success replaces profitData and redraws. A failure with code 8000 only dims
                // the withdraw entry. Other codes and errors in onError leave the screen as it
                // was.
                if (t.isSuccessResult()) {
                    profitData = t.getData();
                    refreshProfitViews();
                } else {
                    if (t.getCode() == 8000) {
                        disableWithdraw();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    @Nullable
    public final StyledTipPopup getTipDialog() {
        return tipDialog;
    }

    public final void setTipConfig(@Nullable StaticCommonBean config) {
        this.tipConfig = config;
    }

    /**
     * Dims the entry to 40% opacity and blocks clicks. A later refreshProfitViews with a nonzero
     * balance undoes this, even after a code 8000 response.
     */
    public final void disableWithdraw() {
        TextView tvWithdraw = (HcTextView) findCachedView(R.id.tvWithdrawHome);
        tvWithdraw.setAlpha(0.4f);
        tvWithdraw.setClickable(false);
    }

    /**
     * Depends on profitData and eyeVisible, and is rerun after each load and each eye toggle.
     */
    public final void refreshProfitViews() {
        if (eyeVisible) {
            ((ImageView) findCachedView(R.id.profitEye)).setImageResource(R.drawable.ic_eye_open);
            ((TextView) findCachedView(R.id.tvProfitAmount)).setText(FormatUtils.formatGroupedAmount(profitData != null ? profitData.getBalanceAccount() : 0L));
            ((TextView) findCachedView(R.id.tvTotalAmount)).setText(FormatUtils.formatGroupedAmount(profitData != null ? profitData.getSumIncome() : 0L));
            ((TextView) findCachedView(R.id.tvAccountNumber)).setText(FormatUtils.formatGroupedAmount(profitData != null ? profitData.getCashWithdrawal() : 0L));
            ((TextView) findCachedView(R.id.tvNonInvoice)).setText(FormatUtils.formatGroupedAmount(profitData != null ? profitData.getNoInvoiceMoney() : 0L));
        } else {
            ((ImageView) findCachedView(R.id.profitEye)).setImageResource(R.drawable.ic_eye_close);
            ((TextView) findCachedView(R.id.tvProfitAmount)).setText("****");
            ((TextView) findCachedView(R.id.tvTotalAmount)).setText("****");
            ((TextView) findCachedView(R.id.tvAccountNumber)).setText("****");
            ((TextView) findCachedView(R.id.tvNonInvoice)).setText("****");
        }

        // The withdraw state is reset on every call, whether or not amounts are masked. For
        // example, a balance of 0 (or a null profitData) dims the entry, and any nonzero balance
        // restores full opacity and clickability.
        long balance = profitData != null ? profitData.getBalanceAccount() : 0L;
        if (balance == 0L) {
            disableWithdraw();
        } else {
            TextView tvWithdraw = (HcTextView) findCachedView(R.id.tvWithdrawHome);
            tvWithdraw.setAlpha(1f);
            tvWithdraw.setClickable(true);
        }
    }

    // ----- click handler -----
    @Override
    public void onClick(View view) {
        Integer close;
        // A null view yields a null id, which matches no branch, so the click is ignored.
        if (view != null) {
            close = view.getId();
        } else {
            close = null;
        }
        if (close != null && close == R.id.llProfitEye) {
            eyeVisible = !eyeVisible;
            PreferenceUtils.putBoolean("PROFIT_EYE_STATE", eyeVisible);
            refreshProfitViews();
        } else if (close != null && close == R.id.tvWithdrawHome) {
            checkAuthAndApply();
        } else if (close != null && close == R.id.tvApplyWithdraw) {
            // The amount offered is the smaller of the balance and the invoice balance. For
            // example, a balance of 5000 and an invoice balance of 3000 pass 3000 as
            // canApplyAmount to the apply-withdraw route.
            long availableCash = kotlin.ranges.RangesKt.coerceAtMost(profitData != null ? profitData.getBalanceAccount() : 0L, profitData != null ? profitData.getInvoiceBalance() : 0L);
            com.alibaba.android.arouter.facade.Postcard pc = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trade/applyWithdraw");
            pc.withLong("canApplyAmount", availableCash);
            pc.navigation();
        } else if (close != null && close == R.id.llNonInvoice) {
            startActivity(new Intent(requireActivity(), InvoiceActivity.class));
        }

    }

    public final void checkAuthAndApply() {
        // A successful response whose data is Boolean TRUE opens ApplyAccountActivity. False or
        // null data shows the supplement dialog, and a non-success response or error does nothing.
        io.reactivex.Observable t = TradeNetWork.getAuthApi().hasCover(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(t, this, new ResponseObserver<ResponseInfo<?>>() {
            @Override
            public void onNext(@NonNull ResponseInfo<?> response) {
                if (response.isSuccessResult()) {
                    if (Boolean.TRUE.equals(response.getData())) {
                        startActivity(new Intent(requireContext(), ApplyAccountActivity.class));
                    } else {
                        showSupplementDialog();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * 展示补充结算对话框
     */
    public final void showSupplementDialog() {
        TipMsgBean msg = new TipMsgBean();
        // The popup is created once and reused. Its content and button listener are rebound on
        // every call, so the latest tipConfig text is shown.
        if (this.tipDialog == null) {
            this.tipDialog = new StyledTipPopup(requireContext());
        }
        msg.setTipTitle("温馨提示");
        // 使用静态配置的提示文本
        msg.setTipContent(tipConfig != null && tipConfig.getResValue() != null ? String.valueOf(tipConfig.getResValue()) : "");
        msg.setTipSure("去补充");
        msg.setTipCancel("取消");
        msg.setSetViewSate(true);

        StyledTipPopup dialog = this.tipDialog;
        if (dialog != null) {
            dialog.bindData(msg);
        }
        StyledTipPopup dialog2 = this.tipDialog;
        if (dialog2 != null) {
            dialog2.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Only ll_cancel and ll_sure are handled. Confirm passes
                    // "/auth/supplementSettle" before dismissing the dialog.
                    switch (v.getId()) {
                        case R.id.ll_cancel:
                            razerdp.basepopup.BasePopupWindow tipDialog = getTipDialog();
                            if (tipDialog != null) {
                                tipDialog.dismiss();
                            }
                            break;
                        case R.id.ll_sure:
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/supplementSettle").navigation();

                            razerdp.basepopup.BasePopupWindow tipDialog2 = getTipDialog();
                            if (tipDialog2 != null) {
                                tipDialog2.dismiss();
                            }
                            break;
                    }
                }
            });
        }

        razerdp.basepopup.BasePopupWindow dialog3 = this.tipDialog;
        if (dialog3 != null) {
            dialog3.showPopupWindow();
        }
    }

    // ----- view cache & cleanup -----
    public HashMap viewCache;

    /**
     * Each id is looked up once per view lifetime and then served from the map. With no fragment
     * view it returns null without caching. A null lookup result is stored but still looked up
     * again, because the get returns null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(id);
        if (cached == null) {
            View container = this.getView();
            if (container == null) {
                return null;
            }
            cached = container.findViewById(id);
            this.viewCache.put(id, cached);
        }
        return cached;
    }

    /**
     * Emptying the map drops references to views of the destroyed layout, so a recreated view is
     * looked up afresh.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing happens after the superclass call, so later lookups hit the new view and not
        // the old one.
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {

        public Companion() {
        }

        @NonNull
        public final ProfitFragment create() {
            ProfitFragment fragment = new ProfitFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

    }
}
