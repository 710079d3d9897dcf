package common.net;

import app.common.util.ToastUtils;
import common.base.BaseView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request. With a view, its loading dialog is closed when the request ends; a failed
 * connection is shown as a toast.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    private final BaseView view;

    public ResponseObserver() {
        this(null);
    }

    public ResponseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (view != null) {
            view.dismissLoading();
        }
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
        if (view != null) {
            view.dismissLoading();
        }
    }
}
