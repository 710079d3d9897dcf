/*
 * Contract for a component that injects fields into a SettingsFragment.
 */
package app.ui.my;

public interface SettingsFragmentInjector {
    void inject(SettingsFragment fragment);
}
