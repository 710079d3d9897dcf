/*
 * Declares the payment HTTP endpoints as Retrofit POST calls. Each takes a request body built by
 * the caller and returns an RxJava Observable of the ResponseInfo wrapper, and list endpoints nest
 * their items in PagingBean. Paths are relative to the base URL of the Retrofit instance that
 * builds the proxy, and a request is sent when its Observable is subscribed.
 */
package app.fastpay.api.service;

import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.fastpay.entity.PayLimitBean;
import com.galbevo.fastpay.entity.SettleCardBean;
import com.galbevo.fastpay.entity.TradeDetailBean;
import com.galbevo.fastpay.entity.TransLimitBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayApi {

    @POST("trans/payLimitDesc")
    Observable<ResponseInfo<PagingBean<PayLimitBean>>> fetchPayLimitDesc(@Body RequestBody body);

    @POST("merchant/paymentLimit")
    Observable<ResponseInfo<TransLimitBean>> fetchPaymentLimit(@Body RequestBody body);

    @POST("trans/pay")
    Observable<ResponseInfo<TradeDetailBean>> pay(@Body RequestBody body);

    @POST("mer/amount/trans_detail")
    Observable<ResponseInfo<TradeDetailBean>> fetchTransDetail(@Body RequestBody body);

    @POST("merchant/cert/findTransCard")
    Observable<ResponseInfo<PagingBean<SettleCardBean>>> findTransCards(@Body RequestBody body);

    @POST("trans/sendMsg")
    Observable<ResponseInfo<TradeDetailBean>> sendMessage(@Body RequestBody body);
}
