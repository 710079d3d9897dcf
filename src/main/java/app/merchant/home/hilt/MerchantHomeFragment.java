/*
 * Shows the merchant home screen. It displays today's and this month's trade figures and a
 * pending-review marker. It also has shortcut tiles that either open other screens or post
 * selection events on the default EventBus. When the view is created, and on each pull-to-refresh,
 * it reloads config versions and home figures. The config response decides whether static
 * resources are downloaded again before the cached static data is read. Views are looked up
 * through findView, which caches them by id until onDestroyView clears the cache. Injection comes
 * from HiltFragmentBase on attach.
 */
package app.merchant.home.hilt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.common.rx.RequestUtilsKt;
import app.common.rx.StaticResourceHolder;
import app.common.rx.StaticResourceLoader;
import app.holder.ValueHolder;
import app.router.ApiClient;
import app.viewmodel.AgentViewModel;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.FormatUtils;
import app.common.util.PreferenceUtils;
import app.common.util.ResourceUtils;
import app.module.merchant.network.MerchantNetWork;
import app.login.popup.AnomalyTipPopup;
import app.login.popup.HomeNoticePopup;

import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.ConfigVersionBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.entity.StepOne;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.HomeMerDataBean;
import com.galbevo.merchantlogin.ui.actcodemanage.ActCodeManageActivity;
import com.galbevo.merchantlogin.ui.manager.MerchantListActivity;
import com.galbevo.merchantlogin.ui.manager.ServiceAudiActivity;
import com.galbevo.merchantlogin.ui.merchantinfo.MerchantInfoManageActivity;
import com.galbevo.merchantlogin.ui.wallet.MerchantWalletActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Merchant module home screen, powered by Dagger Hilt
 *
 */
public final class MerchantHomeFragment
        extends HiltFragmentBase
        implements FragmentComponent, View.OnClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    /**
     * This is the single factory holder, built through the marker constructor with null. The
     * static newInstance below delegates to it.
     */
    public static final Companion Companion = new Companion(null);

    public static MerchantHomeFragment newInstance() {
        return Companion.newInstance();
    }

    /**
     * applyStaticCommon sets this from the thermal repair entry on every static load. It becomes
     * null when the holder has no such entry.
     */
    public StaticCommonBean staticBean;
    /**
     * This holds the resource version taken from the latest config response. When a response has
     * no RESOURCE_VERSION entry, the previous value is kept.
     */
    public String resVersion = "";

    /**
     * Every tile routes to onClick, which branches on the view id, so a tile added here also needs
     * a branch there. Call this only once the view exists, because findView returns null before
     * that.
     */
    public final void bindClickListeners() {
        findView(R.id.llServiceManage).setOnClickListener(this);
        findView(R.id.llActivationCodeManager).setOnClickListener(this);
        findView(R.id.llServiceVerify).setOnClickListener(this);
        findView(R.id.llMerchantManage).setOnClickListener(this);
        findView(R.id.llWallet).setOnClickListener(this);
        findView(R.id.homeToday).setOnClickListener(this);
        findView(R.id.rlToday).setOnClickListener(this);
        findView(R.id.homeMonth).setOnClickListener(this);
        findView(R.id.rlMonth).setOnClickListener(this);
    }

    /**
     * Requests config versions with the common parameters. On a successful response, each bean of
     * type RESOURCE_VERSION sets resVersion, so if several match, the last one wins. Unsuccessful
     * responses change nothing and start no further load.
     */
    public final void loadConfigVersion() {
        io.reactivex.Observable<ResponseInfo<List<ConfigVersionBean>>> call =
                ApiClient.getService().getConfigVersions(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<List<ConfigVersionBean>>>() {
            @Override
            public void onNext(ResponseInfo<List<ConfigVersionBean>> t) {
                if (t.isSuccessResult()) {
                    String oldVersion = PreferenceUtils.getString("APP_STATIC_VERSION");
                    List<ConfigVersionBean> data = t.getData();
                    // one entry per bean; the collected results are not used
                    Collection<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
                    for (ConfigVersionBean bean : data) {
                        if (Intrinsics.areEqual("RESOURCE_VERSION", bean.getResType())) {
                            setResVersion(bean.getResVersion());
                        }
                        results.add(Unit.INSTANCE);
                    }
                    // The versions are compared with null-safe equality. For example, stored "3"
                    // and config "3" lead straight to fetchStaticData. Stored "3" and config "4"
                    // lead to loadStaticResources, which saves "4" only after the download
                    // succeeds.
                    if (Intrinsics.areEqual(oldVersion, getResVersion())) {
                        fetchStaticData();
                    } else {
                        loadStaticResources();
                    }
                }
            }
        });
    }

    public final void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }

    public final String getResVersion() {
        return resVersion;
    }

    /**
     * Downloads static resources and maps them through StaticResourceLoader.resourceMapper. The
     * new version is stored only when a mapped result arrives. A failed download therefore leaves
     * the old version in place, and the next config check downloads again.
     */
    public final void loadStaticResources() {
        io.reactivex.Observable<StaticResourceHolder> call = ApiClient.getService()
                .getStaticResources(RequestBodyHelper.commonParams())
                .map(StaticResourceLoader.resourceMapper);
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<StaticResourceHolder>() {
            @Override
            public void onNext(StaticResourceHolder t) {
                // The version is saved before reading the data, so the next loadConfigVersion with
                // an unchanged version skips the download.
                PreferenceUtils.putString("APP_STATIC_VERSION", getResVersion());
                fetchStaticData();
            }
        });
    }

    /**
     * Reads static data through StaticResourceLoader's callback. The carousel is shown only when
     * both the resources and their carousel list are non-null. applyStaticCommon runs on every
     * callback, including when resources are null.
     */
    public final void fetchStaticData() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceHolder staticResourceHolder) {
                StaticResources resources = staticResourceHolder.getResources();
                if (resources != null) {
                    List<StaticCommonBean> list = resources.getHomePageCarouselList();
                    if (list != null) {
                        showCarousel(list);
                    }
                }
                applyStaticCommon(staticResourceHolder);
            }
        });
    }

    /**
     * Stores the thermal repair entry in staticBean, replacing any earlier value, and stops when
     * that entry is null. Otherwise it reads the locally stored patch version and the entry's
     * resource value.
     */
    public void applyStaticCommon(StaticResourceHolder parser) {
        parser.getB2cTradeTime();
        parser.getExtraBean();
        StaticCommonBean thermalRepairVersion = parser.getThermalRepairVersion();
        this.staticBean = thermalRepairVersion;
        if (thermalRepairVersion == null) {
            return;
        }
        String string = PreferenceUtils.getString("SOPHIX_PATCH_VERSION");
        boolean empty = false;
        // For example, a null or "" stored value becomes "0", while "12" is kept as it is.
        if (string == null || string.length() == 0) {
            empty = true;
        }
        if (empty) {
            string = "0";
        }
        String resValue = thermalRepairVersion.getResValue();
        // both versions are only parsed, not compared
        try {
            Integer.parseInt(resValue);
            Integer.parseInt(string);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.merchant_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // From here on getView returns the inflated view, so findView lookups succeed. The
        // listeners are bound first.
        bindClickListeners();
        new AnomalyTipPopup(requireActivity());
        int statusBarHeight = ResourceUtils.getStatusBarHeight();
        View vStatusBar = findView(R.id.vStatusBar);
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        // The status-bar placeholder is sized by editing its layout params in place. This is done
        // before the first layout pass, so the new height is used when the view is first laid out.
        layoutParams.height = statusBarHeight;
        Context requireContext = requireContext();
        new HomeNoticePopup(requireContext);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Both loads also run on each pull-to-refresh through onRefresh.
        loadConfigVersion();
        loadHomeData();
        // Observing with getViewLifecycleOwner ties the observer to this view. It stops at
        // onDestroyView, and a recreated view gets a fresh observer instead of stacking them.
        AgentViewModel.Companion.getInstance().getAgentDetail(
                1).observe(getViewLifecycleOwner(), new Observer<AgentDetailBean>() {
            @Override
            public void onChanged(AgentDetailBean detailBean) {
                if (detailBean != null) {
                    StepOne stepOne = detailBean.getStepOne();
                    // A missing stepOne counts as zero. Any positive count shows the marker (8 is
                    // View.GONE, 0 is View.VISIBLE), and zero hides it. A null detail leaves the
                    // marker unchanged.
                    long unauditedNum = stepOne != null ? stepOne.getUnauditedNum() : 0L;
                    if (unauditedNum > 0) {
                        ImageView ivWaitVerify = (ImageView) findView(R.id.ivWaitVerify);
                        ivWaitVerify.setVisibility(0);
                    } else {
                        ImageView ivWaitVerify2 = (ImageView) findView(R.id.ivWaitVerify);
                        ivWaitVerify2.setVisibility(8);
                    }
                }
            }
        });
    }

    public void showCarousel(List<StaticCommonBean> bannerList) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the destroyed views. Without it, findView would
        // keep returning views from the old hierarchy after the view is recreated.
        clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * A null view maps to id -1, which matches no branch, so the click does nothing. Four tiles
     * start activities. The other four each post a new ValueHolder with value 1 on the default
     * EventBus.
     */
    @Override
    public void onClick(View view) {
        int viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = -1;
        }
        int va = R.id.llServiceManage;
        if (viewId == va) {
            Intent intent = new Intent(requireActivity(), MerchantListActivity.class);
            startActivity(intent);
        } else {
            int vb = R.id.llActivationCodeManager;
            if (viewId == vb) {
                Intent intent2 = new Intent(requireActivity(), ActCodeManageActivity.class);
                startActivity(intent2);
            } else {
                int vc = R.id.llServiceVerify;
                if (viewId == vc) {
                    Intent intent3 = new Intent(requireActivity(), ServiceAudiActivity.class);
                    startActivity(intent3);
                } else {
                    int vd = R.id.llMerchantManage;
                    if (viewId == vd) {
                        Intent intent4 = new Intent(requireActivity(), MerchantInfoManageActivity.class);
                        startActivity(intent4);
                    } else {
                        int ve = R.id.llWallet;
                        if (viewId == ve) {
                            Intent intent5 = new Intent(requireContext(), MerchantWalletActivity.class);
                            startActivity(intent5);
                        } else {
                            int vf = R.id.homeToday;
                            if (viewId == vf) {
                                EventBus x = EventBus.getDefault();
                                // The homeToday and rlToday branches post identical events with
                                // index 0, so both today views behave the same.
                                ValueHolder valueHolder = new ValueHolder(1);
                                valueHolder.setValue(1);
                                valueHolder.index = 0;
                                x.post(valueHolder);
                            } else {
                                int vg = R.id.rlToday;
                                if (viewId == vg) {
                                    EventBus x2 = EventBus.getDefault();
                                    ValueHolder valueHolder2 = new ValueHolder(1);
                                    valueHolder2.setValue(1);
                                    valueHolder2.index = 0;
                                    x2.post(valueHolder2);
                                } else {
                                    int vh = R.id.homeMonth;
                                    if (viewId == vh) {
                                        EventBus x3 = EventBus.getDefault();
                                        // The homeMonth and rlMonth branches post index 1, which
                                        // separates month from today for the event receivers.
                                        ValueHolder valueHolder3 = new ValueHolder(1);
                                        valueHolder3.setValue(1);
                                        valueHolder3.index = 1;
                                        x3.post(valueHolder3);
                                    } else {
                                        int vi = R.id.rlMonth;
                                        if (viewId == vi) {
                                            EventBus x4 = EventBus.getDefault();
                                            ValueHolder valueHolder4 = new ValueHolder(1);
                                            valueHolder4.setValue(1);
                                            valueHolder4.index = 1;
                                            x4.post(valueHolder4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        AgentViewModel.Companion.getInstance().fetchAgentDetail(1);
        loadConfigVersion();
        loadHomeData();
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Requests home-page figures with the common parameters. Only a successful result reaches
     * showHomeData, so a failed request leaves the last shown figures on screen.
     */
    public final void loadHomeData() {
        io.reactivex.Observable<ResponseInfo<HomeMerDataBean>> call =
                MerchantNetWork.getService().getHomePage(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<HomeMerDataBean>>() {
            @Override
            public void onNext(ResponseInfo<HomeMerDataBean> t) {
                if (t.isSuccessResult()) {
                    HomeMerDataBean data = t.getData();
                    showHomeData(data);
                }
            }
        });
    }

    /**
     * Fills the today card and the month card in the same way. Amounts go through
     * FormatUtils.formatGroupedAmount, the ring ratio gets a "%" suffix, and the new-merchant
     * count is shown as text. The data, dayVo and monthVo must be non-null, otherwise a
     * NullPointerException is thrown.
     */
    public final void showHomeData(HomeMerDataBean merDataBean) {
        TextView todayAmount = (TextView) findView(R.id.tvTodayAmount);
        todayAmount.setText(FormatUtils.formatGroupedAmount(merDataBean.getDayVo().getTradeAmt()));

        TextView todaySolarRing = (TextView) findView(R.id.tvTodaySolarRing);
        todaySolarRing.setText(merDataBean.getDayVo().getRingRatio() + "%");

        TextView todayProfit = (TextView) findView(R.id.tvTodayProfit);
        todayProfit.setText(String.valueOf(
                FormatUtils.formatGroupedAmount(merDataBean.getDayVo().getTradeProfitAmt())));

        TextView todayNewMerchant = (TextView) findView(R.id.tvTodayNewMerchant);
        todayNewMerchant.setText(String.valueOf(merDataBean.getDayVo().getMerRegNum()));

        // A ratio of zero or more uses the theme color and the up arrow, and a negative one uses
        // the other color and the down arrow. For example, 0 shows "0%" with the up arrow, and -3
        // shows "-3%" with the down arrow.
        if (merDataBean.getDayVo().getRingRatio() >= 0) {
            ((TextView) findView(R.id.tvTodaySolarRing))
                    .setTextColor(ResourceUtils.getColor(R.color.common_theme_color));
            ((ImageView) findView(R.id.imgToday)).setImageResource(R.drawable.merchant_home_up);
        } else if (merDataBean.getDayVo().getRingRatio() < 0) {
            ((TextView) findView(R.id.tvTodaySolarRing))
                    .setTextColor(ResourceUtils.getColor(R.color.common_color_FF3BCF81));
            ((ImageView) findView(R.id.imgToday)).setImageResource(R.drawable.merchant_home_down);
        }

        TextView monthAmount = (TextView) findView(R.id.tvMonthAmount);
        monthAmount.setText(
                String.valueOf(FormatUtils.formatGroupedAmount(merDataBean.getMonthVo().getTradeAmt())));

        TextView monthSolarRing = (TextView) findView(R.id.tvMonthSolarRing);
        monthSolarRing.setText(String.valueOf(merDataBean.getMonthVo().getRingRatio()) + "%");

        TextView monthProfit = (TextView) findView(R.id.tvMonthProfit);
        monthProfit.setText(String.valueOf(
                FormatUtils.formatGroupedAmount(merDataBean.getMonthVo().getTradeProfitAmt())));

        TextView monthNewMerchant = (TextView) findView(R.id.tvMonthNewMerchant);
        monthNewMerchant.setText(String.valueOf(merDataBean.getMonthVo().getMerRegNum()));

        // Applies the same color and arrow rule as the today card, but to the month ratio and the
        // month icon.
        if (merDataBean.getMonthVo().getRingRatio() >= 0) {
            ((TextView) findView(R.id.tvMonthSolarRing))
                    .setTextColor(ResourceUtils.getColor(R.color.common_theme_color));
            ((ImageView) findView(R.id.imgMonth)).setImageResource(R.drawable.merchant_home_up);
        } else if (merDataBean.getMonthVo().getRingRatio() < 0) {
            ((TextView) findView(R.id.tvMonthSolarRing))
                    .setTextColor(ResourceUtils.getColor(R.color.common_color_FF3BCF81));
            ((ImageView) findView(R.id.imgMonth)).setImageResource(R.drawable.merchant_home_down);
        }
    }

    /**
     * Creates {@link MerchantHomeFragment} instances with an empty argument bundle.
     */
    public static final class Companion {

        public Companion() {}

        public final MerchantHomeFragment newInstance() {
            MerchantHomeFragment fragment = new MerchantHomeFragment();
            // Setting an empty bundle means getArguments returns a non-null bundle in onCreate.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        /**
         * Kotlin-style constructor that only delegates to the no-argument one. The marker value is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // views looked up by id, kept until the view is destroyed
    public HashMap viewCache;

    /**
     * Looks up the id in the cache first, and on a miss searches the fragment's current view and
     * caches the result. When the fragment has no view, it returns null and caches nothing. An id
     * that is not found is stored as null, which still counts as a miss, so it is searched again
     * on the next call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            View findViewById = view.findViewById(id);
            viewCache.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
