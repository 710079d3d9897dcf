package app.router;

import com.galbevo.commonbusiness.entity.ResponseInfo;

import io.reactivex.functions.Function;

/**
 * Passes each answer on unchanged after ResponseRouter has acted on a failed one (its message shown, a
 * session-ending code sent back to login).
 */
public class ResponseMapper<T> implements Function<T, T> {

    @Override
    public T apply(T t) {
        if (t instanceof ResponseInfo && !((ResponseInfo<?>) t).isSuccessResult()) {
            ResponseRouter.routeByResponse((ResponseInfo) t);
        }
        return t;
    }
}
