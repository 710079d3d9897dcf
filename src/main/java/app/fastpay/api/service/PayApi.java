package app.fastpay.api.service;

import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.fastpay.entity.PayLimitBean;
import com.galbevo.fastpay.entity.SettleCardBean;
import com.galbevo.fastpay.entity.TradeDetailBean;
import com.galbevo.fastpay.entity.TransLimitBean;

import j.a.l_2;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call is a POST with a request body. Paths have no leading slash, so Retrofit resolves them
 * against the base URL of the client it was created from.
 */
public interface PayApi {

    @POST("trans/payLimitDesc")
    l_2<ResponseInfo<PagingBean<PayLimitBean>>> fetchPayLimitDesc(@Body c0 body);

    @POST("merchant/paymentLimit")
    l_2<ResponseInfo<TransLimitBean>> fetchPaymentLimit(@Body c0 body);

    /**
     * pay, sendMessage and fetchTransDetail all answer with TradeDetailBean. The card and limit
     * lists arrive wrapped in PagingBean.
     */
    @POST("trans/pay")
    l_2<ResponseInfo<TradeDetailBean>> pay(@Body c0 body);

    @POST("mer/amount/trans_detail")
    l_2<ResponseInfo<TradeDetailBean>> fetchTransDetail(@Body c0 body);

    @POST("merchant/cert/findTransCard")
    l_2<ResponseInfo<PagingBean<SettleCardBean>>> findTransCards(@Body c0 body);

    @POST("trans/sendMsg")
    l_2<ResponseInfo<TradeDetailBean>> sendMessage(@Body c0 body);
}
