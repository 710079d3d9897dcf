/*
 * Shows the merchant onboarding result screen and, when the current merchant has no real name on
 * record, turns the tip text into a link to a real-name guide. initRealNameTip starts loading
 * static resources and stores the WeChat protocol entry in commonBean when the loader calls back.
 * The link's click handler reads that field only when tapped, so it uses whatever has loaded by
 * then. Views are reached through a per-activity map cache.
 */
package com.galbevo.xfhb.ui.my;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import common.base.BaseActivity;
import app.viewmodel.AgentViewModel;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import app.common.rx.StaticResourceHolder;
import app.common.rx.StaticResourceLoader;
import com.galbevo.xfhb.R;

import java.util.HashMap;

/**
 * 入驻结果
 */
public final class AlipayWeixinEnterResultActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    public StaticCommonBean commonBean;

    /**
     * Runs from onCreate after setContentView, because tvTip must already exist. If merchant info
     * is present and has a non-empty real name, the tip keeps the text the layout gives it and
     * gets no link.
     */
    public final void initRealNameTip() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceHolder holder) {
                // Runs whenever the loader delivers. Until then commonBean stays null, and a tap
                // on the link falls back to empty strings.
                AlipayWeixinEnterResultActivity.this.commonBean = holder.getKssWxProtocol();
            }
        });
        MerchantInfo info = AgentViewModel.getInstance().getMerchantInfo().getValue();
        if (info == null || TextUtils.isEmpty(info.getRealName())) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // setSpan marks offsets 20 to 28, which cover exactly the eight characters of the
            // manual title in this text, so change them whenever the text changes. Flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            ssb.append("使用微信扫码前需要完成实名认证！点击  微信实名认证手册 进入操作");
            // The manual title in the tip opens the web page of the loaded resource
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // If commonBean is still null or has no value, the page opens with an empty
                    // path and an empty title rather than failing. The same fallback applies to a
                    // missing remark.
                    Postcard postcard = ARouter.getInstance().build("/business/commonWeb");
                    StaticCommonBean bean = AlipayWeixinEnterResultActivity.this.commonBean;
                    String title = "";
                    String path;
                    if (bean == null || (path = bean.getResValue()) == null) {
                        path = "";
                    }
                    postcard.withString("path", path);
                    StaticCommonBean bean2 = AlipayWeixinEnterResultActivity.this.commonBean;
                    if (bean2 != null) {
                        String remark = bean2.getRemark();
                        if (remark != null) {
                            title = remark;
                        }
                    }
                    postcard.withString("title", title).navigation();
                }
            }, 20, 28, 33);
            TextView tipText = (TextView) _$_findCachedViewById(R.id.tvTip);
            tipText.setText(ssb);
            TextView tipView = (TextView) _$_findCachedViewById(R.id.tvTip);
            // Without LinkMovementMethod the ClickableSpan is drawn, but taps on it never reach
            // onClick.
            tipView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_weixin_result);
        initNavigationBar(true, "");
        initStatusBar(R.color.mainColor, true);
        initRealNameTip();
    }

    public static final StaticCommonBean access$getCommonBean$p(AlipayWeixinEnterResultActivity $this) {
        return $this.commonBean;
    }

    public static final void access$setCommonBean$p(AlipayWeixinEnterResultActivity $this, StaticCommonBean bean) {
        $this.commonBean = bean;
    }

    /**
     * Looks the id up in the map first and falls back to findViewById, storing what it finds. A
     * null result is stored too, but get then returns null again, so the next call searches the
     * view tree once more.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
