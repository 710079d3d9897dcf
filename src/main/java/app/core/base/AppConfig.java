package app.core.base;

/**
 * Build settings: a debug build shows its version and environment on the login screen and lets the
 * environment be switched there.
 */
public class AppConfig {

    public static final boolean DEBUG = true;

    public static final String ENV_NAME = "本机";

    public static final boolean IS_TEST = true;
}
