/*
 * Singleton that downcasts a Fragment to HomeFragment, throwing ClassCastException for any other
 * fragment type.
 */
package app.main.inject;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;

public final class FragmentCaster {
    public static final FragmentCaster instance = new FragmentCaster();

    public final HomeFragment castFragment(Fragment fragment) {
        return (HomeFragment) fragment;
    }
}
