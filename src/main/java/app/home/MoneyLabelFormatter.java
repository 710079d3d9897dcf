/*
 * Axis label formatter that drops a value's fraction, so 12.9 becomes 12, before
 * FormatUtils.formatInteger renders it.
 */
package app.home;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.common.util.FormatUtils;

public final class MoneyLabelFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(FormatUtils.formatInteger((long) value));
    }
}
