package app.common.util.bank;

import com.galbevo.commonbase.R;

/**
 * Pictures of a bank by its code (bankId as the back office sends it). The app carries no art per
 * bank, so every bank shows the one card icon.
 */
public class BankIconUtil {

    public static int getBankIcon(String bankId) {
        return R.drawable.common_ic_bank_card;
    }

    /** The background of a bank's card; one theme colour for every bank, as with the icon. */
    public static int getBankBackground(String bankId) {
        return R.color.common_theme_color;
    }

}
