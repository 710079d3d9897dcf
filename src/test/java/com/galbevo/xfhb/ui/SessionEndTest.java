package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;

import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.LoginActivity;
import com.galbevo.xfhb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @Test
    public void aSessionEndingAnswerTakesTheUserBackToLogin() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.server().expireSessions();
        // the profit tab asks the server for the balance; the answer is 401
        Host.click(main, R.id.llProfit);
        // each request that got the answer asks for the main screen; MainActivity is single-task, so the
        // system hands those intents to the running instance, which ends the session and opens login
        Intent next = Host.nextStarted(main.getApplication());
        while (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            Host.deliver(main, next);
            next = Host.nextStarted(main.getApplication());
        }
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtils.getToken().isEmpty());
    }
}
