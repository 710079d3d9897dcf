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

import j.a.l_2;

import java.util.ArrayList;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call posts a c0 body and returns an l_2 wrapping ResponseInfo. A raw ResponseInfo leaves
 * the response data untyped. Paths are relative to the Retrofit base URL.
 */
public interface  AuthApi {
    /**
     * Differs from merchant/cert/transCard (bindSettleCard) only in spelling. They are separate
     * endpoints and should not be merged.
     */
    @POST("merchant/cert/trans_card")
    l_2<ResponseInfo> submitTransCard(@Body c0 body);

    @POST("merchant/resetTransCard")
    l_2<ResponseInfo> resetTransCard(@Body c0 body);

    @POST("orgServer/org/v2/myRate")
    l_2<ResponseInfo<ArrayList<RateLimitBean>>> getMyRate(@Body c0 body);

    /**
     * Steps 2 to 4 and info go through up/v2, while step 1 uses up/step1 without v2.
     */
    @POST("orgServer/org/up/v2/step2")
    l_2<ResponseInfo<StepResult>> submitStep2(@Body c0 body);

    @POST("orgServer/org/myMarket")
    l_2<ResponseInfo<ActivityInfoBean>> getMyMarket(@Body c0 body);

    /**
     * Unlike most org calls, this path has no orgServer prefix. The same holds for editCard.
     */
    @POST("org/v2/echoCard")
    l_2<ResponseInfo<ArrayList<EchoCardBean>>> getEchoCard(@Body c0 body);

    /**
     * findTransCardList and findTransCardPage both return a PagingBean of BankInfo, but from
     * different paths.
     */
    @POST("merchant/cert/find_trans_card")
    l_2<ResponseInfo<PagingBean<BankInfo>>> findTransCardList(@Body c0 body);

    @POST("orgServer/ocr/bankCard")
    l_2<ResponseInfo<BankCardResult>> recognizeBankCard(@Body c0 body);

    @POST("merchant/cert/credit_card")
    l_2<ResponseInfo> submitCreditCard(@Body c0 body);

    @POST("bank")
    l_2<ResponseInfo<ArrayList<BankInfo>>> getBankList(@Body c0 body);

    /**
     * The card-bin lookup exists under both orgServer and merchant, with the same result type.
     */
    @POST("orgServer/bankCardBin")
    l_2<ResponseInfo<BankCardResult>> queryOrgBankCardBin(@Body c0 body);

    @POST("orgServer/org/up/v2/step3")
    l_2<ResponseInfo> submitStep3(@Body c0 body);

    @POST("orgServer/org/reward/details")
    l_2<ResponseInfo<RewardDetailsBean>> getRewardDetails(@Body c0 body);

    @POST("merchant/cert/transCard")
    l_2<ResponseInfo<BindSettleCardResult>> bindSettleCard(@Body c0 body);

    @POST("merchant/cert/findTransCard")
    l_2<ResponseInfo<PagingBean<BankInfo>>> findTransCardPage(@Body c0 body);

    @POST("orgServer/org/up/step1")
    l_2<ResponseInfo<StepOne>> getStepOne(@Body c0 body);

    @POST("freeze/qoFreezeQuestion")
    l_2<ResponseInfo<QuestionInfoBean>> getFreezeQuestion(@Body c0 body);

    @POST("orgServer/org/reward/upd")
    l_2<ResponseInfo> updateRewardDetails(@Body c0 body);

    @POST("orgServer/ocr/idCard")
    l_2<ResponseInfo<IdCardResult>> recognizeIdCard(@Body c0 body);

    @POST("org/editCard")
    l_2<ResponseInfo> editCard(@Body c0 body);

    @POST("merchant/bank_card_bin")
    l_2<ResponseInfo<BankCardResult>> queryMerchantBankCardBin(@Body c0 body);

    @POST("orgServer/org/up/v2/info")
    l_2<ResponseInfo<StepResult>> getStepInfo(@Body c0 body);

    @POST("orgServer/org/up/v2/step4")
    l_2<ResponseInfo<FourResultBean>> submitStep4(@Body c0 body);

    @POST("merchant/upCommit")
    l_2<ResponseInfo> commitUpCard(@Body c0 body);
    

}
