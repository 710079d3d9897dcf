package common.base;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * What a screen offers the requests it starts: their lifecycle, its loading dialog and its context.
 */
public interface BaseView {

    <T> LifecycleTransformer<T> bindUntilDestroy();

    void dismissLoading();

    Context getContext();
}
