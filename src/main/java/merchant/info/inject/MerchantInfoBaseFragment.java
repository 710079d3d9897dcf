/*
 * Base fragment that connects a Hilt FragmentComponentManager to the fragment lifecycle and
 * injects a MyFragment on first attach. Each onAttach overload calls initContext, which wraps the
 * host context once, keeps it in baseContext and then runs injectFragment. getContext and the
 * layout inflater both hand out the wrapped context. The default ViewModel factory comes from Hilt
 * when Hilt supplies one.
 */
package merchant.info.inject;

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

public abstract class MerchantInfoBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper baseContext;
    public volatile FragmentComponentManager fragmentComponent;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent(){
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext(){
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        // Prefers Hilt's fragment factory and falls back to the base class's factory when that
        // call returns null.
        ViewModelProvider.Factory superFactory = DefaultViewModelFactories.getFragmentFactory(this);
        if (superFactory != null) {
            return superFactory;
        } else {
            return super.getDefaultViewModelProviderFactory();
        }
    }

    /**
     * Same double-checked locking as an activity: the volatile read plus the second check under
     * the lock give exactly one manager per fragment.
     */
    public final FragmentComponentManager getComponentManager(){
        if (fragmentComponent == null) {
            synchronized (componentLock){
                if (fragmentComponent == null){
                    fragmentComponent = createComponentManager();
                }
            }
        }
        return fragmentComponent;
    }

    public FragmentComponentManager createComponentManager(){
        return new FragmentComponentManager(this);
    }

    /**
     * The body runs once: baseContext stays non-null afterwards, so the second onAttach overload
     * and later attaches skip wrapping and injection.
     */
    public final void initContext(){
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment(){
        FragmentInjector inj = (FragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        inj.inject((MyFragment) this);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState){
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context so views this fragment inflates see the component-aware
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        ContextWrapper wrapper = baseContext;
        // Once baseContext is set, the activity it wraps must be the one passed here; attaching to
        // a different activity fails this check.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initContext();
    }
}
