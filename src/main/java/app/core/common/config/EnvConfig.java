package app.core.common.config;

import app.core.base.AppConfig;

/**
 * The back-office environment this build talks to: 100 production, 200 test.
 */
public final class EnvConfig {

    public static final int PRODUCTION = 100;

    public static final int TEST = 200;

    public static int getEnv() {
        return AppConfig.IS_TEST ? TEST : PRODUCTION;
    }
}
