/*
 * Adds the common threading and response mapping to a network Observable and subscribes the given
 * observer. Work is subscribed on the io scheduler, results are delivered on the Android main
 * thread, and each result passes through ResponseMapper before it reaches the observer.
 */
package app.common.rx;

import common.base.BaseView;

import common.net.ResponseObserver;

import app.router.ResponseMapper;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class RequestUtilsKt {

    public static final <T> void subscribeWithConfig(Observable<T> request, BaseView baseView, ResponseObserver<T> observer) {
        Intrinsics.checkParameterIsNotNull(request, "$this$request");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // With a view, the stream is bound to that view's destroy event, so the observer stops
        // getting results once the view is gone; a null view gives the unbound chain, the same as
        // subscribeDefault.
        if (baseView != null) {
            request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(baseView.<T>bindUntilDestroy())
                    .map(new ResponseMapper<>()).subscribe(observer);
        } else {
            request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new ResponseMapper<>()).subscribe(observer);
        }
    }

    public static final <T extends Object> void subscribeDefault(Observable<T> request, ResponseObserver<T> observer) {
        Intrinsics.checkParameterIsNotNull(request, "$this$request");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper<>()).subscribe(observer);
    }

}
