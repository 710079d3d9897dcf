/*
 * Drives three partner-side flows under Robolectric against the stub back office that Host
 * reaches. The first registers a new merchant under a signed-in referrer. The second switches the
 * API environment from the login header. The third feeds custom push payloads to the notification
 * click handler. Each test acts by clicking view ids through Host and then waits with Host.await
 * or Host.awaitTicking for a toast, a finishing activity or text that comes from the server. The
 * environment test adds an entry to the static ApiConfig.urlMap and removes it in a finally block,
 * so the shared map is left as it was found.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.RegisterActivity;
import com.galbevo.xfhb.ui.main.MainActivity;
import com.galbevo.xfhb.ui.team.MerchantManageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.common.ApiConfig;
import app.common.util.PreferenceUtils;
import stubs.server.BackOfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, the environment switch on the login screen, and opening a push notification. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void registerRefusesAShortPasswordAndAMissingCodeThenAddsTheMerchantToTheReferrer() {
        // Signing in first leaves the referrer's main screen open, so its team tab can be checked
        // after the register screen has finished.
        Activity main = Host.signIn("13800000001", "abc123");
        // The register screen is built straight from its own intent rather than reached by
        // navigation; setup() takes it through create, start and resume so that its views can be
        // found.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.etPhone)).setText("13700000099");
        ((EditText) register.findViewById(R.id.etPwd)).setText("abc12");
        ((EditText) register.findViewById(R.id.etTjr)).setText("13800000001");
        ((CheckBox) register.findViewById(R.id.cvAgree)).setChecked(true);
        // The password "abc12" has only five characters, yet the first refusal is about the
        // missing SMS code, so the code check runs before the length check.
        Host.click(register, R.id.rlRegister);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        // Asking for a code makes the stub server record one for this phone; waiting for the
        // send-success toast ensures lastSmsCode has something to return.
        Host.click(register, R.id.tvCode);
        Host.await(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.etCode)).setText(Host.server().lastSmsCode("13700000099"));
        Host.click(register, R.id.rlRegister);
        // With the code filled in, the same five-character password now reaches the 6-to-20 length
        // rule and is refused.
        assertEquals("密码长度应为6~20位", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.etPwd)).setText("abc123456");
        Host.click(register, R.id.rlRegister);
        // A successful registration finishes the screen, so the success toast is checked only once
        // that has happened.
        Host.await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // the referrer's merchant list now holds the new merchant
        Host.click(main, R.id.llTeam);
        Host.click(main, R.id.rlMerchantManage);
        // The click asked for a new activity; Host.follow starts it and returns it for inspection.
        Activity merchants = Host.follow(main);
        assertEquals(MerchantManageActivity.class, merchants.getClass());
        RecyclerView list = merchants.findViewById(R.id.rvList);
        // The list fills after a request, and a count of five rows includes the merchant
        // registered above.
        Host.awaitTicking(() -> Host.rows(list) == 5);
    }

    @Test
    public void environmentSwitchSendsTheNextRequestToThePickedServer() {
        // A second stub server is registered under the test-environment label so that the
        // environment popup offers it as a choice.
        BackOfficeServer other = BackOfficeServer.start(0);
        ApiConfig.urlMap.put("测试环境", other.baseUrl());
        try {
            Activity login = Host.openLogin();
            // Tapping the login header opens the environment popup, and picking an entry stores
            // that entry's base URL in preferences under BASE_URL.
            Host.click(login, R.id.rlLoginHead);
            Host.tap(Host.popup(), "测试环境");
            assertEquals(other.baseUrl(), PreferenceUtils.getString("BASE_URL"));
            Host.click(login, R.id.rlLoginHead);
            // Picking the local entry stores ApiConfig.BASE_URL again, which is the server that
            // holds the seed accounts used below.
            Host.tap(Host.popup(), "本机");
            assertEquals(ApiConfig.BASE_URL, PreferenceUtils.getString("BASE_URL"));
            // the other server goes away: what follows must reach the picked one, this test's own
            other.stop();
            // The other server is already stopped, so if this login and the profile load still
            // succeed, requests are going to the URL stored last and not to the earlier pick.
            Host.submitLogin(login, "13800000001", "abc123");
            Activity main = Host.follow(login);
            assertEquals(MainActivity.class, main.getClass());
            Host.click(main, R.id.llMy);
            Host.await(() -> Host.text(main, R.id.tvName).equals("张伟"));
        } finally {
            // Removing the added label leaves the shared static map as the other tests expect to
            // find it.
            ApiConfig.urlMap.remove("测试环境");
            other.stop();
        }
    }

    /**
     * Builds a push message whose only set field is the given JSON string, the custom payload that
     * dealWithCustomAction is handed below.
     */
    private static UMessage message(String custom) {
        UMessage message = new UMessage();
        message.custom = custom;
        return message;
    }

    @Test
    public void aPersonalMessageClickOpensTheMainScreenAndOtherPayloadsDoNothing() {
        Activity main = Host.signIn("13800000001", "abc123");
        PushAgent push = PushAgent.getInstance(main);
        // The click handler is set after sign-in, so the test waits until it is non-null before
        // calling it.
        Host.await(() -> push.getNotificationClickHandler() != null);
        // Neither an unknown action nor msg_personal with code 500 starts anything, as the null
        // peek below confirms.
        push.getNotificationClickHandler().dealWithCustomAction(main.getApplication(), message("{\"code\":\"200\",\"action\":\"other\"}"));
        push.getNotificationClickHandler().dealWithCustomAction(main.getApplication(), message("{\"code\":\"500\",\"action\":\"msg_personal\"}"));
        assertNull(Shadows.shadowOf(main.getApplication()).peekNextStartedActivity());

        // Code 200 together with action msg_personal opens the main screen.
        push.getNotificationClickHandler().dealWithCustomAction(main.getApplication(), message("{\"code\":\"200\",\"action\":\"msg_personal\"}"));
        Intent opened = Host.nextStarted(main.getApplication());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The new-task flag is required because this start comes from the application context and
        // not from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
