/*
 * Shows two withdrawable balances, for account types 100 and 200, and sends each apply button to
 * its withdrawal flow. onCreate calls loadAccountData, which fills both amount labels, dims and
 * disables a button whose usable amount is zero, and keeps the type-100 entry in mAccount for
 * onClick. Tapping tvApplyTwo, or tapping tvApplyOne for a non-company account, first queries the
 * sign status and then opens either WithdrawActivity or the agreement web page. A company
 * tvApplyOne opens the applyWithdraw route directly. OK results under request code 200 reload the
 * data, and under 230 they close the screen.
 */
package com.galbevo.trade.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ProfitSignBean;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.AccountVosBean;
import com.galbevo.trade.entity.ProfitDataBean;

import common.base.BaseActivity;
import app.common.util.FormatUtils;
import common.net.ResponseObserver;
import common.net.RequestBodyHelper;
import com.galbevo.trade.net.TradeNetWork;
import app.common.rx.RequestUtilsKt;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.ranges.RangesKt;

/**
 * className：ApplyAccountActivity
 * packageName：com.galbevo.trade.ui.reward
 */
public final class ApplyAccountActivity extends BaseActivity {

    /**
     * Holds the type-100 entry from the last successful load and stays null until one arrives;
     * while it is null, onClick takes the requestSignAndOpen(true) path.
     */
    public AccountVosBean mAccount;

    /**
     * Fetches the profit info and handles each entry in the account list by its type, ignoring
     * types other than 100 and 200. If two entries share a type, the later one overwrites the
     * label and mAccount.
     */
    public final void loadAccountData() {
        Observable observable = TradeNetWork.getAuthApi().getProfitInfo(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<ProfitDataBean>>() {
            @Override
            public void onNext(ResponseInfo<ProfitDataBean> accountInfo) {
                // A response that is not successful changes nothing, so the labels and buttons
                // keep their current state.
                if (accountInfo.isSuccessResult()) {
                    for (int i = 0; i < accountInfo.getData().getAccountSettleVos().size(); i++) {
                        AccountVosBean accountSettleVos = accountInfo.getData().getAccountSettleVos().get(i);
                        switch (accountSettleVos.getAccountType()) {
                            case 100:
                                setAccount(accountSettleVos);
                                ((TextView) findCachedView(R.id.tvApplyProfit)).setText(FormatUtils.formatGroupedAmount((accountSettleVos != null ? accountSettleVos.getBalanceAccount() : null)));
                                if (accountSettleVos.isCompanySettle()) {
                                    // Example: a balance of 5000 with an invoice balance of 3000
                                    // gives 3000, so the button stays active; a balance of 5000
                                    // with an invoice balance of 0 gives 0 and disables it.
                                    long balanceAccount = accountSettleVos != null ? accountSettleVos.getBalanceAccount() : 0L;
                                    // For company settlement, tvApplyOne is dimmed and made
                                    // unclickable when the smaller of the balance and the
                                    // invoice balance is 0, not when the balance alone is 0.
                                    if (RangesKt.coerceAtMost(balanceAccount, accountSettleVos != null ? accountSettleVos.getInvoiceBalance() : 0L) == 0L) {
                                        ((HcTextView) findCachedView(R.id.tvApplyOne)).setAlpha(0.4F);
                                        ((HcTextView) findCachedView(R.id.tvApplyOne)).setClickable(false);
                                    }
                                } else {
                                    // Non-company accounts are judged by the balance alone.
                                    if (accountSettleVos != null && accountSettleVos.getBalanceAccount() == 0L) {
                                        ((HcTextView) findCachedView(R.id.tvApplyOne)).setAlpha(0.4F);
                                        ((HcTextView) findCachedView(R.id.tvApplyOne)).setClickable(false);
                                    }
                                }
                                break;
                            // Type 200 updates only its own label and button and leaves mAccount
                            // untouched.
                            case 200:
                                ((TextView) findCachedView(R.id.tvApplyService)).setText(FormatUtils.formatGroupedAmount((accountSettleVos != null ? accountSettleVos.getBalanceAccount() : null)));
                                if (accountSettleVos != null && accountSettleVos.getBalanceAccount() == 0L) {
                                    ((HcTextView) findCachedView(R.id.tvApplyTwo)).setAlpha(0.4F);
                                    ((HcTextView) findCachedView(R.id.tvApplyTwo)).setClickable(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void setAccount(AccountVosBean accountSettleVos) {
        mAccount = accountSettleVos;
    }

    /**
     * 申请打开提现页面
     */
    public final void requestSignAndOpen(boolean isCompany) {
        // isCompany selects type 100, otherwise 200, and the same value is forwarded to
        // WithdrawActivity as its accountType extra.
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountType", isCompany ? 100 : 200);

        Observable observable = TradeNetWork.getAuthApi().queryCashSignStatus(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<ProfitSignBean>>() {
            @Override
            public void onNext(ResponseInfo<ProfitSignBean> profitSignBean) {
                if (profitSignBean.isSuccessResult()) {
                    // Signed users go to WithdrawActivity under request code 200, so a successful
                    // withdrawal reloads the balances in onActivityResult. Unsigned users get the
                    // page at getSignUrl, opened without a request code, so no result comes back
                    // here.
                    if (profitSignBean.getData().isSign()) {
                        if (isCompany) {
                            startActivityForResult(new Intent(ApplyAccountActivity.this, WithdrawActivity.class).putExtra("accountType", 100), 200);
                        } else {
                            startActivityForResult(new Intent(ApplyAccountActivity.this, WithdrawActivity.class).putExtra("accountType", 200), 200);
                        }
                    } else {
                        ARouter.getInstance().build("/business/commonWeb")
                                .withString("path", profitSignBean.getData().getSignUrl())
                                .withString("title", "服务协议")
                                .withBoolean("isDirect", true)
                                .navigation();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a failed request shows this toast; a response that arrives but is not
                // successful produces no feedback.
                Toast.makeText(ApplyAccountActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both WithdrawActivity launches use request code 200; an OK result fetches the amounts
        // again.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadAccountData();
        }
        // Request code 230 comes only from the company applyWithdraw route in onClick; an OK
        // result closes this screen instead of reloading it.
        if (requestCode == 230 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public final void onClick(View v) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        Integer vId = v != null ? v.getId() : null;
        if (vId == null || vId != R.id.tvApplyOne) {
            if (vId != null && vId == R.id.tvApplyTwo) {
                requestSignAndOpen(false);
            }
        } else {
            // Company settlement skips the sign check and passes the smaller of balance and invoice balance to the
            // applyWithdraw route under request code 230.
            if (mAccount != null && mAccount.isCompanySettle()) {
                long balanceAccount = mAccount != null ? mAccount.getBalanceAccount() : 0;
                long canApplyAmount = RangesKt.coerceAtMost(balanceAccount, mAccount != null ? mAccount.getInvoiceBalance() : 0);
                ARouter.getInstance().build("/trade/applyWithdraw")
                        .withLong("canApplyAmount", canApplyAmount)
                        .navigation(this, 230);
            } else {
                requestSignAndOpen(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_apply_account);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "账户提现");

        // Loading starts after setContentView because the callback writes into views found through
        // findCachedView.
        loadAccountData();
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedView(int i) {
        if (mViewCache == null)
            mViewCache = new HashMap();
        View view = (View) mViewCache.get(i);
        // A lookup that returns null is stored as null, so a later call with that id searches the
        // layout again.
        if (view == null) {
            view = findViewById(i);
            mViewCache.put(i, view);
        }
        return view;
    }


    /**
     * Maps view ids to views for findCachedView; it is created on first use and never cleared.
     */
    public HashMap mViewCache;
}
