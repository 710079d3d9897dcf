/*
 * Drives a two-wheel merchant category picker backed by a network list. The constructor builds the
 * PickerDialog and starts a first-level load that does not open the dialog. A first-level result
 * fills wheel one, clears wheel two and requests the children of wheel one's selected item. Each
 * child result replaces wheel two, and turning wheel one requests the children again. showPicker
 * opens the dialog only after a first-level load has succeeded; otherwise it reloads and opens the
 * dialog on success.
 */
package app.popup3;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.entity.MerchantMccBean;

import app.api.client.ApiServiceHolder;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.popup.PickerDialog;

import common.base.BaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MccPicker {
    public BaseView baseView;
    /**
     * Set only after a successful first-level response. A failed or unsuccessful load leaves it
     * false, so the next showPicker retries.
     */
    public boolean pickerReady;
    public PickerDialog twoLinePickView;

    public MccPicker(BaseView baseView) {
        Intrinsics.checkParameterIsNotNull(baseView, "baseView");
        this.baseView = baseView;
        initPicker();
        // Loads the top level with showAfterLoad false, so the dialog waits for showPicker.
        loadMccList$default(this, "", true, false, 4, null);
    }

    public final void setPickerReady(boolean z) {
        this.pickerReady = z;
    }

    public final void initPicker() {
        this.twoLinePickView = new PickerDialog(this.baseView.getContext());
        PickerDialog pickerDialog = this.twoLinePickView;
        if (pickerDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        // Each wheel-one selection requests that item's children by its mcc code. Items of any
        // other type are ignored.
        pickerDialog.setWheel1Listener(new PickerDialog.OnWheel1SelectedListener() {
            @Override // app.popup.PickerDialog.OnWheel1SelectedListener
            public final void onSelected(int i, Object item) {
                if (item instanceof MerchantMccBean) {
                    MccPicker.loadMccList$default(MccPicker.this, ((MerchantMccBean) item).getMcc(), false, false, 4, null);
                }
            }
        });
        PickerDialog pickerDialog2 = this.twoLinePickView;
        if (pickerDialog2 != null) {
            // Wheel-two choices need no follow-up request.
            pickerDialog2.setWheel2Listener(NoOpPickListener.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
    }

    public final void showPicker() {
        if (this.pickerReady) {
            PickerDialog pickerDialog = this.twoLinePickView;
            if (pickerDialog != null) {
                pickerDialog.show();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
                throw null;
            }
        }
        // Not ready yet, so the top level is reloaded and the dialog opens when it arrives.
        loadMccList("", true, true);
    }

    public final PickerDialog getTwoLinePickView() {
        PickerDialog pickerDialog = this.twoLinePickView;
        if (pickerDialog != null) {
            return pickerDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        throw null;
    }

    /**
     * Replaces wheel two's data wholesale. loadMccList calls it with child lists.
     */
    public final void setPickerData(List<MerchantMccBean> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        PickerDialog pickerDialog = this.twoLinePickView;
        if (pickerDialog != null) {
            pickerDialog.setSecondData(datas);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
    }

    public final void loadMccList(String parentId, final boolean firstLevel, final boolean showAfterLoad) {
        Intrinsics.checkParameterIsNotNull(parentId, "parentId");
        HashMap<String, Object> hashMap = new HashMap<>();
        // First-level requests send an empty body map, so parentId is unused when firstLevel is
        // true. Child requests send only the parent code.
        if (!firstLevel) {
            hashMap.put("parent", parentId);
        }
        Observable observable = ApiServiceHolder.getService().fetchMerchantMcc(RequestBodyHelper.mapToRawBody(hashMap));
        Intrinsics.checkExpressionValueIsNotNull(observable, "ApiServiceHolder.getMobApi()\n  \u2026elp.mapToRawBody(params))");
        RequestUtilsKt.subscribeWithConfig(observable, this.baseView, new ResponseObserver<ResponseInfo<List<MerchantMccBean>>>() {
            @Override
            public void onNext(ResponseInfo<List<MerchantMccBean>> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // A response that is not a success result changes nothing, pickerReady included.
                if (t.isSuccessResult()) {
                    if (firstLevel) {
                        List<MerchantMccBean> data = t.getData();
                        Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                        MccPicker.this.showMccList(data);
                        // Set after wheel one is filled, so a later showPicker opens a populated
                        // first wheel.
                        MccPicker.this.setPickerReady(true);
                        if (showAfterLoad) {
                            MccPicker.this.getTwoLinePickView().show();
                        }
                    } else {
                        List<MerchantMccBean> data = t.getData();
                        Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                        MccPicker.this.setPickerData(data);
                    }
                }
            }
        });
    }

    /**
     * Applies the default for showAfterLoad: bit 4 of mask forces it to false, and the marker
     * argument is ignored. Every call shown passes mask 4, so those calls never open the dialog.
     */
    public static void loadMccList$default(MccPicker mccPicker, String parentId, boolean firstLevel, boolean showAfterLoad, int mask, Object marker) {
        if ((mask & 4) != 0) {
            showAfterLoad = false;
        }
        mccPicker.loadMccList(parentId, firstLevel, showAfterLoad);
    }

    public final void showMccList(List<MerchantMccBean> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        PickerDialog pickerDialog = this.twoLinePickView;
        if (pickerDialog != null) {
            pickerDialog.setFirstData(datas);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        // Clear the second wheel, then load the children of the selected first-level item
        ArrayList list = new ArrayList();
        PickerDialog pickerDialog2 = this.twoLinePickView;
        if (pickerDialog2 != null) {
            pickerDialog2.setSecondData(list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        PickerDialog pickerDialog3 = this.twoLinePickView;
        if (pickerDialog3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            throw null;
        }
        // With no selected item in wheel one, wheel two stays empty. An exception from the cast or
        // from starting the request is dropped, which also leaves wheel two empty.
        Object selected = pickerDialog3.getFirstSelectedItem();
        if (selected != null) {
            try {
                loadMccList$default(this, ((MerchantMccBean) selected).getMcc(), false, false, 4, null);
            } catch (Exception unused) {
            }
        }
    }
}
