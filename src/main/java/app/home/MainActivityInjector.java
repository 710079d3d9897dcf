/*
 * Injection entry point that fills a MainActivity's dependencies; HiltBaseActivity calls it.
 */
package app.home;

import com.galbevo.xfhb.ui.main.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
