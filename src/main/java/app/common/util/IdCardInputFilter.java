package app.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an ID-number field take at most 18 characters: 17 digits, then a digit or X.
 */
public class IdCardInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d{0,17}|\\d{17}[\\dXx]") ? null : "";
    }
}
