/*
 * Drives the login screen through the Host helpers and checks where each sign-in ends up. A
 * partner account reaches MainActivity with HomeFragment in frameContent and all four bottom tabs
 * visible. A provider account reaches MerchantMainActivity once the role label has been flipped. A
 * wrong password leaves the login screen open with the server's toast. The login button's
 * clickability follows whether both text fields are filled.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.view.View;

import com.galbevo.merchantlogin.ui.main.MerchantMainActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void partnerLandsOnTheHomeTabWithFourTabs() {
        Activity main = Host.signIn("13800000001", "abc123");
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof HomeFragment);
        for (int tab : new int[]{R.id.llHome, R.id.llTeam, R.id.llProfit, R.id.llMy}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }

    @Test
    public void merchantProviderLandsOnTheMerchantMainScreen() {
        Activity login = Host.openLogin();
        assertEquals("合伙人登录", Host.text(login, R.id.tvLoginRole));
        // The label is checked before and after the click, so the provider account below is
        // submitted in the service-provider role rather than the default partner role.
        Host.click(login, R.id.flLoginRole);
        assertEquals("服务商登录", Host.text(login, R.id.tvLoginRole));
        Host.submitLogin(login, "fw2001", "abc123");
        assertEquals(MerchantMainActivity.class, Host.follow(login).getClass());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        Activity login = Host.openLogin();
        Host.submitLogin(login, "13800000001", "wrong-password");
        // The toast arrives only after the server answers, so the test waits for it instead of
        // reading it right after submitting.
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No activity was started from the application, which shows the failed login navigated
        // nowhere and did not only leave the screen open.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyAccountOrPasswordKeepsTheLoginButtonDisabled() {
        Activity login = Host.openLogin();
        ((android.widget.CheckBox) login.findViewById(R.id.cvAgree)).setChecked(true);
        ((android.widget.EditText) login.findViewById(R.id.etPhone)).setText("13800000001");
        // The agreement box is ticked first so that only the two text fields decide clickability;
        // with just the phone filled, the button stays off.
        assertFalse(login.findViewById(R.id.rlLogin).isClickable());
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        assertTrue(login.findViewById(R.id.rlLogin).isClickable());
        ((android.widget.EditText) login.findViewById(R.id.etPhone)).setText("");
        // Clearing the phone turns the button off again, so the check runs on every text change
        // and not only once both fields are filled.
        assertFalse(login.findViewById(R.id.rlLogin).isClickable());
    }
}
