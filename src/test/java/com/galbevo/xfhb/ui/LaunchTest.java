/*
 * Checks what the splash screen opens. On first run an agreement popup leads to the login screen,
 * and a saved partner or merchant-provider session opens the matching main screen. It also checks
 * that, when signed out, routing to a path that needs a session starts the login screen.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.merchantlogin.ui.main.MerchantMainActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.LoginActivity;
import com.galbevo.xfhb.ui.main.MainActivity;
import com.galbevo.xfhb.ui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsTheAgreementThenTheLoginScreen() {
        SplashActivity splash = Host.launch(SplashActivity.class);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tvAgree).performClick();
        Activity next = Host.follow(splash);
        assertEquals(LoginActivity.class, next.getClass());
        // signed out, a route to a screen that needs a session opens login instead
        ARouter.getInstance().build("/trade/reward").navigation();
        // The router's target is read from the intent it started, and that intent names the login
        // screen instead of the requested one.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(next.getApplication()).getComponent().getClassName());
    }

    @Test
    public void aSavedPartnerSessionOpensThePartnerMainScreen() {
        Host.signIn("13800000001", "abc123");
        // Signing in first leaves a partner session saved, so a fresh splash launch skips login.
        assertEquals(MainActivity.class, Host.follow(Host.launch(SplashActivity.class)).getClass());
    }

    @Test
    public void aSavedMerchantProviderSessionOpensItsMainScreen() {
        Host.signInAsProvider("fw2001", "abc123");
        // A merchant-provider session leads the splash to the merchant main screen instead of the
        // partner one.
        assertEquals(MerchantMainActivity.class, Host.follow(Host.launch(SplashActivity.class)).getClass());
    }
}
