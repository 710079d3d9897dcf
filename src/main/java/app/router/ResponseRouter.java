/*
 * Reacts to a server response code. Most non-zero codes show the server message as a long toast. A
 * few codes also log the user out and open a start page, and one code opens the device-binding
 * page.
 */
package app.router;

import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.common.rx.SessionUtils;
import app.common.util.PreferenceUtils;
import app.common.util.ToastUtils;

/**
 * 一些特殊的code导航到相应地方
 */
public class ResponseRouter {

    public static void routeByResponse(ResponseInfo pojo) {

        //提示信息
        int code = pojo.getCode();
        // Codes 0, 8004, 6008 and 6009 stay silent; every other code, including the ones handled
        // below, shows the message.
        if (code != 0 && code != 8004 && code != 6008 && code != 6009) {
            ToastUtils.showLong(pojo.getMsg());
        }

        switch (code) {
            case 401:
            case 6003:
            case 6005:
            case 9110:
                navigateToHome();
                break;
            case 7032:
                navigateToBindSn();
                break;
            default:
                break;
        }

    }

    public static void navigateToHome() {
        // A missing USER_TYPE reads as 100, so users without a stored type take this branch:
        // logoutToMain and then /app/main. Any other value uses logoutToLogin and /merchant/main.
        if (PreferenceUtils.getInt("USER_TYPE", 100) == 100) {
            SessionUtils.logoutToMain();
            com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main");
            postcard.withInt("type", 1);
            postcard.navigation();
        } else {
            SessionUtils.logoutToLogin();
            com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/merchant/main");
            postcard.withInt("type", 1);
            postcard.navigation();
        }
    }

    public static void navigateToBindSn() {
        com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/machine/bindSn");
        postcard.withInt("type", 1);
        postcard.navigation();
    }

}
