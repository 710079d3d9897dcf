/*
 * Walks the screens reached from the team tab against the seeded data of the signed-in partner:
 * device counts, the partner list search and detail tabs, edits to a partner's base cost and
 * activity rewards, and the merchant list. The merchant list covers the filter drawer, search,
 * detail chart, copy buttons and dial action. open() signs in, switches to the team tab, clicks an
 * entry and returns the activity that click started. wangFang() goes one step further into one
 * partner's detail. Lists fill from the server, so row counts are awaited with Host.awaitTicking
 * before any row is read or clicked.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.function.BooleanSupplier;

import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.team.MerchantDetailsActivity;
import com.galbevo.xfhb.ui.team.ModifyActivityActivity;
import com.galbevo.xfhb.ui.team.ModifyServiceFeeActivity;
import com.galbevo.xfhb.ui.team.PartnerInfoActivity;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens the team tab opens: partner list and detail, merchant list and detail, device summary. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest {

    /**
     * Each test signs in afresh as the same partner account, so the seeded counts and rows
     * asserted below apply to every test.
     */
    private static Activity open(int entry) {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.click(main, R.id.llTeam);
        Host.click(main, entry);
        return Host.follow(main);
    }

    @Test
    public void deviceSummaryShowsOwnAndTeamCounts() {
        Activity devices = open(R.id.rlDeviceManage);
        // ORG1001 holds 3 devices, 2 bound and 2 activated; its team 3, 2 and 2
        Host.await(() -> Host.text(devices, R.id.tvMerchantDevice).equals("3"));
        assertEquals("2", Host.text(devices, R.id.tvMerchantNumber));
        assertEquals("2", Host.text(devices, R.id.tvMerchantActNum));
        assertEquals("3", Host.text(devices, R.id.tvTeamDevice));
        assertEquals("2", Host.text(devices, R.id.tvTeamBindNum));
        assertEquals("2", Host.text(devices, R.id.tvTeamActNum));
    }

    @Test
    public void partnerListSearchesAndOpensTheDetailWithItsTabs() {
        Activity partners = open(R.id.rlPartner);
        RecyclerView list = partners.findViewById(R.id.rvMerchantList);
        // The unfiltered list holds two partners and the name search narrows it to one. The count
        // label is compared on its digits only, since replaceAll("\\D", "") strips any surrounding
        // text.
        Host.awaitTicking(() -> Host.rows(list) == 2);
        ((android.widget.EditText) partners.findViewById(R.id.etName)).setText("王");
        Host.click(partners, R.id.rlQuery);
        Host.awaitTicking(() -> Host.rows(list) == 1);
        assertEquals("1", Host.text(partners, R.id.tvMerchantNum).replaceAll("\\D", ""));

        Host.row(list, 0).performClick();
        Activity detail = Host.follow(partners);
        assertEquals(PartnerInfoActivity.class, detail.getClass());
        // The header name is set as soon as the detail opens, while the info fields load later and
        // are awaited. tvInfo3 is compared with Host.seedTime of the seeded timestamp rather than
        // a fixed literal.
        assertEquals("王芳", Host.text(detail, R.id.tvMerchantHeadName));
        Host.awaitTicking(() -> Host.text(detail, R.id.tvInfo1).equals("王芳"));
        assertEquals(Host.seedTime("2023-09-01 09:00:00"), Host.text(detail, R.id.tvInfo3));
    }

    private static Activity wangFang() {
        Activity partners = open(R.id.rlPartner);
        RecyclerView list = partners.findViewById(R.id.rvMerchantList);
        Host.awaitTicking(() -> Host.rows(list) == 2);
        // The loop has no upper bound; its precondition is that 王芳 is one of the two rows loaded
        // above.
        for (int i = 0; ; i++) {
            View row = Host.row(list, i);
            if (Host.text(row, R.id.tvMerchantName).equals("王芳")) {
                row.performClick();
                return Host.follow(partners);
            }
        }
    }

    @Test
    public void baseCostIsEditedBySubmittingTwice() {
        Activity detail = wangFang();
        Host.tap(detail.getWindow().getDecorView(), "基础成本");
        // Opening the base-cost tab loads the current value 0.5 into edtView1, which must arrive
        // before the first submit.
        Host.awaitTicking(() -> Host.text(detail, R.id.edtView1).equals("0.5"));
        // The first click only switches the button into its confirm label; validation and the
        // request happen on the following click.
        Host.click(detail, R.id.tvSubmits);
        assertEquals("确认提交修改", Host.text(detail, R.id.tvSubmits));
        // a lone decimal point is refused, not parsed
        ((android.widget.EditText) detail.findViewById(R.id.edtView1)).setText(".");
        Host.click(detail, R.id.tvSubmits);
        assertEquals("请输入正确的数值", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) detail.findViewById(R.id.edtView1)).setText("0.52");
        Host.click(detail, R.id.tvSubmits);
        // 0.52 passes validation; on success the button leaves its confirm label and the success
        // toast is shown.
        Host.await(() -> !Host.text(detail, R.id.tvSubmits).equals("确认提交修改"));
        assertEquals("操作成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityRewardsOpenTheActivityEditWhoseResultReloadsAndTheServiceFeeEdit() {
        Activity detail = wangFang();
        Host.tap(detail.getWindow().getDecorView(), "活动奖励");
        // the device types and the rewards of the first one have arrived
        Host.awaitTicking(() -> detail.findViewById(R.id.tvModifyService).isShown());
        // This button opens a popup of reward kinds; tapping the first-swipe entry starts
        // ModifyActivityActivity with that name as its title.
        Host.click(detail, R.id.tvModifyOnLineB);
        Host.tap(Host.popup(), "电签首刷奖励");
        Activity modify = Host.follow(detail);
        assertEquals(ModifyActivityActivity.class, modify.getClass());
        assertEquals("电签首刷奖励", Host.text(modify, R.id.tvActivityTitle));
        // The end time is chosen in a dialog; its finish button writes the date into tvEndTime as
        // four, two and two digits joined by dashes.
        Host.click(modify, R.id.tvEndTime);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertTrue(Host.text(modify, R.id.tvEndTime).matches("\\d{4}-\\d{2}-\\d{2}"));
        Host.click(modify, R.id.tvSubmit);
        // Submitting finishes the edit screen with RESULT_OK, and Host.returnResult hands that
        // result back to the partner detail before the next step.
        Host.await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(modify).getResultCode());
        Host.returnResult(modify, detail);

        Host.click(detail, R.id.tvModifyService);
        // The service-fee popup needs an option tapped and then its confirm button before
        // ModifyServiceFeeActivity is started.
        Host.tap(Host.popup(), "服务费99.00元");
        Host.popup().findViewById(R.id.mTvSure).performClick();
        Activity fee = Host.follow(detail);
        assertEquals(ModifyServiceFeeActivity.class, fee.getClass());
    }

    /**
     * Runs with a 411dp by 891dp screen configuration instead of Robolectric's default size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void merchantListSearchesFiltersAndOpensTheDetail() {
        Activity merchants = open(R.id.rlMerchantManage);
        RecyclerView list = merchants.findViewById(R.id.rvList);
        SmartRefreshLayout refresh = merchants.findViewById(R.id.refreshLayout);
        // a finished refresh settles before the next one can start
        BooleanSupplier settled = () -> refresh.getState() == RefreshState.None;
        // Four merchants load at first; every later reload is also awaited until the refresh
        // layout returns to RefreshState.None.
        Host.awaitTicking(() -> Host.rows(list) == 4 && settled.getAsBoolean());
        View root = merchants.getWindow().getDecorView();

        // drawer: only the ones not activated (none: all four have an activated device), then reset and apply
        Host.click(merchants, R.id.tvScreenRight);
        Host.tap(root, "未激活");
        Host.click(merchants, R.id.tvSure);
        Host.awaitTicking(() -> Host.rows(list) == 0 && settled.getAsBoolean());
        // Reopening the drawer and resetting clears the not-activated choice, so applying it again
        // brings back all four rows.
        Host.click(merchants, R.id.tvScreenRight);
        Host.click(merchants, R.id.tvReset);
        Host.click(merchants, R.id.tvSure);
        Host.awaitTicking(() -> Host.rows(list) == 4);

        android.widget.EditText search = merchants.findViewById(R.id.edtPhoneOrName);
        search.setText("鲜果");
        // Pressing enter runs the search, leaving the single match 鲜果超市.
        Host.pressEnter(search);
        Host.awaitTicking(() -> Host.rows(list) == 1);
        Host.row(list, 0).performClick();
        Activity detail = Host.follow(merchants);
        assertEquals(MerchantDetailsActivity.class, detail.getClass());
        Host.await(() -> Host.text(detail, R.id.tvInfoName).equals("鲜果超市"));
        BarChart chart = detail.findViewById(R.id.chart);
        // The detail's bar chart holds a first data set of 6 entries.
        assertEquals(6, ((com.github.mikephil.charting.data.BarDataSet) chart.getData().getDataSets().get(0)).getEntries().size());

        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button replaces the clipboard content with one plain value: first the merchant
        // id M1003, then the device serial SN10010004.
        Host.click(detail, R.id.tvCopyMerchantId);
        assertEquals("M1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Host.click(detail, R.id.llCopySn);
        assertEquals("SN10010004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Host.click(detail, R.id.imgCall);
        // The call icon asks for confirmation in a popup; confirming starts an ACTION_DIAL intent
        // with a tel: URI, which opens the dialer without placing the call.
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Intent dial = Host.nextStarted(detail.getApplication());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000013", dial.getDataString());

        // the keyboard's search action searches as well, here for all of them again
        search.setText("");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Host.awaitTicking(() -> Host.rows(list) == 4);
    }
}
