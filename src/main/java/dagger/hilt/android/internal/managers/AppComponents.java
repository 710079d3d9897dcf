/*
 * Wires the component tree by hand. create() returns the application component, whose retained
 * builder makes a RetainedC. Each RetainedC builds an ActivityC for each activity, and each
 * ActivityC builds a FragmentC for each fragment. Each level keeps only the object it was built
 * for (nothing, the activity, the fragment) and makes the level below when asked. Most inject
 * methods either do nothing or pass the object returned by AgentViewModel.Companion.getInstance()
 * to that screen's setter helper. The two home screens also get a component or presenter built
 * around this level's stored activity or fragment. Both view-model factory hooks return empty
 * sets.
 */
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galbevo.xfhb.ui.main.MainActivity;

import java.util.Collections;
import java.util.Set;

import app.home.ActivityComponentImpl;
import app.home.MainActivityInjections;
import app.main.inject.MainActivityProvider;
import app.viewmodel.AgentViewModel;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's component tree, written by hand in place of Hilt's generated one: application, retained, activity
 * and fragment components. The Hilt-style bases of the screens (HiltBaseActivity, InjectableActivity, ...) cast
 * the activity and fragment components to their injector interfaces, which these classes implement by handing
 * each screen its dependencies through the tree's own field injectors. It lives in this package because
 * Hilt's retained-component entry points are only visible here.
 */
public final class AppComponents {

    /**
     * Each call returns a new ApplicationC, which has no fields, so two calls behave alike.
     */
    public static Object create() {
        return new ApplicationC();
    }

    /**
     * The root level's only job is to supply the factory for retained components.
     */
    static final class ApplicationC implements GeneratedComponent,
            ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A constructor reference serves as the builder, so each build yields a fresh
            // RetainedC with its own lifecycle.
            return RetainedC::new;
        }
    }

    static final class RetainedC implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
        /**
         * Created with the component and returned unchanged by getActivityRetainedLifecycle, so
         * every caller in this retained scope gets the same object.
         */
        private final ActivityRetainedComponentManager.Lifecycle lifecycle = new ActivityRetainedComponentManager.Lifecycle();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder per call, so separate activity builds never share a pending activity.
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // If activity(...) was never called, ActivityC is built with a null activity.
                    return new ActivityC(activity);
                }
            };
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }

    /**
     * Holds only the activity it was built for; of the inject methods, only injectMainActivity
     * reads that field, and the rest work from their parameter alone.
     */
    static final class ActivityC implements ActivityComponent, GeneratedComponent, app.machine.bind.ChangeBindSnComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            DefaultViewModelFactories.ActivityEntryPoint,
            app.home.MainActivityInjector, app.ui.my.MerchantInfoInjector, app.security.modify.ModifyPhoneInjector,
            app.merchant.home.hilt.MainActivityInjector, app.trade.withdrawrecord.WithdrawMembersInjector,
            app.trade.withdrawrecord.MyRewardMembersInjector, merchant.profit.inject.WithdrawInjector,
            trade.ui.gathering.inject.QrcodeGatheringMembersInjector,
            app.auth.settlement.di.SettlementCardInjector, app.auth.settlement.di.ModifyCardInjector,
            auth.invite.CardAuthInjector {
        final Activity activity;

        ActivityC(Activity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Same pattern as the activity builder: if fragment(...) is not called before build(),
            // FragmentC holds null.
            return new FragmentComponentBuilder() {
                private Fragment fragment;

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return new FragmentC(fragment);
                }
            };
        }

        @Override
        public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
            // An empty set, so this tree adds no activity-scoped ViewModel factories.
            return Collections.emptySet();
        }

        /** The provider's main screen reads no injected field. */
        @Override
        public void injectMainActivity(com.galbevo.merchantlogin.ui.main.MerchantMainActivity activity) {
        }

        /** The provider's withdrawal screen reads no injected field. */
        @Override
        public void inject(com.galbevo.merchantlogin.ui.wallet.WithdrawActivity activity) {
        }

        @Override
        public void inject(com.galbevo.xfhb.ui.my.MerchantInfoActivity activity) {
            // The field gets the AgentViewModel instance directly; no per-activity object is
            // created.
            app.ui.my.ActivityFieldInjector.setAppCache(activity, app.viewmodel.AgentViewModel.Companion.getInstance());
        }

        @Override
        public void inject(com.galbevo.xfhb.ui.security.ModifyPhoneActivity activity) {
            // Here and in the setters below, the value passed as the presenter is the
            // AgentViewModel instance itself, not a presenter built for this activity.
            app.security.modify.ModifyPhoneFieldInjector.injectPresenter(activity, app.viewmodel.AgentViewModel.Companion.getInstance());
        }

        @Override
        public void injectActivity(com.galbevo.trade.ui.reward.MyRewardActivity activity) {
            app.trade.withdrawrecord.MyRewardInjector.injectPresenter(activity, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void injectActivity(com.galbevo.trade.ui.gathering.QrcodeGatheringActivity activity) {
            trade.ui.gathering.inject.QrcodeGatheringInjector.injectPresenter(activity, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void inject(com.galbevo.machine.ui.ChangeBindSnActivity activity) {
            app.machine.bind.ChangeBindSnInjector.injectPresenter(activity, AgentViewModel.Companion.getInstance());
        }

        /** WithdrawActivity reads no injected field. */
        @Override
        public void injectActivity(com.galbevo.trade.ui.reward.WithdrawActivity activity) {
        }

        @Override
        public void inject(com.galbevo.auth.ui.settlement.SettlementCardActivity activity) {
            // The settlement and modify-card screens receive what
            // AgentViewModel.Companion.getInstance() returns, through their component setters.
            app.auth.settlement.di.SettlementCardComponentSetter.injectComponent(activity, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void inject(com.galbevo.auth.ui.settlement.ModifyCardActivity activity) {
            app.auth.settlement.di.ModifyCardComponentSetter.injectComponent(activity, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void inject(com.galbevo.auth.ui.MerchantCardAuthActivity activity) {
            // The card-auth screen gets the same kind of value, passed as its presenter.
            auth.invite.CardAuthActivityBinder.setPresenter(activity, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void injectMainActivity(MainActivity instance) {
            // Uses the activity this component was built with, not the instance parameter, to
            // build the screen's ActivityComponentImpl through MainActivityProvider.
            MainActivityInjections.setActivityComponent(instance,
                    new ActivityComponentImpl(MainActivityProvider.provideMainActivity(activity)));
            // The callback is the AgentViewModel instance, as for the other screens.
            MainActivityInjections.setCallback(instance, AgentViewModel.Companion.getInstance());
        }
    }

    /**
     * Holds only the fragment it was built for; injectFragment is the one method that reads it.
     */
    static final class FragmentC implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint, app.ui.my.SettingsFragmentInjector,
            app.merchant.home.hilt.HomeFragmentInjector, merchant.info.inject.FragmentInjector,
            app.home.FragmentInjector {
        final Fragment fragment;

        FragmentC(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
            // An empty set, as at activity level.
            return Collections.emptySet();
        }

        /** The provider's home tab reads no injected field. */
        @Override
        public void injectHomeFragment(app.merchant.home.hilt.MerchantHomeFragment fragment) {
        }

        @Override
        public void inject(merchant.info.inject.MyFragment fragment) {
            // MyFragment's presenter is the AgentViewModel instance, set through its helper.
            merchant.info.inject.FragmentInjectHelper.setPresenter(fragment, app.viewmodel.AgentViewModel.Companion.getInstance());
        }

        /** The partner's home tab: its presenter over the fragment as its view, and the shared merchant info. */
        @Override
        public void injectFragment(app.home.HomeFragment instance) {
            // Creates a new HomePresenterImpl on each injection, from the stored fragment through
            // FragmentProvider rather than from the instance parameter.
            app.home.HomeFragmentInjections.setPresenter(instance,
                    new app.home.HomePresenterImpl(app.main.inject.FragmentProvider.provideFragment(fragment)));
            app.home.HomeFragmentInjections.setCallback(instance, AgentViewModel.Companion.getInstance());
        }

        @Override
        public void inject(app.ui.my.SettingsFragment fragment) {
            // SettingsFragment, like MerchantInfoActivity, gets the AgentViewModel instance as its
            // app cache.
            app.ui.my.SettingsFragmentFieldInjector.setAppCache(fragment, app.viewmodel.AgentViewModel.Companion.getInstance());
        }
    }
}
