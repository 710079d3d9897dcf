/*
 * Callback contract with one method, onRefresh, run when a refresh happens.
 */
package app.ui.loadstate;

public interface RefreshListener {

    /**
     * 刷新事件发生是回调
     */
    void onRefresh();
}
