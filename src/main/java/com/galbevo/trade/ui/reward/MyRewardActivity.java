/*
 * Shows the reward balance, the settlement bank card and two pager tabs: a balance-detail list and
 * a withdrawal-record list. onCreate calls initViews, which builds the tabs, observes merchant
 * info from mAppCache for the bank label and starts loadAccountInfo. The loaded AccountInfo is
 * kept in mAccountInfo and feeds the withdraw button. An OK result from that button under request
 * code 100 reloads the balance and refreshes the record tab.
 */
package com.galbevo.trade.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.AccountInfo;

import app.common.util.FormatUtils;
import common.net.ResponseObserver;
import common.net.RequestBodyHelper;
import com.galbevo.commonbase.adapter.FragmentTabAdapter;
import com.galbevo.trade.net.TradeNetWork;
import app.viewmodel.AgentViewModel;
import app.common.rx.RequestUtilsKt;
import app.trade.withdrawrecord.WithdrawRecordFragment;
import app.trade.withdrawrecord.BalanceDetailFragment;
import app.trade.withdrawrecord.MyRewardActivityBase;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * className：MyRewardActivity
 * packageName：com.galbevo.trade.ui.reward
 * description：我的奖励
 */
@Route(path = "/trade/reward")
public final class MyRewardActivity extends MyRewardActivityBase {

    /**
     * Tab titles in the same order as mFragments: index 0 is balance detail and index 1 is
     * withdrawal records.
     */
    public final String[] mTitles = {"余额明细", "提现记录"};
    public final ArrayList<Fragment> mFragments = new ArrayList<>();
    public FragmentTabAdapter mAdapter;
    /**
     * Kept separately because onActivityResult calls finishRefresh on it, so it must be the
     * instance the pager shows at index 1.
     */
    public WithdrawRecordFragment mWithdrawRecordFragment;
    public AccountInfo mAccountInfo;
    public AgentViewModel mAppCache;

    /**
     * Shows the loading dialog and hands this activity to the observer. Only a successful response
     * stores the data and updates tvBalanceAmount, so a failed load leaves mAccountInfo as it was.
     */
    public final void loadAccountInfo() {
        showLoadingDialog();
        Observable observable = TradeNetWork.getAuthApi().getAccountInfo(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<AccountInfo>>(this) {
            @Override
            public void onNext(ResponseInfo<AccountInfo> accountInfo) {
                if (accountInfo.isSuccessResult()) {
                    mAccountInfo = accountInfo.getData();
                    ((TextView) findCachedView(R.id.tvBalanceAmount)).setText(FormatUtils.formatAmountWithUnit(accountInfo.getData().getBalanceAmount()));
                }
            }
        });
    }

    public final void initViews() {
        // BalanceDetailFragment is always created fresh, unlike the record fragment below.
        mFragments.add(BalanceDetailFragment.Companion.newInstance());
        // After a recreate the pager restores its page under its page tag, so that one is reused.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        mWithdrawRecordFragment = restored != null ? (WithdrawRecordFragment) restored : WithdrawRecordFragment.companion.newInstance();
        mFragments.add(mWithdrawRecordFragment);
        mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragments, mTitles);

        ((ViewPager) findCachedView(R.id.vp)).setAdapter(mAdapter);
        ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
        ((ViewPager) findCachedView(R.id.vp)).setOffscreenPageLimit(2);

        // The bank label follows every merchant-info change while this activity is at least
        // started. A null info renders both parts as the text null through string concatenation.
        mAppCache.getMerchantInfo().observe(this, new Observer<MerchantInfo>() {
            @Override
            public void onChanged(MerchantInfo info) {
                ((TextView) findCachedView(R.id.tvSettleBank)).setText((info != null ? info.getSettleBankName() : null) + "  |  " + (info != null ? info.getSettleCardNo() : null) + ' ');
            }
        });

        // The balance request starts only after the views and tabs exist, because its callback
        // writes to tvBalanceAmount.
        loadAccountInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes only from the tvWithdraw launch in onClick.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadAccountInfo();
            mWithdrawRecordFragment.finishRefresh();
        }
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvWithdraw) {
            // Before the first successful load, mAccountInfo is null and the tap does nothing.
            if (mAccountInfo != null) {
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("balanceAmount", mAccountInfo.getBalanceAmount());
                startActivityForResult(intent, 100);
            }
        } else if (id == R.id.tvChangeBankCard) {
            // The bank-card screen opens without a request code, so it returns no result to
            // onActivityResult.
            ARouter.getInstance().build("/auth/settlementCard").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_my_reward);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "我的奖励");

        // initViews runs after setContentView because findCachedView resolves ids against this
        // layout.
        initViews();
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedView(int i) {
        if (mViewCache == null)
            mViewCache = new HashMap();
        View view = (View) mViewCache.get(i);
        // A null result is cached as null, so that id is looked up again on the next call.
        if (view == null) {
            view = findViewById(i);
            mViewCache.put(i, view);
        }
        return view;
    }


    /**
     * Per-instance map from view id to view for findCachedView; it is created on first use and
     * never cleared.
     */
    public HashMap mViewCache;
}
