package common.base;

import com.galbevo.xfhb.Host;

/**
 * Robolectric starts this in place of AppContext. It does the host's part before the app starts: points
 * BASE_URL at the back-office stand-in and hands ARouter the route classes that a device build finds by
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
