/*
 * Exercises the settlement and trade card screens of the auth module against the test server. Card
 * display and changes go through the my tab, a card is supplemented from the profit tab's withdraw
 * prompt, and a trade card is added through its router path. Pickers for bank, branch and region
 * are driven as a user would. Screens that return a value are answered with returnTo, which copies
 * the finishing picker's result into its caller. Photographed cards are handled by queueing an
 * image for the picker and telling the server what the photo reads as.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.auth.ui.BranchBankActivity;
import com.galbevo.auth.ui.MagneticCardAuthActivity;
import com.galbevo.auth.ui.MerchantCardAuthActivity;
import com.galbevo.auth.ui.MerchantCardListActivity;
import com.galbevo.auth.ui.SelectBankActivity;
import com.galbevo.auth.ui.settlement.AddSettleCardActivity;
import com.galbevo.auth.ui.settlement.ModifyCardActivity;
import com.galbevo.auth.ui.settlement.ModifyTipActivity;
import com.galbevo.auth.ui.settlement.SettlementCardActivity;
import com.galbevo.auth.ui.settlement.SupplementSettleActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.popup.ThreeLinePickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settlement cards: the two accounts' cards, changing one, supplementing one, binding a trade card; the bank, branch and region pickers. */
@RunWith(RobolectricTestRunner.class)
public class SettlementCardTest {

    /**
     * Signs the given account in and opens its card screen from the my tab; the cast assumes that
     * entry opens SettlementCardActivity.
     */
    private static SettlementCardActivity openCards(String account) {
        Activity main = Host.signIn(account, "abc123");
        Host.click(main, R.id.llMy);
        Host.click(main, R.id.rlMySettleCard);
        return (SettlementCardActivity) Host.follow(main);
    }

    /** The picker closed with its choice; the caller gets it back, as the system hands on a result. */
    static void returnTo(Activity caller, Activity picker) {
        // A picker that has not finished has no result to hand on, so this guards the copy below.
        assertTrue(picker.isFinishing());
        // The picker's own starting intent stands as the request, with the result code and intent
        // it set, as the caller would receive them.
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // Waits on a condition that always holds, letting the caller handle the result before the
        // next assert.
        Host.await(() -> true);
    }

    /** Opens the region picker and confirms its first province, city and district. */
    private static void pickRegion(Activity screen) {
        Host.click(screen, R.id.llZone);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof ThreeLinePickerDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((ThreeLinePickerDialog) ShadowDialog.getLatestDialog()).thirdWheel.getAdapter() != null
                && ((ThreeLinePickerDialog) ShadowDialog.getLatestDialog()).thirdWheel.getAdapter().getItemsCount() > 0
                // the cities' answer fills the second wheel, the districts' the third: a late one may empty either
                && ((ThreeLinePickerDialog) ShadowDialog.getLatestDialog()).secondWheel.getAdapter().getItemsCount() > 0);
        // Taken again after the wait, so it is the dialog whose three wheels were just seen
        // filled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_finish).performClick();
        // The first province, city and district join into one label.
        assertEquals("广东省深圳市福田区", Host.text(screen, R.id.tvZone));
    }

    /** Opens the branch picker, searches the keyword and takes the branch shown. */
    private static void pickBranch(Activity screen, String keyword, String branch) {
        Host.click(screen, R.id.llBranchBank);
        Activity branches = Host.follow(screen);
        assertEquals(BranchBankActivity.class, branches.getClass());
        ((EditText) branches.findViewById(R.id.etSearchMsg)).setText(keyword);
        ((EditText) branches.findViewById(R.id.etSearchMsg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Taps the branch by its shown text anywhere in the window, so the result list must have
        // loaded it.
        Host.tap(branches.getWindow().getDecorView(), branch);
        returnTo(screen, branches);
        assertEquals(branch, Host.text(screen, R.id.tvBranchBank));
    }

    @Test
    public void bothAccountsShowTheirCardBankLastDigitsAndKind() {
        SettlementCardActivity cards = openCards("13800000001");
        // The service-fee and profit accounts are checked alike; this seeded partner has the same
        // card on both.
        for (View tab : new View[]{cards.serviceFragment.requireView(), cards.profitFragment.requireView()}) {
            Host.await(() -> Host.text(tab, R.id.tvBankName).equals("招商银行"));
            assertEquals("5678", Host.text(tab, R.id.tvBankCardNo));
            assertEquals("对私", Host.text(tab, R.id.tvAccountType));
        }
    }

    @Test
    public void modifyTheServiceFeeCardThroughTipBankRegionAndBranch() {
        SettlementCardActivity cards = openCards("13800000001");
        View service = cards.serviceFragment.requireView();
        Host.await(() -> Host.text(service, R.id.tvBankName).equals("招商银行"));
        service.findViewById(R.id.llModifyCard).performClick();
        Activity tip = Host.follow(cards);
        assertEquals(ModifyTipActivity.class, tip.getClass());
        // The tip screen must list at least one description row before the change can be started.
        assertTrue(((android.view.ViewGroup) tip.findViewById(R.id.llModifyDesc)).getChildCount() > 0);
        Host.click(tip, R.id.tvModify);
        Activity modify = Host.follow(tip);
        assertEquals(ModifyCardActivity.class, modify.getClass());
        // The change screen names the account it changes, here the service-fee one.
        assertEquals("服务费账户", Host.text(modify, R.id.tvMerchantType));

        ((EditText) modify.findViewById(R.id.etBankCardNo)).setText("6222020287654321");
        // With the new number entered, tapping the bank field makes the bank label change to the
        // new card's bank.
        Host.click(modify, R.id.tvBankName);
        Host.await(() -> Host.text(modify, R.id.tvBankName).equals("工商银行"));
        pickRegion(modify);
        pickBranch(modify, "福田", "中国工商银行股份有限公司深圳福田支行");
        Host.click(modify, R.id.tvSubmit);
        Host.await(() -> modify.findViewById(R.id.llSuccessView).getVisibility() == View.VISIBLE);

        // The service tab takes the new card once the change succeeds, while the profit tab keeps
        // the old one.
        Host.await(() -> Host.text(service, R.id.tvBankName).equals("工商银行"));
        assertEquals("4321", Host.text(service, R.id.tvBankCardNo));
        assertEquals("招商银行", Host.text(cards.profitFragment.requireView(), R.id.tvBankName));
    }

    @Test
    public void modifyRefusesAMissingRegionOrBranch() {
        SettlementCardActivity cards = openCards("13800000001");
        View service = cards.serviceFragment.requireView();
        Host.await(() -> Host.text(service, R.id.tvBankName).equals("招商银行"));
        service.findViewById(R.id.llModifyCard).performClick();
        Activity tip = Host.follow(cards);
        Host.click(tip, R.id.tvModify);
        Activity modify = Host.follow(tip);
        // Checks run in order: an empty number is refused first, then a missing region, then a
        // missing branch.
        Host.click(modify, R.id.tvSubmit);
        assertEquals("银行卡号未填写", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.etBankCardNo)).setText("6222020287654321");
        Host.click(modify, R.id.tvSubmit);
        assertEquals("未选择开户地址", ShadowToast.getTextOfLatestToast());
        // The branch picker does not open here. This test never taps the bank field, and the toast
        // says the card details are missing.
        Host.click(modify, R.id.llBranchBank);
        assertEquals("银行卡信息未填写", ShadowToast.getTextOfLatestToast());
        pickRegion(modify);
        Host.click(modify, R.id.tvSubmit);
        assertEquals("未选择开户支行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPartnerWithoutACardSupplementsItFromTheProfitTab() {
        // The third seeded partner has no settlement card.
        Activity main = Host.signIn("13800000003", "abc123");
        // the card screen, open while the card is supplemented, shows the card it is told of
        Host.click(main, R.id.llMy);
        Host.click(main, R.id.rlMySettleCard);
        SettlementCardActivity cards = (SettlementCardActivity) Host.follow(main);
        // The card screen stays open in the background; its empty profit card is the state it must
        // leave later.
        Host.await(() -> cards.profitFragment.getView() != null
                && cards.profitFragment.getView().findViewById(R.id.llEmptyCard).getVisibility() == View.VISIBLE);
        Host.click(main, R.id.llProfit);
        Host.await(() -> main.findViewById(R.id.tvWithdrawHome) != null);
        // Withdrawing without a card raises a prompt; confirming it opens the supplement screen.
        Host.click(main, R.id.tvWithdrawHome);
        Host.await(() -> Host.popup().findViewById(R.id.ll_sure) != null);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Activity supplement = Host.follow(main);
        assertEquals(SupplementSettleActivity.class, supplement.getClass());
        // The account name comes pre-filled from the partner's record, so waiting on it shows the
        // screen has loaded.
        Host.await(() -> Host.text(supplement, R.id.etAccount).equals("赵强"));

        ((EditText) supplement.findViewById(R.id.etBankCardNo)).setText("6225880199990001");
        Host.click(supplement, R.id.llSelectBank);
        Activity banks = Host.follow(supplement);
        assertEquals(SelectBankActivity.class, banks.getClass());
        ((EditText) banks.findViewById(R.id.etSearchMsg)).setText("招商");
        ((EditText) banks.findViewById(R.id.etSearchMsg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.tap(banks.getWindow().getDecorView(), "招商银行");
        // The bank list answers like any picker, so its choice returns through returnTo.
        returnTo(supplement, banks);
        assertEquals("招商银行", Host.text(supplement, R.id.tvBankName));
        pickRegion(supplement);
        // An empty keyword still lists branches, including the one taken here.
        pickBranch(supplement, "", "招商银行股份有限公司深圳福田支行");
        Host.click(supplement, R.id.tvSubmit);
        Host.await(() -> supplement.findViewById(R.id.llSuccessView).getVisibility() == View.VISIBLE);

        // The card screen opened earlier refreshes to show the new card and its background, with
        // no reopening.
        Host.await(() -> Host.text(cards.profitFragment.requireView(), R.id.tvBankName).equals("招商银行"));
        assertEquals("0001", Host.text(cards.profitFragment.requireView(), R.id.tvBankCardNo));
        assertEquals(View.VISIBLE, cards.profitFragment.requireView().findViewById(R.id.rlAccountBg).getVisibility());
    }

    private static org.robolectric.android.controller.ActivityController<AddSettleCardActivity> openAddCard() {
        Activity main = Host.signIn("13800000001", "abc123");
        // Navigates with request code 1000 from the main screen. The started intent is then used
        // to build the screen, so it gets the route's extras.
        ARouter.getInstance().build("/auth/addSettleCard").navigation(main, 1000);
        // setup() drives create, start and resume, and the controller is returned so the caller
        // can tear the screen down.
        return org.robolectric.Robolectric.buildActivity(AddSettleCardActivity.class, Host.nextStarted(main.getApplication())).setup();
    }

    /** The name and ID number are the signed-in partner's, filled in by the screen. */
    private static void fill(Activity add, String cardNo) {
        ((EditText) add.findViewById(R.id.etSettleNo)).setText(cardNo);
        ((EditText) add.findViewById(R.id.etCardDate)).setText("1228");
        ((EditText) add.findViewById(R.id.etCheckCode)).setText("123");
        ((EditText) add.findViewById(R.id.etPhone)).setText("13800000001");
    }

    @Test
    public void addATradeCardThenItIsListed() {
        org.robolectric.android.controller.ActivityController<AddSettleCardActivity> screen = openAddCard();
        Activity add = screen.get();
        try {
            // This number ends in 8888, the digits the list is searched for afterwards.
            fill(add, "6227000011118888");
            Host.click(add, R.id.tvSubmit);
            Host.await(add::isFinishing);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
        } finally {
            // The screen is torn down even when an assert fails, so the next step does not share a
            // live add screen.
            screen.pause().stop().destroy();
        }

        // A fresh card list, built directly, must load the card added above.
        Activity list = org.robolectric.Robolectric.buildActivity(MerchantCardListActivity.class).setup().get();
        awaitListed(list, "8888");
    }

    /**
     * The list as the user sees it once loaded: its own refresh (posted on opening or after a result), or a pull when
     * that has not started; then no load of it is left running.
     */
    private static void awaitListed(Activity list, String lastDigits) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = list.findViewById(R.id.refreshLayout);
        // An array holds the count because the lambda can only change the contents of an
        // effectively final variable.
        int[] ticks = {0};
        // The condition first holds on its sixth check, so the screen's own posted refresh has
        // time to start.
        Host.awaitTicking(() -> ++ticks[0] > 5);
        Host.awaitTicking(() -> {
            // Pulls only while the card is missing and the layout is idle, so a refresh is never
            // started over one already running.
            if (!find(list, lastDigits) && layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None) {
                layout.autoRefresh();
            }
            return find(list, lastDigits);
        });
        // After the card shows, waits until no load is left running, so a late answer cannot
        // change the list after this returns.
        Host.awaitTicking(() -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
    }

    private static boolean find(Activity screen, String lastDigits) {
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.rvList);
        // Matches the card by the end of its number; an adapter not yet set counts as not found.
        return rv.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .anyMatch(card -> ((com.galbevo.auth.entity.BankInfo) card).getCardNo().endsWith(lastDigits));
    }

    /** The camera takes a picture showing this card; the screen's upload view takes it. */
    private static void photograph(Activity screen, int uploadView, String shows) throws Exception {
        // The nanoTime suffix makes each call write its own file, so the two photographs in one
        // test do not overwrite each other.
        java.io.File file = new java.io.File(screen.getCacheDir(), "camera_" + System.nanoTime() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = file.getPath();
        // The item is queued before the popup is clicked, so it is in place when the take-photo
        // action opens the picker.
        com.lzy.imagepicker.ui.ImageGridActivity.queueResult(item);
        // the user allows the camera and the pictures
        Shadows.shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets what the server reads from the uploaded photo; the tests then wait for that text in
        // the screen's field.
        Host.server().photoShows(shows);
        Host.click(screen, uploadView);
        Host.await(() -> Host.popup().findViewById(R.id.rl_take_photo) != null);
        Host.popup().findViewById(R.id.rl_take_photo).performClick();
        // The activity started by the take-photo action is the picker, and its result goes
        // straight back to the screen.
        returnTo(screen, Host.follow(screen));
    }

    @Test
    public void creditCardAuthFromTheCardListReadsThePhotoAndTheCardIsListed() throws Exception {
        Host.signIn("13800000001", "abc123");
        Activity list = org.robolectric.Robolectric.buildActivity(MerchantCardListActivity.class).setup().get();
        // The seeded card ending in 2222 must be listed first, so the new one can be told apart
        // later.
        awaitListed(list, "2222");
        Host.click(list, R.id.rlAuth);
        Activity auth = Host.follow(list);
        assertEquals(MerchantCardAuthActivity.class, auth.getClass());
        Host.click(auth, R.id.tvSubmit);
        // Submitting before any photo is refused on the device.
        assertEquals("未上传信用卡照片", ShadowToast.getTextOfLatestToast());
        photograph(auth, R.id.creditCardView, "6226900012347777");
        Host.await(() -> Host.text(auth, R.id.etCreditCardNo).equals("6226900012347777"));
        Host.click(auth, R.id.tvSubmit);
        Host.await(auth::isFinishing);
        // The auth screen's result goes back to the list, which is expected to refresh and show
        // the new card.
        returnTo(list, auth);
        awaitListed(list, "7777");
    }

    @Test
    public void magneticCardAuthReadsTheCardAndTheIdCard() throws Exception {
        Host.signIn("13800000001", "abc123");
        Activity auth = org.robolectric.Robolectric.buildActivity(MagneticCardAuthActivity.class).setup().get();
        // The card number is read from the first photo, but the ID card is still missing.
        photograph(auth, R.id.creditCardView, "6222020212349999");
        Host.await(() -> Host.text(auth, R.id.etCreditCardNo).equals("6222020212349999"));
        Host.click(auth, R.id.tvSubmit);
        assertEquals("未上传身份证号", ShadowToast.getTextOfLatestToast());
        // The front of the ID card is photographed, and the server reads a name and an ID number
        // from it.
        photograph(auth, R.id.frontCertIdCardView, "姓名 张伟 公民身份号码 440301199001011234");
        Host.await(() -> Host.text(auth, R.id.tvIdCardNo).equals("440301199001011234"));
        ((EditText) auth.findViewById(R.id.etPhone)).setText("13800000001");
        Host.click(auth, R.id.tvSubmit);
        Host.await(auth::isFinishing);
        // The screen closes with RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(auth).getResultCode());
    }

    @Test
    public void addCardRefusesAnEmptyNumberAndTheBackOfficeAnUnknownOne() {
        org.robolectric.android.controller.ActivityController<AddSettleCardActivity> screen = openAddCard();
        Activity add = screen.get();
        try {
            // An empty card number is refused on the device, before any request.
            fill(add, "");
            Host.click(add, R.id.tvSubmit);
            assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
            // This number passes the device check, but the server answers that its bank is not
            // supported.
            fill(add, "9999990011118888");
            Host.click(add, R.id.tvSubmit);
            Host.await(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
            // After the server's refusal the screen stays open for another try.
            assertTrue(!add.isFinishing());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
