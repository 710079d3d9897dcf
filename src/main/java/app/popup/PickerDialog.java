/*
 * Shows a bottom-anchored dialog with two picker wheels, where the second wheel's container is
 * hidden whenever it has no data. Layout lookup and wheel styling happen once in the constructor
 * through initView, so the data setters and getFirstSelectedItem can be used at any time after
 * construction. The finish button reads the current index and item from both wheels and hands them
 * to OnConfirmListener. The per-wheel listeners get each scroll selection as it happens. Listener
 * fields are read only when an event fires, so they can be set or replaced after the dialog is
 * built.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.galbevo.commonbase.R;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class PickerDialog extends Dialog {
    public WheelView wheelView1;
    public WheelView wheelView2;
    public LinearLayout wheelContainer;
    public OnConfirmListener confirmListener;
    public OnWheel1SelectedListener wheel1Listener;
    public OnWheel2SelectedListener wheel2Listener;

    public PickerDialog(Context context) {
        // Runs initView right after the theme is applied, so every view field is set before the
        // caller can touch the dialog.
        super(context, R.style.custom_dialog);
        initView();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), so the bottom gravity and full width
        // are applied to the window the dialog is actually using.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clears the decor view's padding so MATCH_PARENT really spans edge to edge instead of
        // leaving an inset around the content.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
    }

    public <T extends IPickerViewData> void setFirstData(List<T> data) {
        wheelView1.setAdapter(new ArrayWheelAdapter<>(data));
        ArrayList<T> list = new ArrayList<>();
    }

    public <T extends IPickerViewData> void setSecondData(List<T> data) {
        // A null or empty list hides the second wheel and gives it an empty adapter, so the finish
        // handler takes its empty-wheel branch and reports -1 and null for it.
        if (data == null || data.size() == 0) {
            wheelContainer.setVisibility(View.GONE);
            wheelView2.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>()));
            return;
        }
        wheelContainer.setVisibility(View.VISIBLE);
        wheelView2.setAdapter(new ArrayWheelAdapter<>(data));
    }

    /**
     * Returns null until setFirstData has given the wheel an adapter. After that it returns the
     * item at the wheel's current index.
     */
    public Object getFirstSelectedItem() {
        if (null != wheelView1.getAdapter()) {
            int index = wheelView1.getCurrentItem();
            return wheelView1.getAdapter().getItem(index);
        }
        return null;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set. setContentView has to come first, because every findViewById
     * below searches that layout.
     */
    public final void initView() {
        setContentView(R.layout.common_two_line_pick_view);
        wheelContainer = findViewById(R.id.llWheelView2);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialog.this.dismiss();
            }
        });

        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener) {
                    // Empty second wheel, or setSecondData never called: report -1 and null for it.
                    // Here dismiss runs before the callback; in the normal path below it runs after.
                    if (wheelView2.getAdapter() == null || wheelView2.getAdapter().getItemsCount() == 0) {
                        dismiss();
                        int firstIndex = wheelView1.getCurrentItem();
                        Object firstItem = wheelView1.getAdapter().getItem(firstIndex);
                        confirmListener.onConfirm(firstIndex, firstItem, -1, null);
                        return;
                    }
                    int firstIndex = wheelView1.getCurrentItem();
                    Object firstItem = wheelView1.getAdapter().getItem(firstIndex);
                    int secondIndex = wheelView2.getCurrentItem();
                    Object secondItem = wheelView2.getAdapter().getItem(secondIndex);
                    confirmListener.onConfirm(firstIndex, firstItem, secondIndex, secondItem);
                }
                // Reached on the normal path and also when no confirm listener is set, so finish
                // always closes the dialog.
                dismiss();
            }
        });

        wheelView1 = findViewById(R.id.wheelview1);
        wheelView1.setDividerColor(ContextCompat.getColor(getContext(), R.color.common_line));
        wheelView1.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        wheelView1.setTextColorOut(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        wheelView1.setCyclic(false);
        // The adapter is read at selection time, so the item reported is from whatever list
        // setFirstData set most recently.
        wheelView1.setOnItemSelectedListener(index -> {
            if (wheel1Listener != null) {
                Object item = wheelView1.getAdapter().getItem(index);
                wheel1Listener.onSelected(index, item);
            }
        });

        wheelView2 = findViewById(R.id.wheelview2);
        wheelView2.setDividerColor(ContextCompat.getColor(getContext(), R.color.common_line));
        wheelView2.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        wheelView2.setTextColorOut(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        wheelView2.setCyclic(false);
        wheelView2.setOnItemSelectedListener(index -> {
            if (wheel2Listener != null) {
                Object item = wheelView2.getAdapter().getItem(index);
                wheel2Listener.onSelected(index, item);
            }
        });
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setWheel1Listener(OnWheel1SelectedListener listener) {
        this.wheel1Listener = listener;
    }

    public void setWheel2Listener(OnWheel2SelectedListener listener) {
        this.wheel2Listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(int firstIndex, Object firstItem, int secondIndex, Object secondItem);
    }

    public interface OnWheel1SelectedListener {
        void onSelected(int index, Object item);
    }

    public interface OnWheel2SelectedListener {
        void onSelected(int index, Object item);
    }
}
