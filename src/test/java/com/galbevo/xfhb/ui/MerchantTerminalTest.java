/*
 * Covers the terminal screens for a partner account acting as a merchant. These are the bind flow
 * reached when the back office answers 7032, binding and then swapping a terminal from the manager
 * screen, and the reward detail of an activated terminal. start() launches a given screen and
 * follows it, and bind() types an SN, submits and follows whatever opens next. The tests also
 * reuse DeviceManageTest's helpers to open the device list, transfer a terminal, tap popup entries
 * and count rows. The stub server decides which SNs an account holds and marks a terminal
 * activated when asked.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galbevo.commonbusiness.ui.scan.ScanActivity;
import com.galbevo.machine.ui.BindSnActivity;
import com.galbevo.machine.ui.BindSnSuccessActivity;
import com.galbevo.machine.ui.ChangeBindSnActivity;
import com.galbevo.machine.ui.MachineActActivity;
import com.galbevo.machine.ui.MachineActDetailActivity;
import com.galbevo.machine.ui.MachineManagerActivity;
import com.galbevo.trade.ui.reward.MyRewardActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The signed-in account as a merchant with its own terminal: binding one (also where the back office asks for it
 * with code 7032), swapping it for another, and the reward terminals. Nothing in the code base opens the terminal
 * and reward screens, so they start by explicit intent after signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTerminalTest {

    /**
     * Launches the screen from the given activity and returns the instance that Host.follow builds
     * from the started intent.
     */
    static Activity start(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        return Host.follow(from);
    }

    /** Types the SN on the bind screen and binds; the terminal's type offers no activity. */
    static Activity bind(Activity bindSn, String sn) {
        ((android.widget.EditText) bindSn.findViewById(R.id.etSn)).setText(sn);
        // When the SN offers no activity, submitting moves straight on, so the returned activity
        // is the next screen.
        Host.click(bindSn, R.id.tvSubmit);
        return Host.follow(bindSn);
    }

    @Test
    public void code7032OpensTheBindScreenWhereAnActivityIsPickedForTheTerminal() {
        Activity main = Host.signIn("13800000001", "abc123");
        Activity rewards = start(main, MachineActActivity.class);
        // no terminal yet: the back office answers 7032
        Activity bindSn = Host.follow(rewards);
        assertEquals(BindSnActivity.class, bindSn.getClass());
        assertEquals("请先绑定机具", ShadowToast.getTextOfLatestToast());

        // SN10010006 is 王芳's, who gives two service-fee activities and a first-swipe one with it
        ((android.widget.EditText) bindSn.findViewById(R.id.etSn)).setText("SN10010006");
        // This SN comes with activities to choose from, so submitting opens a pick popup instead
        // of moving on.
        Host.click(bindSn, R.id.tvSubmit);
        DeviceManageTest.tapInPopup("服务费99元，达标后返还50元");
        // Confirming the chosen activity brings up a notice popup that repeats the choice; its
        // acknowledge button then opens the success screen.
        Host.popup().findViewById(R.id.tvSure).performClick();
        Host.await(() -> Host.popup().findViewById(R.id.tvKnow) != null);
        assertEquals("已参与服务费99元，首笔交易将收取服务费99元", Host.text(Host.popup(), R.id.tvInfo));
        Host.popup().findViewById(R.id.tvKnow).performClick();

        Activity success = Host.follow(bindSn);
        assertEquals(BindSnSuccessActivity.class, success.getClass());
        Host.click(success, R.id.tvGoMain);
        // The success screen's go-main button starts MainActivity.
        assertEquals(MainActivity.class.getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
    }

    @Test
    public void theOwnTerminalIsBoundAndSwappedForAScannedOne() {
        // 王芳 is given SN10010003, so she holds it and SN10010006 unbound
        Activity list = DeviceManageTest.openDevices("13800000001", 3);
        DeviceManageTest.transfer(list, "SN10010003", "王芳");
        Activity terminal = start(list, MachineManagerActivity.class);
        // The manager screen shows its empty layout while the account has no terminal bound.
        Host.await(() -> terminal.findViewById(R.id.llNoMachine).getVisibility() == View.VISIBLE);
        Host.click(terminal, R.id.tvBind);
        assertEquals(BindSnSuccessActivity.class, bind(Host.follow(terminal), "SN10010003").getClass());
        // After binding, the manager reloads and shows the SN with its label prefix.
        Host.await(() -> Host.text(terminal, R.id.tvSn).equals("SN号:SN10010003"));
        assertEquals("大POS", Host.text(terminal, R.id.tvPosName));

        Host.click(terminal, R.id.tvChangeBind);
        Activity change = Host.follow(terminal);
        assertEquals(ChangeBindSnActivity.class, change.getClass());
        assertEquals("SN10010003", Host.text(change, R.id.tvOldSn));
        assertEquals("张伟", Host.text(change, R.id.tvRealName));
        // Granting CAMERA beforehand means tapping scan starts ScanActivity directly, and that
        // start is captured as the next intent.
        Shadows.shadowOf(change.getApplication()).grantPermissions(android.Manifest.permission.CAMERA); // the user allows the camera
        Host.click(change, R.id.llScan);
        Intent scanning = Host.nextStarted(change.getApplication());
        // The scan screen is built from the captured intent, so the result it sets answers that
        // same request.
        ScanActivity scan = (ScanActivity) org.robolectric.Robolectric.buildActivity(ScanActivity.class, scanning).setup().get();
        // what the camera decodes goes to the screen's result handler
        scan.handleResult(new Result("SN10010006", null, null, BarcodeFormat.CODE_128));
        // Passing the scan result back with the captured intent lets the swap screen's
        // onActivityResult fill in the new SN.
        Shadows.shadowOf(change).receiveResult(scanning, Shadows.shadowOf(scan).getResultCode(), Shadows.shadowOf(scan).getResultIntent());
        assertEquals("SN10010006", Host.text(change, R.id.tvSn));
        Host.click(change, R.id.tvSubmit);
        // Submitting the swap finishes the screen, and the manager then shows the scanned SN.
        Host.await(change::isFinishing);
        Host.await(() -> Host.text(terminal, R.id.tvSn).equals("SN号:SN10010006"));
    }

    @Test
    public void anActivatedTerminalOpensItsRewardDetailAndMyReward() {
        Activity main = Host.signIn("13800000001", "abc123");
        Activity rewards = start(main, MachineActActivity.class);
        // The terminal is bound through the 7032 redirect, and the stub server then marks it
        // activated.
        bind(Host.follow(rewards), "SN10010003");
        Host.server().terminalActivates("SN10010003");

        // A fresh rewards screen loads after the activation and lists that single terminal.
        Activity again = start(main, MachineActActivity.class);
        Host.awaitTicking(() -> DeviceManageTest.rows(again, R.id.rvList) == 1);
        Host.tapRow(again, R.id.rvList, 0);
        Activity detail = Host.follow(again);
        assertEquals(MachineActDetailActivity.class, detail.getClass());
        Host.await(() -> Host.text(detail, R.id.tvSn).equals("SN10010003"));
        assertEquals("大POS", Host.text(detail, R.id.tvDeviceName));
        assertEquals("已激活", Host.text(detail, R.id.tvActiveStatus));
        // The first activation date is today, in the ISO form that LocalDate.toString gives.
        assertEquals(java.time.LocalDate.now().toString(), Host.text(detail, R.id.tvFirstActTime));
        Host.click(detail, R.id.llAccumulatedPrize);
        // The accumulated-prize row starts MyRewardActivity.
        assertEquals(MyRewardActivity.class.getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
    }
}
