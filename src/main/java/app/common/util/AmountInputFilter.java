package app.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field take digits with at most the given number of decimals (2 by default).
 */
public class AmountInputFilter implements InputFilter {

    private final int decimals;

    public AmountInputFilter() {
        this(2);
    }

    public AmountInputFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0," + decimals + "})?") ? null : "";
    }
}
