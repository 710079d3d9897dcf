/*
 * Checks each way MainActivity changes its visible tab: the bottom bar, a ValueHolder posted on
 * EventBus with key 1, and a "toPage" intent extra. It also checks the double-back exit and the
 * launcher alias switch driven by a server resource. shown() reports the frameContent fragment
 * whose view is attached to a parent, which separates the on-screen tab from others still held by
 * the fragment manager. Tests that post an event or deliver an intent idle the main looper before
 * asserting, so queued main-thread work runs first.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;

import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.holder.ValueHolder;
import app.home.HomeFragment;
import app.profit.ui.ProfitFragment;
import app.reward.TeamHomeFragment;
import app.ui.my.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabSwitchTest {

    /** The tab whose page is on screen. */
    private static Class<?> shown(Activity main) {
        // Several tab fragments can live in the same container at once; only one whose view has a
        // parent counts as shown, and null comes back when none is attached.
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.frameContent && tab.getView() != null && tab.getView().getParent() != null) {
                return tab.getClass();
            }
        }
        return null;
    }

    @Test
    public void theBottomBarSwitchesTabs() {
        Activity main = Host.signIn("13800000001", "abc123");
        // Profit is visited a second time after home, so a tab that was created earlier is checked
        // to come back, not only tabs shown for the first time.
        int[] tabs = {R.id.llTeam, R.id.llProfit, R.id.llMy, R.id.llHome, R.id.llProfit};
        Class<?>[] fragments = {TeamHomeFragment.class, ProfitFragment.class, SettingsFragment.class, HomeFragment.class,
                ProfitFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Host.click(main, tabs[i]);
            assertEquals(fragments[i], shown(main));
        }
        Host.click(main, R.id.llHome);
        assertEquals(2, ((CommonTabLayout) main.findViewById(R.id.tabHome)).getTabCount()); // made again as it was
    }

    @Test
    public void anEventWithKeyOneSwitchesTabs() {
        Activity main = Host.signIn("13800000001", "abc123");
        // The value is a zero-based tab index in bottom-bar order (home 0, team 1, profit 2, my
        // 3), so 3 selects SettingsFragment.
        ValueHolder event = new ValueHolder(1);
        event.setValue(3);
        EventBus.getDefault().post(event);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsFragment.class, shown(main));
    }

    @Test
    public void theToPageExtraSwitchesTabs() {
        Activity main = Host.signIn("13800000001", "abc123");
        // Same zero-based index as the event: 2 selects ProfitFragment, delivered to the
        // MainActivity that is already running.
        Host.deliver(main, new Intent(main, MainActivity.class).putExtra("toPage", 2));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfitFragment.class, shown(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        Activity main = Host.signIn("13800000001", "abc123");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        // After the 2.1 second pause this press counts as a new first press and only shows the
        // toast again; the next press comes at once, falls inside the window and finishes the
        // activity.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTestAppFlagSwitchesTheLauncherToTheTestAlias() {
        // APP_SETTLE_DESC set to "1" before sign-in acts as the test-app flag. The alias is
        // enabled only after the resource is fetched, hence the wait, and the splash launcher
        // component ends up disabled.
        Host.server().setResource("APP_SETTLE_DESC", "1");
        Activity main = Host.signIn("13800000001", "abc123");
        PackageManager pm = main.getPackageManager();
        ComponentName alias = new ComponentName(main, "com.galbevo.xfhb.TestAppAlias");
        Host.await(() -> pm.getComponentEnabledSetting(alias) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(main, "com.galbevo.xfhb.ui.start.SplashActivity")));
    }
}
