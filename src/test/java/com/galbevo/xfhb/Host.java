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

import app.common.ApiConfig;
import app.common.util.PreferenceUtils;
import stubs.server.BackOfficeServer;

/**
 * What the device does around the app in these tests: the back-office stand-in (one per test), the route
 * table ARouter reads, starting the activities the app asks for, and waiting for the main thread.
 */
public final class Host {

    private static BackOfficeServer server;
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.WeakHashMap<>();
    /** The screens of the running test that are not destroyed. */
    private static final java.util.Set<Activity> screens = new java.util.LinkedHashSet<>();

    /** A fresh stand-in for each app start, at the app's own default address (ApiConfig.BASE_URL). */
    public static void prepare(Application app) {
        if (server != null) {
            // a new process: no screen of the earlier test is left to answer this test's events and data, and no
            // request of it is left waiting or running, to reach the next test's stand-in with that test's token
            // (destroyed as its controller does: ActivityController.of would attach the screen again, which throws)
            for (Activity screen : new java.util.ArrayList<>(screens)) {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
            screens.clear();
            io.reactivex.schedulers.Schedulers.shutdown();
            // a request thread may be about to start its call: each ends, its call cancelled, before the old stand-in
            // stops, so none reaches the new one with the old test's token (its 401 would end this test's session)
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) common.net.RetrofitClient.getRetrofit().callFactory()).dispatcher();
            long end = System.currentTimeMillis() + 10_000;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                while (thread.getName().startsWith("RxCachedThreadScheduler") && thread.isAlive()
                        && System.currentTimeMillis() < end) {
                    calls.cancelAll();
                    try {
                        thread.join(50);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            calls.cancelAll();
            io.reactivex.schedulers.Schedulers.start();
            server.stop();
        }
        server = BackOfficeServer.start(java.net.URI.create(ApiConfig.BASE_URL).getPort());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { screens.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { screens.remove(a); }
        });
        // the user allows location
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the system creates the app's content providers before the application starts (a new process: BasePopup's
        // provider registers this application, not an earlier test's)
        try {
            java.lang.reflect.Field popupApp = razerdp.basepopup.BasePopupSDK.class.getDeclaredField("mApplicationContext");
            popupApp.setAccessible(true);
            popupApp.set(null, null);
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                        provider.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // a fresh install: no data of an earlier test
        PreferenceUtils.getPreferences(app).edit().clear().commit();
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
            // a new process: ARouter starts again with this application
            for (Class<?> router : new Class<?>[]{com.alibaba.android.arouter.launcher.ARouter.class,
                    Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                java.lang.reflect.Field hasInit = router.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            SharedPreferences cache = app.getSharedPreferences("SP_AROUTER_CACHE", Application.MODE_PRIVATE);
            cache.edit().putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh process: the app's singletons hold nothing of an earlier test. */
    public static void freshProcess() {
        app.viewmodel.AgentViewModel.Companion.getInstance().clearMerchantInfo();
        app.viewmodel.AgentViewModel.Companion.getInstance().clearAgentDetail();
        app.viewmodel.AgentViewModel.Companion.getInstance().requesting = false; // no request of an earlier test in flight
        app.common.rx.StaticResourceHolder.companion.clearInstance();
    }

    public static BackOfficeServer server() {
        return server;
    }

    /** Runs the main thread until the condition holds (network answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Waits for the app to ask for its next activity and returns that intent. */
    public static Intent nextStarted(Application app) {
        await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start its next activity and starts it, as the system does. */
    public static Activity follow(Activity from) {
        Intent next = nextStarted(from.getApplication());
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the first launch: accepts the agreement and arrives at the login screen. */
    public static Activity openLogin() {
        Activity splash = launch(com.galbevo.xfhb.ui.start.SplashActivity.class);
        android.widget.PopupWindow popup = Shadows.shadowOf(splash.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.tvAgree).performClick();
        }
        return follow(splash);
    }

    /** Types the account and password, ticks the agreement and taps the login button. */
    public static void submitLogin(Activity login, String account, String password) {
        ((android.widget.EditText) login.findViewById(R.id.etPhone)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cvAgree)).setChecked(true);
        click(login, R.id.rlLogin);
    }

    /** Signs in from the first launch and returns the main screen the app opens, once it holds the partner's info. */
    public static Activity signIn(String account, String password) {
        Activity login = openLogin();
        submitLogin(login, account, password);
        Activity main = follow(login);
        // the main screen asks for it; the screens opened from there read what it holds when they open
        await(() -> app.viewmodel.AgentViewModel.Companion.getInstance().merchantInfoLiveData.getValue() != null);
        return main;
    }

    private static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Hands an intent to a running single-task activity, as the system does. */
    public static void deliver(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
    }

    /** As await, with the main thread's clock moving, for what waits on animations or delayed posts (pull-to-refresh). */
    public static void awaitTicking(BooleanSupplier condition) {
        await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The text a view under root shows. */
    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The content of the popup the app showed last. */
    public static View popup() {
        return Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Taps what shows this text under root, as a finger does: the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        awaitTicking(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen by an explicit intent, as the system does for a screen nothing in the app opens. */
    public static Activity start(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        return follow(from);
    }

    /** Hands the result a finished activity set to the activity that started it for one, as the system does. */
    public static void returnResult(Activity finished, Activity caller) {
        org.robolectric.shadows.ShadowActivity done = Shadows.shadowOf(finished);
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in from the first launch as a merchant provider, picking that role on the login screen first. */
    public static Activity signInAsProvider(String account, String password) {
        Activity login = openLogin();
        click(login, R.id.flLoginRole);
        submitLogin(login, account, password);
        return follow(login);
    }

    /** Presses and releases the Enter key in a field, as a hardware keyboard does. */
    public static void pressEnter(android.widget.EditText field) {
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the adapter of the list under root holds (without its header, footer or load-more views). */
    public static java.util.List<?> rows(View root, int list) {
        androidx.recyclerview.widget.RecyclerView view = root.findViewById(list);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
    }

    /** How many rows the list's adapter holds. */
    public static int rows(androidx.recyclerview.widget.RecyclerView list) {
        return rows(list, list.getId()).size();
    }

    /** Types the text into the field, as the keyboard does. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of the list's row at position, once the list has laid it out. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        awaitTicking(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity activity, int list, int position) {
        return row((androidx.recyclerview.widget.RecyclerView) activity.findViewById(list), position);
    }

    /** Taps the row at position of the list under root, as a finger does. */
    public static void tapRow(View root, int list, int position) {
        row((androidx.recyclerview.widget.RecyclerView) root.findViewById(list), position).performClick();
    }

    public static void tapRow(Activity activity, int list, int position) {
        tapRow(activity.getWindow().getDecorView(), list, position);
    }

    /** Opens the profit tab and waits for its figures. */
    public static app.profit.ui.ProfitFragment openProfit(Activity main) {
        click(main, R.id.llProfit);
        app.profit.ui.ProfitFragment profit = (app.profit.ui.ProfitFragment) ((com.galbevo.xfhb.ui.main.MainActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.frameContent);
        awaitTicking(() -> profit.profitData != null);
        return profit;
    }

    /** The seed's date time ("yyyy-MM-dd HH:mm:ss") as the stand-in serves it: moved as far as its today is. */
    public static String seedTime(String time) {
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse("2024-06-28"), java.time.LocalDate.now());
        return java.time.LocalDate.parse(time.substring(0, 10)).plusDays(days) + time.substring(10);
    }
}
