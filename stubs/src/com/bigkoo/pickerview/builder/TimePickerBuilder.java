// Stand-in for Android-PickerView's TimePickerBuilder (the library is not served by any registry):
// collects the settings a TimePickerView is built with.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;
    public Calendar date, startDate, endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public int dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, textSizeContent = 18, layoutRes;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isCenterLabel = true, isDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setDividerColor(int c) { dividerColor = c; return this; }
    public TimePickerBuilder setTextColorCenter(int c) { textColorCenter = c; return this; }
    public TimePickerBuilder setTextColorOut(int c) { textColorOut = c; return this; }
    public TimePickerBuilder setContentTextSize(int sp) { textSizeContent = sp; return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float m) { lineSpacingMultiplier = m; return this; }
    public TimePickerBuilder isCenterLabel(boolean b) { isCenterLabel = b; return this; }
    public TimePickerBuilder isDialog(boolean b) { isDialog = b; return this; }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener l) {
        timeSelectChangeListener = l;
        return this;
    }

    public TimePickerView build() { return new TimePickerView(this); }
}
