/*
 * Supplies a MainActivity by casting through ActivityCaster; a null activity casts to null and
 * checkNotNull then throws NullPointerException.
 */
package app.main.inject;

import android.app.Activity;

import com.galbevo.xfhb.ui.main.MainActivity;

import dagger.internal.Preconditions;

public final class MainActivityProvider {

    public static MainActivity provideMainActivity(Activity activity){
        return Preconditions.checkNotNull(ActivityCaster.instance.castActivity(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
