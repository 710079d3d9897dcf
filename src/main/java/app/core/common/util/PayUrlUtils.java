package app.core.common.util;

import android.net.Uri;

/**
 * Addresses of the wallet pages that pay a QR order.
 */
public class PayUrlUtils {

    /**
     * The order's QR code address with its order time (yyyyMMddHHmmss) added as the "time"
     * parameter, which the wallet page shows with the order.
     */
    public static String buildUntilPayUrl(String payQrCodeUrl, String time) {
        return Uri.parse(payQrCodeUrl).buildUpon().appendQueryParameter("time", time).build().toString();
    }
}
