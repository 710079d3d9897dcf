// Stand-in for Android-PickerView's TimePickerView (the library is not served by any registry): one
// WheelView per field shown by the type flags, kept inside the range; returnData() reports the time.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final TimePickerBuilder b;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6], mins = new int[6];
    private final Calendar start, end;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog);
        b = builder;
        start = b.startDate != null ? b.startDate : at(1900, 0, 1, 0, 0, 0);
        end = b.endDate != null ? b.endDate : at(2100, 11, 31, 23, 59, 59);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i] = new WheelView(context);
            w.setLabel(LABELS[i]);
            w.isCenterLabel(b.isCenterLabel);
            w.setDividerColor(b.dividerColor);
            w.setTextColorCenter(b.textColorCenter);
            w.setTextColorOut(b.textColorOut);
            w.setTextSize(b.textSizeContent);
            w.setLineSpacingMultiplier(b.lineSpacingMultiplier);
            int k = i;
            w.setOnItemSelectedListener(index -> {
                values[k] = mins[k] + index;
                sync();
                if (b.timeSelectChangeListener != null) b.timeSelectChangeListener.onTimeSelectChanged(getTime());
            });
            if (b.type[i]) row.addView(w, new LinearLayout.LayoutParams(0, -2, 1));
        }
        View custom = null;
        if (b.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(b.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.addView(button("取消", v -> dismiss()), new LinearLayout.LayoutParams(0, -2, 1));
            bar.addView(button("确定", v -> { returnData(); dismiss(); }), new LinearLayout.LayoutParams(0, -2, 1));
            contentContainer.addView(bar);
        }
        // A layout of the app's may hold a container with id "timepicker" for the wheels.
        int slotId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View slot = custom == null || slotId == 0 ? null : custom.findViewById(slotId);
        if (slot instanceof ViewGroup) {
            ((ViewGroup) slot).removeAllViews();
            ((ViewGroup) slot).addView(row, -1, -2);
        } else {
            contentContainer.addView(row);
        }
        Calendar c = b.date != null ? b.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) values[i] = c.get(FIELDS[i]);
        sync();
        if (b.customListener != null) b.customListener.customLayout(custom);
    }

    private TextView button(String text, View.OnClickListener l) {
        TextView t = new TextView(context);
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        t.setText(text);
        t.setOnClickListener(l);
        return t;
    }

    private static Calendar at(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, mo, d, h, mi, s);
        return c;
    }

    /** Clamps each field into the range left by the fields above it and refills the wheels. */
    private void sync() {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int lo = i == 0 ? start.get(f) : c.getActualMinimum(f), hi = i == 0 ? end.get(f) : c.getActualMaximum(f);
            if (atStart) lo = Math.max(lo, start.get(f));
            if (atEnd) hi = Math.min(hi, end.get(f));
            int v = Math.max(lo, Math.min(hi, values[i]));
            c.set(f, v);
            values[i] = v;
            mins[i] = lo;
            atStart &= v == start.get(f);
            atEnd &= v == end.get(f);
            List<Integer> items = new ArrayList<>();
            for (int x = lo; x <= hi; x++) items.add(i == 1 ? x + 1 : x);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(v - lo);
        }
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) c.set(FIELDS[i], values[i]);
        return c.getTime();
    }

    /** Sends the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        // The view argument is always null here; the library passes the view that was given to
        // show(View), which this stub does not offer.
        if (b.timeSelectListener != null) b.timeSelectListener.onTimeSelect(getTime(), null);
    }
}
