/*
 * Shows the merchant's account and settings screen: profile name, partner number and avatar, a
 * customer-service phone and hours, the app version, the cache size and navigation rows.
 * onViewCreated wires every row to onClick, builds the clear-cache popup and calls bindData.
 * bindData fills text from static resources and observes merchant info on the injected
 * AgentViewModel. Version checks go through the API service and end in a toast or the shared
 * update dialog. View lookups go through findCachedView's id map, which onDestroyView empties;
 * EventBus registration spans onCreate to onDestroy.
 */
package app.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.api.client.ApiServiceHolder;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.BannerClickHandler;
import app.common.rx.RequestUtilsKt;
import app.common.rx.StaticResourceHolder;
import app.common.rx.StaticResourceLoader;
import app.common.util.AppVersion;
import app.common.util.CacheManager;
import app.common.util.FormatUtils;
import app.common.util.ImageLoader;
import app.common.util.ResourceUtils;
import app.common.util.ToastUtils;
import app.holder.ValueHolder;
import app.popup.SimpleTipPopup;
import app.popup2.UpdateDialog;
import app.viewmodel.AgentViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.commonbusiness.entity.UpdateInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.ui.security.SecurityActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

/**
 * One onClick handles every settings row, choosing the action by view id.
 */
public final class SettingsFragment extends InjectableFragment implements View.OnClickListener {

    /**
     * Single Factory instance, the way outside code reaches newInstance since Factory's
     * constructor is private.
     */
    public static final Factory Companion = new Factory();

    /**
     * Built on the first getPopupHolder call and reused by every later update prompt;
     * requireActivity throws if the fragment is not attached at that moment.
     */
    private final Lazy<UpdateDialog> popupHolderLazy = LazyKt.lazy(new Function0<UpdateDialog>() {
        @Override
        public UpdateDialog invoke() {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
            return new UpdateDialog(requireActivity);
        }
    });

    /**
     * Set through injection during attach; bindData dereferences it, so injection must have run
     * before onViewCreated.
     */
    public AgentViewModel mAppCache;
    /**
     * These four beans stay null until a static-resource callback fires.
     */
    private StaticCommonBean faqBean;
    private StaticCommonBean servicePhoneBean;
    private StaticCommonBean serviceTimeBean;
    private StaticCommonBean agreementBean;
    /**
     * Replaced by a fresh popup on each phone tap.
     */
    private SimpleTipPopup mCallPopup;
    /**
     * Built in onViewCreated; onClick shows it without a null check, so it must exist before any
     * clear-cache tap.
     */
    private SimpleTipPopup mClearPopup;
    /**
     * Holds the subscription of the most recent checkUpdate call, overwritten on each new request.
     */
    private Disposable disposable;
    /**
     * Created on first lookup; maps a view id to the view found under the current root.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment across view
        // recreation for as long as the fragment exists.
        EventBus.getDefault().register(this);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each ValueHolder posted to the default EventBus while
     * registered; only key 8 is examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(@NonNull ValueHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.key == 8) {
            Intrinsics.areEqual(Boolean.valueOf(true), event.getValue());
        }
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The status-bar spacer gets the status bar's height so the content below it starts under
        // the bar.
        int statusH = ResourceUtils.getStatusBarHeight();
        findCachedView(R.id.vStatusBar).getLayoutParams().height = statusH;
        ((RelativeLayout) findCachedView(R.id.rlMySettleCard)).setOnClickListener(this);
        ((ConstraintLayout) findCachedView(R.id.rlSelfInfo)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlMyInfo)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlNowVersion)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlClearCache)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlKefu)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlSecuritySetting)).setOnClickListener(this);
        showClearCacheDialog();
        bindData();
    }

    /**
     * Static resources arrive through a callback, which sets the phone and time text once they are
     * there; a null bean or value shows an empty string.
     */
    public void bindData() {
        // Once the callback delivers the resources, it keeps all four beans and sets the phone and
        // hours text; for example, a null phone bean shows the hotline label with nothing after
        // it.
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceHolder repo) {
                faqBean = repo.getStationDesc();
                servicePhoneBean = repo.getConsumerPhone();
                serviceTimeBean = repo.getConsumerWorkDate();
                agreementBean = repo.getSpareBean();
                TextView tvPhone = (TextView) findCachedView(R.id.tvPhone);
                String phone = servicePhoneBean != null ? servicePhoneBean.getResValue() : null;
                tvPhone.setText("客服热线：" + (phone != null ? phone : ""));
                TextView homeServiceTime = (TextView) findCachedView(R.id.homeServiceTime);
                String serviceTime = serviceTimeBean != null ? serviceTimeBean.getResValue() : null;
                homeServiceTime.setText(serviceTime != null ? serviceTime : "");
            }
        });
        // Observing with the view's lifecycle owner drops the observer when the view is destroyed;
        // null emissions are ignored, and each non-null one also refreshes the cache size text.
        mAppCache.getMerchantInfo().observe(getViewLifecycleOwner(), new Observer<MerchantInfo>() {
            @Override
            public void onChanged(MerchantInfo data) {
                if (data != null) {
                    bindMerchantInfo(data);
                    TextView tvCacheSize = (TextView) findCachedView(R.id.tvCacheSize);
                    tvCacheSize.setText(CacheManager.Companion.getCacheSize());
                }
            }
        });

        ((TextView) findCachedView(R.id.tvIsNewVersion)).setText("当前版本（V" + AppVersion.getVersionName() + "）");
        TextView tvPhone = (TextView) findCachedView(R.id.tvPhone);
        // servicePhoneBean is read at tap time, so taps before the resources load do nothing; each
        // tap builds a new confirm popup and shows it.
        tvPhone.setOnClickListener(v -> {
            StaticCommonBean bean = servicePhoneBean;
            if (bean != null) {
                showCallPopup(bean.getResValue());
                BasePopupWindow basePopupWindow = getCallPopup();
                if (basePopupWindow != null) {
                    basePopupWindow.showPopupWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Ids not listed are ignored; rlSelfInfo and rlMyInfo open the same route.
        switch (v.getId()) {
            //商户结算卡
            case R.id.rlMySettleCard:
                ARouter.getInstance().build("/auth/settlementCard").navigation();
                break;
            //个人信息
            case R.id.rlSelfInfo:
                ARouter.getInstance().build("/app/merchantInfo").navigation();
                break;
            //商户信息
            case R.id.rlMyInfo:
                ARouter.getInstance().build("/app/merchantInfo").navigation();
                break;
            //我的密码
            case R.id.rlSecuritySetting:
                startActivity(new Intent(getActivity(), SecurityActivity.class));
                break;
            case R.id.rlNowVersion:
                // Mode 1 is the user-started check, which shows the loading dialog and enables the
                // update prompts and the error toast.
                checkUpdate(1);
                break;
            //清除缓存
            case R.id.rlClearCache:
                mClearPopup.showPopupWindow();
                break;
            //客服
            case R.id.rlKefu:
                BannerClickHandler.ServiceCenter.openOnlineService();
                break;
        }

    }

    /**
     * Builds a new popup on every call and stores it in mCallPopup, where the caller picks it up
     * to show it; the phone number is captured by the button listener.
     */
    private void showCallPopup(String phone) {
        TipMsgBean bean = new TipMsgBean();
        mCallPopup = new SimpleTipPopup(getContext());
        bean.setTipContent("是否拨打客服电话");
        mCallPopup.bindData(bean);
        mCallPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                int id = v.getId();
                // Cancel dismisses, confirm dials the captured number and then dismisses, and any
                // other id is ignored.
                if (id != R.id.ll_cancel) {
                    if (id == R.id.ll_sure) {
                        FormatUtils.dialPhone(phone, requireActivity());
                        getCallPopup().dismiss();
                    }
                } else {
                    getCallPopup().dismiss();
                }
            }
        });
    }

    /**
     * Despite its name, opens the given string as a URI with an ACTION_VIEW intent;
     * showUpdateDialog passes the download URL.
     */
    private void dialPhone(String downloadUrl) {
        Uri uri = Uri.parse(downloadUrl);
        startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    public void showClearCacheDialog() {
        TipMsgBean bean = new TipMsgBean();
        mClearPopup = new SimpleTipPopup(getContext());
        bean.setTipContent("是否清理图片缓存");
        mClearPopup.bindData(bean);
        mClearPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                int id = v.getId();
                if (id != R.id.ll_cancel) {
                    if (id == R.id.ll_sure) {
                        // The popup is dismissed before clearing starts; the callback then hides
                        // the loading indicator and shows the recomputed cache size.
                        getClearPopup().dismiss();
                        CacheManager.Companion.clearCache(requireActivity(), new Function0() {
                            @Override
                            public Object invoke() {
                                dismissLoading();
                                TextView tvCacheSize = (TextView) findCachedView(R.id.tvCacheSize);
                                Intrinsics.checkExpressionValueIsNotNull(tvCacheSize, "tvCacheSize");
                                tvCacheSize.setText(CacheManager.Companion.getCacheSize());
                                return Unit.INSTANCE;
                            }
                        });
                    }
                } else {
                    getClearPopup().dismiss();
                }
            }
        });
    }

    /**
     * Mode 1 shows the loading dialog, the update prompt or the no-new-version toast, and the
     * failure toast; mode 0 returns silently for isUpdate 1 and 2 but still toasts for any other
     * isUpdate value.
     */
    @SuppressLint("SetTextI18n")
    public void checkUpdate(final int mode) {
        if (mode == 1) {
            showLoadingDialog();
        }
        Observable<ResponseInfo<UpdateInfo>> observable = ApiServiceHolder.getService()
                .fetchAppVersion(RequestBodyHelper.commonParams());
        Intrinsics.checkExpressionValueIsNotNull(observable, "MoNetWork.getMobApi()\n  \u2026questHelp.commonParams())");
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<UpdateInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Intrinsics.checkParameterIsNotNull(d, "d");
                // Kept so the request's subscription stays reachable from the fragment.
                disposable = d;
            }

            @Override
            public void onNext(@NonNull ResponseInfo<UpdateInfo> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                dismissLoading();
                // A failed result clears the version text that bindData set and shows nothing
                // else.
                if (!t.isSuccessResult()) {
                    TextView tvIsNewVersion = (TextView) findCachedView(R.id.tvIsNewVersion);
                    Intrinsics.checkExpressionValueIsNotNull(tvIsNewVersion, "tvIsNewVersion");
                    tvIsNewVersion.setText((CharSequence) null);
                    return;
                }
                UpdateInfo bean = t.getData();
                // Example in mode 1: isUpdate 1 with local code 10 and server version 12 opens the
                // dialog, while server version 10 toasts no new version; isUpdate 2 opens the
                // dialog without comparing codes.
                switch (bean.isUpdate()) {
                    case 1: {
                        if (mode == 0) {
                            return;
                        }
                        int v = bean.getVersion();
                        if (AppVersion.getVersionCode() < v) {
                            Intrinsics.checkExpressionValueIsNotNull(bean, "bean");
                            showUpdateDialog(bean);
                        } else {
                            ToastUtils.showShort("暂无新版本");
                        }
                    }
                    break;
                    case 2:
                        if (mode == 0) {
                            return;
                        }
                        Object data = t.getData();
                        Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                        showUpdateDialog((UpdateInfo) data);
                        break;
                    // Any other isUpdate value toasts that the app is current, whatever the mode.
                    default:
                        ToastUtils.showShort("已经是最新版本");
                        break;
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Loading is dismissed even in mode 0, where it was never shown; the toast is
                // limited to mode 1.
                dismissLoading();
                if (mode == 1) {
                    ToastUtils.showShort("检查更新失败");
                }
            }
        });
    }

    /**
     * Fills the name, partner number and avatar, then reloads static resources only to refresh
     * faqBean.
     */
    public void bindMerchantInfo(MerchantInfo merchantInfo) {
        Intrinsics.checkParameterIsNotNull(merchantInfo, "merchantInfo");
        TextView tvName = (TextView) findCachedView(R.id.tvName);
        Intrinsics.checkExpressionValueIsNotNull(tvName, "tvName");
        tvName.setText(merchantInfo.getName());
        // getBasicInfoVo must not be null here, or this line throws.
        CharSequence orgId = merchantInfo.getBasicInfoVo().getOrgId();
        // The partner number line stays untouched when orgId is null or empty, keeping whatever
        // text it had.
        if (!(orgId == null || orgId.length() == 0)) {
            TextView tvMerNo = (TextView) findCachedView(R.id.tvMerNo);
            // findCachedView returns null when the fragment has no view.
            if (tvMerNo != null) {
                tvMerNo.setText("合伙人编号：" + merchantInfo.getBasicInfoVo().getOrgId());
            }
        }
        ImageLoader.load(merchantInfo.getAvatarImgUrl(), (ImageView) findCachedView(R.id.ivHead), R.drawable.default_head);
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceHolder repo) {
                faqBean = repo.getStationDesc();
            }
        });
    }

    /**
     * Rebinds the one shared dialog with this info and a new listener on each call, then shows it.
     * Cancel dismisses; Update opens the download URL and leaves the dialog open; a null view or
     * any other id does nothing.
     */
    public void showUpdateDialog(final UpdateInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        getPopupHolder().bindInfo(info);
        getPopupHolder().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@Nullable android.view.View v) {
                Integer id;
                if (v != null) {
                    id = v.getId();
                } else {
                    id = null;
                }
                if (id != null && id == R.id.tvCancel) {
                    getPopupHolder().dismiss();
                } else if (id != null && id == R.id.tvUpdate) {
                    dialPhone(info.getDownloadUrl());
                }
            }
        });
        getPopupHolder().showPopupWindow();
    }

    public static final class Factory {
        /**
         * Private, so Companion is the only instance.
         */
        private Factory() {
        }

        @NotNull
        public final SettingsFragment newInstance() {
            SettingsFragment fragment = new SettingsFragment();
            Bundle bundle = new Bundle();
            // Arguments start as an empty Bundle, so getArguments is non-null on the new fragment.
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private UpdateDialog getPopupHolder() {
        return popupHolderLazy.getValue();
    }

    private SimpleTipPopup getClearPopup() {
        return this.mClearPopup;
    }

    private BasePopupWindow getCallPopup() {
        return this.mCallPopup;
    }

    /**
     * Returns the cached view for id, or else looks it up under getView and caches it. Without a
     * root it returns null and caches nothing; a missing id caches null, which the next call
     * treats as a miss and looks up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the old view hierarchy is gone keeps findCachedView from returning views
        // of a destroyed layout once the view is recreated.
        clearFindViewCache();
    }
}
