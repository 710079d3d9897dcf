/*
 * Exercises the home tab of the partner main screen after sign-in. Static resources are cached and
 * re-fetched when the server's version changes. The banner shows two pages leading to a web page
 * and a message, and day and month reports fill a chart and rate tiles. Each shortcut opens its
 * screen, an abnormal account shows a tip, a newer patch version queries the hot patch, and a
 * device location is saved. Tests that change a server resource then pull to refresh, which
 * reloads the home data so the change is picked up.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.auth.ui.InvitePartnerActivity;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.ui.message.MessageDetailActivity;
import com.galbevo.commonbusiness.ui.web.CommonWebActivity;
import com.galbevo.machine.ui.deviceManage.DeviceManageActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.message.MessageActivity;
import com.galbevo.xfhb.ui.partner.IncomeAnalysisActivity;
import com.galbevo.xfhb.ui.partner.PartnersProfitsActivity;
import com.galbevo.xfhb.ui.team.MerchantManageActivity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.sophix.SophixManager;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.common.util.PreferenceUtils;
import common.base.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * autoRefresh is used as the wait condition, so it is retried while the clock ticks until the
     * layout accepts a refresh and returns true.
     */
    private static void pullToRefresh(Activity main) {
        SmartRefreshLayout layout = main.findViewById(R.id.refreshLayout);
        Host.awaitTicking(layout::autoRefresh);
    }

    @Test
    public void staticResourcesAreCachedAndReloadedWhenTheServerVersionChanges() throws Exception {
        Activity main = Host.signIn("13800000001", "abc123");
        // Sign-in loads the static resources and stores their version in preferences; waiting for
        // a non-empty value makes sure the first load finished before the version is recorded.
        Host.await(() -> !PreferenceUtils.getString("APP_STATIC_VERSION").isEmpty());
        String version = PreferenceUtils.getString("APP_STATIC_VERSION");

        // Changing a resource on the server gives it a new static version, so after the refresh
        // the stored version must differ and the resources are reloaded.
        Host.server().setResource("APP_CONSUMER_PHONE", "400-900-5678");
        pullToRefresh(main);
        Host.awaitTicking(() -> !version.equals(PreferenceUtils.getString("APP_STATIC_VERSION")));
        // The reloaded list sits in the app cache under "StaticResources", and the changed
        // customer phone then shows as the hotline on the My tab.
        StaticResources cached = (StaticResources) AppContext.getContext().getCache().get("StaticResources");
        assertTrue(cached.getDescList().stream().anyMatch(b -> "400-900-5678".equals(b.getResValue())));
        Host.click(main, R.id.llMy);
        Host.await(() -> Host.text(main, R.id.tvPhone).equals("客服热线：400-900-5678"));
    }

    @Test
    public void bannerShowsTheServerBannersAndTapsOpenTheWebPageAndTheMessageDetail() {
        Activity main = Host.signIn("13800000001", "abc123");
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        Host.awaitTicking(() -> banner.getAdapter() != null && banner.getRealCount() == 2);
        // In loop mode the banner's pager keeps a copy at each end, so adapter position 1 is the
        // first real banner and position 2 the second.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);

        Host.row(pages, 1).performClick();
        Activity web = Host.follow(main);
        assertEquals(CommonWebActivity.class, web.getClass());
        assertEquals("新手指南", Host.text(web, R.id.tv_title));
        // The guide banner's link is relative, so the web view loads it against the server's base
        // URL.
        assertEquals(Host.server().baseUrl() + "h5/guide",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // The jump is made without animation so the second page is laid out before its row is
        // clicked.
        banner.setCurrentItem(2, false);
        Host.row(pages, 2).performClick();
        Activity detail = Host.follow(main);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        assertEquals("六月活动", Host.text(detail, R.id.tv_title));
        // The detail screen renders the message body with loadDataWithBaseURL, so the text is read
        // from that call rather than from a loaded URL.
        assertEquals("六月新增激活每台奖励50元。", Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void dayAndMonthReportTabsLoadTheChartAndTheRateTiles() {
        Activity main = Host.signIn("13800000001", "abc123");
        CombinedChart chart = main.findViewById(R.id.chart);
        // the team's last 7 days up to today, the seed's last day against the day before
        Host.await(() -> chart.getData() != null && Host.text(main, R.id.tvTotalTransactionRate).startsWith("较昨日"));
        java.time.LocalDate today = java.time.LocalDate.now();
        // The day chart has seven points indexed 0 to 6, and the last is today as a two-digit day,
        // for example "05日" on the 5th.
        assertEquals(String.format("%02d日", today.getDayOfMonth()), chart.getXAxis().getValueFormatter().getFormattedValue(6));
        assertEquals("16,680.00", Host.text(main, R.id.tvTotalTransaction));
        assertEquals("较昨日下降", Host.text(main, R.id.tvTotalTransactionRate));
        // The tiles compare the seed's last day with the day before; here the total fell, and the
        // tip holds the change as a percentage.
        assertEquals("23.13%", Host.text(main, R.id.tvTotalTransactionTip));

        // The month tab is found by its label inside the tab view; its rate text switches to the
        // last-month comparison.
        Host.tap(main.findViewById(R.id.tabHome), "月报");
        // the last 6 months up to this one, this month against the last
        Host.await(() -> Host.text(main, R.id.tvTotalTransactionRate).startsWith("较上月"));
        assertEquals(String.format("%02d月", today.getMonthValue()), chart.getXAxis().getValueFormatter().getFormattedValue(5));
        // Six months are indexed 0 to 5, so index 0 is five months back: in March it reads "10月".
        assertEquals(String.format("%02d月", today.minusMonths(5).getMonthValue()), chart.getXAxis().getValueFormatter().getFormattedValue(0));
        // The month total depends on today's date, so only its shape is checked: a non-zero amount
        // with thousands commas and two decimals.
        assertTrue(Host.text(main, R.id.tvTotalTransaction).matches("[1-9][0-9,]*\\.[0-9]{2}"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        Activity main = Host.signIn("13800000001", "abc123");
        // The two arrays pair by index; the QR-code gathering shortcut leads to the merchant
        // manage screen.
        int[] shortcuts = {R.id.llInvitePartner, R.id.llPartners, R.id.llHomeIncome, R.id.llQrcodeGathering,
                R.id.llDeviceManage, R.id.rlMessageCenter};
        Class<?>[] screens = {InvitePartnerActivity.class, PartnersProfitsActivity.class, IncomeAnalysisActivity.class,
                MerchantManageActivity.class, DeviceManageActivity.class, MessageActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            Host.click(main, shortcuts[i]);
            // Only the started intent's target class is compared, so each click is checked by what
            // it launched.
            assertEquals(screens[i].getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
        }
    }

    @Test
    public void anAccountExceptionShowsTheAnomalyTip() {
        // the seed flags partner 13800000002's account as abnormal
        Host.signIn("13800000002", "abc123");
        Host.await(() -> Host.popup().findViewById(R.id.tvGoFreeze) != null); // after the first run's agreement
        // The tip's go-to-freeze button must be actually on screen, not just present in the
        // popup's layout.
        assertTrue(Host.popup().findViewById(R.id.tvGoFreeze).isShown());
    }

    @Test
    public void aNewerPatchVersionOnTheServerQueriesTheHotPatch() {
        // A one-element array lets the stub's lambda count calls, since a captured local must be
        // effectively final.
        int[] queries = {0};
        SophixManager.getInstance().setPatchLoadStatusStub((mode, code, info, version) -> queries[0]++);
        Activity main = Host.signIn("13800000001", "abc123");
        Host.await(() -> !PreferenceUtils.getString("APP_STATIC_VERSION").isEmpty());
        assertEquals(0, queries[0]); // the server's patch version 0 is not newer than none

        Host.server().setResource("APP_THERMAL_REPAIR_VERSION", "2");
        pullToRefresh(main);
        // Raising the server's patch version to 2 and refreshing must lead to exactly one patch
        // query.
        Host.awaitTicking(() -> queries[0] == 1);
    }

    @Test
    public void theLocationServiceKeepsTheDeviceFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        // The GPS provider is enabled and given a last-known fix before sign-in, so the app's
        // location lookup finds it.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Host.signIn("13800000001", "abc123");
        // the geocoder knows no address here, so the raw fix is kept
        Host.await(() -> "22.5431".equals(PreferenceUtils.getString("latitude")));
        // Both coordinates are stored in preferences as text, so they are compared with the exact
        // decimal strings set above.
        assertEquals("114.0579", PreferenceUtils.getString("longitude"));
    }
}
