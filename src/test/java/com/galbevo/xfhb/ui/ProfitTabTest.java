/*
 * Covers the profit tab of the main screen: the masked balance and its eye toggle, the income list
 * of a month chosen on wheels, paging and type filtering, and the withdrawal list. openProfit taps
 * the tab and takes the fragment in the main frame. turnTo moves a wheel with synthetic taps until
 * it shows the wanted number. Each test signs in the first seeded partner. The eye state lives in
 * preferences, so a main screen opened later reads it back.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.contrarywind.view.WheelView;
import com.galbevo.trade.entity.ProfitListBean;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.main.MainActivity;
import com.galbevo.xfhb.ui.start.SplashActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.common.util.PreferenceUtils;
import app.profit.ui.ProfitFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfitTabTest {

    /**
     * The fragment sitting in frameContent right after the tab click is the profit fragment; the
     * cast would fail on any other one.
     */
    private static ProfitFragment openProfit(Activity main) {
        Host.click(main, R.id.llProfit);
        return (ProfitFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    /** Taps the wheel a row above or below its centre until it shows the value. */
    private static void turnTo(WheelView wheel, int value) {
        // Tap positions come from the wheel's height, so the loop can only start after layout.
        Host.awaitTicking(() -> wheel.getHeight() > 0);
        int shown;
        while ((shown = (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem())) != value) {
            // Tapping above centre (30% of the height) moves toward smaller values, below (70%)
            // toward larger ones. A wheel showing 2025 when 2024 is wanted gets taps at 0.3 times
            // its height.
            float y = wheel.getHeight() * (shown > value ? 0.3f : 0.7f);
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make a tap, not a fling, so each pass
            // moves the wheel by a single row.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }

    @Test
    public void balanceAndTotalsShowBehindTheEyeWhoseStateIsKept() {
        Activity main = Host.signIn("13800000001", "abc123");
        ProfitFragment profit = openProfit(main);
        View root = profit.getView();
        // The amount reads "****" only once the data has loaded; checking earlier could see an
        // empty label.
        Host.awaitTicking(() -> profit.profitData != null);
        assertEquals("****", Host.text(root, R.id.tvProfitAmount));

        Host.click(main, R.id.llProfitEye);
        // ORG1001's ledger: 309.22 earned, 100.00 paid out, 150.00 withdrawn or in progress
        assertEquals("159.22", Host.text(root, R.id.tvProfitAmount));
        assertEquals("309.22", Host.text(root, R.id.tvTotalAmount));
        assertEquals("100.00", Host.text(root, R.id.tvAccountNumber));
        // Showing the amounts saves PROFIT_EYE_STATE as true, which a later profit tab reads.
        assertTrue(PreferenceUtils.getBoolean("PROFIT_EYE_STATE", false));

        // the main screen opened again: its new profit tab reads the eye state kept
        Activity again = Host.follow(Host.launch(SplashActivity.class));
        ProfitFragment reopened = openProfit(again);
        Host.awaitTicking(() -> reopened.profitData != null);
        assertEquals("159.22", Host.text(reopened.getView(), R.id.tvProfitAmount));
    }

    @Test
    public void incomeListOfAPickedMonthPagesAndFilters() {
        Activity main = Host.signIn("13800000001", "abc123");
        View list = openProfit(main).profitFragment.getView();
        list.findViewById(R.id.llTimeSelect).performClick();
        // The time picker holds a row of wheels: the year is child 0 and the month child 1.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.timepicker)).getChildAt(0);
        java.time.LocalDate month = java.time.LocalDate.now();
        turnTo((WheelView) wheels.getChildAt(0), month.getYear());
        turnTo((WheelView) wheels.getChildAt(1), month.getMonthValue());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The label pads the month to two digits, so month 6 shows as "06月".
        assertEquals(String.format("%d年%02d月", month.getYear(), month.getMonthValue()), Host.text(list, R.id.tvProfitTime));

        // the seed's lines end today (15 in its last 19 days), 10 a page; the list takes a pull only when it has settled
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        Host.awaitTicking(() -> !Host.rows(list, R.id.rvList).isEmpty() && refresh.getState() == RefreshState.None);
        // A full first page of 10 means more may follow. Early in a month fewer lines fall inside
        // it, the page is short, and no second page is asked for.
        if (Host.rows(list, R.id.rvList).size() == 10) {
            refresh.autoLoadMore();
            Host.awaitTicking(() -> Host.rows(list, R.id.rvList).size() > 10 && refresh.getState() == RefreshState.None);
        }

        list.findViewById(R.id.tvScreen).performClick();
        // Picks the team-commission type in the filter popup, then confirms it.
        Host.tap(Host.popup(), "团队分佣");
        Host.popup().findViewById(R.id.tv_confirm).performClick();
        // Waits until the refresh is idle and every row has the chosen type, so rows from before
        // the filter are gone.
        Host.awaitTicking(() -> refresh.getState() == RefreshState.None && Host.rows(list, R.id.rvList).stream()
                .allMatch(row -> "团队分佣".equals(((ProfitListBean) row).getOrgTransType().getName())));
        for (Object row : Host.rows(list, R.id.rvList)) {
            assertEquals("团队分佣", ((ProfitListBean) row).getOrgTransType().getName());
        }
        // The second filter label becomes visible once a type filter is in force.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvScreen1).getVisibility());
    }

    @Test
    public void withdrawListShowsTheWithdrawalsNewestFirst() {
        Activity main = Host.signIn("13800000001", "abc123");
        ProfitFragment profit = openProfit(main);
        Host.tap(profit.getView(), "提现记录");
        // Withdrawals sit in the second child fragment, reached by tapping its tab text.
        View list = profit.fragments.get(1).getView();
        Host.awaitTicking(() -> Host.rows(list, R.id.withdrawList).size() == 3);
        // The first row must be the seeded order with this number.
        assertEquals("W2024062600002", ((WithdrawRecordBean) Host.rows(list, R.id.withdrawList).get(0)).getCashOrderNo());
    }
}
