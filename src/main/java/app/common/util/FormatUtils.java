/*
 * Static helpers that turn integer money and rate values into display strings, parse decimal
 * strings into scaled longs, check phone-number shape, and read the night-mode setting. Most
 * amount formatters take a value in hundredths and divide by 100 before applying a DecimalFormat
 * pattern. compactMoney picks among them by magnitude, and isNightMode reads a stored preference
 * before falling back to isSystemNightMode.
 */
package app.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import common.base.AppContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatUtils {

    private static final String NIGHT_MODE_KEY = "DART_NIGHT_MODE";

    public static String formatWanValue(long wanValue) {
        if (wanValue == 0) {
            return "0.00";
        }
        // Float division printed as default float text, so 25000 gives "2.5", not padded to two
        // decimals as the zero case is.
        return wanValue / 10000.00f + "";
    }

    public static long parseToFen(String num) {
        String padnum = TextUtils.isEmpty(num) ? "0" : num;
        // Scales by 100 and truncates the rest: "12.34" gives 1234 and "1.005" gives 100. Empty or
        // null counts as zero, and non-numeric text makes BigDecimal throw NumberFormatException.
        return new BigDecimal(padnum).multiply(new BigDecimal("100")).longValue();
    }


    public static String formatTenThousand(long tenThousand) {
        // Integer division drops the remainder: 2,500,000 gives "2万".
        return tenThousand / 1000000 + "万";
    }


    public static String formatTruncated(long tenThousand) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        // Rounding down keeps the display from overstating: 1,234,567,890 gives "1,234.56".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(tenThousand/ 1000000.00);
    }



    public static String formatYuanSymbol(long fen) {
        DecimalFormat formatter = new DecimalFormat("¥#,##0.00");
        return formatter.format(fen / 100.00);
    }

    public static String formatInteger(long fen) {
        DecimalFormat formatter = new DecimalFormat("#,##0");
        return formatter.format((double) fen);
    }


    public static String generateRate(long rate) {
        if (rate == 0) {
            return "--";
        }
        return rate / 10000.00f + "%";
    }


    public static String formatTwoDecimals(long fen) {
        return String.format("%.2f", fen / 100.00);
    }


    public static String formatPlainAmount(long fen) {
        DecimalFormat formatter = new DecimalFormat("##0.00");
        return formatter.format(fen / 100.00);
    }

    public static String formatGroupedAmount(long fen) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(fen / 100.00);
    }

    public static String formatAmountWithUnit(long fen) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00元");
        return formatter.format(fen / 100.00);
    }

    public static boolean isNumeric(String str) {
        // Accepts one optional leading plus followed by at least one digit: "+12" passes, while
        // "-5" and "" fail. Null throws NullPointerException.
        return str.matches("^[+]?(\\d+)$");
    }

    public static long parseTenThousandths(String num) {
        String padnum = TextUtils.isEmpty(num) ? "0" : num;
        // Scales by 10,000 with truncation, so "0.05" gives 500, which generateRate prints back as
        // "0.05%".
        return new BigDecimal(padnum).multiply(new BigDecimal("10000")).longValue();
    }

    /**
     * @param number maybe is phone or other.
     */
    public static boolean isMobileNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        if (number.length() != 11) {
            return false;
        }

        // Only the length and the first character are checked; the other ten characters are not
        // inspected.
        if (number.length() == 11 && !number.startsWith("1")) {
            return false;
        }
        return true;
    }

    /**
     * Each run of 11 digits keeps its first three and last four digits, so "12345678901" becomes
     * "123****8901". Strings without such a run are returned unchanged.
     */
    public static String maskPhone(String phoneNum) {
        // 隐藏手机号中间四位
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String compactMoney(long applyMoney) {
        // Chooses by size. Values of 1,000,000 and up go to formatTenThousand. From 100,000 to
        // 999,999, whole thousands are shown, so 350,000 gives "3千". Smaller values go to
        // formatAmountWithUnit, so 99,999 gives "999.99元".
        if (applyMoney >= 1000000) {
            return formatTenThousand(applyMoney);
        } else if (applyMoney >= 100000) {
            return applyMoney / 100000 + "千";
        } else {
            return formatAmountWithUnit(applyMoney);
        }
    }


    /**
     * @param value 格式化的值。
     * @param fixed 固定的小数位数
     */
    public static String formatFixed(long value, int fixed) {
        // Builds a pattern such as "%.1f" from fixed, so value 1234 with fixed 1 gives "12.3".
        String result = String.format("%." + fixed + "f", value / 100.00);
        return result;
    }


    public static boolean isSystemNightMode() {
        final int mode = AppContext.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode() {
        // -1 is the fallback when nothing is stored; it lands in the default branch and follows
        // the system setting.
        final int mode = PreferenceUtils.getInt(NIGHT_MODE_KEY, -1);

        // 1：关闭夜间模式，2：开启夜间模式，其他跟随系统
        switch (mode) {
            case 2:
                return true;
            case 1:
                return false;
            default:
                return isSystemNightMode();
        }
    }

    /**
     * 触发拨号事件
     */
    public static void dialPhone(String phoneNum, Activity activity) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 判断是否安装了支付宝.
     *
     * @param context the context
     * @return true, 为已经安装了.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
