/*
 * Drives the forgotten-password flow end to end. From the login screen it opens the reset form and
 * gets an SMS code from the server Host runs. It then enters the code and a new password twice,
 * and waits for the form to finish with a success toast. The login screen that stayed open
 * underneath then proves the change: the old password fails and the new one reaches the main
 * screen.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.widget.EditText;

import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.ForgetActivity;
import com.galbevo.xfhb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void newPasswordSetWithAnSmsCodeSignsIn() {
        Activity login = Host.openLogin();
        Host.click(login, R.id.tvForgetPwd);
        Activity forget = Host.follow(login);
        assertEquals(ForgetActivity.class, forget.getClass());

        ((EditText) forget.findViewById(R.id.etAccountName)).setText("13800000001");
        ((EditText) forget.findViewById(R.id.etPhone)).setText("13800000001");
        Host.click(forget, R.id.tvCode);
        // The code reaches the server asynchronously, so the test polls until one is recorded for
        // that phone before it reads it into the form.
        Host.await(() -> Host.server().lastSmsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.etCode)).setText(Host.server().lastSmsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.etNewPwd)).setText("new456");
        ((EditText) forget.findViewById(R.id.etNewPwdTwo)).setText("new456");
        Host.click(forget, R.id.rlSure);
        Host.await(forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Host.submitLogin(login, "13800000001", "abc123");
        // The old password must now be refused with the wrong-account-or-password toast; the wait
        // also keeps the second login from starting before the first has answered.
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.submitLogin(login, "13800000001", "new456");
        assertEquals(MainActivity.class, Host.follow(login).getClass());
    }
}
