/*
 * Robolectric tests of device management. Each test starts from openDevices, which signs in and
 * waits until the device list holds an expected count, then drives filter, search, transfer,
 * return and modify screens and checks both the result page and the reloaded list or record pages.
 * Helpers are shared among the tests: scan answers a scan button's ScanKitActivity intent with a
 * code, tapInPopup waits for a popup to show a text before tapping it, and pickDay steps the date
 * picker's year wheel. rows and sns read a RecyclerView, the first by adapter count and the second
 * by laid-out children. The SNs and counts asserted follow the seeded data of orgs ORG1001 to
 * ORG1003 given in the tests' comments.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.machine.ui.deviceManage.DeviceInfoActivity;
import com.galbevo.machine.ui.deviceManage.DeviceManageActivity;
import com.galbevo.machine.ui.deviceManage.DeviceManageResultActivity;
import com.galbevo.machine.ui.deviceManage.ReturnDeviceDetailActivity;
import com.galbevo.machine.ui.deviceManage.TransferDeviceDetailActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The partner's devices: the list from the home tab's shortcut, moving devices and the records of the moves. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

    /** Signs in and opens the device list from the home tab's shortcut, once its first page is in. */
    static Activity openDevices(String account, int devices) {
        // The password is the same for every account the tests use; only the phone number picks
        // the org.
        Activity main = Host.signIn(account, "abc123");
        Host.click(main, R.id.llDeviceManage);
        Activity list = Host.follow(main);
        // Waits on the adapter count, not on laid-out children, so the first page counts as loaded
        // even when some rows are off screen.
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == devices);
        return list;
    }

    /**
     * Returns the adapter's item count for the RecyclerView with this id; it counts rows that are
     * not laid out yet, unlike sns.
     */
    static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps what shows this text in the popup the app shows, once it shows it (some show after their list loads). */
    static void tapInPopup(String text) {
        // The latest PopupWindow comes from Robolectric's shadow of the application; the wait
        // holds until that popup is showing and some TextView inside it has exactly this text.
        Host.awaitTicking(() -> {
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow();
            return popup != null && popup.isShowing() && shows(popup.getContentView(), text);
        });
        // Host.popup() then supplies the popup whose view gets the tap.
        Host.tap(Host.popup(), text);
    }

    /**
     * Depth-first search: true if this view is a TextView whose text equals text exactly,
     * otherwise it recurses into each child. For a view that is not a ViewGroup the loop condition
     * fails at once and false is returned.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }


    @Test
    public void theListFiltersSearchesAndOpensADevicesDetail() {
        // ORG1001 holds SN10010001-3: two bound and activated, SN10010003 unbound
        Activity list = openDevices("13800000001", 3);
        // Per the seed above: 3 devices in total, 2 bound, 2 activated.
        assertEquals("3", Host.text(list, R.id.tvDeviceTotal));
        assertEquals("2", Host.text(list, R.id.tvBindNum));
        assertEquals("2", Host.text(list, R.id.tvActNum));

        Host.click(list, R.id.rlFilter);
        // Filtering on 未绑定 through the tag list leaves one row, the unbound SN10010003.
        Host.tap(list.findViewById(R.id.tagFl), "未绑定");
        Host.click(list, R.id.tvSure);
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == 1);
        assertEquals("SN10010003", Host.text(((RecyclerView) list.findViewById(R.id.rvDeviceList)).getChildAt(0), R.id.tvSn));

        Host.click(list, R.id.rlFilter);
        // Reset clears the unbound filter before the search; searching 0002 then matches
        // SN10010002 alone.
        Host.click(list, R.id.tvReset);
        Host.type(list, R.id.etSearchMsg, "0002");
        Host.click(list, R.id.ivQuery);
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == 1
                && "SN10010002".equals(Host.text(((RecyclerView) list.findViewById(R.id.rvDeviceList)).getChildAt(0), R.id.tvSn)));

        // Tapping the only row opens DeviceInfoActivity; its SN fills in asynchronously, so that
        // is awaited before the other fields are read.
        Host.tapRow(list, R.id.rvDeviceList, 0);
        Activity detail = Host.follow(list);
        assertEquals(DeviceInfoActivity.class, detail.getClass());
        Host.await(() -> Host.text(detail, R.id.tvSn).equals("SN10010002"));
        assertEquals("张伟", Host.text(detail, R.id.tvPartnerName));
        assertEquals("电签POS", Host.text(detail, R.id.tvDeviceType));
        assertEquals("已绑定", Host.text(detail, R.id.tvBindStatus));
    }

    /** Hands the scan screen the scan button opens the code its camera reads, as Huawei's scan kit does. */
    static void scan(Activity screen, int button, String code) {
        // The click must start ScanKitActivity. The helper then feeds RESULT_OK back through
        // Robolectric's receiveResult, with an HmsScan holding the code under SCAN_RESULT,
        // answering the intent the click started.
        Host.click(screen, button);
        Intent scan = Host.nextStarted(screen.getApplication());
        assertEquals(ScanKitActivity.class.getName(), scan.getComponent().getClassName());
        Shadows.shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(code)));
    }

    /** From the device list: transfers the 大POS device sn, scanned as the range, to the partner; returns the result page. */
    static Activity transfer(Activity list, String sn, String partner) {
        // The same SN as start and end makes a one-device range.
        return transfer(list, sn, sn, partner);
    }

    static Activity transfer(Activity list, String start, String end, String partner) {
        Host.tap(list.findViewById(R.id.rvButton), "设备划拨");
        Activity transfer = Host.follow(list);
        // rbSettle2 is checked before scanning, so the range is read for the device type the doc
        // comment names.
        Host.click(transfer, R.id.rbSettle2);
        scan(transfer, R.id.ivStartScan, start);
        scan(transfer, R.id.ivEndScan, end);
        // Both scanned codes must land in the SN fields before a partner is picked.
        assertEquals(start, Host.text(transfer, R.id.etStartSn));
        assertEquals(end, Host.text(transfer, R.id.etEndSn));
        Host.click(transfer, R.id.tvPartner);
        // The partner list pops up after it loads; tapping the name must copy it into tvPartner.
        tapInPopup(partner);
        assertEquals(partner, Host.text(transfer, R.id.tvPartner));
        Host.click(transfer, R.id.tvSureTransfer);
        // Returns whatever the confirm started; callers check whether it reports success or
        // failure.
        return Host.follow(transfer);
    }

    /** Picks a day in the date picker the tap opens: today, or a year earlier. */
    static void pickDay(Activity screen, int tap, boolean aYearAgo) {
        Host.click(screen, tap);
        // The picker is the latest dialog; the year wheel is the first child of the timepicker's
        // first child.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        com.contrarywind.view.WheelView year = (com.contrarywind.view.WheelView)
                ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.timepicker)).getChildAt(0)).getChildAt(0);
        // Touch positions are fractions of the wheel's height, so the wheel must be laid out
        // first.
        Host.awaitTicking(() -> year.getHeight() > 0);
        // With aYearAgo false the loop is skipped and the picker's default day is kept. Otherwise
        // each down/up pair at 30% of the height taps the upper part of the wheel, repeated until
        // the current year is no longer this year; the test then asserts last year.
        while (aYearAgo && (Integer) year.getAdapter().getItem(year.getCurrentItem()) == LocalDate.now().getYear()) {
            long now = SystemClock.uptimeMillis();
            year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, year.getHeight() * 0.3f, 0));
            year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, year.getHeight() * 0.3f, 0));
        }
        picker.findViewById(R.id.tv_finish).performClick();
    }

    @Test
    public void theBindDateFilterRefusesAnEndBeforeTheStart() {
        Activity list = openDevices("13800000001", 3);
        Host.click(list, R.id.rlFilter);
        pickDay(list, R.id.llEndDate, true);
        // The end date's first four characters are its year, which must be last year.
        assertEquals(LocalDate.now().minusYears(1).getYear(), Integer.parseInt(Host.text(list, R.id.tvEndDate).substring(0, 4)));
        // The start is today, after the year-ago end, so it is refused with the toast and
        // tvStartDate stays empty.
        pickDay(list, R.id.llStartDate, false);
        assertEquals("结束时间小于开始时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", Host.text(list, R.id.tvStartDate));

        // Reset clears both dates; picking today as both start and end then keeps only the device
        // bound today.
        Host.click(list, R.id.tvReset);
        assertEquals("", Host.text(list, R.id.tvEndDate));
        pickDay(list, R.id.llStartDate, false);
        pickDay(list, R.id.llEndDate, false);
        Host.click(list, R.id.tvSure);
        // SN10010002 was bound today (老街面馆 registered then)
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == 1);
        assertEquals("[SN10010002]", sns(list, R.id.rvDeviceList));
    }

    @Test
    public void aRangeTransferMovesTheDeviceToThePartnerAndTheRecordsListIt() {
        Activity list = openDevices("13800000001", 3);
        // SN10010003 is ORG1001's unbound device; transferring it alone makes a one-device range.
        Activity result = transfer(list, "SN10010003", "王芳");
        assertEquals(DeviceManageResultActivity.class, result.getClass());
        assertEquals("划拨成功1台", Host.text(result, R.id.tvResult));
        assertEquals("划拨合伙人：王芳", Host.text(result, R.id.tvPartnerName));
        // the list below reloads: the device is gone from it
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == 2 && Host.text(list, R.id.tvDeviceTotal).equals("2"));

        // ll_right opens the transfer records, where the totals count every device moved to a
        // partner.
        Host.click(list, R.id.ll_right);
        Activity records = Host.follow(list);
        // 王芳 now holds SN10010003 beside SN10010004 and SN10010006; 赵强 holds SN10010005
        Host.awaitTicking(() -> rows(records, R.id.rvTransferRecordList) == 2);
        // Four devices in two records: 王芳's three (SN10010003, 4 and 6) plus 赵强's one; two of them
        // are activated.
        assertEquals("4", Host.text(records, R.id.tvTransferNum));
        assertEquals("2", Host.text(records, R.id.tvActNum));
        Host.type(records, R.id.etSnOrName, "王");
        // autoRefresh is retried until it returns true, that is, until the refresh layout accepts
        // the request; after that the search for 王 leaves one record.
        Host.awaitTicking(((com.scwang.smart.refresh.layout.SmartRefreshLayout) records.findViewById(R.id.refreshLayout))::autoRefresh);
        Host.awaitTicking(() -> rows(records, R.id.rvTransferRecordList) == 1);
        Host.tapRow(records, R.id.rvTransferRecordList, 0);
        Activity detail = Host.follow(records);
        assertEquals(TransferDeviceDetailActivity.class, detail.getClass());
        // The rows are read from laid-out children into a TreeSet, so the check does not depend on
        // the order the detail lists them in.
        Host.awaitTicking(() -> rows(detail, R.id.rvTransferDetailList) == 3);
        RecyclerView devices = detail.findViewById(R.id.rvTransferDetailList);
        java.util.Set<String> sns = new java.util.TreeSet<>();
        for (int i = 0; i < devices.getChildCount(); i++) {
            sns.add(Host.text(devices.getChildAt(i), R.id.tvSn));
        }
        assertEquals("[SN10010003, SN10010004, SN10010006]", sns.toString());
    }

    /** The SNs a list shows, in order. */
    static String sns(Activity activity, int list) {
        // Reads only laid-out children, so it lists what is on screen, not the whole adapter;
        // callers wait for the row count first.
        RecyclerView rv = activity.findViewById(list);
        java.util.List<String> sns = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sns.add(Host.text(rv.getChildAt(i), R.id.tvSn));
        }
        return sns.toString();
    }

    @Test
    public void aRangeReturnMovesTheUnboundDeviceUpAndTheReturnRecordsListIt() {
        // ORG1002 holds SN10010004 (bound) and SN10010006; SN10010005 is ORG1003's
        Activity list = openDevices("13800000002", 2);
        // ORG1002 has a superior, so its button row offers 设备回拨.
        Host.tap(list.findViewById(R.id.rvButton), "设备回拨");
        Activity back = Host.follow(list);
        Host.type(back, R.id.etStartSn, "SN10010004");
        Host.type(back, R.id.etEndSn, "SN10010006");
        Host.click(back, R.id.tvSureReturn);

        // The range SN10010004 to SN10010006 covers three SNs. Only SN10010006 is ORG1002's
        // unbound device; SN10010004 is bound and SN10010005 belongs to ORG1003. So one device
        // returns and two fail.
        Activity result = Host.follow(back);
        assertEquals("回拨成功1台", Host.text(result, R.id.tvResult));
        assertEquals("设备回拨成功", Host.text(result, R.id.tvPartnerName));
        assertEquals("失败2台", Host.text(result, R.id.tvFailNum));
        // The list reloads to its one remaining device, SN10010004.
        Host.awaitTicking(() -> rows(list, R.id.rvDeviceList) == 1 && Host.text(list, R.id.tvDeviceTotal).equals("1"));
        assertEquals("[SN10010004]", sns(list, R.id.rvDeviceList));

        Host.click(list, R.id.ll_right);
        Activity records = Host.follow(list);
        // Return records sit on a second tab of the same records screen.
        Host.tap(records.findViewById(R.id.tab), "回拨记录");
        Host.awaitTicking(() -> rows(records, R.id.rvReturnRecordList) == 1);
        RecyclerView returns = records.findViewById(R.id.rvReturnRecordList);
        assertEquals("1台", Host.text(returns.getChildAt(0), R.id.tvReturnNum));
        assertEquals("成功", Host.text(returns.getChildAt(0), R.id.tvStatus));
        Host.tapRow(records, R.id.rvReturnRecordList, 0);
        Activity detail = Host.follow(records);
        assertEquals(ReturnDeviceDetailActivity.class, detail.getClass());
        Host.awaitTicking(() -> rows(detail, R.id.rvReturnDetailList) == 1);
        assertEquals("共1台", Host.text(detail, R.id.tvNumTotal));
        assertEquals("[SN10010006]", sns(detail, R.id.rvReturnDetailList));
    }

    @Test
    public void anActivityPickedForPickedDevicesShowsInTheirDetail() {
        Activity list = openDevices("13800000002", 2);
        Host.tap(list.findViewById(R.id.rvButton), "修改活动");
        Activity modify = Host.follow(list);
        // rbSettle1 picks the device type, and the 选择修改 tab switches from range mode to picking
        // devices one by one.
        Host.click(modify, R.id.rbSettle1);
        Host.tap(modify.findViewById(R.id.tab), "选择修改");
        Host.click(modify, R.id.llSelectDevice);
        // the unbound devices of the type
        tapInPopup("SN10010006");
        Host.popup().findViewById(R.id.tvSure).performClick();
        assertEquals("SN10010006", Host.text(modify, R.id.tvSelectDevice));
        Host.click(modify, R.id.llSelectActivity);
        // Two activities are ticked, each waited for; tvActivity then shows their categories
        // joined by a slash.
        tapInPopup("电签达标奖励");
        tapInPopup("电签首刷奖励");
        Host.popup().findViewById(R.id.tvSure).performClick();
        assertEquals("在网活动/首刷活动", Host.text(modify, R.id.tvActivity));
        Host.click(modify, R.id.tvSureModify);

        Activity result = Host.follow(modify);
        assertEquals("修改成功1台", Host.text(result, R.id.tvResult));
        assertEquals("活动修改成功", Host.text(result, R.id.tvPartnerName));
        // Row 1 of ORG1002's list is SN10010006, the modified device; its detail must show both
        // picked activities.
        Host.tapRow(list, R.id.rvDeviceList, 1);
        Activity detail = Host.follow(list);
        Host.await(() -> Host.text(detail, R.id.tvOnLineReward).equals("电签达标奖励"));
        assertEquals("电签首刷奖励", Host.text(detail, R.id.tvReachActivity));
        assertEquals("SN10010006", Host.text(detail, R.id.tvSn));
    }

    @Test
    public void ratesPickedForARangeOfBoundDevicesShowInTheirDetail() {
        Activity list = openDevices("13800000001", 3);
        Host.tap(list.findViewById(R.id.rvButton), "修改费率");
        Activity modify = Host.follow(list);
        // Tapping 已绑定 in the second settle group must uncheck rbUnbind; the range SN10010001 to
        // SN10010002 holds the two bound devices.
        Host.tap(modify.findViewById(R.id.rgSettleType2), "已绑定");
        assertFalse(((android.widget.RadioButton) modify.findViewById(R.id.rbUnbind)).isChecked());
        Host.type(modify, R.id.etStartSn, "SN10010001");
        Host.type(modify, R.id.etEndSn, "SN10010002");
        Host.click(modify, R.id.llSelectRate);
        // One merchant rate and one T0 fee are picked in the same popup; both land in the detail
        // of row 0.
        tapInPopup("0.63%");
        tapInPopup("2元/笔");
        Host.popup().findViewById(R.id.tvSure).performClick();
        assertEquals("商户费率/商户T0手续费", Host.text(modify, R.id.tvActivity));
        Host.click(modify, R.id.tvSureModify);

        Activity result = Host.follow(modify);
        assertEquals("修改成功2台", Host.text(result, R.id.tvResult));
        assertEquals("费率修改成功", Host.text(result, R.id.tvPartnerName));
        Host.tapRow(list, R.id.rvDeviceList, 0);
        Activity detail = Host.follow(list);
        Host.await(() -> Host.text(detail, R.id.tvMerchantRate).equals("0.63%"));
        assertEquals("2元/笔", Host.text(detail, R.id.tvT0Rate));
    }

    /** A second tap on a submit button counts after a second. */
    static void submitAgain(Activity screen, int button) throws InterruptedException {
        // 1100 ms is just over the one-second window, so the following click is not dropped as a
        // repeat.
        Thread.sleep(1100);
        Host.click(screen, button);
    }

    @Test
    public void whatTheScreensAndTheBackOfficeRefuseOnTheTopOrgsScreens() throws InterruptedException {
        Activity list = openDevices("13800000001", 3);
        // the top org has no superior to return devices to
        assertEquals(3, rows(list, R.id.rvButton));

        Host.tap(list.findViewById(R.id.rvButton), "设备划拨");
        Activity transfer = Host.follow(list);
        // Confirming with no partner chosen is refused on screen with a toast, and no activity is
        // started.
        Host.click(transfer, R.id.tvSureTransfer);
        assertEquals("请选择所属合伙人", ShadowToast.getTextOfLatestToast());
        // The range runs backwards, SN10010003 to SN10010001; the whole transfer fails, and the
        // page shows 划拨失败 with its fail-count row hidden.
        Activity failed = transfer(list, "SN10010003", "SN10010001", "王芳");
        assertEquals("划拨失败", Host.text(failed, R.id.tvResult));
        assertEquals(View.GONE, failed.findViewById(R.id.llFailNum).getVisibility());
        // Back from a failed result page starts DeviceManageActivity afresh rather than just
        // closing.
        failed.onBackPressed();
        assertEquals(DeviceManageActivity.class.getName(), Host.nextStarted(list.getApplication()).getComponent().getClassName());

        Host.tap(list.findViewById(R.id.rvButton), "修改活动");
        Activity activity = Host.follow(list);
        // This first submit needs no wait; it is refused for a missing start SN.
        Host.click(activity, R.id.tvSureModify);
        assertEquals("请选择起始SN", ShadowToast.getTextOfLatestToast());
        Host.type(activity, R.id.etStartSn, "SN10010001");
        Host.type(activity, R.id.etEndSn, "SN10010002");
        // The second submit follows within moments of the first, so it goes through submitAgain.
        submitAgain(activity, R.id.tvSureModify);
        Activity bound = Host.follow(activity);
        assertEquals("修改失败", Host.text(bound, R.id.tvResult));
        assertEquals("活动修改失败", Host.text(bound, R.id.tvPartnerName));
        assertEquals("失败2台", Host.text(bound, R.id.tvFailNum));
        // Both devices in the range are bound, so the activity change fails for two, each with the
        // reason 设备已绑定商户.
        assertEquals("设备已绑定商户", Host.text(((RecyclerView) bound.findViewById(R.id.rvFailList)).getChildAt(0), R.id.tvFailReason));

        Host.tap(list.findViewById(R.id.rvButton), "修改费率");
        Activity rate = Host.follow(list);
        Host.type(rate, R.id.etStartSn, "SN10010001");
        Host.type(rate, R.id.etEndSn, "SN10010002");
        Host.click(rate, R.id.tvSureModify);
        // The rate screen checks its fields in order: the merchant rate first, then the T0 fee,
        // one toast each.
        assertEquals("未选择商户费率", ShadowToast.getTextOfLatestToast());
        Host.click(rate, R.id.llSelectRate);
        tapInPopup("0.60%");
        Host.popup().findViewById(R.id.tvSure).performClick();
        // Only the 0.60% rate is picked so far, so this submit stops at the missing T0 fee.
        submitAgain(rate, R.id.tvSureModify);
        assertEquals("未选择T0手续费", ShadowToast.getTextOfLatestToast());
        Host.click(rate, R.id.llSelectRate);
        tapInPopup("3元/笔");
        Host.popup().findViewById(R.id.tvSure).performClick();
        // the devices are bound, the screen asks for unbound ones
        submitAgain(rate, R.id.tvSureModify);
        Activity unbound = Host.follow(rate);
        assertEquals("费率修改失败", Host.text(unbound, R.id.tvPartnerName));
        assertEquals("设备绑定状态不符", Host.text(((RecyclerView) unbound.findViewById(R.id.rvFailList)).getChildAt(0), R.id.tvFailReason));
    }

    @Test
    public void aReturnNeedsARangeAndFailsForOneBackwards() throws InterruptedException {
        // ORG1002 starts with two devices; a failed return must leave that total unchanged.
        Activity list = openDevices("13800000002", 2);
        Host.tap(list.findViewById(R.id.rvButton), "设备回拨");
        Activity back = Host.follow(list);
        Host.tap(back.findViewById(R.id.tab), "选择回拨");
        // In 选择回拨 mode, submitting with no device picked is refused.
        Host.click(back, R.id.tvSureReturn);
        assertEquals("请选择设备SN", ShadowToast.getTextOfLatestToast());
        Host.tap(back.findViewById(R.id.tab), "区间回拨");
        Host.type(back, R.id.etStartSn, "SN10010006");
        // Back in range mode, a start without an end is refused.
        submitAgain(back, R.id.tvSureReturn);
        assertEquals("请选择结束SN", ShadowToast.getTextOfLatestToast());
        Host.type(back, R.id.etEndSn, "SN10010004");
        // SN10010006 to SN10010004 is backwards; the back office refuses it whole, with no device
        // moved.
        submitAgain(back, R.id.tvSureReturn);
        Activity result = Host.follow(back);
        assertEquals("回拨失败", Host.text(result, R.id.tvResult));
        assertEquals("设备回拨失败", Host.text(result, R.id.tvPartnerName));
        // nothing moved
        assertEquals("2", Host.text(list, R.id.tvDeviceTotal));
    }

    @Test
    public void scannedCodesFillTheSnRangeOfTheReturnAndModifyScreens() {
        Activity list = openDevices("13800000002", 2);
        // Each of the three screens is opened from the list and fed both codes. The button text is
        // the assertion message, so a failure names the screen.
        for (String button : new String[]{"设备回拨", "修改活动", "修改费率"}) {
            Host.tap(list.findViewById(R.id.rvButton), button);
            Activity screen = Host.follow(list);
            scan(screen, R.id.ivStartScan, "SN10010004");
            scan(screen, R.id.ivEndScan, "SN10010006");
            assertEquals(button, "SN10010004", Host.text(screen, R.id.etStartSn));
            assertEquals(button, "SN10010006", Host.text(screen, R.id.etEndSn));
        }
    }
}
