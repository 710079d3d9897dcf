/*
 * Declares the trade module's server calls as a Retrofit interface. Each method sends a
 * RequestBody the caller has prepared as an HTTP POST to a path relative to the Retrofit base URL,
 * and returns an RxJava Observable of ResponseInfo. Callers such as BalanceDetailFragment build
 * the body from a parameter map and subscribe, and the request is sent only on subscription. Paged
 * results arrive wrapped in PagingBean, BasePageBean or PagingWithOtherBean around the entity
 * type.
 */
package trade.api;

import com.galbevo.commonbase.entity.ProfitSignBean;
import com.galbevo.commonbusiness.entity.BasePageBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.PagingWithOtherBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.entity.AccountInfo;
import com.galbevo.trade.entity.AccountScreenBean;
import com.galbevo.trade.entity.BalanceDetailBean;
import com.galbevo.trade.entity.BtoCOrderDetail;
import com.galbevo.trade.entity.CtoBOrderDetail;
import com.galbevo.trade.entity.InvoiceDetailBean;
import com.galbevo.trade.entity.InvoiceRecordBean;
import com.galbevo.trade.entity.OrderQueryResult;
import com.galbevo.trade.entity.PageDataBean;
import com.galbevo.trade.entity.ProfitDataBean;
import com.galbevo.trade.entity.ProfitListBean;
import com.galbevo.trade.entity.QuotaRateInfo;
import com.galbevo.trade.entity.SumData;
import com.galbevo.trade.entity.TransLimitResult;
import com.galbevo.trade.entity.WithdrawDetail;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.trade.entity.WithdrawReturnBean;
import com.galbevo.trade.entity.WithdrawRule;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TradeApi {

    /**
     * Queries the merchant payment limit; the reply is decoded into TransLimitResult.
     */
    @POST("merchant/paymentLimit")
    Observable<ResponseInfo<TransLimitResult>> queryPaymentLimit(@Body RequestBody body);

    /**
     * 获取账户信息
     */
    @POST("account/info")
    Observable<ResponseInfo<AccountInfo>> getAccountInfo(@Body RequestBody body);

    /**
     * 查询钱包账户提现记录
     */
    @POST("account/cashRecord")
    Observable<ResponseInfo<PagingBean<WithdrawRecordBean>>> getCashRecords(@Body RequestBody body);

    /**
     * 支付订单查询
     */
    @POST("pay/orderQuery")
    Observable<ResponseInfo<OrderQueryResult>> queryOrder(@Body RequestBody body);

    /**
     * 查询提现协议签约状态
     */
    @POST("account/queryCashSignStatus")
    Observable<ResponseInfo<ProfitSignBean>> queryCashSignStatus(@Body RequestBody body);


    /**
     * 获取提现记录详情
     */
    @POST("account/cashDetail")
    Observable<ResponseInfo<WithdrawDetail>> getCashDetail(@Body RequestBody body);


    /**
     * 申请提现
     */
    @POST("account/apply")
    Observable<ResponseInfo<WithdrawReturnBean>> applyWithdraw(@Body RequestBody body);

    /**
     * 获取发票录入详情
     */
    @POST("account/enteringInvoiceDetails")
    Observable<ResponseInfo<InvoiceDetailBean>> getInvoiceDetail(@Body RequestBody body);

    /**
     * 获取收支明细列表
     */
    @POST("account/incomeExpenditureDetails")
    Observable<ResponseInfo<BasePageBean<PagingBean<ProfitListBean>>>> getIncomeDetails(@Body RequestBody body);

    /**
     * 获取提现规则
     */
    @POST("account/applyRules")
    Observable<ResponseInfo<WithdrawRule>> getApplyRules(@Body RequestBody body);

    /**
     * 交易额数据查询
     */
    @POST("mer/amount/trans")
    Observable<ResponseInfo<PageDataBean>> getAmountTrans(@Body RequestBody body);

    /**
     * 获取钱包账户信息
     */
    @POST("account/v2/info")
    Observable<ResponseInfo<ProfitDataBean>> getProfitInfo(@Body RequestBody body);

    /**
     * 查询流水记录类型
     */
    @POST("account/screenIncomeAccountRecordType")
    Observable<ResponseInfo<AccountScreenBean>> getScreenRecordTypes(@Body RequestBody requestBody);

    /**
     * 二维码下单
     */
    @POST("trans/pay/qrCode")
    Observable<ResponseInfo<CtoBOrderDetail>> createQrCodeOrder(@Body RequestBody body);

    /**
     * B端扫C端下单
     */
    @POST("pay/placeBToCOrder")
    Observable<ResponseInfo<BtoCOrderDetail>> placeBtoCOrder(@Body RequestBody body);


    /**
     * Quota query on the same path prefix as getAmountTrans, decoded into QuotaRateInfo.
     */
    @POST("mer/amount/quota")
    Observable<ResponseInfo<QuotaRateInfo>> getQuotaRate(@Body RequestBody body);

    /**
     * PagingWithOtherBean carries a SumData next to the paged InvoiceRecordBean entries, so one
     * call returns both.
     */
    @POST("account/enteringInvoiceRecord")
    Observable<ResponseInfo<PagingWithOtherBean<SumData, InvoiceRecordBean>>> getInvoiceRecords(@Body RequestBody body);

    /**
     * Posts to the same path as getIncomeDetails but reads the reply as a flat PagingBean of
     * BalanceDetailBean, without the BasePageBean layer. BalanceDetailFragment calls this one with
     * pageIndex and pageSize in the body.
     */
    @POST("account/incomeExpenditureDetails")
    Observable<ResponseInfo<PagingBean<BalanceDetailBean>>> getBalanceDetails(@Body RequestBody body);

    /**
     * Declared with the raw ResponseInfo type, so the reply has no typed payload.
     */
    @POST("account/enteringInvoice")
    Observable<ResponseInfo> applyInvoice(@Body RequestBody body);

    /**
     * Also uses the raw ResponseInfo type, so any answer must be read from the untyped result.
     */
    @POST("account/is/have/cover")
    Observable<ResponseInfo> hasCover(@Body RequestBody body);
}
