/*
 * Holds two identical tables indexed by RefreshType ordinal. Each maps PulltoRefresh to 1 and
 * LoadMore to 2, and any other constant keeps the default 0.
 */
package trade.ui.refresh;

import common.base.RefreshType;

public final class RefreshTypeSwitchMap {
    /**
     * Sized from values().length, so every constant has a slot.
     */
    public static final int[] $SwitchMap$com$galbevo$common$base$RefreshType = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$com$galbevo$common$base$RefreshType$;

    static {
        $SwitchMap$com$galbevo$common$base$RefreshType[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$com$galbevo$common$base$RefreshType[RefreshType.LoadMore.ordinal()] = 2;
        $SwitchMap$com$galbevo$common$base$RefreshType$ = new int[RefreshType.values().length];
        $SwitchMap$com$galbevo$common$base$RefreshType$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$com$galbevo$common$base$RefreshType$[RefreshType.LoadMore.ordinal()] = 2;
    }
}
