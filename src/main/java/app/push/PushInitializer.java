/*
 * Sets up Umeng push and sharing. preInit does early SDK setup and Weixin sharing config, and in
 * the main process it also registers the vendor channels. init and initInBackground then run
 * registerPush, which initializes UMConfigure, installs a notification click handler and registers
 * the device. A successful registration stores the device token under PUSH_TOKEN in preferences.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galbevo.xfhb.ui.main.MainActivity;
import com.taobao.accs.utl.ALog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import app.common.util.ActivityNavigator;
import app.common.util.PreferenceUtils;
import app.module.message.PushMessageBean;
import app.common.util.Logger;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushInitializer {

    public static void init(Context context) {
        registerPush(context);
    }

    /**
     * In the main process, registration runs on a new thread so the caller is not blocked. In
     * other processes it runs synchronously on the calling thread.
     */
    public static void initInBackground(final Context context){
        if (isMainProcess(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            }).start();
            return;
        }
        registerPush(context);
    }

    public static void registerPush(Context context) {
        UMConfigure.init(context,"YOUR_UMENG_APP_KEY", "Common", UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_MESSAGE_SECRET");
        PushAgent instance = PushAgent.getInstance(context);
        instance.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // The custom payload is parsed as JSON, and malformed JSON ends handling silently.
                // Only a bean with code "200" and action "msg_personal" opens MainActivity, passed
                // through the stratActivity extra; other actions are ignored.
                Gson gson = new Gson();
                String custom = uMessage.custom;
                PushMessageBean bean;
                try {
                    bean = gson.fromJson(custom, PushMessageBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if(bean != null && "200".equals(bean.code)){
                    if("msg_personal".equals(bean.action)){
                        Intent intent = new Intent();
                        intent.putExtra("stratActivity", MainActivity.class);
                        ActivityNavigator.navigate(context, intent,true);
                    }
                }
            }
        });
        instance.register(new UPushRegisterCallback() {
            @Override
            public void onFailure(String errCode, String errDesc) {
                Logger.log("=== u-push register failure：--> " + "code:" + errCode + ",desc:" + errDesc);
            }

            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("=== deviceToken --> " + deviceToken);
                // The token is stored only on success; a failure is just logged and leaves any
                // earlier stored token in place.
                PreferenceUtils.putString("PUSH_TOKEN", deviceToken);
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static void preInit(Context context) {
        // A setup exception is printed and swallowed, so the rest of preInit still runs.
        try {
            PushAgent.setup(context, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        }catch (Exception e){
            e.printStackTrace();
        }
        /********************以下为个性化设置********************************/
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // The authority comes from the package name; for example, com.example.app becomes
        // com.example.app.fileprovider.
        PlatformConfig.setWXFileProvider(context.getPackageName() + ".fileprovider");

        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Common");
        // Vendor channels are registered only in the main process, not once for every process that
        // runs preInit.
        if (isMainProcess(context)) {
            registerVendorPush(context);
        }
    }

    /**
     * Huawei needs an Application, so the application context is cast for it, and vivo takes only
     * the context.
     */
    public static void registerVendorPush(Context context) {
        //关闭推送的调试日志
        ALog.isPrintLog = false;
        //小米通道参数设置
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为通道参数设置
        HuaWeiRegister.register((Application) context.getApplicationContext());
        //魅族通道参数设置
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        //OPPO通道参数设置
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //VIVO通道参数设置
        VivoRegister.register(context);
    }
}
