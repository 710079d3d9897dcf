/*
 * Lazily builds a Hilt activity component manager on first use and injects the concrete
 * ChangeBindSnActivity through ChangeBindSnComponent. onCreate runs injection before calling the
 * base class's onCreate, so injected members are already set when BaseActivity's own setup runs.
 */
package app.machine.bind;

import android.os.Bundle;

import common.base.BaseActivity;

import com.galbevo.machine.ui.ChangeBindSnActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChangeBindSnBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager component;

  public final Object componentLock = new Object();

  /**
   * Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
   * and the lock makes concurrent first callers create only one.
   */
  public final ActivityComponentManager getComponentManager() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectMembers() {
    ((ChangeBindSnComponent) generatedComponent()).inject(
        UnsafeCasts.<ChangeBindSnActivity>unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    injectMembers();
    super.onCreate (savedInstanceState);
  }
}
