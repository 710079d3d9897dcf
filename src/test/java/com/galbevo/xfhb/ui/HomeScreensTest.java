/*
 * Checks three screens opened from home-tab entries after a sign-in. The message centre has
 * per-tab unread dots, mark-all-read and a link to a message detail. Income analysis has month and
 * day ranges, its own and partner figures, and tabs hidden for one account. Partner profits has a
 * list, a search and a confirmed call. Data from the server arrives asynchronously, so most checks
 * poll the views with awaitTicking rather than asserting at once.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.ui.message.MessageDetailActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.message.MessageActivity;
import com.galbevo.xfhb.ui.partner.IncomeAnalysisActivity;
import com.galbevo.xfhb.ui.partner.PartnersProfitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The screens the home tab opens: message centre, income analysis, partner profits. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Signs in with the shared test password, clicks the given entry on the main screen and
     * returns the activity that click started, so callers first assert its class.
     */
    private static Activity open(String account, int entry) {
        Activity main = Host.signIn(account, "abc123");
        Host.click(main, entry);
        return Host.follow(main);
    }

    @Test
    public void messageCentreListsEachTabMarksAllReadAndOpensAMessage() {
        Activity messages = open("13800000001", R.id.rlMessageCenter);
        assertEquals(MessageActivity.class, messages.getClass());
        View root = messages.getWindow().getDecorView();
        // Each tab's dot becomes visible only once that tab's unread messages have loaded, so the
        // personal dot is awaited first and the system dot after switching to the announcements
        // tab.
        Host.awaitTicking(() -> messages.findViewById(R.id.vPersonalMsgNum).getVisibility() == View.VISIBLE);
        Host.tap(root, "系统公告");
        Host.awaitTicking(() -> messages.findViewById(R.id.vSysMsgNum).getVisibility() == View.VISIBLE);
        Host.tap(root, "服务通知");
        // Mark-all-read is pressed while the service-notice tab is shown; it hides the personal
        // dot but leaves the system-announcement dot visible, so it clears only the unread count
        // behind the personal dot.
        Host.tap(root, "全部已读");
        Host.awaitTicking(() -> messages.findViewById(R.id.vPersonalMsgNum).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.vSysMsgNum).getVisibility());

        // Tapping a message row by its title opens the shared message detail screen.
        Host.tap(root, "提现退回通知");
        Activity detail = Host.follow(messages);
        assertEquals(MessageDetailActivity.class, detail.getClass());
    }

    /** Picks today in the day picker the tap opens. */
    private static void pickToday(Activity activity, int field) {
        // The picker is confirmed without moving its wheels, so the chosen date is the one it
        // opens on, which the callers' assertions take to be today.
        Host.click(activity, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
    }

    @Test
    public void incomeAnalysisByMonthAndByDayShowsTheOwnAndPartnerFigures() {
        Activity income = open("13800000001", R.id.llHomeIncome);
        assertEquals(IncomeAnalysisActivity.class, income.getClass());
        // by month: the picker opens on this month, whose figures hold at least today's
        Host.click(income, R.id.llTimeLayout);
        // The arrow next to the month label turns 180 degrees while the month picker is open and
        // back to 0 once a month is chosen, checked after the figures load.
        assertEquals(180f, income.findViewById(R.id.profitTimeImg).getRotation(), 0f);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月")),
                Host.text(income, R.id.tvProfitTime));
        // The month's figures include today's seven trades, so the count is at least 7; the empty
        // check keeps parseInt from throwing before the first response fills the view.
        Host.awaitTicking(() -> !Host.text(income, R.id.tvTransCount).isEmpty()
                && Integer.parseInt(Host.text(income, R.id.tvTransCount)) >= 7);
        assertEquals(0f, income.findViewById(R.id.profitTimeImg).getRotation(), 0f);

        // Switching to day ranges relabels the button to offer month ranges again.
        Host.click(income, R.id.tvSwitchDate);
        assertEquals("按月", Host.text(income, R.id.tvSwitchDate));
        pickToday(income, R.id.tvStartTime);
        pickToday(income, R.id.tvEndTime);
        assertEquals(java.time.LocalDate.now().toString(), Host.text(income, R.id.tvEndTime));
        // today: M1001 6 trades of 12,800.00 and M1002 1 of 880.00, M1002 registered, SN10010002 activated
        Host.awaitTicking(() -> Host.text(income, R.id.tvTransCount).equals("7"));
        assertEquals("交易总额(元)", Host.text(income, R.id.tvTransAmountUnit));
        assertEquals("13,680.00", Host.text(income, R.id.tvTransAmount));
        assertEquals("1", Host.text(income, R.id.tvMerReg));
        assertEquals("1", Host.text(income, R.id.tvStageNum));
        assertEquals(2, ((RecyclerView) income.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The partner tab swaps in the partners' teams' figures, 2 trades and 3,000.00 with one
        // list row, and these are asserted without a wait.
        Host.tap(income.getWindow().getDecorView(), "合伙人分润");
        // the partners' teams today: M1003 2 trades of 3,000.00
        assertEquals("2", Host.text(income, R.id.tvTransCount));
        assertEquals("3,000.00", Host.text(income, R.id.tvTransAmount));
        assertEquals(1, ((RecyclerView) income.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void incomeAnalysisHidesTheTabsForAccountType300() {
        Activity main = Host.signIn("13800000002", "abc123");
        Host.click(main, R.id.llHomeIncome);
        Activity income = Host.follow(main);
        // For account 13800000002 the whole tab layout is gone, so only its own figures can be
        // shown.
        assertEquals(View.GONE, income.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the list below the summary
    public void partnerProfitsListsSearchesAndCallsAfterConfirming() {
        Activity profits = open("13800000001", R.id.llPartners);
        assertEquals(PartnersProfitsActivity.class, profits.getClass());
        RecyclerView list = profits.findViewById(R.id.recyclerView);
        // The first load lists two partners, and the tvName view found first shows the first of
        // them.
        Host.awaitTicking(() -> Host.rows(list) == 2);
        assertEquals("张伟", Host.text(profits, R.id.tvName));

        android.widget.EditText search = profits.findViewById(R.id.phoneOrName);
        search.setText("13800000003");
        // A phone number submitted with the enter key narrows the list to the one partner with
        // that number.
        Host.pressEnter(search);
        Host.awaitTicking(() -> Host.rows(list) == 1);
        View row = Host.row(list, 0);
        assertEquals("赵强", Host.text(row, R.id.tv_team_name));
        row.findViewById(R.id.ivCall).performClick();
        // The call button first opens a confirmation popup; only its confirm starts the dial
        // intent, whose tel: URI carries the row's phone number.
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Intent dial = Host.nextStarted(profits.getApplication());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());

        // the keyboard's search action searches as well, here for all of them again
        search.setText("");
        // An empty search sent through the keyboard's search action brings back both partners.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Host.awaitTicking(() -> Host.rows(list) == 2);
    }
}
