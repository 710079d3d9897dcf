package app.security.modify;

import android.os.Bundle;

import com.galbevo.xfhb.ui.security.ModifyPhoneActivity;

import common.base.BaseActivity;

/**
 * A hilt injectable class
 */
public abstract class InjectableActivity extends BaseActivity implements i.a.c.b<Object> {
    public volatile i.a.b.b.c.a component;
    public final Object lock = new Object();

    @Override
    public final Object e() {
        return getComponent().e();
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built component,
     * and the lock makes createComponent run at most once per activity.
     */
    public final i.a.b.b.c.a getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public i.a.b.b.c.a createComponent() {
        return new i.a.b.b.c.a(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Members are injected before super.onCreate, so injected fields are already set when the
        // base class's onCreate runs.
        injectMembers();
        super.onCreate(savedInstanceState);
    }

    public void injectMembers() {
        ((ModifyPhoneInjector) e()).inject((ModifyPhoneActivity) i.a.c.d_2.a(this));
    }
}
