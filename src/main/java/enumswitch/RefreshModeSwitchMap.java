package enumswitch;

import common.base.RefreshType;

// 刷新模式到 switch 分支序号的映射
public final class RefreshModeSwitchMap {
    /**
     * Indexed by RefreshType ordinal. Constants not assigned here stay 0, which matches no case
     * label; sizing by values().length keeps new constants in range.
     */
    public static final int[] $SwitchMap$common$base$RefreshMode = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$common$base$RefreshMode$;

    static {
        $SwitchMap$common$base$RefreshMode[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode[RefreshType.LoadMore.ordinal()] = 2;
        // Built with the same values as the first array, so both give identical case numbers.
        $SwitchMap$common$base$RefreshMode$ = new int[RefreshType.values().length];
        $SwitchMap$common$base$RefreshMode$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode$[RefreshType.LoadMore.ordinal()] = 2;
    }
}
