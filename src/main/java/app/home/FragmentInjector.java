/*
 * Injection entry point for HomeFragment, called from HiltBaseFragment.injectIfNeeded.
 */
package app.home;

public interface FragmentInjector {
    void injectFragment(HomeFragment homeFragment);
}
