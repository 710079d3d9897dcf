/*
 * Exercises the merchant-provider role end to end under Robolectric, starting from a provider
 * sign-in through Host. It covers the tab bar and back-to-exit, logout and the switch to partner
 * login, the home figures and tiles, and the achievement pages. It also covers issuing activation
 * codes, editing a provider's costs, admitting an application, the merchant list, the My tab,
 * withdrawals, keyword search and form refusals. Private helpers hold the shared steps: home()
 * signs in and waits for today's figures, open() clicks and follows the started activity,
 * returnTo() hands a finished child's result to its parent, and settled() walks the view tree for
 * any pull-to-refresh still busy. Expected names, counts and amounts are the stub server's seed
 * values, and later steps in a test see the changes that its earlier steps made on the server.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.merchantlogin.ui.achievement.MerchantAddInfoActivity;
import com.galbevo.merchantlogin.ui.achievement.MerchantTransactionDetailsActivity;
import com.galbevo.merchantlogin.ui.actcodemanage.ActCodeManageActivity;
import com.galbevo.merchantlogin.ui.actcodemanage.IssueActCodeActivity;
import com.galbevo.merchantlogin.ui.actcodemanage.SelectMerchantActivity;
import com.galbevo.merchantlogin.ui.add.AddServiceActivity;
import com.galbevo.merchantlogin.ui.main.MerchantMainActivity;
import com.galbevo.merchantlogin.ui.manager.MerchantListActivity;
import com.galbevo.merchantlogin.ui.manager.MerchantManageActivity;
import com.galbevo.merchantlogin.ui.manager.ServiceAudiActivity;
import com.galbevo.merchantlogin.ui.merchantinfo.MerchantInfoActivity;
import com.galbevo.merchantlogin.ui.merchantinfo.MerchantInfoManageActivity;
import com.galbevo.merchantlogin.ui.my.MerchantSettleCardActivity;
import com.galbevo.merchantlogin.ui.my.MySecurityActivity;
import com.galbevo.merchantlogin.ui.wallet.MerchantWalletActivity;
import com.galbevo.merchantlogin.ui.wallet.WithdrawActivity;
import com.galbevo.merchantlogin.ui.wallet.WithdrawDetailActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.login.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.common.util.PreferenceUtils;
import app.holder.ValueHolder;
import app.merchant.home.hilt.MerchantHomeFragment;
import app.merchant.team.AchievementFragment;
import merchant.info.inject.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant provider's side, from picking the role on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MerchantProviderTest {

    /** The tab whose page is on screen. */
    private static Class<?> shown(Activity main) {
        // Only fragments placed in the main container count, and the visible one there is the
        // current tab; when none is visible the method returns null, which makes the class
        // assertions fail.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.container && tab.isVisible()) {
                return tab.getClass();
            }
        }
        return null;
    }

    /** Signs in as the seed provider and waits for its home figures. */
    private static Activity home() {
        Activity main = Host.signInAsProvider("fw2001", "abc123");
        // Today's amount reads 0.00 until the home request answers, so a different value means the
        // figures have loaded.
        Host.await(() -> !Host.text(main, R.id.tvTodayAmount).equals("0.00"));
        return main;
    }

    /** Taps a view of from and starts the activity it asks for. */
    private static Activity open(Activity from, int id) {
        Host.click(from, id);
        return Host.follow(from);
    }

    /** Hands the result child finished with to the activity that started it, as the system does. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing. receiveResult passes the child's result code and
        // intent to the parent's onActivityResult, matched by the child's starting intent, and
        // idling the main looper then runs whatever that handler posted.
        assertTrue(child.isFinishing());
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether every pull-to-refresh of the screen is at rest: one asked for while another ends is dropped. */
    private static boolean settled(Activity activity) {
        return settled(activity.getWindow().getDecorView());
    }

    private static boolean settled(View view) {
        // Any state other than None means the layout is still refreshing or finishing a refresh,
        // so the screen is not at rest.
        if (view instanceof SmartRefreshLayout && ((SmartRefreshLayout) view).getState() != RefreshState.None) {
            return false;
        }
        // Walks depth-first into each child of a ViewGroup; a plain view with no busy layout ends
        // its branch with true.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!settled(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }


    @Test
    public void threeTabsByTheBarAndByEventAndBackTwiceExits() {
        Activity main = Host.signInAsProvider("fw2001", "abc123");
        assertEquals(MerchantMainActivity.class, main.getClass());
        // A provider sign-in lands on MerchantMainActivity with the home fragment in the
        // container.
        assertEquals(MerchantHomeFragment.class, shown(main));
        Host.click(main, R.id.llAchievement);
        assertEquals(AchievementFragment.class, shown(main));
        Host.click(main, R.id.llMy);
        assertEquals(MyFragment.class, shown(main));
        // Posting a ValueHolder with value 0 on the default EventBus switches back to the home
        // tab; idling the main looper lets the subscriber run before the check.
        ValueHolder event = new ValueHolder(1);
        event.setValue(0);
        EventBus.getDefault().post(event);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MerchantHomeFragment.class, shown(main));
        // The first back press only shows the press-again toast and keeps the screen open; the
        // second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromTheMyTabEndsTheSessionAndReturnsToLogin() {
        Activity main = Host.signInAsProvider("fw2001", "abc123");
        Host.click(main, R.id.llMy);
        Host.click(main, R.id.rlLogout);
        Host.popup().findViewById(R.id.ll_sure).performClick();
        // Confirming logout first starts MerchantMainActivity itself; delivering that intent to
        // the open screen is what makes it finish.
        Intent next = Host.nextStarted(main.getApplication());
        assertEquals(MerchantMainActivity.class.getName(), next.getComponent().getClassName());
        Host.deliver(main, next);
        assertTrue(main.isFinishing());
        String started;
        do { // the logout request, sent as the token goes, may end the session once more the same way
            started = Host.nextStarted(main.getApplication()).getComponent().getClassName();
        } while (started.equals(MerchantMainActivity.class.getName()));
        // Once any repeated main-screen starts have been skipped, the next start is the login
        // screen and the stored token is empty.
        assertEquals(LoginActivity.class.getName(), started);
        assertTrue(PreferenceUtils.getToken().isEmpty());
    }

    @Test
    public void switchingToPartnerLoginOpensTheLoginScreenOnThePartnerRole() {
        Activity main = Host.signInAsProvider("fw2001", "abc123");
        Host.click(main, R.id.llMy);
        // The role switch finishes the provider main screen and opens login with the partner label
        // already set, so a partner account then reaches the partner MainActivity.
        Activity login = open(main, R.id.rlChangeLogin);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("合伙人登录", Host.text(login, R.id.tvLoginRole));
        Host.submitLogin(login, "13800000001", "abc123");
        assertEquals(com.galbevo.xfhb.ui.main.MainActivity.class, Host.follow(login).getClass());
    }

    @Test
    public void homeShowsTodaysFiguresCachesTheResourcesAndItsTilesOpenTheirScreens() {
        Activity main = home();
        // today: 南山茶饮 6,600.00 (below) and 海岸咖啡 1,500.00 (own)
        assertEquals("8,100.00", Host.text(main, R.id.tvTodayAmount));
        Host.await(() -> main.findViewById(R.id.ivWaitVerify).getVisibility() == View.VISIBLE); // the detail's own request
        // A non-empty APP_STATIC_VERSION preference shows that the static resources were fetched
        // and their version cached.
        Host.await(() -> !PreferenceUtils.getString("APP_STATIC_VERSION").isEmpty());
        // The tiles and screens arrays pair by index: each tile's click must start the screen at
        // the same position.
        int[] tiles = {R.id.llServiceManage, R.id.llActivationCodeManager, R.id.llServiceVerify, R.id.llMerchantManage, R.id.llWallet};
        Class<?>[] screens = {MerchantListActivity.class, ActCodeManageActivity.class, ServiceAudiActivity.class,
                MerchantInfoManageActivity.class, MerchantWalletActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Host.click(main, tiles[i]);
            assertEquals(screens[i].getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
        }
    }

    @Test
    public void achievementOfTodayListsOwnRowFirstAndItsRowsOpenNewMerchantsAndTradeDetails() {
        Activity main = home();
        // The home screen's today entry switches to the achievement tab.
        Host.click(main, R.id.homeToday);
        assertEquals(AchievementFragment.class, shown(main));
        View page = main.findViewById(R.id.vpAchievement);
        // The provider's own row is awaited by its name, because the page loads after the tab is
        // shown.
        Host.awaitTicking(() -> Host.text(page, R.id.txtAchieveName).equals("华南服务商"));
        Host.click(main, R.id.llAddMerchant);
        Activity added = Host.follow(main);
        assertEquals(MerchantAddInfoActivity.class, added.getClass());
        Host.await(() -> Host.text(added, R.id.tvTotalData).equals("共1户")); // 南山茶饮, of the provider below, joined today
        Host.click(main, R.id.rlAchieveLayout);
        Activity details = Host.follow(main);
        assertEquals(MerchantTransactionDetailsActivity.class, details.getClass());
        // The trade details total matches the home total: 6,600.00 + 1,500.00 = 8,100.00.
        Host.await(() -> Host.text(details, R.id.tvDetailsAmount).equals("8,100.00"));
        // The team header moves the pager to page 1, whose list holds one row for each of the last
        // six months.
        Host.click(main, R.id.txtTeam);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page).getCurrentItem());
        RecyclerView months = main.findViewById(R.id.rvListView);
        Host.awaitTicking(() -> months.getAdapter().getItemCount() == 6); // the last six months
        Host.click(main, R.id.llHome);
        // The month entry on home reopens the achievement tab on page 0, titled with the current
        // year and month in the yyyy年MM月 pattern.
        Host.click(main, R.id.rlMonth);
        assertEquals(AchievementFragment.class, shown(main));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) page).getCurrentItem());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月")), Host.text(page, R.id.directTxtTime));
    }

    @Test
    public void activationCodesIssuedToAPickedProviderShowOnBothSides() {
        Activity main = home();
        Activity codes = open(main, R.id.llActivationCodeManager);
        // The provider starts with 180 codes in all.
        Host.await(() -> Host.text(codes, R.id.tvTotalCodeNum).equals("180"));
        Activity issue = open(codes, R.id.tvIssueActCode);
        assertEquals(IssueActCodeActivity.class, issue.getClass());
        // The confirm button stays unclickable until a receiving provider has been picked.
        assertFalse(issue.findViewById(R.id.tvSure).isClickable());
        Activity select = open(issue, R.id.rlSelectMerchant);
        assertEquals(SelectMerchantActivity.class, select.getClass());
        Host.tap(select.getWindow().getDecorView(), "深圳南山服务部");
        // The picked name reaches the issue screen only through its onActivityResult, so the
        // result has to be handed back before the name is checked.
        returnTo(issue, select);
        assertEquals("深圳南山服务部", Host.text(issue, R.id.tvMerchantName));
        Host.type(issue, R.id.etActNum, "500"); // more than the 85 held: capped to them
        assertEquals("85", Host.text(issue, R.id.etActNum));
        // Of the 85 held, 10 are then issued.
        Host.type(issue, R.id.etActNum, "10");
        Host.click(issue, R.id.tvSure);
        Host.await(issue::isFinishing);
        assertEquals("下发成功", ShadowToast.getTextOfLatestToast());
        returnTo(codes, issue);
        RecyclerView rows = codes.findViewById(R.id.rvMerchantActList);
        // the provider below now holds 40 + 10
        Host.awaitTicking(() -> rows.getChildCount() > 0 && Host.text(rows.getChildAt(0), R.id.tvTotalCodeNum).equals("50"));
        Activity again = open(codes, R.id.tvIssueActCode);
        // A fresh issue screen's hint counts what is left: 85 - 10 = 75.
        assertEquals("请输入下发数量（当前剩余75个）", ((EditText) again.findViewById(R.id.etActNum)).getHint().toString());
    }

    @Test
    public void providersListOpensOneWhoseCostsAreEditedButNotBelowOwn() {
        Activity main = home();
        Activity list = open(main, R.id.llServiceManage);
        Host.await(() -> Host.text(list, R.id.tvMerchantNum).equals("2个"));
        Host.tap(list.getWindow().getDecorView(), "深圳南山服务部");
        Activity manage = Host.follow(list);
        assertEquals(MerchantManageActivity.class, manage.getClass());
        // Opening a provider loads its number and its current rate of 0.45 into the form.
        Host.await(() -> Host.text(manage, R.id.tvInfo2).equals("2002") && Host.text(manage, R.id.edtView1).equals("0.45"));
        // The first tap puts the form into editing; after a save the button shows its edit label
        // again, which is what the wait further down detects.
        Host.click(manage, R.id.tvSubmits);
        Host.type(manage, R.id.edtView1, "0.30");
        Host.click(manage, R.id.tvSubmits);
        // A rate of 0.30 is below the signed-in provider's own cost and is refused.
        Host.await(() -> "费率不能低于您的成本".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(manage, R.id.edtView1, "0.50");
        Host.click(manage, R.id.tvSubmits);
        Host.await(() -> "修改基础成本".equals(Host.text(manage, R.id.tvSubmits)));
        Host.tap(list.getWindow().getDecorView(), "深圳南山服务部");
        Activity reopened = Host.follow(list);
        // Reopening the same provider shows the saved rate as 0.5, written without the trailing
        // zero that was typed.
        Host.await(() -> Host.text(reopened, R.id.edtView1).equals("0.5"));
    }

    @Test
    public void anApplicationIsAdmittedAsAProviderFromTheAudits() {
        Activity main = home();
        Activity audits = open(main, R.id.llServiceVerify);
        // An itemTime view appears only once at least one application row has been bound.
        Host.awaitTicking(() -> audits.findViewById(R.id.itemTime) != null);
        assertEquals("东莞长安服务部", Host.text(audits, R.id.tvMerchantName)); // the newest first
        assertEquals("申请时间：" + LocalDate.now(), Host.text(audits, R.id.itemTime));
        Host.tap(audits.getWindow().getDecorView(), "东莞长安服务部");
        Activity add = Host.follow(audits);
        assertEquals(AddServiceActivity.class, add.getClass());
        // The five rates go into edtAdd2 to edtAdd6 in order, matched by index.
        String[] rates = {"0.45", "0.60", "0.40", "0.40", "0.40"};
        for (int i = 0; i < rates.length; i++) {
            Host.type(add, new int[]{R.id.edtAdd2, R.id.edtAdd3, R.id.edtAdd4, R.id.edtAdd5, R.id.edtAdd6}[i], rates[i]);
        }
        Host.click(add, R.id.tvSaveData);
        // Saving asks for confirmation in a popup; once confirmed, the screen finishes and the
        // audit list falls to one remaining application.
        Host.popup().findViewById(R.id.ll_sure).performClick();
        Host.await(add::isFinishing);
        Host.awaitTicking(() -> ((RecyclerView) audits.findViewById(R.id.rvAudi)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void merchantsOfTheTeamAreListedAndOneOpensItsDetail() {
        Activity main = home();
        Activity list = open(main, R.id.llMerchantManage);
        // The count of four alone is not enough: settled() also ensures no refresh is running,
        // since a refresh asked for during another one is dropped.
        Host.awaitTicking(() -> Host.text(list, R.id.tvTotalAmount).equals("4个") && settled(list));
        assertEquals("南山茶饮", Host.text(list, R.id.tvMerchantName)); // newest first
        Host.click(list, R.id.llScreen);
        Host.popup().findViewById(R.id.tvScreen1).performClick(); // by trade amount, high to low
        // Once sorting by trade amount has applied, a different merchant takes the top row.
        Host.awaitTicking(() -> Host.text(list, R.id.tvMerchantName).equals("天河快印"));
        Host.tap(list.getWindow().getDecorView(), "天河快印");
        Activity detail = Host.follow(list);
        assertEquals(MerchantInfoActivity.class, detail.getClass());
        // The code field holds the merchant number inside longer text, hence contains rather than
        // equals.
        Host.await(() -> Host.text(detail, R.id.tvMerchantCode).contains("M2002"));
        assertEquals("广东省广州市天河区", Host.text(detail, R.id.tvMerchantArea));
    }

    @Test
    public void myTabShowsNameAndNumberAndOpensSecurityAndSettlementCard() {
        Activity main = Host.signInAsProvider("fw2001", "abc123");
        Host.click(main, R.id.llMy);
        // The name comes from the server, so it is awaited before the number beside it is checked.
        Host.await(() -> Host.text(main, R.id.tvName).equals("华南服务商"));
        assertEquals("服务商编号：2001", Host.text(main, R.id.tvMerNo));
        Activity card = open(main, R.id.rlMySettleCard);
        assertEquals(MerchantSettleCardActivity.class, card.getClass());
        Host.await(() -> Host.text(card, R.id.tvBankName).equals("建设银行"));
        Activity profile = open(main, R.id.rlMyProfile);
        assertEquals(MerchantManageActivity.class, profile.getClass());
        Host.await(() -> Host.text(profile, R.id.tvInfo2).equals("2001") && Host.text(profile, R.id.edtView1).equals("0.4"));
        assertEquals(View.GONE, profile.findViewById(R.id.tvSubmits).getVisibility()); // own costs are not edited
        // The version row opens an update popup, detected by its update view.
        Host.click(main, R.id.rlNowVersion);
        Host.await(() -> Host.popup().findViewById(R.id.tvUpdate) != null);
        Activity security = open(main, R.id.rlSecuritySetting);
        assertEquals(MySecurityActivity.class, security.getClass());
        Host.type(security, R.id.etOldPwd, "abc123");
        Host.type(security, R.id.etNewPwd, "abc456");
        Host.type(security, R.id.etNewPwdTwo, "abc457");
        Host.click(security, R.id.submit);
        // The mismatch is refused immediately, with no wait, so this check runs before any
        // request.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        Host.type(security, R.id.etNewPwdTwo, "abc456");
        Host.click(security, R.id.submit);
        Host.await(security::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndAppearsInTheRecords() {
        Activity main = home();
        Activity wallet = open(main, R.id.llWallet);
        // The balance is awaited before it is saved, so that before holds the loaded value and not
        // the 0.00 placeholder.
        Host.await(() -> !Host.text(wallet, R.id.tvRestAmount).equals("0.00"));
        String before = Host.text(wallet, R.id.tvRestAmount);
        // this month's profit records: at least today's on the provider's own merchant
        Host.awaitTicking(() -> !Host.text(wallet, R.id.txtMerchantProfitNumberId).matches("0?") && settled(wallet));
        Activity withdraw = open(wallet, R.id.tvWithdraw);
        assertEquals(WithdrawActivity.class, withdraw.getClass());
        Host.await(() -> !Host.text(withdraw, R.id.tvRestAmount).isEmpty());
        Host.type(withdraw, R.id.etAmount, "5");
        Host.click(withdraw, R.id.tvWithdraw);
        // Only the prefix is compared, because the rest of the toast carries the minimum amount.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提现金额不能小于"));
        Host.type(withdraw, R.id.etAmount, "20");
        Host.click(withdraw, R.id.tvWithdraw);
        Host.await(withdraw::isFinishing);
        // After the withdrawal the wallet's balance differs from the value saved earlier.
        Host.await(() -> !Host.text(wallet, R.id.tvRestAmount).equals(before));
        Host.tap(wallet.getWindow().getDecorView(), "提现记录");
        // On the records tab, the 20.00 withdrawal's row opens its detail screen.
        Host.tap(wallet.getWindow().getDecorView(), "¥20.00");
        Activity detail = Host.follow(wallet);
        assertEquals(WithdrawDetailActivity.class, detail.getClass());
    }

    @Test
    public void keywordsNarrowTheAchievementProviderAndMerchantLists() {
        Activity main = home();
        Host.click(main, R.id.llAchievement);
        // The list is looked up by id on each tick because it may not exist yet; three rows means
        // the own row plus two below.
        Host.awaitTicking(() -> main.findViewById(R.id.rvList) != null
                && ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter().getItemCount() == 3); // own row and the two below
        RecyclerView direct = main.findViewById(R.id.rvList);
        Host.type(main, R.id.edtDirect, "南山");
        ((EditText) main.findViewById(R.id.edtDirect)).onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send
        // Sending the keyword narrows the list to two rows.
        Host.awaitTicking(() -> direct.getAdapter().getItemCount() == 2);
        Activity providers = open(main, R.id.llServiceManage);
        Host.await(() -> Host.text(providers, R.id.tvMerchantNum).equals("2个"));
        Host.type(providers, R.id.etName, "天河");
        Host.click(providers, R.id.rlQuery);
        // The query filters at once, so the count is checked without waiting.
        assertEquals(1, ((RecyclerView) providers.findViewById(R.id.rvMerchantList)).getAdapter().getItemCount());
        Host.type(providers, R.id.etName, "2002"); // a provider's number
        Host.click(providers, R.id.rlQuery);
        // A provider's number also matches, and the single row left is the expected one.
        assertEquals("深圳南山服务部", Host.text(Host.row(providers, R.id.rvMerchantList, 0), R.id.tvMerchantName));
        assertEquals(1, ((RecyclerView) providers.findViewById(R.id.rvMerchantList)).getAdapter().getItemCount());
        Activity merchants = open(main, R.id.llMerchantManage);
        // As above, the merchant list must be both loaded and settled before a query is typed.
        Host.awaitTicking(() -> Host.text(merchants, R.id.tvTotalAmount).equals("4个") && settled(merchants));
        Host.type(merchants, R.id.etName, "快印");
        Host.click(merchants, R.id.rlQuery);
        Host.awaitTicking(() -> Host.text(merchants, R.id.tvTotalAmount).equals("1个"));
    }

    @Test
    public void formsRefuseAnEmptyRateAWithdrawalAboveTheAvailableAndAShortPassword() {
        Activity main = home();
        Activity list = open(main, R.id.llServiceManage);
        Host.tap(list.getWindow().getDecorView(), "广州天河服务部");
        Activity manage = Host.follow(list);
        Host.await(() -> Host.text(manage, R.id.edtView1).equals("0.46"));
        Host.click(manage, R.id.tvSubmits);
        // An empty rate and a lone "." are each refused right after the tap, each with its own
        // toast.
        Host.type(manage, R.id.edtView1, "");
        Host.click(manage, R.id.tvSubmits);
        assertEquals("请输入快捷支付商户费率", ShadowToast.getTextOfLatestToast());
        Host.type(manage, R.id.edtView1, ".");
        Host.click(manage, R.id.tvSubmits);
        assertEquals("请输入正确的商户费率", ShadowToast.getTextOfLatestToast());
        // The withdraw screen is reached through the wallet opened from the home tile.
        Activity withdraw = open(open(main, R.id.llWallet), R.id.tvWithdraw);
        Host.await(() -> !Host.text(withdraw, R.id.tvRestAmount).isEmpty());
        // An amount of 99999 exceeds the available balance and is refused.
        Host.type(withdraw, R.id.etAmount, "99999");
        Host.click(withdraw, R.id.tvWithdraw);
        assertEquals("提现金额超出可提现金额", ShadowToast.getTextOfLatestToast());
        Host.click(main, R.id.llMy);
        Activity security = open(main, R.id.rlSecuritySetting);
        Host.type(security, R.id.etOldPwd, "abc123");
        Host.type(security, R.id.etNewPwd, "abc");
        Host.type(security, R.id.etNewPwdTwo, "abc");
        Host.click(security, R.id.submit);
        // A three-character new password breaks the 6-to-20 rule, and the screen stays open.
        assertEquals("请输入6-20位新密码", ShadowToast.getTextOfLatestToast());
        assertFalse(security.isFinishing());
    }
}
