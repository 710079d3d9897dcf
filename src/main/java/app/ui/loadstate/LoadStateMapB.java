/*
 * Holds two identical lookup tables indexed by RefreshType ordinal, filled once when the class
 * loads: PulltoRefresh gives 1, LoadMore gives 2, and every other mode keeps 0.
 */
package app.ui.loadstate;

import common.base.RefreshType;

public final class LoadStateMapB {

    public static final int[] $SwitchMap$common$base$RefreshMode = new int[RefreshType.values().length];
    public static final int[] $SwitchMap$common$base$RefreshMode$;

    static {
        $SwitchMap$common$base$RefreshMode[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode[RefreshType.LoadMore.ordinal()] = 2;
        // Assigned in the static block, which a blank final field requires.
        $SwitchMap$common$base$RefreshMode$ = new int[RefreshType.values().length];
        $SwitchMap$common$base$RefreshMode$[RefreshType.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$common$base$RefreshMode$[RefreshType.LoadMore.ordinal()] = 2;
    }

}
