package app.ui.loadstate;

import common.base.RefreshMode;

public final class LoadStateMapC {

    /**
     * Indexed by RefreshMode ordinal; PulltoRefresh maps to 1, LoadMore to 2, unlisted modes keep
     * the default 0.
     */
    public static final int[] $SwitchMap$common$base$RefreshMode = new int[RefreshMode.values().length];
    public static final int[] $SwitchMap$common$base$RefreshMode$;

    static {
        $SwitchMap$common$base$RefreshMode[RefreshMode.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode[RefreshMode.LoadMore.ordinal()] = 2;
        $SwitchMap$common$base$RefreshMode$ = new int[RefreshMode.values().length];
        $SwitchMap$common$base$RefreshMode$[RefreshMode.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode$[RefreshMode.LoadMore.ordinal()] = 2;
    }

}
