package app.common.rx;

import common.base.BaseView;

import common.net.ResponseObserver;

import app.router.ResponseMapper;

import j.a.l_2;

import k.z.d.j_2;

public final class RequestUtilsKt {

    /**
     * With a view, the request is bound to its lifecycle before mapping. Without one it behaves
     * like subscribeDefault. Either way, responses pass through ResponseMapper before they reach
     * the observer.
     */
    public static final <T> void subscribeWithConfig(l_2<T> request, BaseView baseView, ResponseObserver<T> observer) {
        j_2.d(request, "$this$request");
        j_2.d(observer, "observer");
        if (baseView != null) {
            request.subscribeOn(j.a.f0.a.b()).observeOn(j.a.x.c.a.a())
                    .compose(baseView.bindLifecycle())
                    .map(new ResponseMapper<>()).subscribe(observer);
        } else {
            request.subscribeOn(j.a.f0.a.b()).observeOn(j.a.x.c.a.a())
                    .map(new ResponseMapper<>()).subscribe(observer);
        }
    }

    public static final <T extends Object> void subscribeDefault(l_2<T> request, ResponseObserver<T> observer) {
        j_2.d(request, "$this$request");
        j_2.d(observer, "observer");
        request.subscribeOn(j.a.f0.a.b()).observeOn(j.a.x.c.a.a()).map(new ResponseMapper<>()).subscribe(observer);
    }

}
