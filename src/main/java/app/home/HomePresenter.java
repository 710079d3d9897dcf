/*
 * Home screen actions: the static resource version check and two chart loads.
 */
package app.home;

public interface HomePresenter {
    void checkStaticVersion();

    void loadHomeChart();

    void loadRecentChart();
}
