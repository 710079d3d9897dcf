/*
 * Gives the merchant home fragment a lazily created Hilt FragmentComponentManager and injects its
 * fields the first time it is attached. Both onAttach overloads call injectIfNeeded. That method
 * wraps the raw context in a Hilt context wrapper, stores it, and then casts the generated
 * component to HomeFragmentInjector to inject this fragment as MerchantHomeFragment. The stored
 * wrapper is what getContext returns, and layout inflaters are built on a wrapped context as well.
 */
package app.merchant.home.hilt;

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

/**
 * Hilt base of {@link MerchantHomeFragment}: holds the component manager and injects on attach.
 */
public abstract class HiltFragmentBase
        extends BaseFragment
        implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * This uses the same double-checked locking as the activity base: the volatile read skips the
     * lock once the field is set, and the check under componentLock allows only one manager.
     */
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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * contextWrapper serves as the done-flag. It is assigned before inject, so a later call, such
     * as from the second onAttach overload in one attach, skips injection.
     */
    public final void injectIfNeeded() {
        if (contextWrapper == null) {
            // super.getContext is used because this class's getContext returns the wrapper, which
            // is still null at this point.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    public void inject() {
        HomeFragmentInjector injector = (HomeFragmentInjector) generatedComponent();
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        injector.injectHomeFragment((MerchantHomeFragment) this);
    }

    /**
     * This returns the Hilt wrapper, not the host context. It is therefore null until
     * injectIfNeeded has run in onAttach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated for this fragment get a Hilt-wrapped context. A new wrapper is made on
        // every call.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The check passes on a first attach, and on a repeated attach to the same activity. It
        // fails when an existing wrapper belongs to a different activity.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.",
                new Object[0]);
        injectIfNeeded();
    }

    /**
     * Hilt's ViewModel factory, or the default one when Hilt provides none.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory viewModelFactory = DefaultViewModelFactories.getFragmentFactory(this);
        return viewModelFactory != null ? viewModelFactory : super.getDefaultViewModelProviderFactory();
    }
}
