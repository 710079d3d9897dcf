package app.reward;

import common.base.RefreshType;

// Ordinal lookup tables for switches over RefreshType
public final class RefreshStateMap {
    /**
     * Maps each RefreshType ordinal to a switch case label: PulltoRefresh to 1, LoadMore to 2. Other
     * constants stay 0 and take the default branch.
     */
    public static final int[] $SwitchMap$common$base$LoadType = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$common$base$LoadType$;

    static {
        $SwitchMap$common$base$LoadType[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$LoadType[RefreshType.LoadMore.ordinal()] = 2;
        $SwitchMap$common$base$LoadType$ = new int[RefreshType.values().length];
        $SwitchMap$common$base$LoadType$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$LoadType$[RefreshType.LoadMore.ordinal()] = 2;
    }
}
