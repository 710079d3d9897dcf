/*
 * Bar value formatter printing zero, including -0.0, as 0 and other values via String.valueOf.
 */
package app.home;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class ZeroLabelFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return value == 0.0f ? "0" : String.valueOf(value);
    }
}
