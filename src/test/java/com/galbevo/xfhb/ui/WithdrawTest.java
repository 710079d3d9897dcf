/*
 * Exercises the withdrawal paths from the profit tab and from my reward. A personal withdrawal
 * lowers the profit balance and shows first in the record list, and an unsigned account is sent to
 * its agreement page. A company account applies against its invoiced amount, and the reward
 * account's lists and withdrawal are checked. yuan() parses displayed amounts, refused() checks a
 * validation toast, and openAccounts() returns the account screen once its mAccount field is set.
 * Results of the withdraw screens are handed back with Host.returnResult before the caller's
 * refreshed balance or records are awaited.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.ui.web.CommonWebActivity;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.trade.ui.reward.ApplyAccountActivity;
import com.galbevo.trade.ui.reward.ApplyWithDrawActivity;
import com.galbevo.trade.ui.reward.MyRewardActivity;
import com.galbevo.trade.ui.reward.WithdrawActivity;
import com.galbevo.trade.ui.reward.WithdrawDetailActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.profit.ui.ProfitFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private static BigDecimal yuan(Activity activity, int id) {
        // Strips thousands commas and the 元 suffix before parsing, so "1,234.50元" becomes 1234.50;
        // any other character left in the text makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(Host.text(activity, id).replace(",", "").replace("元", ""));
    }


    private static void refused(Activity activity, int button, String toast) {
        // The toast is read straight after the click, so this only suits checks the screen makes
        // before sending any request.
        Host.click(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps withdraw on the open profit tab and returns the account screen once its balances are in. */
    private static ApplyAccountActivity openAccounts(Activity main) {
        Host.click(main, R.id.tvWithdrawHome);
        ApplyAccountActivity accounts = (ApplyAccountActivity) Host.follow(main);
        Host.await(() -> accounts.mAccount != null);
        return accounts;
    }

    @Test
    public void withdrawalFromTheProfitAccountLowersItsBalanceAndShowsInTheDetail() {
        Activity main = Host.signIn("13800000001", "abc123");
        ProfitFragment profit = Host.openProfit(main);
        ApplyAccountActivity accounts = openAccounts(main);
        // The profit balance is read before anything is withdrawn; both the 90% cap and the final
        // balance are derived from it.
        BigDecimal before = yuan(accounts, R.id.tvApplyProfit);

        Host.click(accounts, R.id.tvApplyOne);
        Activity withdraw = Host.follow(accounts);
        assertTrue(withdraw instanceof WithdrawActivity);
        Host.await(() -> !Host.text(withdraw, R.id.tvRestAmount).isEmpty());
        refused(withdraw, R.id.tvWithdraw, "请填写提现金额");
        Host.type(withdraw, R.id.etAmount, "9.99");
        // An empty field is refused first; 9.99 is then under the minimum withdrawal amount.
        refused(withdraw, R.id.tvWithdraw, "不能小于最小提现金额");
        // more than the rule's 90% of the balance is cut back to it
        Host.type(withdraw, R.id.etAmount, "99999");
        // If the balance were 100.00, 99999 is cut to 100.00 × 0.9 = 90.00, rounded half-up to two
        // places. BigDecimal.equals also compares scale, so the field must show exactly two
        // decimals.
        assertEquals(before.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP), yuan(withdraw, R.id.etAmount));

        Host.type(withdraw, R.id.etAmount, "10.01");
        Host.click(withdraw, R.id.tvWithdraw);
        // Confirming the popup sends the request; the screen finishes, and its result handed to
        // accounts leads to the reload where the balance falls by exactly 10.01.
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Host.await(withdraw::isFinishing);
        Host.returnResult(withdraw, accounts);
        Host.await(() -> yuan(accounts, R.id.tvApplyProfit).equals(before.subtract(new BigDecimal("10.01"))));

        // the profit tab's withdraw list has it first; its row opens the detail
        View list = profit.fragments.get(1).getView();
        Host.tap(profit.getView(), "提现记录");
        // The record amount is kept in cents: the 10.01 withdrawn here appears as 1001.
        Host.awaitTicking(() -> ((WithdrawRecordBean) Host.rows(list, R.id.withdrawList).get(0)).getTradeAmount() == 1001);
        Host.tapRow(list, R.id.withdrawList, 0);
        Activity detail = Host.follow(main);
        assertTrue(detail instanceof WithdrawDetailActivity);
        Host.await(() -> !Host.text(detail, R.id.tvOrderNum).isEmpty());
        assertEquals("10.01", Host.text(detail, R.id.tvAmount));
        // The detail shows the amount in yuan again, with the pending status of a fresh
        // withdrawal.
        assertEquals("处理中", Host.text(detail, R.id.tvStauts));
    }

    @Test
    public void anUnsignedAccountOpensItsAgreementInsteadOfTheForm() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.openProfit(main);
        ApplyAccountActivity accounts = openAccounts(main);
        // ORG1001 has signed for the profit account only, not for the reward account
        Host.click(accounts, R.id.tvApplyTwo);
        Intent web = Host.nextStarted(main.getApplication());
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.server().baseUrl() + "h5/agreement", web.getStringExtra("path"));
    }

    @Test
    public void companySettlementAppliesUpToTheInvoicedAmount() {
        // The second seeded account settles as a company, so tvApplyOne leads to
        // ApplyWithDrawActivity rather than WithdrawActivity.
        Activity main = Host.signIn("13800000002", "abc123");
        Host.openProfit(main);
        ApplyAccountActivity accounts = openAccounts(main);
        Host.click(accounts, R.id.tvApplyOne);
        Activity apply = Host.follow(accounts);
        assertTrue(apply instanceof ApplyWithDrawActivity);
        // 20.00 invoiced, nothing withdrawn yet
        assertEquals("20.00", Host.text(apply, R.id.tvCanUse));
        refused(apply, R.id.tvApplyWithDraw, "请填写申请提现金额");
        Host.type(apply, R.id.etAmount, "0");
        refused(apply, R.id.tvApplyWithDraw, "申请提现金额要大于0");
        // a cent over is cut back to what may be applied for
        Host.type(apply, R.id.etAmount, "20.01");
        assertEquals("20.00", Host.text(apply, R.id.etAmount));

        Host.type(apply, R.id.etAmount, "12.34");
        Host.click(apply, R.id.tvApplyWithDraw);
        // A successful application swaps in the success view, with the application under review.
        Host.await(() -> apply.findViewById(R.id.llSuccessView).getVisibility() == View.VISIBLE);
        assertEquals("审核中", Host.text(apply, R.id.tvStatus));
        Host.click(apply, R.id.tvBackHome);
        Host.returnResult(apply, accounts);
        // Going back home returns a result that makes the account screen finish as well.
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void myRewardShowsTheBalanceItsListsAndWithdraws() {
        Activity main = Host.signIn("13800000001", "abc123");
        // My reward is opened through the ARouter path /trade/reward rather than a click, and the
        // started screen is still followed from main.
        ARouter.getInstance().build("/trade/reward").navigation();
        MyRewardActivity reward = (MyRewardActivity) Host.follow(main);
        Host.await(() -> reward.mAccountInfo != null);
        // the reward account: two terminals' activation rewards of 50.00
        assertEquals("100.00元", Host.text(reward, R.id.tvBalanceAmount));
        View balances = reward.mFragments.get(0).getView();
        // Two balance rows, one for each terminal's activation reward.
        Host.awaitTicking(() -> Host.rows(balances, R.id.rvList).size() == 2);

        Host.tap(reward.getWindow().getDecorView(), "提现记录");
        View records = reward.mWithdrawRecordFragment.getView();
        Host.awaitTicking(() -> !Host.rows(records, R.id.rvList).isEmpty());
        Host.tapRow(records, R.id.rvList, 0);
        Activity detail = Host.follow(reward);
        assertTrue(detail instanceof WithdrawDetailActivity);
        Host.await(() -> !Host.text(detail, R.id.tvOrderNum).isEmpty());

        Host.click(reward, R.id.tvWithdraw);
        Activity withdraw = Host.follow(reward);
        assertTrue(withdraw instanceof WithdrawActivity);
        Host.await(() -> !Host.text(withdraw, R.id.tvRestAmount).isEmpty());
        // a lone decimal point is no amount
        Host.type(withdraw, R.id.etAmount, ".");
        Host.click(withdraw, R.id.tvWithdraw);
        // On this screen a lone decimal point gives the same toast as an empty field.
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        Host.type(withdraw, R.id.etAmount, "12.00");
        Host.click(withdraw, R.id.tvWithdraw);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Host.await(withdraw::isFinishing);
        // back on my reward, the records are asked for again and start with it
        Host.returnResult(withdraw, reward);
        // 12.00 yuan appears as 1200 in cents, and the fresh withdrawal is expected as the first
        // record.
        Host.awaitTicking(() -> ((WithdrawRecordBean) Host.rows(records, R.id.rvList).get(0)).getTradeAmount() == 1200);
    }
}
