/*
 * Fetches static resources from the disk cache and from the server and feeds them into
 * StaticResourceHolder. loadStaticResources answers at once when the holder already has a payload.
 * Otherwise it chains the cached copy with a network request and maps each item through
 * resourceMapper, which updates the shared holder. The holder is then handed to the callback on
 * the main thread, so one request can call the callback twice.
 */
package app.common.rx;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.router.ApiClient;
import common.base.AppContext;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.RequestBody;

/**
 * 加载静态资源类
 */
public class StaticResourceLoader {

    /**
     * Cached items arrive as StaticResources and network items as ResponseInfo. A network item
     * with a non-zero code, or an item of any other type, throws, and that ends the stream with
     * onError.
     */
    public static Function<Object, StaticResourceHolder> resourceMapper =
            new Function<Object, StaticResourceHolder>() {
                @Override
                public StaticResourceHolder apply(Object rawBean) throws Exception {
                    if (rawBean instanceof StaticResources) {
                        StaticResources parseObject = (StaticResources) rawBean;
                        StaticResourceHolder.companion.getSynchronizedInstance().updateStaticResources(parseObject);   // 全局更新实例
                    } else if (rawBean instanceof ResponseInfo) {
                        ResponseInfo pojo = (ResponseInfo) rawBean;
                        if (pojo.getCode() != 0) {
                            throw new Exception("解析错误");
                        }
                        StaticResources parseObject = (StaticResources) pojo.getData();
                        // Only successful network payloads are written back, under the same key
                        // that loadCachedResources reads.
                        AppContext.getContext().getCache().put("StaticResources", parseObject);
                        StaticResourceHolder.companion.getSynchronizedInstance().updateStaticResources(parseObject);      // 全局更新实例
                    } else {
                        throw new Exception("解析错误");
                    }
                    return StaticResourceHolder.companion.getSynchronizedInstance();
                }
            };


    /**
     * Emits the cached object if there is one, then completes; a cache miss completes empty, so
     * concat moves straight on to the network request.
     */
    public static Observable<Object> loadCachedResources(final String str) {
        return Observable.create(new ObservableOnSubscribe<Object>() {   //数据源从缓存中获取
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) throws Exception {
                try {
                    Object obj = AppContext.getContext().getCache().get(str);
                    if (obj != null) {
                        emitter.onNext(obj);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // 出现异常时重置缓存
                    AppContext.getContext().resetCache();
                    // Completing instead of signalling an error keeps the network request in the
                    // chain.
                    emitter.onComplete();
                }
            }
        });
    }


    public static void loadStaticResources(ResourceCallback callback) {
        // When a payload is already held, the callback runs synchronously on the caller's thread
        // and no request is made.
        if (StaticResourceHolder.companion.getSynchronizedInstance().getResources() != null) {
            callback.onLoaded(StaticResourceHolder.companion.getSynchronizedInstance());
        } else {
            RequestBody body = RequestBodyHelper.commonParams();

            // concat subscribes to the network request only after the cache source completes. A
            // cache hit gives one callback from the cache and a second from the server, while a
            // miss gives only the server answer. If resourceMapper throws on the cached item, the
            // network request is never made.
            Observable.concat(loadCachedResources("StaticResources"),
                    ApiClient.getService()
                            .getStaticResources(body))
                    .map(resourceMapper)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<StaticResourceHolder>() {
                        @Override
                        public void onNext(StaticResourceHolder rs) {
                            try {
                                // Callback exceptions are logged and swallowed, so a failing
                                // callback does not end the stream before the second answer.
                                callback.onLoaded(rs);
                            } catch (Exception e) {
                                com.orhanobut.logger.Logger.e("=== 静态资源异常%s", e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    public interface ResourceCallback {
        void onLoaded(StaticResourceHolder staticResourceHolder);
    }
}
