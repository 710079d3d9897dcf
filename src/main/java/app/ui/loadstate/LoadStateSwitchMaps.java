package app.ui.loadstate;

import common.base.RefreshType;

public final class LoadStateSwitchMaps {

    /**
     * Maps each RefreshType ordinal to a switch label: PulltoRefresh is 1, LoadMore is 2, any
     * other mode stays 0.
     */
    public static final int[] $SwitchMap$common$base$RefreshMode = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$common$base$RefreshMode$;

    static {
        $SwitchMap$common$base$RefreshMode[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode[RefreshType.LoadMore.ordinal()] = 2;
        $SwitchMap$common$base$RefreshMode$ = new int[RefreshType.values().length];
        $SwitchMap$common$base$RefreshMode$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode$[RefreshType.LoadMore.ordinal()] = 2;
    }

}
