package com.galbevo.xfhb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.common.util.PreferenceUtils;
import stubs.server.BackOfficeServer;

/**
 * What the device does around the app in these tests: the back-office stand-in (one per test), the route
 * table ARouter reads, starting the activities the app asks for, and waiting for the main thread.
 */
public final class Host {

    private static BackOfficeServer server;
    private static int port;

    /** A fresh stand-in for each app start, on the same port so the app's base URL stays valid. */
    public static void prepare(Application app) {
        if (server != null) {
            server.stop();
        }
        server = BackOfficeServer.start(port);
        port = server.port();
        PreferenceUtils.getPreferences(app).edit().putString("BASE_URL", server.baseUrl()).commit();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            Set<String> routes = new HashSet<>();
            for (String name : new String[]{"Root$$app", "Interceptors$$app", "Providers$$app",
                    "Root$$arouterapi", "Providers$$arouterapi"}) {
                String className = "com.alibaba.android.arouter.routes.ARouter$$" + name;
                try {
                    Class.forName(className);
                    routes.add(className);
                } catch (ClassNotFoundException ignored) {
                    // a module with no routes of that kind
                }
            }
            SharedPreferences cache = app.getSharedPreferences("SP_AROUTER_CACHE", Application.MODE_PRIVATE);
            cache.edit().putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static BackOfficeServer server() {
        return server;
    }

    /** Runs the main thread until the condition holds (network answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the launcher as a user tapping the app icon does. */
    public static <T extends Activity> T launch(Class<T> type) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start its next activity and starts it, as the system does. */
    public static Activity follow(Activity from) {
        Application app = from.getApplication();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
