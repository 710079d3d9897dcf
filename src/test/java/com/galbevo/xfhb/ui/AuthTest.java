/*
 * Robolectric UI tests of the auth screens, driven through the Host helper. Each test signs in
 * with a seeded phone number, follows the activity each tap or route starts, and waits with
 * Host.await or Host.awaitTicking for asynchronous loads before asserting on view text.
 * openUnfreeze and openRewards are the shared entry paths; openRewards reaches the rewards screen
 * by ARouter path with an org id and a device list instead of a tap. Account state such as the
 * merchant's exception flag lives in the AgentViewModel singleton, which the unfreeze tests read
 * after the flow. The invite test carries one form through four pager pages and ends on the
 * rewards screen of the member it created.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.auth.ui.AuditResultActivity;
import com.galbevo.auth.ui.ConfigRewActivity;
import com.galbevo.auth.ui.InvitePartnerActivity;
import com.galbevo.auth.ui.PreviewActivity;
import com.galbevo.auth.ui.unfreeze.OtherUnfreezeAccountActivity;
import com.galbevo.auth.ui.unfreeze.UnfreezeAccountActivity;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.common.util.FormatUtils;
import app.popup.PickerDialog;
import app.viewmodel.AgentViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unfreezing, submitting for audit, configuring a member's activity rewards and inviting a partner. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /** The frozen partner taps 去解冻 on the home tab's anomaly tip. */
    private static Activity openUnfreeze() {
        // Account 13800000002 is the frozen one; the tip with tvGoFreeze only exists once the home
        // tab's data has loaded, so the wait must come before the click or findViewById returns
        // null.
        Activity main = Host.signIn("13800000002", "abc123");
        Host.await(() -> Host.popup().findViewById(R.id.tvGoFreeze) != null);
        Host.popup().findViewById(R.id.tvGoFreeze).performClick();
        // Host.follow(main) gives the activity that the click started from main; asserting its
        // class fails fast if the tip routed anywhere else.
        Activity unfreeze = Host.follow(main);
        assertEquals(UnfreezeAccountActivity.class, unfreeze.getClass());
        return unfreeze;
    }

    @Test
    public void aPassedFaceCheckUnfreezesTheAccount() {
        Activity unfreeze = openUnfreeze();
        assertEquals("P1002", Host.text(unfreeze, R.id.tvMerchantNo));
        assertEquals("设备SN号：SN10010004", Host.text(unfreeze, R.id.tvSn));
        // The SDK result must be queued before tvVerify is tapped, because that tap is what starts
        // the face check; this result, built with true, leads to the tvKnow popup awaited below.
        WbCloudFaceVerifySdk.setNextResult(new WbFaceVerifyResult(true, null));
        Host.click(unfreeze, R.id.tvVerify);
        Host.await(() -> Host.popup().findViewById(R.id.tvKnow) != null && Host.popup().isShown());
        // The popup alone does not prove the unfreeze: the test also waits until the shared
        // AgentViewModel's merchant info stops reporting an account exception.
        Host.await(() -> !AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().getAccountException());
    }

    @Test
    public void aFailedFaceCheckShowsTheReasonAndTheOtherWayShowsTheQuestion() {
        Activity unfreeze = openUnfreeze();
        // No result is queued here, so the check takes the failing path; the tvFailReason popup
        // shows and the merchant info still reports the exception.
        Host.click(unfreeze, R.id.tvVerify);
        Host.await(() -> Host.popup().findViewById(R.id.tvFailReason) != null && Host.popup().isShown());
        assertEquals("no face verification on this device", Host.text(Host.popup(), R.id.tvFailReason));
        assertTrue(AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().getAccountException());

        // tvWatchRelation opens OtherUnfreezeAccountActivity; its title fills in asynchronously,
        // hence the await rather than a direct assert.
        Host.click(unfreeze, R.id.tvWatchRelation);
        Activity other = Host.follow(unfreeze);
        assertEquals(OtherUnfreezeAccountActivity.class, other.getClass());
        Host.await(() -> Host.text(other, R.id.tvTitle).equals("其他解冻方式"));
        assertTrue(Host.text(other, R.id.tvContent).startsWith("如无法完成人脸认证"));
    }

    @Test
    public void submitForAuditOpensTheResult() {
        Activity main = Host.signIn("13800000001", "abc123");
        // PreviewActivity is built directly with Robolectric rather than navigated to; submitting
        // finishes it, and the result activity it starts is then looked up through main.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Host.click(preview, R.id.tvAudit);
        Host.await(preview::isFinishing);
        Activity result = Host.follow(main);
        assertEquals(AuditResultActivity.class, result.getClass());
        assertEquals("提交成功，请等待审核", Host.text(result, R.id.tvResult));
    }

    /**
     * Opens the rewards screen by ARouter route with the given org id and a one-entry device list
     * (type 电签POS, code 300), then takes the started activity from main; the cast throws if the
     * route opened another screen.
     */
    private static ConfigRewActivity openRewards(Activity main, String orgId) {
        ArrayList<CommonEnum> devices = new ArrayList<>();
        devices.add(new CommonEnum("电签POS", 300));
        ARouter.getInstance().build("/auth/configureAct").withString("orgId", orgId).withSerializable("deviceList", devices).navigation();
        return (ConfigRewActivity) Host.follow(main);
    }

    @Test
    public void configureAMembersRewardsWithTheCurrentPlans() {
        Activity main = Host.signIn("13800000001", "abc123");
        ConfigRewActivity rewards = openRewards(main, "ORG1003");
        View root = rewards.getWindow().getDecorView();
        // Tapping the plan's name opens its configuration popup; tvStartTime being present and
        // shown marks that popup as loaded.
        Host.tap(root, "电签达标奖励");
        Host.await(() -> Host.popup().findViewById(R.id.tvStartTime) != null && Host.popup().isShown());
        androidx.recyclerview.widget.RecyclerView stages = Host.popup().findViewById(R.id.rvList);
        // The loop below writes exactly two rows, so the wait for two children must come first or
        // getChildAt would return null and the cast would fail.
        Host.awaitTicking(() -> stages.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((EditText) stages.getChildAt(i).findViewById(R.id.inputAmount)).setText("20");
        }
        Host.popup().findViewById(R.id.tvSubmit).performClick();
        // tvHave appearing on the screen is the sign the plan was accepted; only then is update
        // tapped and confirmed through ll_sure, which finishes the screen.
        Host.awaitTicking(() -> rewards.findViewById(R.id.tvHave) != null && rewards.findViewById(R.id.tvHave).isShown());
        Host.click(rewards, R.id.tvUdp);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Host.await(rewards::isFinishing);
    }

    @Test
    public void anEndedPlanIsRefused() {
        Activity main = Host.signIn("13800000001", "abc123");
        ConfigRewActivity rewards = openRewards(main, "ORG1003");
        View root = rewards.getWindow().getDecorView();
        Host.tap(root, "电签春季奖励");
        Host.await(() -> Host.popup().findViewById(R.id.tvStartTime) != null && Host.popup().isShown());
        // The ended plan is submitted unchanged; the refusal comes only on the final confirm, as a
        // toast, and the screen must stay open.
        Host.popup().findViewById(R.id.tvSubmit).performClick();
        Host.click(rewards, R.id.tvUdp);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Host.await(() -> "活动时间须在上级活动时间内".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!rewards.isFinishing());
    }

    /**
     * Returns the root view of the pager fragment at the given index; requireView throws if that
     * fragment has no view yet, so callers wait for the pager to reach the page first.
     */
    private static View step(InvitePartnerActivity invite, int page) {
        Fragment f = invite.getMFragments().get(page);
        return f.requireView();
    }

    @Test
    public void invitePartnerThroughItsFourStepsEachCheckingItsFields() {
        Activity main = Host.signIn("13800000001", "abc123");
        Host.click(main, R.id.llInvitePartner);
        InvitePartnerActivity invite = (InvitePartnerActivity) Host.follow(main);
        androidx.viewpager.widget.ViewPager vp = invite.findViewById(R.id.vp);
        Host.await(() -> invite.getMFragments().get(0).getView() != null);
        View one = step(invite, 0);
        ((EditText) one.findViewById(R.id.etPartner)).setText("新星商贸");
        ((EditText) one.findViewById(R.id.etLegalPerson)).setText("孙丽");
        // The first submit has only the name and the legal person filled, so it stops at the
        // ID-number check, the first missing field.
        one.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入法人代表身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.etIdentityNo)).setText("44030119900101123X");
        ((EditText) one.findViewById(R.id.etLegalPersonPhone)).setText("13900000088");
        one.findViewById(R.id.tvSubmit).performClick();
        Host.await(() -> vp.getCurrentItem() == 1);

        View two = step(invite, 1);
        // The expected ceiling comes from the app's own formatter, so the tip check follows
        // whatever text formatWanValue gives for 6000.
        String ceiling = FormatUtils.formatWanValue(6000L);
        Host.await(() -> Host.text(two, R.id.tvTip2).contains("~" + ceiling + ")"));
        two.findViewById(R.id.tvNextStep).performClick();
        // Next is refused until rates are set; all four rate fields are then filled with 0.55.
        assertEquals("请设置产品费率", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.etTrade1, R.id.etTrade2, R.id.etTrade3, R.id.etTrade4}) {
            ((EditText) two.findViewById(id)).setText("0.55");
        }
        two.findViewById(R.id.tvNextStep).performClick();
        Host.await(() -> vp.getCurrentItem() == 2);

        View three = step(invite, 2);
        // The account-holder field is prefilled from the legal person typed on page one.
        assertEquals("孙丽", Host.text(three, R.id.etAccount));
        three.findViewById(R.id.tvNextStep).performClick();
        assertEquals("对私银行卡号未填写", ShadowToast.getTextOfLatestToast());
        ((EditText) three.findViewById(R.id.etBankCardNo)).setText("6222020255556666");
        three.findViewById(R.id.llSelectBank).performClick();
        Activity banks = Host.follow(invite);
        Host.tap(banks.getWindow().getDecorView(), "工商银行");
        // The bank list is its own activity; SettlementCardTest.returnTo hands the pick back to
        // invite before the zone is chosen.
        SettlementCardTest.returnTo(invite, banks);
        three.findViewById(R.id.llZone).performClick();
        // tv_finish is tapped only once the picker shows and its second wheel's adapter has items,
        // so a zone is selected; the zone expected is 广东省深圳市.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((PickerDialog) ShadowDialog.getLatestDialog()).wheelView2.getAdapter() != null
                && ((PickerDialog) ShadowDialog.getLatestDialog()).wheelView2.getAdapter().getItemsCount() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("广东省深圳市", Host.text(three, R.id.tvZone));
        three.findViewById(R.id.llBranchBank).performClick();
        Activity branches = Host.follow(invite);
        Host.tap(branches.getWindow().getDecorView(), "中国工商银行股份有限公司深圳福田支行");
        SettlementCardTest.returnTo(invite, branches);
        three.findViewById(R.id.tvNextStep).performClick();
        Host.await(() -> vp.getCurrentItem() == 3);

        View four = step(invite, 3);
        ((android.widget.RadioButton) four.findViewById(R.id.rbSettle1)).setChecked(true);
        // Checking rbSettle1 loads a VIP template; the fee is typed only after its text appears.
        Host.await(() -> !Host.text(four, R.id.tvVipTemplate).isEmpty());
        ((EditText) four.findViewById(R.id.etSvipFee)).setText("30");
        four.findViewById(R.id.tvSubmit).performClick();
        Host.await(() -> invite.findViewById(R.id.llSuccessView).getVisibility() == View.VISIBLE);

        // the new partner is a member now: its rewards can be configured
        Host.click(invite, R.id.tvConfigureAct);
        // The success view's link opens ConfigRewActivity for the new partner, whose plan list
        // must show 电签达标奖励 first.
        ConfigRewActivity rewards = (ConfigRewActivity) Host.follow(invite);
        androidx.recyclerview.widget.RecyclerView plans = rewards.findViewById(R.id.bList);
        Host.awaitTicking(() -> plans.getChildCount() > 0 && Host.text(plans.getChildAt(0), R.id.tvPlanName).equals("电签达标奖励"));
    }
}
