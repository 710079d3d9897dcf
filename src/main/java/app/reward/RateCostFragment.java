/*
 * Displays and edits a merchant's transaction rates and S0 costs, one set per device type, inside
 * a fragment. newInstance puts the merchant id into the arguments, and onCreate reads it back.
 * onViewCreated wires the delete icons and the submit button, then builds a horizontal tag list. A
 * caller hands device cost entries to showDeviceCosts, which loads the first entry into the fields
 * and lets a tag tap load any other. The submit button works in two steps: the first tap unlocks
 * the fields, and the next tap validates, scales and posts the values together with merchantId and
 * the selected deviceType.
 */
package app.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.ConfigBean;
import com.galbevo.xfhb.entity.DeviceCostListBean;
import com.galbevo.xfhb.entity.ProfitTagBean;
import com.galbevo.xfhb.entity.RateConfigBean;
import com.galbevo.xfhb.entity.RateMxBean;
import com.galbevo.xfhb.entity.SaveCostBean;

import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.FormatUtils;
import app.module.merchant.network.MerchantNetWork;
import app.feedback.picture.ProfitTagAdapter;
import app.feedback.picture.SpacingItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All view access goes through _$_findCachedViewById, so every method that touches fields must run
 * between onViewCreated and onDestroyView.
 */
public final class RateCostFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the newInstance factory that fills the arguments onCreate expects.
     */
    public static final Companion Companion = new Companion();
    /**
     * Maps a view id to the View found for it; created lazily on first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Replaced in onCreate by the "merchantId" argument and sent as "orgId" on submit; it becomes
     * null if arguments exist without that key.
     */
    public String merchantId = "";
    /**
     * Stays null until setupDeviceList runs, so showDeviceCosts must not be called before
     * onViewCreated.
     */
    public ProfitTagAdapter tagAdapter;
    /**
     * True while the fields are unlocked; onSubmitClicked uses it to choose between entering edit
     * mode and submitting.
     */
    public boolean editing;
    /**
     * Id of the device entry currently shown; stays 0 until showDeviceCosts receives a non-empty
     * list, and is sent with each submit.
     */
    public int deviceType;

    /**
     * Lets the response observer re-apply the locked or unlocked UI on this fragment.
     */
    public static final void access$applyEditUi(RateCostFragment rateCostFragment, boolean editing) {
        rateCostFragment.applyEditUi(editing);
    }

    /**
     * Only stores the flag; the UI changes when applyEditUi runs, which bindListeners does at view
     * creation, so a value set earlier still takes effect.
     */
    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Each of the eight getters returns the raw, untrimmed text of one field; validateInputs
     * treats an empty string as missing, and submitRates parses the text as a double.
     */
    public final String getCardRateInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView1);
        return editText.getText().toString();
    }

    public final String getFlashRateInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView2);
        return editText.getText().toString();
    }

    public final String getUnionPayRateInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView3);
        return editText.getText().toString();
    }

    public final String getAlipayRateInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView5);
        return editText.getText().toString();
    }

    public final String getCardCostInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtCost1);
        return editText.getText().toString();
    }

    public final String getFlashCostInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtCost2);
        return editText.getText().toString();
    }

    public final String getUnionPayCostInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtCost3);
        return editText.getText().toString();
    }

    public final String getAlipayCostInput() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtCost5);
        return editText.getText().toString();
    }

    /**
     * Gives the item click listener access to the adapter created in setupDeviceList.
     */
    public static final ProfitTagAdapter access$getTagAdapter$p(RateCostFragment rateCostFragment) {
        ProfitTagAdapter profitTagAdapter = rateCostFragment.tagAdapter;
        return profitTagAdapter;
    }

    /**
     * Forwards a tag tap's two beans to fillRateFields.
     */
    public static final void access$fillRateFields(RateCostFragment rateCostFragment, RateMxBean rateMxBean, RateMxBean rateMxBean2) {
        rateCostFragment.fillRateFields(rateMxBean, rateMxBean2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments exist only when the fragment was built through newInstance or given a Bundle
        // by the caller.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("merchantId");
            this.merchantId = string;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_rate_cost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls look views up through getView, which is available here because onCreateView
        // has returned.
        bindListeners();
        setupDeviceList();
    }

    public final void setupDeviceList() {
        // A new adapter is created on each call, and each call also adds another spacing
        // decoration to the same RecyclerView.
        this.tagAdapter = new ProfitTagAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.deviceRv);
        // Orientation 0 is horizontal, so the device tags form a single scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 0, false));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.deviceRv);
        ProfitTagAdapter profitTagAdapter = this.tagAdapter;
        recyclerView2.setAdapter(profitTagAdapter);
        ((RecyclerView) _$_findCachedViewById(R.id.deviceRv)).addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.list_divider_height), 1));
    }

    public final void bindListeners() {
        // Applying the flag first makes the icons and fields match editing before any click can
        // arrive.
        applyEditUi(this.editing);
        ((ImageView) _$_findCachedViewById(R.id.imgDel1)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.imgDel2)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.imgDel3)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.imgDel4)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.imgDel5)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.costDel1)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.costDel2)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.costDel3)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.costDel4)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.costDel5)).setOnClickListener(this);
        ((HcTextView) _$_findCachedViewById(R.id.tvSubmits)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RateCostFragment.this.onSubmitClicked();
            }
        });
    }

    // Shows a toast for the first empty field and reports whether all fields are filled.
    public final boolean validateInputs() {
        // Rates are checked before costs; the fourth rate and cost fields are not checked, and
        // submitRates does not read them either.
        boolean areEqual = TextUtils.isEmpty(getCardRateInput());
        String message = null;
        if (areEqual) {
            message = "请输入刷卡-贷记卡交易费率";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getFlashRateInput())) {
            message = "请输入手机pay交易费率";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getUnionPayRateInput())) {
            message = "请输入银联二维码交易费率";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getAlipayRateInput())) {
            message = "请输入支付宝支付交易费率";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getCardCostInput())) {
            message = "请输入刷卡-贷记卡S0成本";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getFlashCostInput())) {
            message = "请输入手机payS0成本";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getUnionPayCostInput())) {
            message = "请输入银联二维码S0成本";
            showLongToast(message);
        } else if (TextUtils.isEmpty(getAlipayCostInput())) {
            message = "请输入支付宝支付S0成本";
            showLongToast(message);
        }
        // message is set only when a toast was shown, so null means every field passed.
        if (message == null) {
            return true;
        }
        return false;
    }

    public final boolean getEditing() {
        return this.editing;
    }

    public final void submitRates() {
        // Any value not set below keeps the zero passed to the constructor.
        ConfigBean configBean = new ConfigBean(0, 0, 0, 0, 0);
        RateConfigBean rateConfigBean = new RateConfigBean(0, 0, 0, 0, 0);
        // Costs are sent in hundredths, the fraction beyond that is cut off.
        configBean.setSCard(BigDecimal.valueOf(Double.parseDouble(getCardCostInput())).multiply(BigDecimal.valueOf(100)).toBigInteger().longValue());
        // Example: "0.035" becomes 3.500, which is truncated to 3. BigDecimal.valueOf goes through
        // the double's shortest decimal string, so 0.035 stays exact.
        configBean.setSFlash(BigDecimal.valueOf(Double.parseDouble(getFlashCostInput())).multiply(BigDecimal.valueOf(100)).toBigInteger().longValue());
        configBean.setSUnionPayQrCode(BigDecimal.valueOf(Double.parseDouble(getUnionPayCostInput())).multiply(BigDecimal.valueOf(100)).toBigInteger().longValue());
        configBean.setSAlipay(BigDecimal.valueOf(Double.parseDouble(getAlipayCostInput())).multiply(BigDecimal.valueOf(100)).toBigInteger().longValue());
        // Rates use the ten-thousandths scale; for example "0.6" becomes 6000. Non-numeric text
        // throws NumberFormatException here, before any request is built.
        rateConfigBean.setCardCredit(toTenThousandths(Double.parseDouble(getCardRateInput())));
        rateConfigBean.setFlashCredit(toTenThousandths(Double.parseDouble(getFlashRateInput())));
        rateConfigBean.setUnionPayQrCode(toTenThousandths(Double.parseDouble(getUnionPayRateInput())));
        rateConfigBean.setAlipay(toTenThousandths(Double.parseDouble(getAlipayRateInput())));
        // Bundles the scaled rates and costs into the object sent as "basicRateDto".
        SaveCostBean saveCostBean = new SaveCostBean(rateConfigBean, configBean);
        HashMap<String, Object> hashMap2 = new HashMap<>();
        // The selected entry is identified only by orgId and deviceType, so whichever tag was last
        // loaded decides which device the values are saved for.
        hashMap2.put("orgId", this.merchantId);
        hashMap2.put("deviceType", Integer.valueOf(this.deviceType));
        hashMap2.put("basicRateDto", saveCostBean);
        // The map is turned into a raw request body, and the call is subscribed with this fragment
        // passed in.
        io.reactivex.Observable saveRates = MerchantNetWork.getService().updatePartnerRate(RequestBodyHelper.mapToRawBody(hashMap2));
        RequestUtilsKt.subscribeWithConfig(saveRates, this, new ResponseObserver<ResponseInfo<?>>() {
            @Override
            public void onNext(ResponseInfo<?> t) {
                // On success the server message is shown and the fields are locked again. On
                // failure only the message is shown, and edit mode stays on so the user can
                // correct the values and retry.
                if (t.isSuccessResult()) {
                    RateCostFragment.this.showToast(t.getMsg());
                    RateCostFragment.this.setEditing(false);
                    RateCostFragment rateCostFragment = RateCostFragment.this;
                    RateCostFragment.access$applyEditUi(rateCostFragment, rateCostFragment.getEditing());
                } else {
                    RateCostFragment.this.showToast(t.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are left to the base observer, and the fragment stays in edit mode.
                super.onError(e);
            }
        });
    }

    /**
     * Two-step button: the first tap only unlocks the fields and sends nothing, and each later tap
     * validates and submits until a successful reply locks the fields again.
     */
    public final void onSubmitClicked() {
        if (this.editing) {
            if (validateInputs()) {
                try {
                    submitRates();
                } catch (NumberFormatException e) {
                    showLongToast("请输入正确的数值");
                }
            }
        } else {
            this.editing = true;
            applyEditUi(true);
        }
    }

    /**
     * Builds one tag per entry, with only the first marked selected; for entries A, B and C the
     * tags are (A, true), (B, false) and (C, false). The list is captured by the click listener
     * and indexed by tag position, so it must not change after this call.
     */
    public final void showDeviceCosts(final List<DeviceCostListBean> list, boolean hideSubmit) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (DeviceCostListBean t : list) {
            int i2 = i + 1;
            arrayList.add(new ProfitTagBean(t.getDeviceType().getName(), i == 0));
            i = i2;
        }
        ProfitTagAdapter profitTagAdapter = this.tagAdapter;
        profitTagAdapter.setList(arrayList);
        // With an empty list the tags are cleared, while the fields keep their old text and
        // deviceType keeps its old value.
        if (!list.isEmpty()) {
            fillRateFields(list.get(0).getPosInfoCostList().getBzRateMx(), list.get(0).getPosInfoCostList().getS0RateMx());
            // Keeps deviceType matched to the entry whose values are now shown, so a submit
            // targets that entry.
            this.deviceType = list.get(0).getDeviceType().getId();
        }
        ProfitTagAdapter profitTagAdapter2 = this.tagAdapter;
        // Each call replaces the previous listener, so taps always index into the latest list.
        profitTagAdapter2.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Move the selection mark from the previous tag to the tapped one.
                RateCostFragment.access$getTagAdapter$p(RateCostFragment.this).notifyItemChanged(RateCostFragment.access$getTagAdapter$p(RateCostFragment.this).getSelectedPosition());
                RateCostFragment.access$getTagAdapter$p(RateCostFragment.this).setSelectedPosition(position);
                RateCostFragment.access$getTagAdapter$p(RateCostFragment.this).notifyItemChanged(position);
                // The device type changes before the fields are refilled. Any unsaved edits are
                // overwritten, and edit mode stays as it was.
                RateCostFragment.this.setDeviceType(list.get(position).getDeviceType().getId());
                RateCostFragment.access$fillRateFields(RateCostFragment.this, list.get(position).getPosInfoCostList().getBzRateMx(),
                        list.get(position).getPosInfoCostList().getS0RateMx());
            }
        });
        // When hideSubmit is true the submit button is removed, so edit mode cannot be entered or submitted
        // from this screen.
        if (hideSubmit) {
            HcTextView hcTextView = (HcTextView) _$_findCachedViewById(R.id.tvSubmits);
            // 8 is View.GONE, so the button also gives up its layout space.
            hcTextView.setVisibility(8);
            return;
        }
        HcTextView hcTextView2 = (HcTextView) _$_findCachedViewById(R.id.tvSubmits);
        // 0 is View.VISIBLE, which restores the button if an earlier call hid it.
        hcTextView2.setVisibility(0);
    }

    /**
     * The first bean supplies the four rates, shown through formatWanValue, and the second
     * supplies the four costs, shown through formatGroupedAmount. A null bean or a null value
     * shows as 0. The fourth rate and cost fields are left untouched.
     */
    public final void fillRateFields(RateMxBean rateMxBean, RateMxBean rateMxBean2) {
        long j;
        long j2;
        long j3;
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView1);
        Long cardCredit;
        if (rateMxBean == null || (cardCredit = rateMxBean.getCardCredit()) == null) {
            j = 0L;
        } else {
            j = cardCredit;
        }
        editText.setText(FormatUtils.formatWanValue(j));
        EditText editText2 = (EditText) _$_findCachedViewById(R.id.edtView2);
        Long flashCredit;
        if (rateMxBean == null || (flashCredit = rateMxBean.getFlashCredit()) == null) {
            j2 = 0L;
        } else {
            j2 = flashCredit;
        }
        editText2.setText(FormatUtils.formatWanValue(j2));
        EditText editText3 = (EditText) _$_findCachedViewById(R.id.edtView3);
        Long unionPayQrCode;
        if (rateMxBean == null || (unionPayQrCode = rateMxBean.getUnionPayQrCode()) == null) {
            j3 = 0L;
        } else {
            j3 = unionPayQrCode;
        }
        editText3.setText(FormatUtils.formatWanValue(j3));
        EditText editText4 = (EditText) _$_findCachedViewById(R.id.edtView5);
        // Same null-to-zero rule as above, written with a ternary instead of an assignment inside
        // the condition.
        Long alipay = rateMxBean != null ? rateMxBean.getAlipay() : null;
        if (alipay == null) {
            alipay = 0L;
        }
        editText4.setText(FormatUtils.formatWanValue(alipay.longValue()));
        // Costs use the same rule: a missing second bean or a missing value is shown as 0.
        Long sCard = rateMxBean2 != null ? rateMxBean2.getSCard() : null;
        ((EditText) _$_findCachedViewById(R.id.edtCost1)).setText(FormatUtils.formatGroupedAmount(sCard != null ? sCard : 0L));
        Long sFlash = rateMxBean2 != null ? rateMxBean2.getSFlash() : null;
        ((EditText) _$_findCachedViewById(R.id.edtCost2)).setText(FormatUtils.formatGroupedAmount(sFlash != null ? sFlash : 0L));
        Long sUnionPayQrCode = rateMxBean2 != null ? rateMxBean2.getSUnionPayQrCode() : null;
        ((EditText) _$_findCachedViewById(R.id.edtCost3)).setText(FormatUtils.formatGroupedAmount(sUnionPayQrCode != null ? sUnionPayQrCode : 0L));
        EditText editText5 = (EditText) _$_findCachedViewById(R.id.edtCost5);
        Long sAlipay = rateMxBean2 != null ? rateMxBean2.getSAlipay() : null;
        if (sAlipay == null) {
            sAlipay = 0L;
        }
        editText5.setText(FormatUtils.formatGroupedAmount(sAlipay.longValue()));
    }

    // Scales the value by 10000, cutting off the remaining fraction.
    public final long toTenThousandths(double d) {
        // Example: 0.0055 becomes 55. 0.00005 gives 0.5 and is cut to 0, and -0.00015 gives -1.5
        // and is cut to -1, because toBigInteger truncates toward zero. A result too large for a
        // long keeps only its low 64 bits.
        return BigDecimal.valueOf(d).multiply(BigDecimal.valueOf(10000.0)).toBigInteger().longValue();
    }

    public final void applyEditUi(boolean editing) {
        // In edit mode all ten delete icons are shown and the button switches to its submit label.
        if (editing) {
            HcTextView hcTextView = (HcTextView) _$_findCachedViewById(R.id.tvSubmits);
            hcTextView.setText("确认提交修改");
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.imgDel1);
            imageView.setVisibility(0);
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.imgDel2);
            imageView2.setVisibility(0);
            ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.imgDel3);
            imageView3.setVisibility(0);
            ImageView imageView4 = (ImageView) _$_findCachedViewById(R.id.imgDel4);
            imageView4.setVisibility(0);
            ImageView imageView5 = (ImageView) _$_findCachedViewById(R.id.imgDel5);
            imageView5.setVisibility(0);
            ImageView imageView6 = (ImageView) _$_findCachedViewById(R.id.costDel1);
            imageView6.setVisibility(0);
            ImageView imageView7 = (ImageView) _$_findCachedViewById(R.id.costDel2);
            imageView7.setVisibility(0);
            ImageView imageView8 = (ImageView) _$_findCachedViewById(R.id.costDel3);
            imageView8.setVisibility(0);
            ImageView imageView9 = (ImageView) _$_findCachedViewById(R.id.costDel4);
            imageView9.setVisibility(0);
            ImageView imageView10 = (ImageView) _$_findCachedViewById(R.id.costDel5);
            imageView10.setVisibility(0);
        } else {
            HcTextView hcTextView2 = (HcTextView) _$_findCachedViewById(R.id.tvSubmits);
            hcTextView2.setText("修改基础成本");
            ImageView imageView11 = (ImageView) _$_findCachedViewById(R.id.imgDel1);
            // 4 is View.INVISIBLE, so the hidden icons keep their space and the fields do not
            // shift when the mode changes. Invisible views also receive no taps, so fields can
            // only be cleared in edit mode.
            imageView11.setVisibility(4);
            ImageView imageView12 = (ImageView) _$_findCachedViewById(R.id.imgDel2);
            imageView12.setVisibility(4);
            ImageView imageView13 = (ImageView) _$_findCachedViewById(R.id.imgDel3);
            imageView13.setVisibility(4);
            ImageView imageView14 = (ImageView) _$_findCachedViewById(R.id.imgDel4);
            imageView14.setVisibility(4);
            ImageView imageView15 = (ImageView) _$_findCachedViewById(R.id.imgDel5);
            imageView15.setVisibility(4);
            ImageView imageView16 = (ImageView) _$_findCachedViewById(R.id.costDel1);
            imageView16.setVisibility(4);
            ImageView imageView17 = (ImageView) _$_findCachedViewById(R.id.costDel2);
            imageView17.setVisibility(4);
            ImageView imageView18 = (ImageView) _$_findCachedViewById(R.id.costDel3);
            imageView18.setVisibility(4);
            ImageView imageView19 = (ImageView) _$_findCachedViewById(R.id.costDel4);
            imageView19.setVisibility(4);
            ImageView imageView20 = (ImageView) _$_findCachedViewById(R.id.costDel5);
            imageView20.setVisibility(4);
        }
        EditText editText = (EditText) _$_findCachedViewById(R.id.edtView1);
        // All ten fields follow the flag, including the fourth rate and cost fields, which
        // fillRateFields and submitRates do not use.
        editText.setEnabled(editing);
        EditText editText2 = (EditText) _$_findCachedViewById(R.id.edtView2);
        editText2.setEnabled(editing);
        EditText editText3 = (EditText) _$_findCachedViewById(R.id.edtView3);
        editText3.setEnabled(editing);
        EditText editText4 = (EditText) _$_findCachedViewById(R.id.edtView4);
        editText4.setEnabled(editing);
        EditText editText5 = (EditText) _$_findCachedViewById(R.id.edtView5);
        editText5.setEnabled(editing);
        EditText editText6 = (EditText) _$_findCachedViewById(R.id.edtCost1);
        editText6.setEnabled(editing);
        EditText editText7 = (EditText) _$_findCachedViewById(R.id.edtCost2);
        editText7.setEnabled(editing);
        EditText editText8 = (EditText) _$_findCachedViewById(R.id.edtCost3);
        editText8.setEnabled(editing);
        EditText editText9 = (EditText) _$_findCachedViewById(R.id.edtCost4);
        editText9.setEnabled(editing);
        EditText editText10 = (EditText) _$_findCachedViewById(R.id.edtCost5);
        editText10.setEnabled(editing);
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches no branch and returns without doing
        // anything.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        // Each icon clears its paired field: imgDelN clears edtViewN and costDelN clears edtCostN.
        // Any other id falls through to a bare return.
        if (valueOf == null || valueOf.intValue() != R.id.imgDel1) {
            if (valueOf == null || valueOf.intValue() != R.id.imgDel2) {
                if (valueOf == null || valueOf.intValue() != R.id.imgDel3) {
                    if (valueOf == null || valueOf.intValue() != R.id.imgDel4) {
                        if (valueOf == null || valueOf.intValue() != R.id.imgDel5) {
                            if (valueOf == null || valueOf.intValue() != R.id.costDel1) {
                                if (valueOf == null || valueOf.intValue() != R.id.costDel2) {
                                    if (valueOf == null || valueOf.intValue() != R.id.costDel3) {
                                        if (valueOf == null || valueOf.intValue() != R.id.costDel4) {
                                            if (valueOf != null && valueOf.intValue() == R.id.costDel5) {
                                                ((EditText) _$_findCachedViewById(R.id.edtCost5)).setText("");
                                                return;
                                            }
                                            return;
                                        }
                                        ((EditText) _$_findCachedViewById(R.id.edtCost4)).setText("");
                                        return;
                                    }
                                    ((EditText) _$_findCachedViewById(R.id.edtCost3)).setText("");
                                    return;
                                }
                                ((EditText) _$_findCachedViewById(R.id.edtCost2)).setText("");
                                return;
                            }
                            ((EditText) _$_findCachedViewById(R.id.edtCost1)).setText("");
                            return;
                        }
                        ((EditText) _$_findCachedViewById(R.id.edtView5)).setText("");
                        return;
                    }
                    ((EditText) _$_findCachedViewById(R.id.edtView4)).setText("");
                    return;
                }
                ((EditText) _$_findCachedViewById(R.id.edtView3)).setText("");
                return;
            }
            ((EditText) _$_findCachedViewById(R.id.edtView2)).setText("");
            return;
        }
        ((EditText) _$_findCachedViewById(R.id.edtView1)).setText("");
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed.
    public View _$_findCachedViewById(int i) {
        // Returns null when there is no view, that is before onCreateView or after onDestroyView.
        // Callers cast and dereference the result directly, so they would fail in that window. A
        // null found by findViewById is cached as null and looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache keeps a recreated view hierarchy from being served views that belong
        // to the destroyed one.
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        // The map instance is kept and only emptied, so later lookups refill it.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Provides the factory that callers use instead of the constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Putting merchantId into the arguments lets it be read again when the system recreates
         * the fragment, because arguments survive recreation while fields set by hand do not.
         */
        public final RateCostFragment newInstance(String merchantId) {
            RateCostFragment rateCostFragment = new RateCostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", merchantId);
            rateCostFragment.setArguments(bundle);
            return rateCostFragment;
        }
    }
}
