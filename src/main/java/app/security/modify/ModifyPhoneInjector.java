/*
 * Component entry point that InjectableActivity calls to fill a ModifyPhoneActivity's fields.
 */
package app.security.modify;

import com.galbevo.xfhb.ui.security.ModifyPhoneActivity;

/**
 * What to inject
 */
public interface ModifyPhoneInjector {
    void inject(ModifyPhoneActivity activity);
}
