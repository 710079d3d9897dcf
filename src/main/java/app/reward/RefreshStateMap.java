package app.reward;

import common.base.LoadType;

// Ordinal lookup tables for switches over LoadType
public final class RefreshStateMap {
    /**
     * Maps each LoadType ordinal to a switch case label: PulltoRefresh to 1, LoadMore to 2. Other
     * constants stay 0 and take the default branch.
     */
    public static final int[] $SwitchMap$common$base$LoadType = new int[LoadType.values().length];
    public static final int[] $SwitchMap$common$base$LoadType$;

    static {
        $SwitchMap$common$base$LoadType[LoadType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$LoadType[LoadType.LoadMore.ordinal()] = 2;
        $SwitchMap$common$base$LoadType$ = new int[LoadType.values().length];
        $SwitchMap$common$base$LoadType$[LoadType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$LoadType$[LoadType.LoadMore.ordinal()] = 2;
    }
}
