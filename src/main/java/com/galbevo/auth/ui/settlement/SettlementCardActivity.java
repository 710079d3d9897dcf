/*
 * Two-tab screen for the service fee and profit settlement cards, each shown in its own
 * SettleCardFragment inside a ViewPager linked to a SlidingTabLayout. onCreate registers with
 * EventBus, builds the pager, then calls loadCards. loadCards fetches the echo card list and binds
 * each fragment to the card with its account type. Any BankInfo event on the default bus reloads
 * the cards, and onDestroy unregisters. initPager must run before a response is handled, because
 * binding reads both fragments and throws if either is unset.
 */
package com.galbevo.auth.ui.settlement;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.auth.entity.EchoCardBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.auth.net.AuthNetWork;
import app.auth.settlement.di.SettlementCardActivityBase;
import app.auth.settlement.di.SettleCardFragment;
import com.galbevo.commonbase.adapter.FragmentTabAdapter;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.viewmodel.AgentViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/auth/settlementCard")
public final class SettlementCardActivity extends SettlementCardActivityBase {


    /**
     * First tab, bound to the account type 200 card.
     */
    public SettleCardFragment serviceFragment;

    /**
     * Second tab, bound to the account type 100 card.
     */
    public SettleCardFragment profitFragment;

    /**
     * Most recent card with account type 100, or null until one arrives.
     */
    public EchoCardBean profitCard;

    public EchoCardBean serviceFeeCard;

    public AgentViewModel agentViewModel;

    /**
     * Titles follow the order in which initPager adds fragments, service fee first and then
     * profit, so each label matches its page.
     */
    public final String[] tabTitles = new String[]{"服务费账户", "分润账户"};

    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter pagerAdapter;

    public final void loadCards() {

        Observable obs = AuthNetWork.getAuthApi().getEchoCard(RequestBodyHelper.commonParams());
        Intrinsics.checkExpressionValueIsNotNull(obs, "AuthNetWork.getAuthApi()…questHelp.commonParams())");
        RequestUtilsKt.subscribeWithConfig(obs, this, new ResponseObserver<ResponseInfo<ArrayList<EchoCardBean>>>() {

            @Override
            public void onNext(ResponseInfo<ArrayList<EchoCardBean>> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t.isSuccessResult()) {
                    // index only feeds the overflow guard, which throws if the count wraps past
                    // Integer.MAX_VALUE.
                    int index = 0;

                    for (Object item : t.getData()) {
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }

                        EchoCardBean element = (EchoCardBean) item;
                        // Account type 100 is the profit account and 200 is the service fee
                        // account; other types are ignored. The fields are not cleared between
                        // reloads, so a type missing from a later response keeps its earlier card.
                        if (element.getAccountType() == 100)
                            setProfitCard(SettlementCardActivity.this, element);
                        if (element.getAccountType() == 200)
                            setServiceFeeCard(SettlementCardActivity.this, element);
                        ++index;
                    }
                    // Both fragments are bound after the loop, even if no card of their type has
                    // arrived, in which case they receive null.
                    SettlementCardActivity.getServiceFragment(SettlementCardActivity.this).bindCard(SettlementCardActivity.this.serviceFeeCard);
                    SettlementCardActivity.getProfitFragment(SettlementCardActivity.this).bindCard(SettlementCardActivity.this.profitCard);
                }
            }
        });
    }

    public final void initPager() {
        this.serviceFragment = SettleCardFragment.Companion.newInstance();
        this.profitFragment = SettleCardFragment.Companion.newInstance();
        // The order of these two adds sets the tab order and must stay in line with tabTitles.
        fragments.add(this.serviceFragment);
        fragments.add(this.profitFragment);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        this.pagerAdapter = new FragmentTabAdapter(fragmentManager, this.fragments, this.tabTitles);
        ViewPager vpAccount = (ViewPager) this.getCachedView(R.id.vpAccount);
        Intrinsics.checkExpressionValueIsNotNull(vpAccount, "vpAccount");
        FragmentTabAdapter adapter = this.pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else {
            vpAccount.setAdapter(adapter);
            ((SlidingTabLayout) this.getCachedView(R.id.tabAccount)).setViewPager((ViewPager) this.getCachedView(R.id.vpAccount));
            ViewPager vpAccount1 = (ViewPager) this.getCachedView(R.id.vpAccount);
            Intrinsics.checkExpressionValueIsNotNull(vpAccount1, "vpAccount");
            // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
            // tear down the one off screen.
            vpAccount1.setOffscreenPageLimit(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auth_activity_settlement_card);
        // Matched by the unregister in onDestroy; without it, the default bus would keep this
        // finished activity as a subscriber.
        EventBus.getDefault().register(this);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "结算卡管理");
        this.initPager();
        this.loadCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Any BankInfo posted on the default bus triggers a full reload. The info itself is only
     * null-checked.
     */
    @Subscribe
    public final void onEvent(BankInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        this.loadCards();
    }

    public HashMap viewCache;

    /**
     * Lazy id-to-view cache. A null lookup result is stored but retried on the next call.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    /**
     * Static accessors and setters that let the anonymous response observer read and write this
     * activity's card fields.
     */
    public static final EchoCardBean getProfitCard(SettlementCardActivity $this) {
        return $this.profitCard;
    }

    public static final void setProfitCard(SettlementCardActivity $this, EchoCardBean card) {
        $this.profitCard = card;
    }

    public static final EchoCardBean getServiceFeeCard(SettlementCardActivity $this) {
        return $this.serviceFeeCard;
    }

    public static final void setServiceFeeCard(SettlementCardActivity $this, EchoCardBean bean) {
        $this.serviceFeeCard = bean;
    }

    /**
     * Throws if initPager has not yet created the fragment.
     */
    public static final SettleCardFragment getServiceFragment(SettlementCardActivity $this) {
        SettleCardFragment serviceFragment = $this.serviceFragment;
        if (serviceFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment1");
            throw null;
        } else
            return serviceFragment;
    }

    public static final SettleCardFragment getProfitFragment(SettlementCardActivity $this) {
        SettleCardFragment profitFragment = $this.profitFragment;
        if (profitFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment2");
            throw null;
        } else
            return profitFragment;
    }
}
