/*
 * Checks the team tab in MainActivity: its counters against the seeded team, and that each of four
 * entries starts the expected screen. The second test takes each started intent from the
 * application right after its click, so every click is matched with its own intent.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;

import com.galbevo.auth.ui.InvitePartnerActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.team.DeviceManageActivity;
import com.galbevo.xfhb.ui.team.MerchantManageActivity;
import com.galbevo.xfhb.ui.team.PartnerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeamTabTest {

    @Test
    public void showsTheTeamCountsFromTheServer() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.click(main, R.id.llTeam);
        // ORG1001's team: 2 partners below, 4 merchants trading this month (one of them last did the day before
        // the seed's today, so on the 1st only 3), 6 devices of which 4 are bound
        Host.await(() -> Host.text(main, R.id.tvTeamHomePartnerNum).equals("2"));
        assertEquals("4", Host.text(main, R.id.tvTeamHomeMerNum));
        // The active-merchant count depends on the real date, so the expected value is chosen at
        // run time rather than fixed.
        assertEquals(java.time.LocalDate.now().getDayOfMonth() > 1 ? "4" : "3", Host.text(main, R.id.tvTeamHomeMerAcNum));
        assertEquals("6", Host.text(main, R.id.tvTeamHomeDeviceNum));
        assertEquals("4", Host.text(main, R.id.tvTeamHomeBindNum));
    }

    @Test
    public void tapsOpenThePartnerListMerchantListDeviceSummaryAndInvitation() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.click(main, R.id.llTeam);
        int[] entries = {R.id.rlPartner, R.id.rlMerchantManage, R.id.rlDeviceManage, R.id.addInvitePartner};
        Class<?>[] screens = {PartnerListActivity.class, MerchantManageActivity.class, DeviceManageActivity.class,
                InvitePartnerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Host.click(main, entries[i]);
            // Only the class name in the started intent is compared, so the target screens are
            // never created in this test.
            assertEquals(screens[i].getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
        }
    }
}
