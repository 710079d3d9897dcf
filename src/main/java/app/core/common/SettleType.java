package app.core.common;

/**
 * The settle types of a partner's activities, numbered as the device types they settle.
 */
public final class SettleType {

    /** 电签POS */
    public static final int POS = 300;

    /** 大POS */
    public static final int BIG_POS = 200;
}
