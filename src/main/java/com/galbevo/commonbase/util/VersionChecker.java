package com.galbevo.commonbase.util;

import android.app.Activity;

import com.galbevo.commonbusiness.entity.ConfigVersionBean;

import app.common.util.PreferenceUtils;
import app.router.ApiClient;
import common.net.RequestBodyHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the back office for the static-resource version when a screen opens: a version other than the one
 * last applied (pref APP_STATIC_VERSION) asks the screen to reload its configuration, the same one to refresh
 * from what it has.
 */
public class VersionChecker {

    public interface Callback {
        void reloadConfig();

        void onRefresh();
    }

    private final Disposable disposable;

    public VersionChecker(Activity activity, Callback callback) {
        disposable = ApiClient.getService().getConfigVersions(RequestBodyHelper.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String version = null;
                    if (response.isSuccessResult() && response.getData() != null) {
                        for (ConfigVersionBean bean : response.getData()) {
                            if ("RESOURCE_VERSION".equals(bean.getResType())) {
                                version = bean.getResVersion();
                            }
                        }
                    }
                    if (version != null && !version.equals(PreferenceUtils.getString("APP_STATIC_VERSION"))) {
                        callback.reloadConfig();
                    } else {
                        callback.onRefresh();
                    }
                }, error -> callback.onRefresh());
    }

    public void release() {
        disposable.dispose();
    }
}
