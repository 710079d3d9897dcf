package common.base;

/**
 * How a list load was started: by pulling down, by paging on, or with neither (a loading dialog).
 */
public enum RefreshType {
    PulltoRefresh, LoadMore, NoPullToRefresh
}
