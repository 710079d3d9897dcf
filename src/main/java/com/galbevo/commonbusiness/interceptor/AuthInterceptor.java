/*
 * ARouter interceptor that lets routes on a fixed whitelist through and sends every other route to
 * the login page when the stored token is empty. process resolves the path and requiresAuth scans
 * the whitelist by exact string match. The callback then either continues the original navigation
 * or interrupts it.
 */
package com.galbevo.commonbusiness.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import app.common.util.PreferenceUtils;

import com.orhanobut.logger.Logger;

@Interceptor(priority = 1, name = "AuthInterceptor")
public final class AuthInterceptor implements IInterceptor {

    //以下界面不需要进行登录验证
    public String[] whitelistPaths = new String[]{
        "/app/login",
        "/app/main",
        "/merchant/main",
        "/app/register",
        "/app/forgetPwd",
        "/face/verify",
        "/app/message",
        "/business/msgDetail",
        "/auth/modifyCardTip",
        "/business/commonWeb"
    };

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A null postcard or null path becomes the empty string, which matches no whitelist entry,
        // so it is treated as needing a token.
        String path = postcard == null ? null : postcard.getPath();
        if (path == null) {
            path = "";
        }
        Logger.d("===kss path:" + path);
        if (requiresAuth(path)) {
            // no session for the role in USER_TYPE: login opens instead of the route
            if (PreferenceUtils.getToken().isEmpty()) {
                // The login route is itself on the whitelist, so this nested navigation passes
                // back through the interceptor without looping.
                ARouter.getInstance().build("/app/login").navigation();
                if (callback != null) {
                    callback.onInterrupt(null);
                }
                return;
            }
            if (callback != null) {
                callback.onContinue(postcard);
            }
            return;
        }
        if (callback != null) {
            callback.onContinue(postcard);
        }
    }

    /**
     * The comparison is exact and case-sensitive, so a trailing slash or a different letter case
     * still needs a token.
     */
    public final boolean requiresAuth(String path) {
        for (String whitelistPath : whitelistPaths) {
            if (whitelistPath.equals(path)) {
                return false;
            }
        }
        return true;
    }


}
