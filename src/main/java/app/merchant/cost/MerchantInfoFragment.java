/*
 * Loads step one of the agent detail for the merchant id in the fragment arguments and shows five
 * of its fields in read-only labels. onViewCreated starts the request, and a successful reply goes
 * to bindStepOne. bindStepOne finds its labels through a per-id view cache that onDestroyView
 * clears.
 */
package app.merchant.cost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StepOne;
import com.galbevo.merchantlogin.R;

import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.FormatUtils;
import app.module.merchant.network.MerchantNetWork;
import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MerchantInfoFragment extends BaseFragment {
    public HashMap viewCache;
    /**
     * Stays empty until onCreate copies the "merchantId" argument, and it is sent as "id" in the
     * load request.
     */
    public String merchantId = "";

    /**
     * Sends step 1 and merchantId as the request body. A reply whose result is not a success is
     * ignored, and errors are passed to the base observer.
     */
    public final void loadStepOne() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("step", 1);
        paramsMap.put("id", merchantId);
        Observable n2 = MerchantNetWork.getService().getAgentDetail(RequestBodyHelper.mapToRawBody(paramsMap));
        Intrinsics.checkExpressionValueIsNotNull(n2, "MerchantNetWork.getMerch\u2026.mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(n2, this, new ResponseObserver<ResponseInfo<AgentDetailBean>>() {
            @Override
            public void onNext(ResponseInfo<com.galbevo.commonbusiness.entity.AgentDetailBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t.isSuccessResult()) {
                    MerchantInfoFragment merchantInfoFragment = MerchantInfoFragment.this;
                    StepOne stepOne = t.getData().getStepOne();
                    // Unlike the step two load in CostRateFragment, a successful reply without
                    // step one is not skipped: throwNpe throws from onNext.
                    if (stepOne != null) {
                        merchantInfoFragment.bindStepOne(stepOne);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }

            @Override
            public void onError(Throwable e2) {
                Intrinsics.checkParameterIsNotNull(e2, "e");
                super.onError(e2);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments merchantId stays empty. If the bundle has no "merchantId", the
        // not-null check throws. newInstance always stores that key.
        if (bundle != null) {
            String string = bundle.getString("merchantId");
            Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(\"merchantId\")");
            merchantId = string;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.merchant_fragment_merchant_info, container, false);
    }

    @Override
    public void onViewCreated(View view2, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        // The load starts only once the view exists, so that findViewCached can resolve the labels
        // when the reply is bound.
        loadStepOne();
    }

    public static final class MerchantInfoCompanion {
        /**
         * Stores id under "merchantId", the key onCreate reads back.
         */
        public final MerchantInfoFragment newInstance(String id) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            MerchantInfoFragment fragment = new MerchantInfoFragment();
            Bundle b2 = new Bundle();
            b2.putString("merchantId", id);
            fragment.setArguments(b2);
            return fragment;
        }

        public MerchantInfoCompanion() {
        }

        public MerchantInfoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final MerchantInfoCompanion Companion = new MerchantInfoCompanion(null);

    /**
     * Each label goes through the not-null check before use, so the method throws if the view is
     * gone. The phone number is shown through FormatUtils.maskPhone, and the last label shows the
     * name of the settle mode, which must be non-null to be read.
     */
    public final void bindStepOne(StepOne stepOne) {
        TextView tvInfo1 = (TextView) findViewCached(R.id.tvInfo1);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo1, "tvInfo1");
        tvInfo1.setText(stepOne.getName());
        TextView tvInfo2 = (TextView) findViewCached(R.id.tvInfo2);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo2, "tvInfo2");
        tvInfo2.setText(stepOne.getAgentId());
        TextView tvInfo3 = (TextView) findViewCached(R.id.tvInfo3);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo3, "tvInfo3");
        tvInfo3.setText(stepOne.getPassTime());
        TextView tvInfo5 = (TextView) findViewCached(R.id.tvInfo5);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo5, "tvInfo5");
        tvInfo5.setText(FormatUtils.maskPhone(stepOne.getPhone()));
        TextView tvInfo6 = (TextView) findViewCached(R.id.tvInfo6);
        Intrinsics.checkExpressionValueIsNotNull(tvInfo6, "tvInfo6");
        tvInfo6.setText(stepOne.getSettleMode().getName());
    }

    // caches looked-up views by id until the view is destroyed
    public View findViewCached(int i2) {
        // Returns null without caching while there is no view. A stored null counts as a miss, so
        // the next call looks the view up again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so a new view hierarchy never gets View objects cached from the
     * old one.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
