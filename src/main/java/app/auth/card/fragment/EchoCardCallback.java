/*
 * Response observer for the echo-card request; its onNext only evaluates the success flag and
 * keeps none of the returned cards.
 */
package app.auth.card.fragment;

import com.galbevo.auth.entity.EchoCardBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import common.net.ResponseObserver;

import java.util.ArrayList;

public final class EchoCardCallback extends ResponseObserver<ResponseInfo<ArrayList<EchoCardBean>>> {
    @Override
    public void onNext(ResponseInfo<ArrayList<EchoCardBean>> t) {
        t.isSuccessResult();
    }
}
