/*
 * Drives a three-wheel area picker from a zones endpoint, loading each wheel's items by parent
 * code. Construction builds the dialog and requests the top level. Each response binds a wheel,
 * clears the wheel below it and requests children of the new current item, so one top-level load
 * cascades down to the third wheel. A pick on the first or second wheel starts the same cascade
 * from that level. Per-wheel sequence numbers drop superseded responses, and the loaded flag lets
 * showPicker wait until the top level has arrived.
 */
package app.auth.popup;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.router.ApiClient;
import app.common.util.Logger;
import common.base.BaseView;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 三级地区选择
 */
public final class ThreeLinePickPresenter {

    /**
     * Set once by initPickView. Each getter throws Kotlin's uninitialized-property error if it is
     * null.
     */
    public ThreeLinePickerDialog pickView;
    public BaseView baseView;
    /**
     * Becomes true after the first successful top-level response; showPicker shows the dialog only
     * then.
     */
    public boolean loaded;
    /**
     * Sequences of the latest second- and third-wheel requests; only their responses fill those
     * wheels.
     */
    private int secondRequestSeq;
    private int thirdRequestSeq;

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * The dialog must exist before loadZones runs, because its response binds into the dialog.
     */
    public ThreeLinePickPresenter(BaseView baseView) {
        Intrinsics.checkNotNullParameter(baseView, "baseView");
        this.baseView = baseView;
        this.initPickView();
        this.loadZones(0L, 0, false);
    }

    public final void initPickView() {
        pickView = new ThreeLinePickerDialog(this.baseView.getContext());
        // A first-wheel pick requests that zone's children for the second wheel and resets the
        // second index at once. A non-ZoneInfo item only resets the index.
        pickView.setFirstListener(new ThreeLinePickerDialog.OnFirstWheelSelectedListener() {
            @Override
            public final void onItemSelected(int index, Object item) {
                if (item instanceof ZoneInfo) {
                    loadZones(((ZoneInfo) item).getCode(), 1, false);
                }
                ThreeLinePickPresenter.this.getPickView().setSecondIndex(0);
            }
        });

        ThreeLinePickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        // A second-wheel pick requests children for the third wheel and resets the third index. A
        // non-ZoneInfo item only resets the index.
        dialog.setSecondListener(new ThreeLinePickerDialog.OnSecondWheelSelectedListener() {
            @Override
            public final void onItemSelected(int index, Object item) {
                if (item instanceof ZoneInfo) {
                    loadZones(((ZoneInfo) item).getCode(), 2, false);
                }
                ThreeLinePickPresenter.this.getPickView().setThirdIndex(0);
            }
        });

        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        // Third-wheel picks start no load.
        dialog.setThirdListener(NoopThreeLineListener.INSTANCE);
    }

    /**
     * Before the first top-level success this issues another top-level load with showAfterLoad
     * true, so the dialog appears when that load returns. A failed response leaves loaded false,
     * and nothing is shown.
     */
    public final void showPicker() {
        if (this.loaded) {
            ThreeLinePickerDialog dialog = this.pickView;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
            }

            dialog.show();
        } else {
            this.loadZones(0L, 0, true);
        }

    }

    public final ThreeLinePickerDialog getPickView() {
        ThreeLinePickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        return dialog;
    }

    /**
     * Fills the third wheel and starts no further load, ending the cascade.
     */
    public final void bindCities(List<ZoneInfo> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        ThreeLinePickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        dialog.setThirdData(datas);
    }

    /**
     * Fills the second wheel and empties the third, so no stale third-level items remain while the
     * type 2 request is pending.
     */
    public final void bindDistricts(List<ZoneInfo> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        ThreeLinePickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        dialog.setSecondData(datas);
        ArrayList emptyList = new ArrayList();
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        dialog.setThirdData(emptyList);
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        // The type 2 load is keyed by the second wheel's current item. It is skipped when that is
        // null or not a ZoneInfo.
        Object selected = dialog.getSecondSelected();
        if (selected != null && selected instanceof ZoneInfo) {
            this.loadZones(((ZoneInfo) selected).getCode(), 2, false);
        }

    }

    /**
     * Fills the first wheel and empties the second before requesting children of the first wheel's
     * current item.
     */
    public final void bindProvinces(List<ZoneInfo> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        ThreeLinePickerDialog dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        dialog.setFirstData(datas);
        ArrayList emptyList = new ArrayList();
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        dialog.setSecondData(emptyList);
        dialog = this.pickView;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("threeLinePickView");
        }

        // The type 1 load is keyed by the first wheel's current item. It is skipped when that is
        // null or not a ZoneInfo.
        Object selected = dialog.getFirstSelected();
        if (selected != null && selected instanceof ZoneInfo) {
            this.loadZones(((ZoneInfo) selected).getCode(), 1, false);
        }

    }

    /**
     * type 0 loads the first wheel, type 1 the second and any other value the third. Each request
     * sends parentId as "parent", with 0 for the top level. showAfterLoad matters only for type 0.
     */
    public final void loadZones(final long parentId, final int type, final boolean showAfterLoad) {
        Logger.log("===type",
 "-------" + type + "----------" + parentId);
        HashMap<String, Object> params = new HashMap<>();
        // Two quick first-wheel picks get type 1 sequences 1 and 2. If the reply to 1 arrives
        // last, secondRequestSeq is already 2, so that reply is dropped. Type 0 always takes 0 and
        // is never checked.
        final int requestSeq = type == 0 ? 0 : type == 1 ? ++this.secondRequestSeq : ++this.thirdRequestSeq;
        params.put("parent", parentId);
        Observable data = ApiClient.getService().getZones(
RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkNotNullExpressionValue(data, "CommonNetWork.getCommonA\u2026elp.mapToRawBody(params))");
        // A child response fills its wheel only if it answers the latest request for that wheel.
        RequestUtilsKt.subscribeWithConfig(data, this.baseView, new ResponseObserver<ResponseInfo<List<ZoneInfo>>>() {
            @Override
            public void onNext(ResponseInfo<List<ZoneInfo>> t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // Unsuccessful results are ignored, leaving the wheels and loaded unchanged.
                if (t.isSuccessResult()) {
                    int level = type;
                    if (level == 0) {
                        Object zones = t.getData();
                        Intrinsics.checkNotNullExpressionValue(zones, "t.data");
                        ThreeLinePickPresenter.this.bindProvinces((List) zones);
                        // loaded is set only after the first wheel has been bound.
                        ThreeLinePickPresenter.this.setLoaded(true);
                        if (showAfterLoad) {
                            ThreeLinePickPresenter.this.getPickView().show();
                        }
                    } else if (level == 1 && requestSeq == ThreeLinePickPresenter.this.secondRequestSeq) {
                        Object zones = t.getData();
                        Intrinsics.checkNotNullExpressionValue(zones, "t.data");
                        ThreeLinePickPresenter.this.bindDistricts((List) zones);
                    } else if (level != 1 && requestSeq == ThreeLinePickPresenter.this.thirdRequestSeq) {
                        Object zones = t.getData();
                        Intrinsics.checkNotNullExpressionValue(zones, "t.data");
                        ThreeLinePickPresenter.this.bindCities((List) zones);
                    }
                }

            }
        });
    }
}
