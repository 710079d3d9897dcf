/*
 * Opens the login screen and waits until StaticResourceHolder has resources. It then clicks each
 * clickable span in the agreement text in turn. Each click must open CommonWebActivity with the
 * matching title and load the server's base URL plus that page's path.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbevo.commonbusiness.ui.web.CommonWebActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.common.rx.StaticResourceHolder;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void theLoginAgreementsOpenTheirWebPages() {
        Activity login = Host.openLogin();
        Host.await(() -> StaticResourceHolder.companion.getSynchronizedInstance().getResources() != null);
        TextView agreements = login.findViewById(R.id.tvAgreeMsg);
        // links[i] is paired with pages[i] by position, so the user agreement span must come
        // before the privacy policy span in tvAgreeMsg.
        ClickableSpan[] links = ((Spanned) agreements.getText()).getSpans(0, agreements.length(), ClickableSpan.class);
        String[][] pages = {{"用户服务协议", "h5/agreement"}, {"隐私政策", "h5/privacy"}};
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(agreements);
            Activity web = Host.follow(login);
            assertEquals(CommonWebActivity.class, web.getClass());
            assertEquals(pages[i][0], Host.text(web, R.id.tv_title));
            // The expected URL is built from Host.server().baseUrl(), so it follows whatever
            // address the test server runs on.
            assertEquals(Host.server().baseUrl() + pages[i][1],
                    Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
