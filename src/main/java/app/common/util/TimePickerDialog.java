package app.common.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galbevo.commonbase.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom picker of a month (year and month wheels) or, in day mode, of a day. Dates run from
 * 2015-01-01 to today and it opens on today. build() reports that starting value to a listener
 * already set, through onTimeSelectChanged, as yyyyMM (day mode yyyyMMdd).
 */
public final class TimePickerDialog {

    public final Context context;
    public final boolean isDay;
    public TimeSelectListener listener;
    public TimePickerView picker;

    public TimePickerDialog(Context context) {
        this(context, false);
    }

    public TimePickerDialog(Context context, boolean isDay) {
        this.context = context;
        this.isDay = isDay;
    }

    public interface TimeSelectListener {
        /** The picked time, after 确定. */
        void onTimeSelect(Date date, View v);

        /** The starting value, from build(). */
        void onTimeSelectChanged(String selectParam);

        /** 取消 was tapped. */
        void onCancel();

        /** The picker went away, after either button or a tap outside. */
        void onDismiss();
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public TimePickerView getPicker() {
        return picker;
    }

    public void build() {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.set(2015, Calendar.JANUARY, 1);
        picker = new TimePickerBuilder(context, (date, v) -> {
            if (listener != null) {
                listener.onTimeSelect(date, v);
            }
        }).setDate(now).setRangDate(start, now)
                .setType(new boolean[]{true, true, isDay, false, false, false})
                .setLayoutRes(R.layout.custom_time_pick_view, view -> {
                    ((TextView) view.findViewById(R.id.tv_finish)).setOnClickListener(v -> {
                        picker.returnData();
                        picker.dismiss();
                    });
                    ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(v -> {
                        picker.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    });
                }).isDialog(true).build();
        picker.setOnDismissListener(o -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        if (listener != null) {
            listener.onTimeSelectChanged(DateUtils.formatDate(now.getTime(), isDay ? "yyyyMMdd" : "yyyyMM"));
        }
    }
}
