/*
 * Base fragment that performs Hilt field injection into a SettingsFragment the first time it
 * attaches. A lazily created component manager supplies the component. initInjection wraps the
 * host context once, keeps it as the fragment's context and injects. Layout inflation and default
 * ViewModel creation are routed through Hilt's context wrapper and fragment factory. Only
 * SettingsFragment can subclass it without a ClassCastException during injection.
 */
package app.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import common.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    // Volatile for the double-checked locking in getComponentManager().
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    // Wrapped host context, set on the first attach.
    public ContextWrapper baseContext;

    public InjectableFragment() {
        super();

    }

    @NonNull
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @NonNull
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @NonNull
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * The null check on baseContext makes this run once; whichever attach callback comes first
     * injects, and later calls do nothing.
     */
    public final void initInjection() {
        if (baseContext == null) {
            baseContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        // Both casts require this fragment to be a SettingsFragment and the component to implement
        // SettingsFragmentInjector.
        SettingsFragmentInjector injector = (SettingsFragmentInjector) generatedComponent();
        SettingsFragment fragment = (SettingsFragment) this;
        UnsafeCasts.unsafeCast(this);
        injector.inject(fragment);
    }

    @Override
    public Context getContext() {
        // Null until the first attach, since only initInjection sets it.
        return baseContext;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initInjection();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // The inflater is rebuilt on a context wrapped by FragmentComponentManager for this
        // fragment, so inflated views see that wrapper as their context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
                super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = baseContext;
        // Reattaching to a different activity fails here; on the first attach baseContext is still
        // null, so the check passes.
        Preconditions.checkState(wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initInjection();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Prefer Hilt's view model factory when one is available
        ViewModelProvider.Factory viewModelFactory =
                DefaultViewModelFactories.getFragmentFactory(this);
        if (viewModelFactory != null) {
            return viewModelFactory;
        }
        // Fallback to original ViewModel behavior
        return super.getDefaultViewModelProviderFactory();
    }
}
