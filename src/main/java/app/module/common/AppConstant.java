package app.module.common;

/**
 * Device types as the back office numbers them.
 */
public final class AppConstant {

    /** 电签POS */
    public static final int DEVICE_ELECTRIC_POS = 300;

    /** 大POS */
    public static final int DEVICE_BIG_POS = 200;
}
