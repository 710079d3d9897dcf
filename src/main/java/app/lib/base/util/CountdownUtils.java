/*
 * Wraps Observable.interval so ticks count from 1: interval emits 0 first and map adds 1, and
 * observeOn delivers each tick on the main thread. The stream never completes, so the Disposable
 * handed to the caller through Callback.onSubscribe is the only way to stop it.
 */
package app.lib.base.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A countdown clock: ticks 1, 2, 3... once per period on the main thread until the caller disposes it.
 */
public class CountdownUtils {

    public interface Callback {
        void onTick(long tick);

        /**
         * Called once on subscription, before any tick; the caller must keep the Disposable to end
         * the countdown.
         */
        void onSubscribe(Disposable d);
    }

    public static void startCountdown(long periodMillis, Callback callback) {
        // The first tick arrives one full period after subscribing, not at once.
        Observable.interval(periodMillis, TimeUnit.MILLISECONDS)
                .map(tick -> tick + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Long tick) {
                        callback.onTick(tick);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
