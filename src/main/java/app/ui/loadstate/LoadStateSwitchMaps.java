package app.ui.loadstate;

import common.base.RefreshMode;

public final class LoadStateSwitchMaps {

    /**
     * Maps each RefreshMode ordinal to a switch label: PulltoRefresh is 1, LoadMore is 2, any
     * other mode stays 0.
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
