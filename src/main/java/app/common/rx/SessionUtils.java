/*
 * Clears stored session data at three strengths. clearAllData clears every preference, the
 * merchant info, web cookies and storage, and both disk caches. The two logout methods each clear
 * one preference group, the token, one part of the view-model state and the cookies.
 */
package app.common.rx;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import common.base.AppContext;

import app.common.util.PreferenceUtils;
import app.common.util.UserPrefs;
import app.viewmodel.AgentViewModel;

import java.io.IOException;

/**
 * 清理会话数据
 */
public class SessionUtils {

    public static void clearAllData() {

        PreferenceUtils.clearAll();
        AgentViewModel.Companion.getInstance().clearMerchantInfo();
        clearWebCookies();

        // An I/O failure here is only printed, so the remaining steps still run.
        try {
            AppContext.getContext().getCache().clearDiskCache();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Glide requires its disk cache to be cleared off the main thread, so this runs on its own
        // thread and may still be running when clearAllData returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.Glide.get(AppContext.getContext()).clearDiskCache();
            }
        }).start();
    }

    @SuppressWarnings("deprecation")
    public static void clearWebCookies() {
        // On older platform versions the sync manager must be created before its getInstance call
        // further down.
        CookieSyncManager.createInstance(AppContext.getContext());
        CookieManager mCookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.removeSessionCookies(null);
            mCookieManager.removeAllCookie();
            mCookieManager.flush();
        } else {
            mCookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
    }

    public static void logoutToLogin() {
        // Differs from logoutToMain in which preference group is cleared and in clearing agent
        // detail instead of merchant info.
        PreferenceUtils.clearLoginInfo();
        UserPrefs.token = null;
        AgentViewModel.Companion.getInstance().clearAgentDetail();
        clearWebCookies();
    }

    public static void logoutToMain() {
        PreferenceUtils.clearMainInfo();
        UserPrefs.token = null;
        AgentViewModel.Companion.getInstance().clearMerchantInfo();
        clearWebCookies();
    }

}
