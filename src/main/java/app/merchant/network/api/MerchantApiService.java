/*
 * Declares the merchant-side HTTP endpoints as a Retrofit interface, which MerchantNetWork turns
 * into a working service at runtime. Callers build the request body, call a method and subscribe
 * to the Observable it returns. The data type inside ResponseInfo differs by endpoint. Paged lists
 * use PagingBean, wallet lists wrap a PagingBean inside a PageWalletBean, some lists come back as
 * a plain ArrayList, and action calls use a bare ResponseInfo whose status is all that matters.
 */
package app.merchant.network.api;

import com.galbevo.commonbase.entity.ProfitSignBean;
import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.PageWalletBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UpdateInfo;
import com.galbevo.trade.entity.AccountInfo;
import com.galbevo.merchantlogin.entity.AddServiceResult;
import com.galbevo.merchantlogin.entity.AgentListBean;
import com.galbevo.merchantlogin.entity.AudiListBean;
import com.galbevo.merchantlogin.entity.BankInfo;
import com.galbevo.merchantlogin.entity.CertifiedBean;
import com.galbevo.merchantlogin.entity.DetailsListBean;
import com.galbevo.merchantlogin.entity.DirectBean;
import com.galbevo.merchantlogin.entity.DirectListBean;
import com.galbevo.merchantlogin.entity.HomeMerDataBean;
import com.galbevo.merchantlogin.entity.MerchantInfoTradeBean;
import com.galbevo.merchantlogin.entity.MerchantListBean;
import com.galbevo.merchantlogin.entity.NetMerchantActCodeBean;
import com.galbevo.merchantlogin.entity.ProfitInfoBean;
import com.galbevo.merchantlogin.entity.ProfitListBean;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.trade.entity.WithdrawRule;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST whose whole body arrives as a RequestBody. Each call returns an Observable of the
 * ResponseInfo. Paths have no leading slash, so Retrofit resolves them under the base URL's path.
 * A leading slash would resolve from the host root.
 */
public interface MerchantApiService {
    @POST("merRegData/pageList")
    Observable<ResponseInfo<PagingBean<MerchantListBean>>> getMerRegDataPageList(@Body RequestBody requestBody);

    @POST("agentMerData/homePage")
    Observable<ResponseInfo<HomeMerDataBean>> getHomePage(@Body RequestBody requestBody);

    /**
     * The bare ResponseInfo carries no typed data, so a caller can only check the result status.
     * The same holds for updatePassword, applyCash, optActCode and updatePartnerRate.
     */
    @POST("home/logout")
    Observable<ResponseInfo> logout(@Body RequestBody requestBody);

    @POST("agent/account/info")
    Observable<ResponseInfo<AccountInfo>> getAccountInfo(@Body RequestBody requestBody);

    /**
     * The page of withdrawal records is nested inside a PageWalletBean, so a caller unwraps two
     * layers to reach the rows.
     */
    @POST("agent/account/cashRecord")
    Observable<ResponseInfo<PageWalletBean<PagingBean<WithdrawRecordBean>>>> getAccountCashRecord(@Body RequestBody requestBody);

    @POST("agent/updPwd")
    Observable<ResponseInfo> updatePassword(@Body RequestBody requestBody);

    @POST("home/queryCashSignStatus")
    Observable<ResponseInfo<ProfitSignBean>> queryCashSignStatus(@Body RequestBody requestBody);

    @POST("agent/account/applyCash")
    Observable<ResponseInfo> applyCash(@Body RequestBody requestBody);

    @POST("agent/settleCard")
    Observable<ResponseInfo<BankInfo>> getSettleCard(@Body RequestBody requestBody);

    /**
     * This has the same two-layer shape as the cash record list, but each row is a ProfitListBean.
     */
    @POST("agent/account/balanceDetails")
    Observable<ResponseInfo<PageWalletBean<PagingBean<ProfitListBean>>>> getBalanceDetails(@Body RequestBody requestBody);

    @POST("agent/account/cashConfig")
    Observable<ResponseInfo<WithdrawRule>> getCashConfig(@Body RequestBody requestBody);

    @POST("agent/detail")
    Observable<ResponseInfo<AgentDetailBean>> getAgentDetail(@Body RequestBody requestBody);

    /**
     * The agents arrive as one ArrayList rather than a PagingBean, so no paging information comes
     * back with them.
     */
    @POST("agent/page")
    Observable<ResponseInfo<ArrayList<AgentListBean>>> getAgentPage(@Body RequestBody requestBody);

    @POST("agent/queryActCode")
    Observable<ResponseInfo<NetMerchantActCodeBean>> queryActCode(@Body RequestBody requestBody);

    @POST("agent/optActCode")
    Observable<ResponseInfo> optActCode(@Body RequestBody requestBody);

    /**
     * TeamFragment calls this with the common parameters only. Each DirectBean in the list becomes
     * one row in AchievementAdapter2, tagged with its month.
     */
    @POST("agentMerData/teamPerformance")
    Observable<ResponseInfo<ArrayList<DirectBean>>> getTeamPerformance(@Body RequestBody requestBody);

    /**
     * The result is a DirectListBean of its own rather than a PagingBean.
     */
    @POST("agentMerData/pageList")
    Observable<ResponseInfo<DirectListBean>> getAgentMerDataPageList(@Body RequestBody requestBody);

    @POST("merRegData/selectMerInfo")
    Observable<ResponseInfo<MerchantInfoTradeBean>> selectMerInfo(@Body RequestBody requestBody);

    /**
     * Trade details come back as a whole ArrayList with no paging wrapper.
     */
    @POST("agentMerData/tradeDetails")
    Observable<ResponseInfo<ArrayList<DetailsListBean>>> getTradeDetails(@Body RequestBody requestBody);

    /**
     * Registered merchant details come back one page at a time inside a PagingBean.
     */
    @POST("agentMerData/regMerchantDetails")
    Observable<ResponseInfo<PagingBean<CertifiedBean>>> getRegMerchantDetails(@Body RequestBody requestBody);

    @POST("agent/account/profit")
    Observable<ResponseInfo<ProfitInfoBean>> getProfitInfo(@Body RequestBody requestBody);

    @POST("appConfig/version")
    Observable<ResponseInfo<UpdateInfo>> getAppVersion(@Body RequestBody requestBody);

    @POST("agent/agentAudit")
    Observable<ResponseInfo<AddServiceResult>> auditAgent(@Body RequestBody requestBody);

    @POST("agent/agentAuditRecord")
    Observable<ResponseInfo<PagingBean<AudiListBean>>> getAgentAuditRecord(@Body RequestBody requestBody);

    /**
     * This path sits under team/ rather than agent/, and it still resolves under the base URL's
     * path.
     */
    @POST("team/partner/updateRate")
    Observable<ResponseInfo> updatePartnerRate(@Body RequestBody requestBody);
}
