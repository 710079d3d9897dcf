/*
 * Screen for entering a service provider's name and five transaction rates and submitting them for
 * audit. onCreate reads the record id, phone and a prefilled name from the launching intent, ties
 * each of six inputs to a clear icon that shows only while that input has text, and then asks the
 * server for the agent's step-one detail, which may supply an agent id and a locked name. Tapping
 * save checks that all six fields are non-empty, shows a confirmation popup, and on confirm
 * saveData parses and scales the rates and posts them with the agent id, record id and name. The
 * agentId field is state shared by both requests: it starts empty, can be replaced by the detail
 * lookup or by a rejected save, and is sent as "id" each time.
 */
package com.galbevo.merchantlogin.ui.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StepOne;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.AddServiceResult;
import com.galbevo.merchantlogin.entity.ConfigBean;
import com.galbevo.merchantlogin.entity.RateConfigBean;
import com.galbevo.merchantlogin.entity.SaveBean;

import app.common.manager.RefreshManager;
import app.common.rx.RequestUtilsKt;
import app.module.merchant.network.MerchantNetWork;
import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.popup.SimpleTipPopup;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AddServiceActivity extends BaseActivity {
    /**
     * Sent as "id" by both requests; it stays "" until loadAgentDetail or a rejected save in
     * saveData replaces it.
     */
    public String agentId = "";
    /**
     * Filled from the "recordId" intent extra and sent back unchanged when saving.
     */
    public String recordId = "";
    public String phone = "";
    /**
     * Recreated on each showConfirmDialog call; the popup's click listener reads this field to
     * dismiss it, so it must hold the popup currently on screen.
     */
    public SimpleTipPopup audiPopup;
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Pairs each input edtAddN with its clear icon imgAddDelN, for N from 1 to 6, so that the
     * icon's visibility follows whether the input holds text.
     */
    public final void bindInputWatchers() {
        final EditText editText = (EditText) findCachedView(R.id.edtAdd1);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd1");
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // A null or zero-length Editable counts as empty, so clearing the field through
                // its icon hides that same icon again.
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel1);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel1");
                    // INVISIBLE rather than GONE keeps the icon's space, so the input row does not
                    // change width as text comes and goes.
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel1);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel1");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // The same empty/non-empty rule is applied to the second pair; only the two view ids
        // differ between the six watchers.
        final EditText editText2 = (EditText) findCachedView(R.id.edtAdd2);
        Intrinsics.checkExpressionValueIsNotNull(editText2, "edtAdd2");
        editText2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel2);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel2");
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel2);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel2");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        final EditText editText3 = (EditText) findCachedView(R.id.edtAdd3);
        Intrinsics.checkExpressionValueIsNotNull(editText3, "edtAdd3");
        editText3.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel3);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel3");
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel3);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel3");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        final EditText editText4 = (EditText) findCachedView(R.id.edtAdd4);
        Intrinsics.checkExpressionValueIsNotNull(editText4, "edtAdd4");
        editText4.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel4);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel4");
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel4);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel4");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        final EditText editText5 = (EditText) findCachedView(R.id.edtAdd5);
        Intrinsics.checkExpressionValueIsNotNull(editText5, "edtAdd5");
        editText5.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel5);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel5");
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel5);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel5");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        final EditText editText6 = (EditText) findCachedView(R.id.edtAdd6);
        Intrinsics.checkExpressionValueIsNotNull(editText6, "edtAdd6");
        editText6.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                boolean isEmpty = editable == null || editable.length() == 0;
                if (isEmpty) {
                    ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel6);
                    Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel6");
                    deleteView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView deleteView = (ImageView) findCachedView(R.id.imgAddDel6);
                Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel6");
                deleteView.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Requests step 1 of the agent detail for the current phone and agentId; when called from
     * onCreate, agentId is still its initial "".
     */
    public final void loadAgentDetail() {
        HashMap hashMap = new HashMap();
        hashMap.put("step", 1);
        hashMap.put("phone", this.phone);
        hashMap.put("id", this.agentId);
        Observable observable = MerchantNetWork.getService().getAgentDetail(RequestBodyHelper.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "MerchantNetWork.getMerch….mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<AgentDetailBean>>() {
            @Override
            public void onNext(ResponseInfo<AgentDetailBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Nothing on screen changes unless the call succeeds and carries step-one data;
                // otherwise agentId keeps its previous value.
                if (t.isSuccessResult() && t.getData().getStepOne() != null) {
                    AddServiceActivity activity = AddServiceActivity.this;
                    AgentDetailBean data = t.getData();
                    StepOne stepOne;
                    String rawAgentId;
                    String agentIdText;
                    // Any missing link (data, step one, or its agent id) yields "", which the
                    // check below treats as "no agent".
                    if (data == null || (stepOne = data.getStepOne()) == null
                            || (rawAgentId = stepOne.getAgentId()) == null || (agentIdText = rawAgentId.toString()) == null) {
                        agentIdText = "";
                    }
                    activity.setAgentId(agentIdText);
                    CharSequence currentAgentId = AddServiceActivity.this.getAgentId();
                    // A non-empty id means the name comes from the server and must not be edited,
                    // so the field is disabled and its clear icon hidden.
                    if (currentAgentId != null && currentAgentId.length() != 0) {
                        // A known agent: show its name and lock the field
                        EditText nameText = (EditText) AddServiceActivity.this.findCachedView(R.id.edtAdd1);
                        StepOne detailStepOne = t.getData().getStepOne();
                        nameText.setText(detailStepOne != null ? detailStepOne.getAgentName() : null);
                        EditText lockedNameText = (EditText) AddServiceActivity.this.findCachedView(R.id.edtAdd1);
                        Intrinsics.checkExpressionValueIsNotNull(lockedNameText, "edtAdd1");
                        lockedNameText.setEnabled(false);
                        ImageView deleteView = (ImageView) AddServiceActivity.this.findCachedView(R.id.imgAddDel1);
                        Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel1");
                        deleteView.setVisibility(View.INVISIBLE);
                    } else {
                        // With no agent id the name stays editable, and the icon is shown here
                        // without looking at whether the field has text.
                        ImageView deleteView = (ImageView) AddServiceActivity.this.findCachedView(R.id.imgAddDel1);
                        Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel1");
                        deleteView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Error handling is left to the base observer; this request starts no loading
                // dialog, so there is nothing to dismiss.
                super.onError(e);
            }
        });
    }

    public final String getAgentId() {
        return this.agentId;
    }

    /**
     * Each of these getters reads the live text on every call, so validateInput and saveData both
     * see what is on screen at that moment.
     */
    public final String getAgentName() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd1);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd1");
        return editText.getText().toString();
    }

    public final String getQuickRate() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd2);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd2");
        return editText.getText().toString();
    }

    public final String getUnionPayBigQrRate() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd3);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd3");
        return editText.getText().toString();
    }

    public final String getUnionPayQrRate() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd4);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd4");
        return editText.getText().toString();
    }

    public final String getAlipayRate() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd5);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd5");
        return editText.getText().toString();
    }

    public final String getWeChatRate() {
        EditText editText = (EditText) findCachedView(R.id.edtAdd6);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edtAdd6");
        return editText.getText().toString();
    }

    /**
     * Builds a confirm/cancel prompt; only the confirm button goes on to saveData, and both
     * buttons close the popup.
     */
    public final void showConfirmDialog() {
        TipMsgBean tipMsgBean = new TipMsgBean();
        this.audiPopup = new SimpleTipPopup(this);
        tipMsgBean.setTipContent("确认提交信息？");
        tipMsgBean.setTipSure("确认");
        tipMsgBean.setTipCancel("取消");
        SimpleTipPopup popup = this.audiPopup;
        if (popup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAudiPopup");
            throw null;
        } else if (popup != null) {
            popup.bindData(tipMsgBean);
            SimpleTipPopup popupForListener = this.audiPopup;
            if (popupForListener != null) {
                popupForListener.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkExpressionValueIsNotNull(view, "v");
                        int id = view.getId();
                        // saveData runs before dismiss, so its loading dialog is already up when
                        // the popup closes.
                        if (id == R.id.ll_sure) {
                            AddServiceActivity.this.saveData();
                            AddServiceActivity.this.audiPopup.dismiss();
                        } else if (id == R.id.ll_cancel) {
                            AddServiceActivity.this.audiPopup.dismiss();
                        }
                    }
                });
                SimpleTipPopup popupToShow = this.audiPopup;
                if (popupToShow != null) {
                    popupToShow.showPopupWindow();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAudiPopup");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mAudiPopup");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAudiPopup");
            throw null;
        }
    }

    /**
     * A missing recordId or phone extra makes the not-null check throw, so the launching intent
     * must carry both; a missing merName is not checked.
     */
    public final void readIntentExtras() {
        String recordIdExtra = getIntent().getStringExtra("recordId");
        Intrinsics.checkExpressionValueIsNotNull(recordIdExtra, "intent.getStringExtra(\"recordId\")");
        this.recordId = recordIdExtra;
        String phoneExtra = getIntent().getStringExtra("phone");
        Intrinsics.checkExpressionValueIsNotNull(phoneExtra, "intent.getStringExtra(\"phone\")");
        this.phone = phoneExtra;
        ((EditText) findCachedView(R.id.edtAdd1)).setText(getIntent().getStringExtra("merName"));
    }

    /**
     * Checks the six fields in screen order and stops at the first empty one, showing a toast
     * naming that field; only emptiness is checked here, and number parsing is left to saveData.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(getAgentName())) {
            showToast("请输入服务商名称");
            return false;
        } else if (TextUtils.isEmpty(getQuickRate())) {
            showToast("请输入快捷支付交易费率");
            return false;
        } else if (TextUtils.isEmpty(getUnionPayBigQrRate())) {
            showToast("请输入银联二维码大额交易费率");
            return false;
        } else if (TextUtils.isEmpty(getUnionPayQrRate())) {
            showToast("请输入银联二维码小额交易费率");
            return false;
        } else if (TextUtils.isEmpty(getAlipayRate())) {
            showToast("请输入支付宝支付交易费率");
            return false;
        } else if (!TextUtils.isEmpty(getWeChatRate())) {
            return true;
        } else {
            showToast("请输入微信支付交易费率");
            return false;
        }
    }

    /**
     * Expects validateInput to have passed; a field that is non-empty but not a number (for
     * example "abc" or a lone space) is caught here instead.
     */
    public final void saveData() {
        showLoadingDialog();
        // The general config is sent as five zeros; none of the inputs feed it.
        ConfigBean configBean = new ConfigBean(0, 0, 0, 0, 0);
        RateConfigBean rateConfigBean = new RateConfigBean(0, 0, 0, 0, 0);
        // Rates are sent as integers: the entered value times 1000, rounded, then times 10
        try {
            // Example: "0.38" times 1000 gives about 380.0, Math.round gives 380, times 10 gives
            // 3800; "0.3855" gives 385.5, which rounds to 386 and becomes 3860, so any digits past
            // the third decimal are lost.
            rateConfigBean.setQuick(Math.round(Double.parseDouble(getQuickRate()) * 1000) * 10);
            rateConfigBean.setUnionPayBigQrCode(Math.round(Double.parseDouble(getUnionPayBigQrRate()) * 1000) * 10);
            rateConfigBean.setUnionPayQrCode(Math.round(Double.parseDouble(getUnionPayQrRate()) * 1000) * 10);
            rateConfigBean.setAlipay(Math.round(Double.parseDouble(getAlipayRate()) * 1000) * 10);
            rateConfigBean.setWeChat(Math.round(Double.parseDouble(getWeChatRate()) * 1000) * 10);
        } catch (NumberFormatException e) {
            // The loading dialog from the top of this method has to be closed here because no
            // request is made that would close it.
            dismissLoading();
            showToast("请输入正确的费率");
            return;
        }
        SaveBean saveBean = new SaveBean(configBean, rateConfigBean);
        HashMap hashMap = new HashMap();
        hashMap.put("id", this.agentId);
        hashMap.put("recordId", this.recordId);
        hashMap.put("agentName", getAgentName());
        // The rates travel nested inside the save bean under "costRateConfig", next to the agent
        // id, record id and current name.
        hashMap.put("costRateConfig", saveBean);
        Observable observable = MerchantNetWork.getService().auditAgent(RequestBodyHelper.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "MerchantNetWork.getMerch….mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<AddServiceResult>>() {
            @Override
            public void onNext(ResponseInfo<AddServiceResult> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Dismissed before any branching, so a response whose isSuccessResult is false
                // closes the spinner but shows nothing further from this callback.
                AddServiceActivity.this.dismissLoading();
                if (t.isSuccessResult()) {
                    if (t.getData().getSuccess()) {
                        // The refresh with 0 is issued before finishing, so it happens while this
                        // screen is still open.
                        RefreshManager.Companion.getInstance().refresh(0);
                        BaseActivity activity = AddServiceActivity.this;
                        String msg = t.getMsg();
                        Intrinsics.checkExpressionValueIsNotNull(msg, "t.msg");
                        activity.showToast(msg);
                        // -1 is Activity.RESULT_OK, telling the caller the save went through.
                        AddServiceActivity.this.setResult(-1);
                        AddServiceActivity.this.finish();
                    } else {
                        // Request succeeded but the save was refused: the server's error is shown,
                        // its returned id is adopted as agentId, and the name is locked, so a
                        // second submit sends that id with the same name.
                        AddServiceActivity.this.showToast(String.valueOf(t.getData().getError()));
                        AddServiceActivity.this.setAgentId(String.valueOf(t.getData().getId()));
                        EditText nameText = (EditText) AddServiceActivity.this.findCachedView(R.id.edtAdd1);
                        Intrinsics.checkExpressionValueIsNotNull(nameText, "edtAdd1");
                        nameText.setEnabled(false);
                        ImageView deleteView = (ImageView) AddServiceActivity.this.findCachedView(R.id.imgAddDel1);
                        Intrinsics.checkExpressionValueIsNotNull(deleteView, "imgAddDel1");
                        deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // Closes the spinner on network or parse errors too, before the base observer
                // handles the error.
                AddServiceActivity.this.dismissLoading();
                super.onError(e);
            }
        });
    }

    /**
     * Used by both network callbacks; the not-null check rejects null, so agentId is never null.
     */
    public final void setAgentId(String agentId) {
        Intrinsics.checkParameterIsNotNull(agentId, "<set-?>");
        this.agentId = agentId;
    }

    /**
     * Routes taps by view id: save runs validation and then asks for confirmation, and each clear
     * icon empties its own input, which through its watcher hides the icon again.
     */
    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int id = view.getId();
        if (id == R.id.tvSaveData) {
            if (validateInput()) {
                showConfirmDialog();
            }
        } else if (id == R.id.imgAddDel1) {
            ((EditText) findCachedView(R.id.edtAdd1)).setText("");
        } else if (id == R.id.imgAddDel2) {
            ((EditText) findCachedView(R.id.edtAdd2)).setText("");
        } else if (id == R.id.imgAddDel3) {
            ((EditText) findCachedView(R.id.edtAdd3)).setText("");
        } else if (id == R.id.imgAddDel4) {
            ((EditText) findCachedView(R.id.edtAdd4)).setText("");
        } else if (id == R.id.imgAddDel5) {
            ((EditText) findCachedView(R.id.edtAdd5)).setText("");
        } else if (id == R.id.imgAddDel6) {
            ((EditText) findCachedView(R.id.edtAdd6)).setText("");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findCachedView call, or findViewById would find
        // nothing.
        setContentView(R.layout.merchant_activity_add_service);
        initStatusBar(R.color.white, true);
        initNavigationBar(true, "新增服务商");
        // Must run before loadAgentDetail, which sends the phone read here.
        readIntentExtras();
        // Watchers are added after the name is prefilled, so the prefill does not change the first
        // icon's visibility; loadAgentDetail sets it once its response arrives.
        bindInputWatchers();
        loadAgentDetail();
    }

    // Looks views up by id once and caches them
    public View findCachedView(int i) {
        // The map is created on first use rather than in the constructor.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null result from findViewById is stored but reads back as null, so a missing view is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
