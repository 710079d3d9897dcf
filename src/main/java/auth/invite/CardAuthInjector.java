/*
 * Injection contract for MerchantCardAuthActivity; CardAuthBaseActivity casts its component to it.
 */
package auth.invite;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

public interface CardAuthInjector {
    void inject(MerchantCardAuthActivity p0);
}
