/*
 * Supplies a HomeFragment by casting through FragmentCaster; a null fragment casts to null and
 * checkNotNull then throws NullPointerException.
 */
package app.main.inject;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;

import dagger.internal.Preconditions;

public final class FragmentProvider {
    public static HomeFragment provideFragment(Fragment fragment){
        return Preconditions.checkNotNull(FragmentCaster.instance.castFragment(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
