/*
 * A bottom dialog with three non-cyclic wheel pickers, each filled from its own list of
 * IPickerViewData items. The constructor inflates the layout and sets up the wheels, so the data
 * setters can be called straight after it. Scrolling any wheel forwards the new index and item to
 * that wheel's optional listener. The finish button reports all three positions and items to the
 * confirm listener, then dismisses.
 */
package app.auth.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;
import com.galbevo.auth.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeLinePickerDialog extends Dialog {

    /**
     * Assigned in initViews. Each wheel has no adapter until its setXData method is called.
     */
    public WheelView firstWheel,secondWheel,thirdWheel;


    public ThreeLinePickerDialog(Context context) {
        // Applies the custom_dialog style. initViews runs here so the wheels exist before any
        // setter is called.
        super(context, R.style.custom_dialog);
        initViews();
    }

    @Override
    public void show() {
        // Attributes are changed after super.show() and written back with setAttributes. Each show
        // therefore pins the dialog to the bottom at full width and content height.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding lets the content reach both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public <T extends IPickerViewData> void setFirstData(List<T> firstDatas) {
        // Unlike the second and third setters, this passes the list through without a null or
        // empty check.
        firstWheel.setAdapter(new ArrayWheelAdapter<>(firstDatas));
    }

    /**
     * Returns null while the first wheel has no adapter; otherwise returns the item at the wheel's
     * current index.
     */
    public Object getFirstSelected() {
        Object selectData = null;
        if (firstWheel.getAdapter() != null) {
            int firstItemPosition = firstWheel.getCurrentItem();
            selectData = firstWheel.getAdapter().getItem(firstItemPosition);
        }
        return selectData;
    }

    public Object getSecondSelected() {
        Object selectData = null;
        if (secondWheel.getAdapter() != null) {
            int secondItemPosition = secondWheel.getCurrentItem();
            selectData = secondWheel.getAdapter().getItem(secondItemPosition);
        }
        return selectData;
    }



    public <T extends IPickerViewData> void setSecondData(List<T> secondDatas) {
        // A null or empty list still gets an adapter, just an empty one. That keeps getAdapter
        // non-null for setSecondIndex and the finish button.
        if (secondDatas != null && secondDatas.size() != 0) {
            secondWheel.setAdapter(new ArrayWheelAdapter<>(secondDatas));
        } else {
            secondWheel
                    .setAdapter(new ArrayWheelAdapter<>(new ArrayList<String>()));
        }
    }

    public <T extends IPickerViewData> void setThirdData(List<T> thirdDatas) {
        if (thirdDatas != null && thirdDatas.size() != 0) {
            thirdWheel.setAdapter(new ArrayWheelAdapter<>(thirdDatas));
        } else {
            thirdWheel
                    .setAdapter(new ArrayWheelAdapter<>(new ArrayList<String>()));
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int firstPosition, Object firstData, int secondPosition, Object secondData, int thirdPosition, Object thirdData);

    }

    /**
     * While this is null, the finish button only dismisses.
     */
    public OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Skips the move when the wheel has no items. The adapter is read without a null check, so
     * setSecondData must have run first.
     */
    public void setSecondIndex(int defaultLPos) {
        if (secondWheel.getAdapter().getItemsCount() > 0) {
            secondWheel.setCurrentItem(defaultLPos);
        }
    }

    /**
     * Same guard as setSecondIndex; setThirdData must have run first.
     */
    public void setThirdIndex(int defaultLPos) {
        if (thirdWheel.getAdapter().getItemsCount() > 0) {
            thirdWheel.setCurrentItem(defaultLPos);
        }
    }

    /**
     * setContentView must come first, because every findViewById below reads from that layout.
     */
    public final void initViews() {
        setContentView(R.layout.common_three_line_pick_view);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, a missing second or third adapter returns before dismiss,
                // which leaves the dialog open. The first wheel's adapter is read unchecked, so
                // setFirstData must have been called.
                if (confirmListener != null) {
                    if (secondWheel.getAdapter() == null) {
                        return;
                    }
                    if (thirdWheel.getAdapter() == null) {
                        return;
                    }
                    int firstPosition = firstWheel.getCurrentItem();
                    Object firstData = firstWheel.getAdapter().getItem(firstPosition);
                    int secondPosition = secondWheel.getCurrentItem();
                    Object secondData = secondWheel.getAdapter().getItem(secondPosition);
                    int thirdPosition = thirdWheel.getCurrentItem();
                    Object thirdData = thirdWheel.getAdapter().getItem(thirdPosition);
                    confirmListener.onConfirm(firstPosition, firstData, secondPosition, secondData, thirdPosition, thirdData);
                }
                // Reached when no listener is set, or after the listener returns.
                dismiss();
            }
        });

        firstWheel = findViewById(R.id.wheelview1);
        firstWheel.setDividerColor(ContextCompat.getColor(getContext(), R.color.common_line));
        firstWheel.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.common_color_FF272323));
        firstWheel.setTextColorOut(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        // Non-cyclic: scrolling stops at the first and last items instead of wrapping around.
        firstWheel.setCyclic(false);
        // Reads the item at index k from the wheel's current adapter, so a listener here can
        // refill the next wheel with setSecondData.
        firstWheel.setOnItemSelectedListener(k -> {
            if (firstListener != null) {
                Object item = firstWheel.getAdapter().getItem(k);
                firstListener.onItemSelected(k, item);
            }
        });

        secondWheel = findViewById(R.id.wheelview2);
        secondWheel.setDividerColor(ContextCompat.getColor(getContext(), R.color.common_line));
        secondWheel.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.common_color_FF272323));
        secondWheel.setTextColorOut(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        secondWheel.setCyclic(false);
        secondWheel.setOnItemSelectedListener(k -> {
            if (secondListener != null) {
                Object item = secondWheel.getAdapter().getItem(k);
                secondListener.onItemSelected(k, item);
            }
        });

        thirdWheel = findViewById(R.id.wheelview3);
        thirdWheel.setDividerColor(ContextCompat.getColor(getContext(), R.color.common_line));
        thirdWheel.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.common_color_FF272323));
        thirdWheel.setTextColorOut(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        thirdWheel.setCyclic(false);
        thirdWheel.setOnItemSelectedListener(k -> {
            if (thirdListener != null) {
                Object item = thirdWheel.getAdapter().getItem(k);
                thirdListener.onItemSelected(k, item);
            }
        });
    }

    /**
     * Callback for one wheel: index is the selected position and item is the adapter's entry
     * there.
     */
    public interface OnFirstWheelSelectedListener {
        public void onItemSelected(int index, Object item);
    }

    public OnFirstWheelSelectedListener firstListener;

    public void setFirstListener(OnFirstWheelSelectedListener firstListener) {
        this.firstListener = firstListener;
    }

    public interface OnSecondWheelSelectedListener {
        public void onItemSelected(int index, Object item);
    }

    public OnSecondWheelSelectedListener secondListener;

    public void setSecondListener(OnSecondWheelSelectedListener secondListener) {
        this.secondListener = secondListener;
    }

    public interface OnThirdWheelSelectedListener {
        public void onItemSelected(int index, Object item);
    }

    public OnThirdWheelSelectedListener thirdListener;

    public void setThirdListener(OnThirdWheelSelectedListener thirdListener) {
        this.thirdListener = thirdListener;
    }
}
