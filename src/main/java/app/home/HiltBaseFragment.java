/*
 * Base fragment that hooks Hilt into the fragment lifecycle: on attach it wraps the host context,
 * creates the component on demand and injects HomeFragment. The wrapped context is then returned
 * by getContext and used for layout inflation, and the ViewModel factory comes from Hilt when one
 * is available. Injection happens at most once per instance, and reattaching to a different
 * activity is rejected.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import common.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentImpl;
    public final Object componentLock = new Object();
    /**
     * Null until the first attach, and getContext returns it, so getContext returns null before
     * then.
     */
    public ContextWrapper hiltContext;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the base class's factory when Hilt supplies none.
        ViewModelProvider.Factory createFactory = DefaultViewModelFactories.getFragmentFactory(this);
        return createFactory != null ? createFactory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Created once with the same double-checked locking as the activity base class.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentImpl == null) {
            synchronized (this.componentLock) {
                if (this.componentImpl == null) {
                    this.componentImpl = createComponentManager();
                }
            }
        }
        return this.componentImpl;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return this.hiltContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContext;
        boolean sameActivity = true;
        // On the first attach hiltContext is null and the check passes; on a repeat attach the
        // wrapper's activity must be the new activity, or checkState throws IllegalStateException.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", new Object[0]);
        inject();
    }

    /**
     * Both attach overloads call inject, which does nothing after its first run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get a context wrapped for this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void inject() {
        // hiltContext doubles as the once-only flag: it is set before injectIfNeeded, so a
        // repeated attach skips injection.
        if (this.hiltContext == null) {
            this.hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectIfNeeded();
        }
    }

    public void injectIfNeeded() {
        FragmentInjector fragmentInjector = (FragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // The cast assumes the concrete fragment is HomeFragment; any other subclass fails with
        // ClassCastException.
        fragmentInjector.injectFragment((HomeFragment) this);
    }
}
