/*
 * Wraps a third-party date picker dialog limited to year, month and day, configured once by
 * initPicker from the constructor. Selections flow from the library callbacks to a single
 * TimeSelectListener. The finish button returns data, which triggers onTimeSelected, then
 * dismisses and calls onConfirm; the cancel button dismisses and calls onCancel. The
 * dismissHandled flag, shared between the button handlers and the dismiss listener, stops a
 * button-driven dismissal from being reported a second time.
 */
package app.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class TimePicker {

    /**
     * Set to the current time by initPicker; notifyDateSelected formats it as yyyyMMdd.
     */
    public Calendar selectedDate;

    public com.bigkoo.pickerview.view.TimePickerView timePicker;
    public TimeSelectListener listener;
    /**
     * True from a button press until the next onDismiss, so the dismiss listener can tell button
     * dismissals from any other dismissal.
     */
    private boolean dismissHandled;

    /**
     * Throws if called before initPicker has built the picker.
     */
    public final com.bigkoo.pickerview.view.TimePickerView getTimePicker() {
        com.bigkoo.pickerview.view.TimePickerView picker = this.timePicker;
        if (picker != null) {
            return picker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
        throw null;
    }

    public final TimeSelectListener getListener() {
        return this.listener;
    }

    /**
     * startTime and endTime are yyyyMMdd strings; selectEnd makes the picker open on endTime
     * instead of startTime.
     */
    public TimePicker(Context context, boolean selectEnd, String startTime, String endTime) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        initPicker(context, selectEnd, startTime, endTime);
    }



    public interface TimeSelectListener {
        void onTimeSelected(Date date, View view);

        void onDateSelected(String date);

        void onConfirm();

        void onCancel();
    }

    /**
     * Must run after timePicker is built. Pins the dialog content to the bottom at full width and
     * wrapped height (the -1, -2 and 80 arguments) and gives the window a slide animation.
     */
    public final void adjustDialogWindow() {
        com.bigkoo.pickerview.view.BasePickerView picker = this.timePicker;
        if (picker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
            throw null;
        }
        Dialog dialog = picker.getDialog();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "mTimePicker.getDialog()");
        if (dialog != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            com.bigkoo.pickerview.view.BasePickerView picker2 = this.timePicker;
            if (picker2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
                throw null;
            }
            picker2.getDialogContainerLayout().setLayoutParams(layoutParams);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                window.setGravity(80);
            }
        }
    }

    /**
     * Does nothing without a listener; otherwise it sends selectedDate as an eight-digit yyyyMMdd
     * string.
     */
    public final void notifyDateSelected() {
        TimeSelectListener timeSelectListener = this.listener;
        if (timeSelectListener != null) {
            Calendar calendar = this.selectedDate;
            String time = DateUtils.formatDate(calendar != null ? calendar.getTime() : null, "yyyyMMdd");
            Intrinsics.checkExpressionValueIsNotNull(time, "TimeUitl.getTime(selectedDate?.time, \"yyyyMMdd\")");
            timeSelectListener.onDateSelected(time);
        }
    }

    public final void setListener(TimeSelectListener timeSelectListener) {
        this.listener = timeSelectListener;
    }

    public final void initPicker(Context context, boolean selectEnd, String startTime, String endTime) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.selectedDate = Calendar.getInstance();
        String time = DateUtils.formatDate(new Date(), "yyyyMMdd");

        // Clamps the range start to today: an empty, null or earlier startTime becomes today's
        // yyyyMMdd. The strings are compared as numbers, which orders them the same way as the
        // dates. A non-numeric startTime makes Long.parseLong throw.
        if (startTime == null || startTime.length() == 0 || Long.parseLong(startTime) < Long.parseLong(time)) {
            startTime = time;
        }
        // The library calls this when returnData runs; it forwards the picked date and view to the
        // listener, if there is one.
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public final void onTimeSelect(Date date, View view) {
                TimePicker.TimeSelectListener listener = TimePicker.this.getListener();
                if (listener != null) {
                    listener.onTimeSelected(date, view);
                }
            }
        });
        // If the chosen string is empty or unparseable, parseToCalendar yields null for the
        // initial date or that range bound.
        builder.setDate(DateUtils.parseToCalendar(selectEnd ? endTime : startTime));
        builder.setRangDate(DateUtils.parseToCalendar(startTime), DateUtils.parseToCalendar(endTime));
        // Shows only the year, month and day wheels; the three false entries hide hour, minute and
        // second.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setDividerColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_line));
        builder.setTextColorCenter(androidx.core.content.ContextCompat.getColor(context, R.color.common_color_FF272323));
        builder.setTextColorOut(androidx.core.content.ContextCompat.getColor(context, R.color.common_color_FF9B9B9B));
        builder.setContentTextSize(16);
        builder.setLineSpacingMultiplier(2.5f);
        builder.isCenterLabel(true);
        builder.setLayoutRes(R.layout.custom_time_pick_view, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public final void customLayout(View view) {
                TextView finishView = view.findViewById(R.id.tv_finish);
                TextView cancelView = view.findViewById(R.id.tv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // Set before dismiss so the dismiss listener skips its own onCancel for
                        // this dismissal.
                        TimePicker.this.dismissHandled = true;
                        // returnData delivers the wheel date through the OnTimeSelectListener
                        // above, so onTimeSelected fires before onConfirm.
                        TimePicker.this.getTimePicker().returnData();
                        TimePicker.this.getTimePicker().dismiss();
                        TimePicker.TimeSelectListener listener = TimePicker.this.getListener();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // Same flag as for finish, so onCancel is reported once, here, and not
                        // again from the dismiss listener.
                        TimePicker.this.dismissHandled = true;
                        TimePicker.this.getTimePicker().dismiss();
                        TimePicker.TimeSelectListener listener = TimePicker.this.getListener();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        builder.isDialog(true);
        com.bigkoo.pickerview.view.TimePickerView pickerView = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(pickerView, "TimePickerBuilder(contex…rue)\n            .build()");
        this.timePicker = pickerView;
        adjustDialogWindow();
        // Registered after adjustDialogWindow. This path reports onCancel only for dismissals
        // not started by the finish or cancel button.
        com.bigkoo.pickerview.view.BasePickerView picker = this.timePicker;
        if (picker != null) {
            picker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
                @Override
                public final void onDismiss(Object object) {
                    // Clears the flag so the next dismissal not started by a button is again
                    // reported as onCancel.
                    if (TimePicker.this.dismissHandled) {
                        TimePicker.this.dismissHandled = false;
                        return;
                    }
                    TimePicker.TimeSelectListener listener = TimePicker.this.getListener();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
            throw null;
        }
    }
}
