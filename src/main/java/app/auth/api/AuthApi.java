/*
 * Declares the Retrofit endpoints the auth screens call: card binding and lookup, card BIN and OCR
 * recognition, the stepped onboarding calls, reward, rate and market queries, and freeze handling.
 * Each method only describes a request, and Retrofit builds the implementation. The returned
 * Observable sends the request when it is subscribed. Callers build the RequestBody themselves, so
 * the fields each path expects are set at the call sites.
 */
package app.auth.api;

import com.galbevo.auth.entity.ActivityInfoBean;
import com.galbevo.auth.entity.BankCardResult;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.auth.entity.BindSettleCardResult;
import com.galbevo.auth.entity.EchoCardBean;
import com.galbevo.auth.entity.FourResultBean;
import com.galbevo.auth.entity.IdCardResult;
import com.galbevo.auth.entity.QuestionInfoBean;
import com.galbevo.auth.entity.RateLimitBean;
import com.galbevo.auth.entity.RewardDetailsBean;
import com.galbevo.auth.entity.StepOne;
import com.galbevo.auth.entity.StepResult;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call posts a RequestBody body and returns an Observable wrapping ResponseInfo. A raw ResponseInfo leaves
 * the response data untyped. Paths are relative to the Retrofit base URL.
 */
public interface  AuthApi {
    /**
     * The path trans_card here and transCard at bindSettleCard are separate endpoints, and only
     * the latter returns a typed BindSettleCardResult.
     */
    @POST("merchant/cert/trans_card")
    Observable<ResponseInfo> submitTransCard(@Body RequestBody body);

    @POST("merchant/resetTransCard")
    Observable<ResponseInfo> resetTransCard(@Body RequestBody body);

    @POST("orgServer/org/v2/myRate")
    Observable<ResponseInfo<ArrayList<RateLimitBean>>> getMyRate(@Body RequestBody body);

    @POST("orgServer/org/up/v2/step2")
    Observable<ResponseInfo<StepResult>> submitStep2(@Body RequestBody body);

    @POST("orgServer/org/myMarket")
    Observable<ResponseInfo<ActivityInfoBean>> getMyMarket(@Body RequestBody body);

    /**
     * This path and org/editCard lack the orgServer prefix that the other org calls carry, so they
     * resolve directly under the base URL.
     */
    @POST("org/v2/echoCard")
    Observable<ResponseInfo<ArrayList<EchoCardBean>>> getEchoCard(@Body RequestBody body);

    /**
     * This call and findTransCardPage both return a PagingBean of BankInfo, but from different
     * paths: find_trans_card and findTransCard.
     */
    @POST("merchant/cert/find_trans_card")
    Observable<ResponseInfo<PagingBean<BankInfo>>> findTransCardList(@Body RequestBody body);

    @POST("orgServer/ocr/bankCard")
    Observable<ResponseInfo<BankCardResult>> recognizeBankCard(@Body RequestBody body);

    @POST("merchant/cert/credit_card")
    Observable<ResponseInfo> submitCreditCard(@Body RequestBody body);

    /**
     * The bare path bank returns the whole bank list as an ArrayList, with no paging wrapper.
     */
    @POST("bank")
    Observable<ResponseInfo<ArrayList<BankInfo>>> getBankList(@Body RequestBody body);

    /**
     * Three calls return BankCardResult: this orgServer BIN lookup, queryMerchantBankCardBin under
     * merchant, and recognizeBankCard.
     */
    @POST("orgServer/bankCardBin")
    Observable<ResponseInfo<BankCardResult>> queryOrgBankCardBin(@Body RequestBody body);

    @POST("orgServer/org/up/v2/step3")
    Observable<ResponseInfo> submitStep3(@Body RequestBody body);

    @POST("orgServer/org/reward/details")
    Observable<ResponseInfo<RewardDetailsBean>> getRewardDetails(@Body RequestBody body);

    @POST("merchant/cert/transCard")
    Observable<ResponseInfo<BindSettleCardResult>> bindSettleCard(@Body RequestBody body);

    @POST("merchant/cert/findTransCard")
    Observable<ResponseInfo<PagingBean<BankInfo>>> findTransCardPage(@Body RequestBody body);

    /**
     * Step one uses the unversioned up/step1 path, while steps two to four and info use up/v2; of
     * those, only step3 returns untyped data.
     */
    @POST("orgServer/org/up/step1")
    Observable<ResponseInfo<StepOne>> getStepOne(@Body RequestBody body);

    @POST("freeze/qoFreezeQuestion")
    Observable<ResponseInfo<QuestionInfoBean>> getFreezeQuestion(@Body RequestBody body);

    @POST("orgServer/org/reward/upd")
    Observable<ResponseInfo> updateRewardDetails(@Body RequestBody body);

    @POST("orgServer/ocr/idCard")
    Observable<ResponseInfo<IdCardResult>> recognizeIdCard(@Body RequestBody body);

    @POST("org/editCard")
    Observable<ResponseInfo> editCard(@Body RequestBody body);

    @POST("merchant/bank_card_bin")
    Observable<ResponseInfo<BankCardResult>> queryMerchantBankCardBin(@Body RequestBody body);

    /**
     * Returns StepResult just like submitStep2, so both calls read the same result shape.
     */
    @POST("orgServer/org/up/v2/info")
    Observable<ResponseInfo<StepResult>> getStepInfo(@Body RequestBody body);

    @POST("orgServer/org/up/v2/step4")
    Observable<ResponseInfo<FourResultBean>> submitStep4(@Body RequestBody body);

    @POST("merchant/upCommit")
    Observable<ResponseInfo> commitUpCard(@Body RequestBody body);

    @POST("merchant/cert/delTransCard")
    Observable<ResponseInfo> deleteBankCard(@Body RequestBody body);

    /** A passed face check (its order) lifts the account's freeze. */
    @POST("freeze/faceUnfreeze")
    Observable<ResponseInfo> unfreezeByFace(@Body RequestBody body);


    

}
