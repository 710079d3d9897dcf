/*
 * Checks the my tab of the main screen: the partner's name, number, version, hotline and hours,
 * and what its rows do. The update check, with and without a forced update, opens a dialog whose
 * button starts a view intent for the download page. Clearing the cache, calling the hotline and
 * logging out each need a confirm in a popup. Every test starts from openMy, which signs in the
 * first seeded partner and waits for the tab to load. Logout is finished by handing the started
 * intent back to the main screen, then signing in as a second partner.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galbevo.commonbusiness.ui.web.CommonWebActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import app.common.util.CacheManager;
import app.common.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Waits for both the name and the service hours, since they come from different loads and
     * either may arrive last.
     */
    private static Activity openMy() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.click(main, R.id.llMy);
        Host.await(() -> Host.text(main, R.id.tvName).equals("张伟") && !Host.text(main, R.id.homeServiceTime).isEmpty());
        return main;
    }

    @Test
    public void showsNameNumberVersionHotlineAndHours() {
        Activity main = openMy();
        assertEquals("合伙人编号：ORG1001", Host.text(main, R.id.tvMerNo));
        assertEquals("当前版本（V1.0.0）", Host.text(main, R.id.tvIsNewVersion));
        assertEquals("客服热线：400-800-1234", Host.text(main, R.id.tvPhone));
        assertEquals("工作日 9:00-18:00", Host.text(main, R.id.homeServiceTime));
    }

    @Test
    public void updateCheckShowsTheUpdateDialogWhoseButtonOpensTheDownload() {
        Activity main = openMy();
        // The version row asks the server for an update. The dialog counts as shown once its
        // update button can be found.
        Host.click(main, R.id.rlNowVersion);
        Host.await(() -> Host.popup().findViewById(R.id.tvUpdate) != null);
        assertEquals("1. 收益明细支持按账户筛选\n2. 修复已知问题", Host.text(Host.popup(), R.id.tvContent));
        assertEquals(View.VISIBLE, Host.popup().findViewById(R.id.tvCancel).getVisibility());
        Host.popup().findViewById(R.id.tvUpdate).performClick();
        // The download opens in an outside app through a view intent, so the test reads the
        // started intent instead of a new screen.
        Intent download = Host.nextStarted(main.getApplication());
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Host.server().baseUrl() + "h5/download", download.getDataString());
    }

    @Test
    public void aForcedUpdateHidesCancel() {
        Activity main = openMy();
        // The server is switched to a forced update before the check, so the answer carries it and
        // the dialog hides its cancel button.
        Host.server().setForcedUpdate(true);
        Host.click(main, R.id.rlNowVersion);
        Host.await(() -> Host.popup().findViewById(R.id.tvUpdate) != null);
        assertEquals(View.GONE, Host.popup().findViewById(R.id.tvCancel).getVisibility());
    }

    @Test
    public void clearCacheAfterConfirming() throws Exception {
        // An 8192-byte file under the cache's pictures folder gives the clear action something to
        // delete. It is written before the tab opens so the shown size counts it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[8192]);
        Activity main = openMy();
        Host.click(main, R.id.rlClearCache);
        // The row click only opens a confirm popup; nothing is deleted until ll_sure is pressed.
        assertTrue(picture.exists());
        Host.popup().findViewById(R.id.ll_sure).performClick();
        // After clearing, the label must match what CacheManager reports at that moment, not a
        // fixed text.
        Host.await(() -> !picture.exists() && Host.text(main, R.id.tvCacheSize).equals(CacheManager.Companion.getCacheSize()));
    }

    @Test
    public void hotlineAfterConfirmingOpensTheDialler() {
        Activity main = openMy();
        Host.click(main, R.id.tvPhone);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        // The hotline opens the dialler through a dial intent with a tel: URI, not a call.
        Intent dial = Host.nextStarted(main.getApplication());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void onlineServiceOpensItsWebPage() {
        Activity main = openMy();
        Host.click(main, R.id.rlKefu);
        Activity web = Host.follow(main);
        assertEquals(CommonWebActivity.class, web.getClass());
        assertEquals("在线客服", Host.text(web, R.id.tv_title));
        // The service page's address is read from the web view's last loaded URL. Its query must
        // carry a source plus the partner's phone and name.
        String url = Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Host.server().baseUrl() + "h5/service?source="));
        assertTrue(url, url.contains("userPhone=13800000001") && url.contains("userName=张伟"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        Activity main = openMy();
        Host.click(main, R.id.rlSecuritySetting);
        Activity security = Host.follow(main);
        Host.click(security, R.id.rlLogout);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        // Logout starts an intent that the main screen handles itself; deliver hands it back so
        // the main screen finishes and login opens.
        Intent next = Host.nextStarted(main.getApplication());
        Host.deliver(main, next);
        assertTrue(main.isFinishing());
        Activity login = Host.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        // The stored token is emptied, so a new launch would not resume the session.
        assertTrue(PreferenceUtils.getToken().isEmpty());
        // another partner signs in on the same app
        Host.submitLogin(login, "13800000002", "abc123");
        Activity partner = Host.follow(login);
        Host.click(partner, R.id.llMy);
        Host.await(() -> Host.text(partner, R.id.tvName).equals("王芳"));
    }
}
