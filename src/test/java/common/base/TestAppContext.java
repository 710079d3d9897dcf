package common.base;

import com.galbevo.xfhb.Host;

/**
 * Robolectric starts this in place of AppContext. It does the host's part before the app starts: starts the
 * back-office stand-in at the app's default address and hands ARouter the route classes that a device build finds by
 * scanning its dex files. Each test is a fresh install on a fresh device.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        Host.prepare(this);
        super.onCreate();
        Host.freshProcess();
    }
}
