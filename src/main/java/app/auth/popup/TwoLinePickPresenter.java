/*
 * Drives a two-wheel area picker from the zones endpoint. Construction builds the dialog and
 * requests the top level with no parent. That response fills the first wheel through bindCities,
 * empties the second and requests children of the current first item, which bindProvinces puts
 * into the second wheel. A first-wheel pick repeats the child request. childRequestSeq lets only
 * the newest child response bind, and loaded makes showPicker wait for the top level.
 */
package app.auth.popup;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.popup.PickerDialog;
import app.router.ApiClient;
import common.base.BaseView;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 两级地区选择
 */
public final class TwoLinePickPresenter {

    /**
     * Set once in initPickView. Each getter throws Kotlin's uninitialized-property error if it is
     * null.
     */
    public PickerDialog pickView;
    public BaseView baseView;
    public boolean loaded;
    /**
     * Sequence of the latest child request; only its response fills the second wheel.
     */
    private int childRequestSeq;

    /**
     * initPickView must run before loadZones, because its response binds into the dialog.
     */
    public TwoLinePickPresenter(BaseView baseView) {
        Intrinsics.checkNotNullParameter(baseView, "baseView");
        this.baseView = baseView;
        this.initPickView();
        this.loadZones(0L, true, false);
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void initPickView() {
        this.pickView = new PickerDialog(this.baseView.getContext());
        // Picking a ZoneInfo on the first wheel requests its children for the second wheel; other
        // items are ignored.
        pickView.setWheel1Listener(new PickerDialog.OnWheel1SelectedListener() {

            @Override
            public void onSelected(int index, Object item) {
                if (item instanceof ZoneInfo) {
                    loadZones(((ZoneInfo) item).getCode(), false, false);
                }
            }
        });
        PickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        // Second-wheel picks start no load.
        dialog.setWheel2Listener(NoopTwoLineListener.INSTANCE);
    }

    /**
     * Before the first top-level success this reissues the top-level load with showAfterLoad true,
     * so the dialog appears once data arrives. A failed response shows nothing.
     */
    public final void showPicker() {
        if (this.loaded) {
            PickerDialog dialog = this.pickView;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
            }

            dialog.show();
        } else {
            this.loadZones(0L, true, true);
        }

    }

    public final PickerDialog getPickView() {
        PickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        return dialog;
    }

    /**
     * Fills the second wheel; nothing further is loaded.
     */
    public final void bindProvinces(List<ZoneInfo> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        PickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        dialog.setSecondData(datas);
    }

    /**
     * Fills the first wheel, clears the second, then loads children of the first wheel's current
     * item. A null selection stops there.
     */
    public final void bindCities(List<ZoneInfo> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        PickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        dialog.setFirstData(datas);
        ArrayList emptyList = new ArrayList();
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        dialog.setSecondData(emptyList);
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("twoLinePickView");
        }

        ZoneInfo selected = (ZoneInfo) dialog.getFirstSelectedItem();
        if (selected != null) {
            this.loadZones(selected.getCode(), false, false);
        }

    }

    /**
     * A top-level request carries no "parent" key, while a child request sends parentId. A
     * top-level request reuses the current sequence without bumping it, because its response
     * branch never checks it.
     */
    public final void loadZones(final long parentId, final boolean topLevel, final boolean showAfterLoad) {
        HashMap<String, Object> params = new HashMap<>();
        // Child requests numbered 3 and then 4: a late reply to 3 finds childRequestSeq at 4 and
        // is dropped.
        final int requestSeq = topLevel ? this.childRequestSeq : ++this.childRequestSeq;
        if (!topLevel) {
            params.put("parent", parentId);
        }

        Observable data = ApiClient.getService().getZones(
RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkNotNullExpressionValue(data, "CommonNetWork.getCommonA\u2026elp.mapToRawBody(params))");
        // A child response fills the second wheel only if it answers the latest child request.
        RequestUtilsKt.subscribeWithConfig(data, baseView, new ResponseObserver<ResponseInfo<List<ZoneInfo>>>() {

            @Override
            public void onNext(ResponseInfo<List<ZoneInfo>> t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // Unsuccessful results are ignored, leaving both wheels and loaded unchanged.
                if (t.isSuccessResult()) {
                    if (topLevel) {
                        Object zones = t.getData();
                        Intrinsics.checkNotNullExpressionValue(zones, "t.data");
                        TwoLinePickPresenter.this.bindCities((List) zones);
                        TwoLinePickPresenter.this.setLoaded(true);
                        if (showAfterLoad) {
                            TwoLinePickPresenter.this.getPickView().show();
                        }
                    } else if (requestSeq == TwoLinePickPresenter.this.childRequestSeq) {
                        Object zones = t.getData();
                        Intrinsics.checkNotNullExpressionValue(zones, "t.data");
                        TwoLinePickPresenter.this.bindProvinces((List) zones);
                    }
                }

            }
        });
    }
}
