/*
 * HiltFragmentBase casts its generated component to this type to inject MerchantHomeFragment.
 */
package app.merchant.home.hilt;

public interface HomeFragmentInjector {
    void injectHomeFragment(MerchantHomeFragment fragment);
}
