/*
 * Target type that AlipayQrcodeActivityBase casts the component to before injecting.
 */
package trade.ui.gathering.inject;

public interface AlipayQrcodeMembersInjector {
    void injectActivity(AlipayQrcodeActivity activity);
}
