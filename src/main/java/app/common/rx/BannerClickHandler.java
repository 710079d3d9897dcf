/*
 * Turns a banner tap or a service-center request into navigation. handleBannerClick records an
 * analytics event and then picks a route from the bean's resProperty. openOnlineService asks
 * StaticResourceLoader for the resources and uses StaticResourceCallback to copy the service link
 * into a shared Ref. Only after that does openServicePage build the service URL, so the link must
 * be read inside the load callback and not right after the call returns. Every page is opened
 * through ARouter with string extras.
 */
package app.common.rx;

import android.text.TextUtils;

import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.umeng.analytics.MobclickAgent;

import app.viewmodel.AgentViewModel;
import common.base.AppContext;
import app.common.util.PreferenceUtils;
import app.common.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * description : Banner点击事件
 */
public final class BannerClickHandler {

    /**
     * Shared stateless entry point; the constructor that takes a marker just delegates to the
     * no-argument one.
     */
    public static final ClickActions ServiceCenter = new ClickActions(null);

    public static final class ClickActions {
        public ClickActions() {
        }

        public /* synthetic */ ClickActions(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public void handleBannerClick(StaticCommonBean source) {
            Intrinsics.checkParameterIsNotNull(source, "bean");
            String remark = source.getRemark();

            // The event is sent before the switch, so it is logged even when resProperty matches
            // no case or the link is empty.
            MobclickAgent.onEvent(AppContext.getContext(), "BannerClick", remark);
            // resProperty: 1 网页链接, 2 消息详情, 3 路由跳转
            int resProperty = source.getResProperty();
            switch (resProperty) {
                // Type 1 with a null or empty resValue returns without opening anything;
                // openCommonWeb does no such check itself, so direct callers must pass a non-empty
                // link.
                case 1:
                    if (TextUtils.isEmpty(source.getResValue())) {
                        return;
                    } else {
                        openCommonWeb(source);
                        return;
                    }
                case 2:
                    // Type 2 opens the message page with resName as the title and resValue as the
                    // body text.
                    com.alibaba.android.arouter.facade.Postcard msgDetail = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/msgDetail");
                    msgDetail.withString("MSG_TITLE", source.getResName());
                    msgDetail.withString("MSG_DETAIL", source.getResValue());
                    msgDetail.withString("extendColumn", source.getExtendColumn());
                    msgDetail.navigation();
                    return;
                case 3:
                    // Type 3 uses resValue itself as the route path, so it has to be a path the
                    // router knows.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(source.getResValue()).navigation();
                    return;
                default:
            }
        }

        public void openCommonWeb(StaticCommonBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            String resValue = bean.getResValue();

            com.alibaba.android.arouter.facade.Postcard commonWeb = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
            commonWeb.withString("path", resValue);
            commonWeb.withString("title", bean.getResName());
            commonWeb.withString("extendColumn", bean.getExtendColumn());
            commonWeb.navigation();
        }

        public void openOnlineService() {
            // Shared between StaticResourceCallback, which writes it, and openServicePage, which
            // reads it; it starts as null, so a missing service entry reads as empty.
            Ref.ObjectRef serviceLink = new Ref.ObjectRef<>();
            serviceLink.element = null;

            // The link is read when the resources are loaded, which may be after this call returns
            // (and the loader may answer twice, from the cache and the network: the first answer counts).
            StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
                private boolean answered;

                @Override
                public void onLoaded(StaticResourceHolder holder) {
                    if (!answered) {
                        answered = true;
                        new StaticResourceCallback(serviceLink).onLoaded(holder);
                        openServicePage(serviceLink);
                    }
                }
            });
        }

        private void openServicePage(Ref.ObjectRef serviceLink) {
            // The Ref is null when the resources have no service entry or that entry's value is
            // null; both cases end in the toast.
            if (TextUtils.isEmpty((String) serviceLink.element)) {

                ToastUtils.showShort("未找到客服");
            } else {

                String loginName = PreferenceUtils.getString("LOGIN_NAME");
                String merchantCode = PreferenceUtils.getString("MERCHANT_CODE");
                // Example: link L, login name P and merchant code C give
                // L?source=…&userPhone=P&merchantNo=C&userName=…; because "?" is always appended,
                // the link is expected to have no query string of its own.
                StringBuilder url = new StringBuilder((String) serviceLink.element);
                url.append("?source=示例应用");
                url.append("&userPhone=" + loginName);

                url.append("&merchantNo=" + merchantCode);

                // userName falls back in steps: the merchant's name, a fixed unverified label when
                // that name is empty, or another fixed label when no merchant info is loaded.
                if (AgentViewModel.Companion.getInstance()
                        .getMerchantInfo().getValue() != null) {

                    MerchantInfo merchantInfo = (MerchantInfo) AgentViewModel.Companion.getInstance()
                            .getMerchantInfo().getValue();
                    String merchantName = merchantInfo.getBasicInfoVo().getName();
                    if (!TextUtils.isEmpty(merchantName)) {
                        url.append("&userName=" + merchantName);
                    } else {
                        url.append("&userName=未认证商户");
                    }

                } else {
                    url.append("&userName=商户信息异常");
                }

                com.alibaba.android.arouter.facade.Postcard commonWeb = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
                commonWeb.withString("path", url.toString());
                commonWeb.withString("title", "在线客服");
                // Unlike openCommonWeb, this page gets a fixed title and the isDirect flag set to
                // true.
                commonWeb.withBoolean("isDirect", true);
                commonWeb.navigation();

            }
        }
    }
}
