/*
 * Holds merchant info and agent-detail data in LiveData for a single shared instance, which is
 * built lazily through InstanceFactory. Getters return the LiveData at once and start a network
 * fetch only when the needed data is missing and no request is pending. Successful responses are
 * written to the LiveData on the observer's callback. One requesting flag is shared by the
 * merchant and agent fetches, so a pending request of either kind stops a getter from starting the
 * other. The clear methods set a LiveData back to null, which lets the next getter fetch again.
 */
package app.viewmodel;

import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StepOne;
import com.galbevo.commonbusiness.entity.StepTwo;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.common.util.PreferenceUtils;
import app.router.ApiClient;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AgentViewModel {

    /**
     * Built with Kotlin's lazy on the first getInstance call, so every caller shares one instance.
     */
    public static final Lazy instanceLazy = LazyKt.lazy(InstanceFactory.INSTANCE);

    public MutableLiveData<MerchantInfo> merchantInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<AgentDetailBean> agentDetailLiveData = new MutableLiveData<>();

    /**
     * Set to true when a fetch starts and back to false in both onNext and onError. A failed
     * request therefore does not block later fetches.
     */
    public boolean requesting;

    public final MutableLiveData<MerchantInfo> getMerchantInfo() {
        // Fetches only when no value is cached and nothing is in flight. The caller observes the
        // returned LiveData to see the result.
        if (merchantInfoLiveData.getValue() == null && !requesting) {
            fetchMerchantInfo();
        }
        return merchantInfoLiveData;
    }

    public final void fetchMerchantInfo() {
        requesting = true;
        Observable<ResponseInfo<MerchantInfo>> commonAppInfo = ApiClient.getService().getMerchantInfo(RequestBodyHelper.commonParams());
        Intrinsics.checkExpressionValueIsNotNull(commonAppInfo, "CommonNetWork.getCommonA…questHelp.commonParams())");
        RequestUtilsKt.subscribeDefault(commonAppInfo, new ResponseObserver<ResponseInfo<MerchantInfo>>() {
            @Override
            public void onNext(ResponseInfo<MerchantInfo> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                requesting = false;
                // On a success result, the data is published and its code is also saved under
                // MERCHANT_CODE. A response that is not a success changes nothing, apart from
                // clearing the flag.
                if (t.isSuccessResult()) {
                    merchantInfoLiveData.setValue(t.getData());
                    PreferenceUtils.put("MERCHANT_CODE", t.getData().getCode());
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                requesting = false;
                super.onError(e);
            }
        });
    }

    /**
     * When isRefresh is false, it always fetches, even if a value is cached or a request is
     * pending. When it is true, it fetches only if nothing is cached and nothing is in flight.
     * Otherwise it invokes the callback right away with the cached LiveData.
     */
    public final void loadMerchantInfo(boolean isRefresh, Function1<? super MutableLiveData<MerchantInfo>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (!isRefresh) {
            requesting = true;
            Observable<ResponseInfo<MerchantInfo>> commonAppInfo = ApiClient.getService().getMerchantInfo(RequestBodyHelper.commonParams());
            Intrinsics.checkExpressionValueIsNotNull(commonAppInfo, "CommonNetWork.getCommonA…questHelp.commonParams())");
            RequestUtilsKt.subscribeDefault(commonAppInfo, new ResponseObserver<ResponseInfo<MerchantInfo>>() {
                @Override
                public void onNext(ResponseInfo<MerchantInfo> t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    requesting = false;
                    if (t.isSuccessResult()) {
                        merchantInfoLiveData.setValue(t.getData());
                        PreferenceUtils.put("MERCHANT_CODE", t.getData().getCode());
                        // The callback runs only on a success result. On errors, or on results
                        // that are not a success, the caller is never called back.
                        callback.invoke(merchantInfoLiveData);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkParameterIsNotNull(e, "e");
                    requesting = false;
                    super.onError(e);
                }
            });
        } else if (merchantInfoLiveData.getValue() == null && !requesting) {
            requesting = true;
            Observable<ResponseInfo<MerchantInfo>> commonAppInfo = ApiClient.getService().getMerchantInfo(RequestBodyHelper.commonParams());
            Intrinsics.checkExpressionValueIsNotNull(commonAppInfo, "CommonNetWork.getCommonA…questHelp.commonParams())");
            RequestUtilsKt.subscribeDefault(commonAppInfo, new ResponseObserver<ResponseInfo<MerchantInfo>>() {
                @Override
                public void onNext(ResponseInfo<MerchantInfo> t) {
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    requesting = false;
                    if (t.isSuccessResult()) {
                        merchantInfoLiveData.setValue(t.getData());
                        PreferenceUtils.put("MERCHANT_CODE", t.getData().getCode());
                        callback.invoke(merchantInfoLiveData);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkParameterIsNotNull(e, "e");
                    requesting = false;
                    super.onError(e);
                }
            });
        } else {
            // Reached when isRefresh is true and a value already exists or a request is in flight.
            // The callback gets the LiveData, whose value may still be null while a request is
            // pending.
            callback.invoke(merchantInfoLiveData);
        }
    }

    /**
     * Steps other than 1 and 2 fetch nothing and just return the LiveData. For step 1 or 2, a
     * fetch starts only when that step's part is absent and no request of either kind is pending.
     */
    public final MutableLiveData<AgentDetailBean> getAgentDetail(int step) {

        if (step == 1) {
            AgentDetailBean value = agentDetailLiveData.getValue();
            if (value != null && value.getStepOne() != null) {

            } else {
                if (requesting)
                    return agentDetailLiveData;
                fetchAgentDetail(step);
            }
        }

        if (step == 2) {
            AgentDetailBean value = agentDetailLiveData.getValue();
            if (value != null && value.getStepTwo() != null) {

            } else {
                if (requesting)
                    return agentDetailLiveData;
                fetchAgentDetail(step);
            }
        }

        return agentDetailLiveData;
    }

    public final void fetchAgentDetail(final int step) {
        requesting = true;
        HashMap<String, Object> params = new HashMap<>();
        String agentId = PreferenceUtils.getString("AGENT_ID");
        Intrinsics.checkExpressionValueIsNotNull(agentId, "PreferenceUtils.getStrin…Utils.AgentInfo.AGENT_ID)");
        params.put("id", agentId);
        params.put("step", step);
        Observable<ResponseInfo<AgentDetailBean>> agentDetail = ApiClient.getService().getAgentDetail(RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkExpressionValueIsNotNull(agentDetail, "CommonNetWork.getCommonA…elp.mapToRawBody(params))");
        RequestUtilsKt.subscribeDefault(agentDetail, new ResponseObserver<ResponseInfo<AgentDetailBean>>() {
            @Override
            public void onNext(ResponseInfo<AgentDetailBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                requesting = false;
                if (t.isSuccessResult()) {
                    // Merges the new step with the part already held. Note that the constructor's
                    // argument order is step, stepTwo, stepOne. For example, after a step-1 fetch
                    // and then a step-2 fetch, the value holds both parts and its step field is 2.
                    switch (step) {
                        case 1: {
                            AgentDetailBean value = agentDetailLiveData.getValue();
                            StepTwo stepTwo = value != null ? value.getStepTwo() : null;
                            AgentDetailBean bean = new AgentDetailBean((long) step, stepTwo, t.getData().getStepOne());
                            agentDetailLiveData.setValue(bean);
                            break;
                        }

                        case 2: {
                            AgentDetailBean value = agentDetailLiveData.getValue();
                            StepOne stepOne = value != null ? value.getStepOne() : null;
                            AgentDetailBean bean = new AgentDetailBean((long) step, t.getData().getStepTwo(), stepOne);
                            agentDetailLiveData.setValue(bean);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                requesting = false;
                super.onError(e);
            }
        });
    }

    public final void clearAgentDetail() {
        // Setting null makes the next getAgentDetail call for either step fetch again.
        agentDetailLiveData.setValue((AgentDetailBean) null);
    }

    public final void clearMerchantInfo() {
        merchantInfoLiveData.setValue((MerchantInfo) null);
    }

    public static final Companion Companion = new Companion();

    /** The same instance as Companion.getInstance, for Kotlin callers (there the nested class hides the field). */
    public static AgentViewModel getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        public final AgentViewModel getInstance() {
            // The first call runs InstanceFactory.invoke, and later calls return the same object.
            return ((AgentViewModel) instanceLazy.getValue());
        }
    }
}
