/*
 * Shows and edits five merchant cost rates for the merchant id taken from the fragment arguments.
 * After the view is created, initView puts the screen in read-only mode, requests step two of the
 * agent detail and fills the five inputs and five cost labels from the reply. The submit button
 * drives a two-state flow held in editing: the first press unlocks the inputs and shows the clear
 * icons, and a later press validates the inputs, scales the rates to integers and posts them. Only
 * a successful save reply returns the screen to read-only mode. Views are looked up through a
 * per-id cache that is emptied when the view is destroyed.
 */
package app.merchant.cost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StepTwo;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.ConfigBean;
import com.galbevo.merchantlogin.entity.RateConfigBean;
import com.galbevo.merchantlogin.entity.SaveBean;

import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;
import app.module.merchant.network.MerchantNetWork;
import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CostRateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Maps a view id to the View found under getView(). findViewCached creates it lazily, and
     * onDestroyView clears it.
     */
    public HashMap viewCache;
    /**
     * Read from the "flag" argument. When it is true, onViewCreated removes the submit button, so
     * the user cannot enter edit mode.
     */
    public boolean showFlag;
    /**
     * False until the first press of the submit button. Within this class, toggleOrSubmit sets it
     * to true and only a successful save reply sets it back to false.
     */
    public boolean editing;
    /**
     * Stays empty until onCreate copies the "merchantId" argument. It is sent as "id" in both the
     * load request and the save request.
     */
    public String merchantId = "";

    /**
     * Asks for the agent detail with step 2 for merchantId and binds the step two data from a
     * successful reply. A reply whose result is not a success is ignored here, and errors are
     * passed to the base observer.
     */
    public final void loadStepTwo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("step", 2);
        params.put("id", merchantId);
        Observable detailRequest = MerchantNetWork.getService().getAgentDetail(RequestBodyHelper.mapToRawBody(params));
        // The not-null check throws before any subscription if the service returns null.
        Intrinsics.checkExpressionValueIsNotNull(detailRequest, "MerchantNetWork.getMerch\u2026.mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(detailRequest, this, new ResponseObserver<ResponseInfo<AgentDetailBean>>() {
            @Override
            public void onNext(ResponseInfo<com.galbevo.commonbusiness.entity.AgentDetailBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t.isSuccessResult()) {
                    CostRateFragment fragment = CostRateFragment.this;
                    StepTwo stepTwo = t.getData().getStepTwo();
                    // A successful response without step two data is skipped.
                    if (stepTwo != null) {
                        fragment.bindStepTwo(stepTwo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                super.onError(e);
            }
        });
    }

    /**
     * Checks edtView1 through edtView5 in order and stops at the first empty one, showing a long
     * toast for that field and returning false. Only emptiness is tested, so text such as "abc"
     * passes here and is rejected later when submitCostConfig parses it.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(getQuickRate())) {
            showLongToast("请输入快捷支付商户费率");
            return false;
        } else if (TextUtils.isEmpty(getUnionBigQrRate())) {
            showLongToast("请输入银联二维码大额商户费率");
            return false;
        } else if (TextUtils.isEmpty(getUnionQrRate())) {
            showLongToast("请输入银联二维码小额商户费率");
            return false;
        } else if (TextUtils.isEmpty(getAlipayRate())) {
            showLongToast("请输入支付宝支付商户费率");
            return false;
        } else if (!TextUtils.isEmpty(getWeChatRate())) {
            return true;
        } else {
            showLongToast("请输入微信支付商户费率");
            return false;
        }
    }

    /**
     * Reads edtView1 fresh on each call, and the four getters below do the same for edtView2 to
     * edtView5. Each getter throws through the not-null check if the view cannot be found, for
     * example after the view is destroyed.
     */
    public final String getQuickRate() {
        EditText editText = (EditText) findViewCached(R.id.edtView1);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtView1");
        return editText.getText().toString();
    }

    public final String getUnionBigQrRate() {
        EditText editText = (EditText) findViewCached(R.id.edtView2);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtView2");
        return editText.getText().toString();
    }

    public final String getUnionQrRate() {
        EditText editText = (EditText) findViewCached(R.id.edtView3);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtView3");
        return editText.getText().toString();
    }

    public final String getAlipayRate() {
        EditText editText = (EditText) findViewCached(R.id.edtView4);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtView4");
        return editText.getText().toString();
    }

    public final String getWeChatRate() {
        EditText editText = (EditText) findViewCached(R.id.edtView5);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtView5");
        return editText.getText().toString();
    }

    /**
     * Parses all five inputs, wraps them with a ConfigBean and posts the result. Every value in
     * that ConfigBean is zero, because only the RateConfigBean is filled from the inputs.
     */
    public final void submitCostConfig() {
        ConfigBean sConfig = new ConfigBean(0, 0, 0, 0, 0);
        RateConfigBean rateConfig = new RateConfigBean(0, 0, 0, 0, 0);
        // entered rates are scaled to the integer units the server expects
        long scale = 10;
        // Rounded to three decimal places, so the result is always a multiple of 10: "0.5" gives
        // 500 then 5000, "2.01" gives 2010 then 20100, and "0.0125" gives 12.5, rounded to 13, then 130.
        try {
            // The fields are parsed in order. If a later one fails, the setters that already ran
            // have changed only this local rateConfig, and the method returns before any request,
            // so nothing is sent.
            rateConfig.setQuick(Math.round(Double.parseDouble(getQuickRate()) * ((double) 1000)) * scale);
            rateConfig.setUnionPayBigQrCode(Math.round(Double.parseDouble(getUnionBigQrRate()) * ((double) 1000)) * scale);
            rateConfig.setUnionPayQrCode(Math.round(Double.parseDouble(getUnionQrRate()) * ((double) 1000)) * scale);
            rateConfig.setAlipay(Math.round(Double.parseDouble(getAlipayRate()) * ((double) 1000)) * scale);
            rateConfig.setWeChat(Math.round(Double.parseDouble(getWeChatRate()) * ((double) 1000)) * scale);
        } catch (NumberFormatException e) {
            // A field holding only spaces also ends here, because Double.parseDouble trims its
            // input and then fails on the empty text.
            showLongToast("请输入正确的商户费率");
            return;
        }

        // The SaveBean is sent under "costRateConfig" together with the merchant "id", in the same
        // body shape the load request uses.
        SaveBean saveBean = new SaveBean(sConfig, rateConfig);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", merchantId);
        paramsMap.put("costRateConfig", saveBean);
        Observable saveRequest = MerchantNetWork.getService().updatePartnerRate(RequestBodyHelper.mapToRawBody(paramsMap));
        Intrinsics.checkExpressionValueIsNotNull(saveRequest, "MerchantNetWork.getMerch\u2026.mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(saveRequest, this, new ResponseObserver<ResponseInfo<?>>() {
            @Override
            public void onNext(ResponseInfo<?> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // On success the reply message is shown and the screen returns to read-only mode.
                // Otherwise only the message is shown and editing stays true, so the user can
                // correct the inputs and press submit again.
                if (t.isSuccessResult()) {
                    CostRateFragment costRateFragment = CostRateFragment.this;
                    String msg = t.getMsg();
                    Intrinsics.checkExpressionValueIsNotNull(msg, "t.msg");
                    costRateFragment.showToast(msg);
                    CostRateFragment.this.setEditing(false);
                    CostRateFragment costRateFragment2 = CostRateFragment.this;
                    // The flag was just cleared, so applyEditMode hides the clear icons and
                    // disables the inputs.
                    costRateFragment2.applyEditMode(costRateFragment2.isEditing());
                    return;
                }
                CostRateFragment costRateFragment3 = CostRateFragment.this;
                String msg2 = t.getMsg();
                Intrinsics.checkExpressionValueIsNotNull(msg2, "t.msg");
                costRateFragment3.showToast(msg2);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                super.onError(e);
            }
        });
    }

    /**
     * When not editing, a press only switches to edit mode, with no validation and no request.
     * When editing, it sends only if validateInputs passes. editing is not reset here, because the
     * save reply does that.
     */
    public final void toggleOrSubmit() {
        if (!this.editing) {
            this.editing = true;
            applyEditMode(true);
        } else if (validateInputs()) {
            submitCostConfig();
        }
    }

    /**
     * Copies the server's rate values, formatted by FormatUtils.formatWanValue, into the five
     * inputs and its cost values into the five labels. Nothing changes if stepTwo, its
     * costRateConfig or its rateConfig is null.
     */
    public final void bindStepTwo(StepTwo stepTwo) {
        if (stepTwo == null) {
            return;
        }
        if (!(stepTwo.getCostRateConfig() == null || stepTwo.getCostRateConfig().getRateConfig() == null)) {
            EditText editText = (EditText) findViewCached(R.id.edtView1);
            editText.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getRateConfig().getQuick()));

            EditText edtView2 = (EditText) findViewCached(R.id.edtView2);
            edtView2.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getRateConfig().getUnionPayBigQrCode()));
            EditText edtView3 = (EditText) findViewCached(R.id.edtView3);
            edtView3.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getRateConfig().getUnionPayQrCode()));
            EditText edtView4 = (EditText) findViewCached(R.id.edtView4);
            edtView4.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getRateConfig().getAlipay()));
            EditText edtView5 = (EditText) findViewCached(R.id.edtView5);
            edtView5.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getRateConfig().getWeChat()));
            // The inputs are already filled at this point, so a missing sConfig leaves the labels
            // as they were while the inputs show the loaded rates.
            if (stepTwo.getCostRateConfig().getSConfig() == null) {
                return;
            }
            TextView tvCost1 = (TextView) findViewCached(R.id.tvCost1);
            tvCost1.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getSConfig().getSQuick()));
            TextView tvCost2 = (TextView) findViewCached(R.id.tvCost2);
            tvCost2.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getSConfig().getSUnionPayBigQrCode()));
            TextView tvCost3 = (TextView) findViewCached(R.id.tvCost3);
            tvCost3.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getSConfig().getSUnionPayQrCode()));
            TextView tvCost4 = (TextView) findViewCached(R.id.tvCost4);
            tvCost4.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getSConfig().getSAlipay()));
            TextView tvCost5 = (TextView) findViewCached(R.id.tvCost5);
            tvCost5.setText(FormatUtils.formatWanValue(stepTwo.getCostRateConfig().getSConfig().getSWeChat()));
        }
    }

    /**
     * Sets the button text and the visibility of the clear icons from the flag, then enables or
     * disables all five inputs from the same flag, so the icons and the input state match after
     * each call.
     */
    public final void applyEditMode(boolean editing) {
        if (editing) {
            HcTextView tvSubmits = (HcTextView) findViewCached(R.id.tvSubmits);
            Intrinsics.checkExpressionValueIsNotNull(tvSubmits, "tvSubmits");
            tvSubmits.setText("确认提交修改");

            ImageView imgDel1 = (ImageView) findViewCached(R.id.imgDel1);
            Intrinsics.checkExpressionValueIsNotNull(imgDel1, "imgDel1");
            // 0 is View.VISIBLE.
            imgDel1.setVisibility(0);

            ImageView imgDel2 = (ImageView) findViewCached(R.id.imgDel2);
            Intrinsics.checkExpressionValueIsNotNull(imgDel2, "imgDel2");
            imgDel2.setVisibility(0);

            ImageView imgDel3 = (ImageView) findViewCached(R.id.imgDel3);
            Intrinsics.checkExpressionValueIsNotNull(imgDel3, "imgDel3");
            imgDel3.setVisibility(0);

            ImageView imgDel4 = (ImageView) findViewCached(R.id.imgDel4);
            Intrinsics.checkExpressionValueIsNotNull(imgDel4, "imgDel4");
            imgDel4.setVisibility(0);

            ImageView imgDel5 = (ImageView) findViewCached(R.id.imgDel5);
            Intrinsics.checkExpressionValueIsNotNull(imgDel5, "imgDel5");
            imgDel5.setVisibility(0);
        } else {
            HcTextView tvSubmits2 = (HcTextView) findViewCached(R.id.tvSubmits);
            Intrinsics.checkExpressionValueIsNotNull(tvSubmits2, "tvSubmits");
            tvSubmits2.setText("修改基础成本");

            ImageView imgDel12 = (ImageView) findViewCached(R.id.imgDel1);
            Intrinsics.checkExpressionValueIsNotNull(imgDel12, "imgDel1");
            // 4 is View.INVISIBLE, which hides the icon but keeps its space, so the row layout
            // does not shift when the mode changes.
            imgDel12.setVisibility(4);

            ImageView imgDel22 = (ImageView) findViewCached(R.id.imgDel2);
            Intrinsics.checkExpressionValueIsNotNull(imgDel22, "imgDel2");
            imgDel22.setVisibility(4);

            ImageView imgDel32 = (ImageView) findViewCached(R.id.imgDel3);
            Intrinsics.checkExpressionValueIsNotNull(imgDel32, "imgDel3");
            imgDel32.setVisibility(4);

            ImageView imgDel42 = (ImageView) findViewCached(R.id.imgDel4);
            Intrinsics.checkExpressionValueIsNotNull(imgDel42, "imgDel4");
            imgDel42.setVisibility(4);

            ImageView imgDel52 = (ImageView) findViewCached(R.id.imgDel5);
            Intrinsics.checkExpressionValueIsNotNull(imgDel52, "imgDel5");
            imgDel52.setVisibility(4);
        }

        // This part runs for both branches.
        EditText edtView1 = (EditText) findViewCached(R.id.edtView1);
        Intrinsics.checkExpressionValueIsNotNull(edtView1, "edtView1");
        edtView1.setEnabled(editing);

        EditText edtView2 = (EditText) findViewCached(R.id.edtView2);
        Intrinsics.checkExpressionValueIsNotNull(edtView2, "edtView2");
        edtView2.setEnabled(editing);

        EditText edtView3 = (EditText) findViewCached(R.id.edtView3);
        Intrinsics.checkExpressionValueIsNotNull(edtView3, "edtView3");
        edtView3.setEnabled(editing);

        EditText edtView4 = (EditText) findViewCached(R.id.edtView4);
        Intrinsics.checkExpressionValueIsNotNull(edtView4, "edtView4");
        edtView4.setEnabled(editing);

        EditText edtView5 = (EditText) findViewCached(R.id.edtView5);
        Intrinsics.checkExpressionValueIsNotNull(edtView5, "edtView5");
        edtView5.setEnabled(editing);
    }

    /**
     * Clears the input paired with the clicked icon: imgDel1 clears edtView1, and so on up to
     * imgDel5 and edtView5. A null view or any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? view.getId() : null;
        int imgDel1 = R.id.imgDel1;
        if (valueOf != null && valueOf.intValue() == imgDel1) {
            EditText edtView1 = (EditText) findViewCached(R.id.edtView1);
            edtView1.setText("");
            return;
        }
        // z starts as true and is cleared below unless the id is imgDel5, so only that case
        // reaches the last setText.
        boolean z = true;
        int imgDel2 = R.id.imgDel2;
        if (valueOf != null && valueOf.intValue() == imgDel2) {
            EditText edtView2 = (EditText) findViewCached(R.id.edtView2);
            edtView2.setText("");
            return;
        }
        int imgDel3 = R.id.imgDel3;
        if (valueOf != null && valueOf.intValue() == imgDel3) {
            EditText edtView3 = (EditText) findViewCached(R.id.edtView3);
            edtView3.setText("");
            return;
        }
        int imgDel4 = R.id.imgDel4;
        if (valueOf != null && valueOf.intValue() == imgDel4) {
            EditText edtView4 = (EditText) findViewCached(R.id.edtView4);
            edtView4.setText("");
            return;
        }
        int imgDel5 = R.id.imgDel5;
        if (valueOf == null || valueOf.intValue() != imgDel5) {
            z = false;
        }
        if (z) {
            EditText edtView5 = (EditText) findViewCached(R.id.edtView5);
            edtView5.setText("");
        }
    }

    /**
     * With no arguments, merchantId stays empty and showFlag stays false. If the bundle has no
     * "merchantId", the not-null check throws. newInstance stores both keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String string = bundle.getString("merchantId");
            Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(\"merchantId\")");
            merchantId = string;
            // getBoolean returns false when the key is absent.
            showFlag = bundle.getBoolean("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.merchant_fragment_merchant_cost, container, false);
    }

    /**
     * initView runs after super, when getView() already returns the inflated layout, so
     * findViewCached can resolve views.
     */
    @Override
    public void onViewCreated(View view2, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        super.onViewCreated(view2, savedInstanceState);
        initView();
        if (showFlag) {
            HcTextView tvSubmits = (HcTextView) findViewCached(R.id.tvSubmits);
            Intrinsics.checkExpressionValueIsNotNull(tvSubmits, "tvSubmits");
            // 8 is View.GONE, so the button takes no space and edit mode cannot be reached.
            tvSubmits.setVisibility(8);

            TextView tvCost1 = (TextView) findViewCached(R.id.tvCost1);
            tvCost1.setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323));

            TextView tvCost2 = (TextView) findViewCached(R.id.tvCost2);
            tvCost2.setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323));

            TextView tvCost3 = (TextView) findViewCached(R.id.tvCost3);
            tvCost3.setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323));

            TextView tvCost4 = (TextView) findViewCached(R.id.tvCost4);
            tvCost4.setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323));

            TextView tvCost5 = (TextView) findViewCached(R.id.tvCost5);
            tvCost5.setTextColor(ResourceUtils.getColor(R.color.common_color_FF272323));
        }
    }

    /**
     * Applies the current editing state so the screen starts read-only on first creation, then
     * starts the step two load. It registers this fragment as the click listener for the five
     * clear icons and routes the submit button to toggleOrSubmit.
     */
    public final void initView() {
        applyEditMode(this.editing);
        loadStepTwo();
        ImageView imgDel1 = (ImageView) findViewCached(R.id.imgDel1);
        imgDel1.setOnClickListener(this);

        ImageView imgDel2 = (ImageView) findViewCached(R.id.imgDel2);
        imgDel2.setOnClickListener(this);

        ImageView imgDel3 = (ImageView) findViewCached(R.id.imgDel3);
        imgDel3.setOnClickListener(this);

        ImageView imgDel4 = (ImageView) findViewCached(R.id.imgDel4);
        imgDel4.setOnClickListener(this);

        ImageView imgDel5 = (ImageView) findViewCached(R.id.imgDel5);
        imgDel5.setOnClickListener(this);

        ((HcTextView) findViewCached(R.id.tvSubmits)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CostRateFragment.this.toggleOrSubmit();
            }
        });
    }

    /**
     * newInstance stores id under "merchantId" and flag under "flag", the same keys onCreate reads
     * back.
     */
    public static final class CostRateCompanion {
        public final CostRateFragment newInstance(String id, boolean flag) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            CostRateFragment fragment = new CostRateFragment();
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", id);
            bundle.putBoolean("flag", flag);
            fragment.setArguments(bundle);
            return fragment;
        }

        public CostRateCompanion() {
        }

        /**
         * Takes the marker argument only so it can call the no-argument constructor. The static
         * Companion below is built this way.
         */
        public CostRateCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void setEditing(boolean z) {
        this.editing = z;
    }

    public final boolean isEditing() {
        return this.editing;
    }

    // caches looked-up views by id until the view is destroyed
    public View findViewCached(int viewId) {
        // Returns null without caching while there is no view. A lookup that finds nothing stores
        // null, and the next call treats that as a miss and looks the view up again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so that a recreated view hierarchy is not served View objects from
     * the old one.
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

    /**
     * A single static instance through which callers reach newInstance.
     */
    public static final CostRateCompanion Companion = new CostRateCompanion(null);
}
