/*
 * Third-priority ARouter interceptor that runs after the auth and unbind interceptors have
 * continued, logs the path and always continues navigation unchanged.
 */
package com.galbevo.commonbusiness.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import com.orhanobut.logger.Logger;

@Interceptor(priority = 3, name = "VipInterceptor")
public final class VipInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard == null ? null : postcard.getPath();
        if (path == null) {
            path = "";
        }
        Logger.d("===kss path:" + path);
        // Because of the null check, a direct call with no callback only logs and has no effect on
        // navigation.
        if (callback != null) {
            callback.onContinue(postcard);
        }
    }
}
