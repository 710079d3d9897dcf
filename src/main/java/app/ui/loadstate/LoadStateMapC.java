/*
 * Keeps the same ordinal-indexed RefreshType tables as LoadStateMapB, built once at class load;
 * both arrays end up holding identical values.
 */
package app.ui.loadstate;

import common.base.RefreshType;

public final class LoadStateMapC {

    /**
     * Indexed by RefreshType ordinal; PulltoRefresh maps to 1, LoadMore to 2, unlisted modes keep
     * the default 0.
     */
    public static final int[] $SwitchMap$common$base$RefreshMode = new int[RefreshType.values().length];
    /**
     * Second copy: PulltoRefresh at 1, LoadMore at 2, zero elsewhere, filled after the first in
     * the static block.
     */
    public static final int[] $SwitchMap$common$base$RefreshMode$;

    static {
        $SwitchMap$common$base$RefreshMode[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode[RefreshType.LoadMore.ordinal()] = 2;
        $SwitchMap$common$base$RefreshMode$ = new int[RefreshType.values().length];
        $SwitchMap$common$base$RefreshMode$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode$[RefreshType.LoadMore.ordinal()] = 2;
    }

}
