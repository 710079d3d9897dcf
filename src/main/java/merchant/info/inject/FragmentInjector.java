/*
 * Interface that the fragment component is cast to so it can inject a MyFragment.
 */
package merchant.info.inject;

public interface FragmentInjector {
    void inject(MyFragment frag);
}
