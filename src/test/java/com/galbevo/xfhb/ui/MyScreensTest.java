/*
 * Drives the screens reached from the my tab, and two screens opened directly, through the seeded
 * test server: profile and avatar upload, feedback with a picture, the pay-password and
 * phone-change flows, poster sharing and the onboarding result link. The helpers sign in first,
 * because every screen here reads the signed-in partner through AgentViewModel. Camera pictures
 * are faked by answering the capture intent with a bitmap. Results are passed back by hand from
 * the finishing picker to its caller. Most checks wait on the shared view-model or on the server's
 * records, since loads and uploads finish after the click.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.ui.web.CommonWebActivity;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.PosterBean;
import com.galbevo.xfhb.ui.my.AlipayWeixinEnterResultActivity;
import com.galbevo.xfhb.ui.my.FeedBackActivity;
import com.galbevo.xfhb.ui.my.MerchantInfoActivity;
import com.galbevo.xfhb.ui.security.ModifyPhoneActivity;
import com.galbevo.xfhb.ui.security.PayPwdActivity;
import com.galbevo.xfhb.ui.security.VerifyPayPwdCodeActivity;
import com.galbevo.xfhb.ui.share.SharePosterActivity;
import com.galbevo.trade.widget.uploadImageView.UploadImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import app.viewmodel.AgentViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens the my tab opens, and the my-area screens nothing opens (started as the system would). */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    /**
     * Signs in the first seeded partner; the other helpers and the directly started screens rely
     * on the session this leaves.
     */
    private static Activity signedIn() {
        return Host.signIn("13800000001", "abc123");
    }

    /**
     * Opens the my tab on the main screen, taps the given entry and returns the activity that tap
     * started.
     */
    private static Activity fromMyTab(int entry) {
        Activity main = signedIn();
        Host.click(main, R.id.llMy);
        Host.click(main, entry);
        return Host.follow(main);
    }

    /**
     * setClass points the intent at the screen itself, and setup() drives it through create, start
     * and resume, so its views are ready when this returns.
     */
    private static <T extends Activity> T started(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The camera app returns a small picture, as ACTION_IMAGE_CAPTURE without an output does. */
    private static void cameraReturnsAPicture(Activity picker) {
        // The picker must have started a plain image-capture intent. The assert fails early if it
        // started something else, for example a gallery pick.
        Intent capture = Host.nextStarted(picker.getApplication());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // With no output file the picture comes back as the "data" extra, so a 40 by 30 bitmap
        // there is enough for the picker to treat the capture as successful.
        Shadows.shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void profileShowsTheDetailsRatesAndANewAvatar() {
        // The profile values below come from the first seeded account, including its rate and
        // registration time.
        Activity profile = fromMyTab(R.id.rlSelfInfo);
        assertEquals(MerchantInfoActivity.class, profile.getClass());
        // Waits for the name first, because the screen fills all its fields from one load; once
        // the name shows, the other fields can be read directly.
        Host.await(() -> Host.text(profile, R.id.tvMerchantName).equals("张伟"));
        assertEquals("ORG1001", Host.text(profile, R.id.tvMerchantId));
        assertEquals("13800000001", Host.text(profile, R.id.tvPhone));
        // The registration time is compared through seedTime rather than as a literal, so the
        // expected string is built the same way as the seeded value.
        assertEquals(Host.seedTime("2023-03-15 10:20:00"), Host.text(profile, R.id.tvRegistTime));
        assertEquals("0.45", Host.text(profile, R.id.tvSwipeCard));

        Host.click(profile, R.id.ivHead);
        Host.popup().findViewById(R.id.rl_take_photo).performClick();
        // Taking a photo from the avatar popup opens a picker activity, and the camera request is
        // started from that picker, not from the profile.
        Activity picker = Host.follow(profile);
        cameraReturnsAPicture(picker);
        // The picker finishes itself as soon as the capture result arrives; only then is its
        // result handed back to the profile.
        assertTrue(picker.isFinishing());
        Host.returnResult(picker, profile);
        // The avatar URL is written into the shared merchant info only after the upload answers,
        // so the test polls until it is non-empty.
        Host.await(() -> !AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().getAvatarImgUrl().isEmpty());
        String avatar = AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().getAvatarImgUrl();
        // The avatar is stored as an absolute URL on the test server's upload path. Feedback,
        // further down, stores a relative "upload/" path instead.
        assertTrue(avatar, avatar.startsWith(Host.server().baseUrl() + "upload/"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsTextAndPicture() {
        signedIn();
        // Nothing in the app opens the feedback screen, so it is built directly after signing in.
        FeedBackActivity feedback = started(FeedBackActivity.class, new Intent());
        Host.click(feedback, R.id.tvSubmit);
        // An empty text is refused on the device with a toast, and no feedback reaches the server.
        assertEquals("请输入您宝贵的意见！~", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server().feedbacks.isEmpty());

        EditText text = feedback.findViewById(R.id.etFeedBackDesc);
        text.setText("提现到账慢");
        // The counter shows characters typed over the 200 limit: the five-character complaint
        // gives "5/200".
        assertEquals("5/200", Host.text(feedback, R.id.tvDescNum));
        RecyclerView pictures = feedback.findViewById(R.id.rvFeedBackImg);
        // the user allows the camera, then taps the add picture and the picker's camera cell
        Shadows.shadowOf(feedback.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Row 0 of the picture list is the add cell; its inner image view takes the click, not the
        // row itself.
        UploadImageView add = Host.row(pictures, 0).findViewById(R.id.ivUpload);
        add.getImageView().performClick();
        Activity picker = Host.follow(feedback);
        // The picker's content is a single GridView. Its cells appear only after layout, so the
        // wait lets the clock tick.
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Host.awaitTicking(() -> grid.getChildCount() > 0);
        assertEquals("拍摄照片", ((android.widget.TextView) grid.getChildAt(0)).getText().toString());
        // The first cell is the camera cell. Clicking it starts the image-capture request that
        // cameraReturnsAPicture answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        cameraReturnsAPicture(picker);
        Host.returnResult(picker, feedback);
        // The list grows from the lone add cell to two items once the picture is back.
        Host.await(() -> pictures.getAdapter().getItemCount() == 2);

        Host.click(feedback, R.id.tvSubmit);
        Host.await(feedback::isFinishing);
        // The server keeps each submission in order, so index 0 is the only one sent in this test.
        Map<String, Object> sent = Host.server().feedbacks.get(0);
        assertEquals("提现到账慢", sent.get("content"));
        assertTrue(String.valueOf(sent.get("url")), String.valueOf(sent.get("url")).startsWith("upload/"));
    }

    @Test
    public void payPasswordAfterTheSmsCodeIsSetWithTheKeypad() {
        Activity security = fromMyTab(R.id.rlSecuritySetting);
        Host.click(security, R.id.rlPayPwd);
        Activity verify = Host.follow(security);
        assertEquals(VerifyPayPwdCodeActivity.class, verify.getClass());
        // Requesting the code makes the test server record an SMS code for the signed-in phone.
        // The button then switches to a resend countdown, which needs ticking time to show.
        Host.click(verify, R.id.tvCode);
        Host.await(() -> Host.server().lastSmsCode("13800000001") != null);
        Host.awaitTicking(() -> Host.text(verify, R.id.tvCode).startsWith("重新发送("));

        ((EditText) verify.findViewById(R.id.etCode)).setText("000000".equals(Host.server().lastSmsCode("13800000001")) ? "111111" : "000000");
        Host.click(verify, R.id.tvSure);
        Host.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.etCode)).setText(Host.server().lastSmsCode("13800000001"));
        Host.click(verify, R.id.tvSure);
        Activity pay = Host.follow(verify);
        assertEquals(PayPwdActivity.class, pay.getClass());
        // The pay-password screen enters digits through a keypad popup, not through a text field.
        View keypad = Host.popup();
        // a second entry that differs starts over
        for (String digit : "111111222222".split("")) {
            Host.tap(keypad, digit);
        }
        assertEquals("两次支付密码输入不一致，请重新设置", Host.text(pay, R.id.tvPassAgain));
        assertFalse(pay.isFinishing());
        // The same six digits twice this time, so the passwords match and the screen finishes.
        for (String digit : "258036258036".split("")) {
            Host.tap(keypad, digit);
        }
        Host.await(pay::isFinishing);
        // Success shows up in the shared merchant info, whose pay-password flag turns true after
        // the server confirms it.
        Host.await(() -> AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().isHavePayPwd());
    }

    @Test
    public void phoneChangesAfterTheLoginPasswordAndTheNewPhonesCode() {
        Activity security = fromMyTab(R.id.rlSecuritySetting);
        Host.click(security, R.id.rlModifyPhone);
        Activity verify = Host.follow(security);
        ((EditText) verify.findViewById(R.id.etPassword)).setText("abc1234");
        // The first attempt uses a password that differs from the sign-in one by a single added
        // character, so it must be refused.
        Host.click(verify, R.id.tvSure);
        Host.await(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.etPassword)).setText("abc123");
        Host.click(verify, R.id.tvSure);
        Activity modify = Host.follow(verify);
        assertEquals(ModifyPhoneActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.etPhone)).setText("13800000009");
        Host.click(modify, R.id.tvCode);
        // The new phone's code is requested for the number typed in, not for the signed-in one.
        Host.await(() -> Host.server().lastSmsCode("13800000009") != null);
        ((EditText) modify.findViewById(R.id.etCode)).setText(Host.server().lastSmsCode("13800000009"));
        Host.click(modify, R.id.tvSure);
        Host.await(modify::isFinishing);
        // The changed phone reaches the shared merchant info only after the server accepts the
        // code.
        Host.await(() -> "13800000009".equals(AgentViewModel.Companion.getInstance().getMerchantInfo().getValue().getPhone()));
    }

    @Test
    public void sharePosterDrawsTheQrCodeAndOpensTheShareBoard() {
        signedIn();
        ArrayList<PosterBean> posters = new ArrayList<>();
        // Poster URLs point at the test server so the pages can load their images.
        posters.add(new PosterBean(Host.server().baseUrl() + "img/poster1.png"));
        posters.add(new PosterBean(Host.server().baseUrl() + "img/poster2.png"));
        // mPosition 1 must open on the second poster, and the pager's current item is checked
        // against that index.
        SharePosterActivity share = started(SharePosterActivity.class,
                new Intent().putParcelableArrayListExtra("posterBean", posters).putExtra("mPosition", 1));
        ImageView qr = share.findViewById(R.id.ivQrcode);
        // The QR code is drawn after the screen starts, so the test waits for the image view to
        // get a drawable.
        Host.await(() -> qr.getDrawable() != null);
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) share.findViewById(R.id.vp2Poster)).getCurrentItem());

        Host.click(share, R.id.tvImmediateUpgrade);
        // The share board shows a preview of the poster; its image must already be set when the
        // board opens.
        ImageView preview = Host.popup().findViewById(R.id.ivShareImg);
        assertNotNull(preview.getDrawable());
        Host.popup().findViewById(R.id.ll_weixin).performClick();
    }

    @Test
    public void onboardingResultLinksTheManualForAnAccountWithoutRealName() {
        // 13800000004 has not completed the real-name check
        Host.signIn("13800000004", "abc123");
        // This account's merchant info has an empty real name, which is the case where the result
        // screen adds the manual link.
        MerchantInfo info = AgentViewModel.Companion.getInstance().getMerchantInfo().getValue();
        assertTrue(info.getRealName().isEmpty());
        AlipayWeixinEnterResultActivity result = started(AlipayWeixinEnterResultActivity.class, new Intent());
        android.widget.TextView tip = result.findViewById(R.id.tvTip);
        android.text.Spanned text = (android.text.Spanned) tip.getText();
        // The tip text is a Spanned; its first ClickableSpan is the manual link, and the span
        // bounds give the linked words.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("微信实名认证手册", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().trim());
        // Clicks only after the screen's commonBean field has loaded, since the link is followed
        // after that load.
        Host.await(() -> result.commonBean != null);
        links[0].onClick(tip);
        Activity web = Host.follow(result);
        assertEquals(CommonWebActivity.class, web.getClass());
        assertEquals("微信实名认证手册", Host.text(web, R.id.tv_title));
        assertFalse(Host.text(web, R.id.tv_title).isEmpty());
    }
}
