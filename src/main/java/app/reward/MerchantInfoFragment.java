/*
 * Shows a merchant's name, organisation id, creation time and masked phone in four text views.
 * newInstance stores the merchant id in the arguments, and onCreate only checks that it is
 * present. showMerchantInfo finds its views through findCachedView, a per-fragment map from id to
 * view that onDestroyView empties.
 */
package app.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.BasicVoBean;

import app.common.util.DateUtils;
import app.common.util.FormatUtils;

import common.base.BaseFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MerchantInfoFragment extends BaseFragment {
    public static final Companion FACTORY = new Companion(null);
    /**
     * findCachedView creates it on first use; clearViewCache empties it but keeps the map.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final MerchantInfoFragment newInstance(String id) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            MerchantInfoFragment merchantInfoFragment = new MerchantInfoFragment();
            Bundle bundle = new Bundle();
            // onCreate reads this key back.
            bundle.putString("merchantId", id);
            merchantInfoFragment.setArguments(bundle);
            return merchantInfoFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.merchant_info_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Fails when the merchant id argument is missing
            String string = arguments.getString("merchantId");
            // The value is checked but never stored.
            Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(\"merchantId\")");
        }
    }

    public final void showMerchantInfo(BasicVoBean basicVoBean) {
        // If the view is gone, findCachedView returns null and the not-null check throws. The
        // catch below drops that exception, so the update does nothing.
        try {
            TextView tvInfo1 = (TextView) findCachedView(R.id.tvInfo1);
            Intrinsics.checkExpressionValueIsNotNull(tvInfo1, "tvInfo1");
            String str = "";
            String name;
            // A null bean or a null name shows an empty string.
            tvInfo1.setText(basicVoBean == null || (name = basicVoBean.getName()) == null ? "" : name);
            TextView tvInfo2 = (TextView) findCachedView(R.id.tvInfo2);
            Intrinsics.checkExpressionValueIsNotNull(tvInfo2, "tvInfo2");
            String orgId;
            if (basicVoBean != null && (orgId = basicVoBean.getOrgId()) != null) {
                str = orgId;
            }
            tvInfo2.setText(str);
            TextView tvInfo3 = (TextView) findCachedView(R.id.tvInfo3);
            Intrinsics.checkExpressionValueIsNotNull(tvInfo3, "tvInfo3");
            // createTime is rewritten from the first pattern to the second. A null bean passes
            // null to the converter.
            tvInfo3.setText(DateUtils.convertDateFormat(basicVoBean != null ? basicVoBean.getCreateTime() : null, "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
            TextView tvInfo5 = (TextView) findCachedView(R.id.tvInfo5);
            Intrinsics.checkExpressionValueIsNotNull(tvInfo5, "tvInfo5");
            tvInfo5.setText(FormatUtils.maskPhone(basicVoBean != null ? basicVoBean.getPhone() : null));
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops it from returning views of the destroyed layout once the view
        // is recreated.
        clearViewCache();
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss looks the id up in the current view and stores the result. A null result is
        // stored too, so later calls look the id up again.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Before onCreateView or after onDestroyView there is no view, so nothing is
                // cached.
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // common.base.BaseFragment
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
