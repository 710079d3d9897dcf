/*
 * Robolectric tests of collecting payments: quick pay on a saved card confirmed by SMS code, and
 * QR collection handed to a wallet app. Each test signs in, starts the screen with Host.start,
 * waits for its data, and uses refused to check each validation toast before valid input goes
 * through. The server from Host.server() supplies the SMS code last sent to a phone and is told
 * when a wallet paid an order. Package-manager shadows make UnionPay or Alipay appear present
 * before the QR screen checks for them.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.fastpay.ui.FastPayActivity;
import com.galbevo.fastpay.ui.OrderPayActivity;
import com.galbevo.fastpay.ui.PayLimitActivity;
import com.galbevo.fastpay.ui.traderesult.TradeDetailActivity;
import com.galbevo.fastpay.ui.traderesult.TradeResultActivity;
import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FastPayTest {


    /**
     * Clicks, then waits until the latest toast equals the text. The latest toast persists across
     * clicks, so a toast with the same text from an earlier step would satisfy the wait at once.
     */
    private static void refused(Activity activity, int button, String toast) {
        Host.click(activity, button);
        Host.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quickPayOnAChosenCardWithItsSmsCodeShowsTheResultAndDetail() {
        Activity main = Host.signIn("13800000001", "abc123");
        Activity pay = Host.start(main, FastPayActivity.class);
        RecyclerView cards = pay.findViewById(R.id.rvTradeCard);
        // Two cards must load, and the first must have a bound view holder, because it is clicked
        // by position later.
        Host.awaitTicking(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(0) != null);

        Host.click(pay, R.id.tv_right);
        Activity limits = Host.follow(pay);
        assertTrue(limits instanceof PayLimitActivity);
        RecyclerView banks = limits.findViewById(R.id.rvBankLimit);
        Host.awaitTicking(() -> banks.getAdapter().getItemCount() == 3);

        // With neither an amount nor a card set, the amount check comes first.
        refused(pay, R.id.tvNextStep, "请输入收款金额");
        Host.type(pay, R.id.etAmount, "100.29");
        refused(pay, R.id.tvNextStep, "请选择交易卡");
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.click(pay, R.id.tvNextStep);
        Activity order = Host.follow(pay);
        assertTrue(order instanceof OrderPayActivity);
        assertEquals("100.29", Host.text(order, R.id.tvAmount));
        assertEquals("中信银行(2222)", Host.text(order, R.id.tvBankName));

        Host.click(order, R.id.tvCode);
        Host.await(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = Host.server().lastSmsCode("13800000001");
        // A wrong code is whichever of 123456 or 654321 differs from the real one, so the refusal
        // is certain.
        Host.type(order, R.id.etCode, code.equals("123456") ? "654321" : "123456");
        refused(order, R.id.tvPay, "验证码错误或已失效");
        Host.type(order, R.id.etCode, code);
        Host.click(order, R.id.tvPay);
        Activity result = Host.follow(order);
        assertTrue(result instanceof TradeResultActivity);
        assertEquals("100.29", Host.text(result, R.id.tvTradeAmt));

        Host.click(result, R.id.tvWatchOrder);
        Activity detail = Host.follow(result);
        assertTrue(detail instanceof TradeDetailActivity);
        Host.await(() -> !Host.text(detail, R.id.tvTradeNo).isEmpty() && !Host.text(detail, R.id.tvCard).isEmpty());
        // The 0.45% rate on 100.29 is 100.29 × 0.0045 = 0.4513, shown to two places as the 0.45
        // fee below.
        assertEquals("100.29元", Host.text(detail, R.id.tvTradeAmt));
        assertEquals("中信银行(2222)", Host.text(detail, R.id.tvCard));
        // ORG1001's quick-pay rate 0.45%: 0.45 of 100.29
        assertEquals("-0.45元", Host.text(detail, R.id.tvFee));

        // the result page keeps the back key and leads home
        result.onBackPressed();
        // The back key leaves the result page open; only tvBackHome leaves it, starting
        // MainActivity.
        assertFalse(result.isFinishing());
        Host.click(result, R.id.tvBackHome);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(main.getApplication()).getComponent().getClassName());
    }

    @Test
    public void quickPayRefusesAnAmountBelowTheMinimumAndOneOverTheBanksLimit() {
        Activity main = Host.signIn("13800000001", "abc123");
        Activity pay = Host.start(main, FastPayActivity.class);
        RecyclerView cards = pay.findViewById(R.id.rvTradeCard);
        Host.awaitTicking(() -> cards.getAdapter().getItemCount() == 2 && cards.findViewHolderForAdapterPosition(0) != null);
        // the CITIC card: at most 20,000.00 a payment
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 9.99 is refused by the screen's minimum before any order page opens.
        Host.type(pay, R.id.etAmount, "9.99");
        refused(pay, R.id.tvNextStep, "不能小于最低收款金额");
        // 20000.01 is one cent over the card's limit; the amount screen lets it through, and the
        // order page refuses it when a code is requested.
        Host.type(pay, R.id.etAmount, "20000.01");
        Host.click(pay, R.id.tvNextStep);
        Activity order = Host.follow(pay);
        refused(order, R.id.tvCode, "超出中信银行单笔限额");
    }

    @Test
    public void qrCollectionOpensTheWalletAndShowsThePaidOrder() {
        Activity main = Host.signIn("13800000001", "abc123");
        // the UnionPay wallet is on the device
        PackageInfo wallet = new PackageInfo();
        // An installed package named com.unionpay is what makes the UnionPay wallet count as
        // present.
        wallet.packageName = "com.unionpay";
        Shadows.shadowOf(main.getPackageManager()).installPackage(wallet);
        Activity qr = Host.start(main, QrcodeGatheringActivity.class);
        Host.await(() -> !Host.text(qr, R.id.tvPaymentLimit).isEmpty());
        // the button shows in the theme colour under its white text
        assertEquals(qr.getColor(R.color.common_theme_color), ((android.graphics.drawable.GradientDrawable) qr.findViewById(R.id.btQrcode)
                .getBackground().getCurrent()).getColor().getDefaultColor());

        // The checks run in order: no amount, then 0 outside the per-payment limit, then Alipay
        // chosen with Alipay absent.
        refused(qr, R.id.btQrcode, "请填写金额");
        Host.type(qr, R.id.etAmount, "0");
        refused(qr, R.id.btQrcode, "不在单笔限额内");
        Host.click(qr, R.id.llAliPay);
        Host.type(qr, R.id.etAmount, "12.34");
        refused(qr, R.id.btQrcode, "请确认是否安装支付宝");
        // Switching to UnionPay, the amount is typed again before the QR button is tapped.
        Host.click(qr, R.id.llUnionPay1);
        Host.type(qr, R.id.etAmount, "12.34");
        Host.click(qr, R.id.btQrcode);
        Intent open = Host.nextStarted(qr.getApplication());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The order number is the last path segment of the ACTION_VIEW intent's URI; the server is
        // told the wallet paid it before the result comes back.
        String orderNo = open.getData().getLastPathSegment();
        // the payer's wallet pays, then hands back to the app
        assertTrue(Host.server().walletPays(orderNo));
        // RESULT_OK is returned with no data; the screen then starts TradeResultActivity, which
        // must show the success text.
        Shadows.shadowOf(qr).receiveResult(open, Activity.RESULT_OK, null);
        Activity result = Host.follow(qr);
        assertTrue(result instanceof TradeResultActivity);
        assertEquals("12.34", Host.text(result, R.id.tvTradeAmt));
        assertEquals("交易成功", Host.text(result, R.id.tvTradeResult));
    }

    @Test
    public void anAlipayQrOrderLeftUnpaidIsShownAsProcessingAfterTheChecks() {
        Activity main = Host.signIn("13800000001", "abc123");
        // Alipay is on the device
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        // Alipay counts as present through a resolver for the alipays scheme intent, not an
        // installed package.
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        Activity qr = Host.start(main, QrcodeGatheringActivity.class);
        Host.await(() -> !Host.text(qr, R.id.tvPaymentLimit).isEmpty());
        Host.click(qr, R.id.llAliPay);
        Host.type(qr, R.id.etAmount, "12.34");
        Host.click(qr, R.id.btQrcode);
        Intent open = Host.nextStarted(qr.getApplication());
        // The opened URI must carry the server's base URL as its url parameter.
        assertTrue(open.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=" + Host.server().baseUrl()));
        // the payer backs out of the wallet: the app asks once a second, then gives up showing the order
        Shadows.shadowOf(qr).receiveResult(open, Activity.RESULT_CANCELED, null);
        // awaitTicking lets the once-a-second checks run until the screen starts the result page
        // showing the order as still processing.
        Host.awaitTicking(() -> Shadows.shadowOf(qr.getApplication()).peekNextStartedActivity() != null);
        Activity result = Host.follow(qr);
        assertEquals("交易处理中", Host.text(result, R.id.tvTradeResult));
    }
}
