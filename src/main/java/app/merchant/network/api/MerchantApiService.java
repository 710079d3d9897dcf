package app.merchant.network.api;

import com.galbevo.commonbase.entity.ProfitSignBean;
import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.PageWalletBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UpdateInfo;
import com.galbevo.merchantlogin.entity.AccountInfo;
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
import com.galbevo.merchantlogin.entity.WithdrawRecordBean;
import com.galbevo.merchantlogin.entity.WithdrawRule;

import j.a.l_2;

import java.util.ArrayList;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST whose whole body arrives as a c0. Each call returns an l_2 of the
 * ResponseInfo. Paths have no leading slash, so Retrofit resolves them under the base URL's path.
 * A leading slash would resolve from the host root.
 */
public interface MerchantApiService {
    @POST("merRegData/pageList")
    l_2<ResponseInfo<PagingBean<MerchantListBean>>> getMerRegDataPageList(@Body c0 requestBody);

    @POST("agentMerData/homePage")
    l_2<ResponseInfo<HomeMerDataBean>> getHomePage(@Body c0 requestBody);

    /**
     * Raw ResponseInfo endpoints declare no payload type, so callers read only the result fields.
     */
    @POST("home/logout")
    l_2<ResponseInfo> logout(@Body c0 requestBody);

    @POST("agent/account/info")
    l_2<ResponseInfo<AccountInfo>> getAccountInfo(@Body c0 requestBody);

    /**
     * Wallet lists nest PagingBean inside PageWalletBean, unlike merRegData/pageList, which
     * returns PagingBean directly.
     */
    @POST("agent/account/cashRecord")
    l_2<ResponseInfo<PageWalletBean<PagingBean<WithdrawRecordBean>>>> getAccountCashRecord(@Body c0 requestBody);

    @POST("agent/updPwd")
    l_2<ResponseInfo> updatePassword(@Body c0 requestBody);

    @POST("home/queryCashSignStatus")
    l_2<ResponseInfo<ProfitSignBean>> queryCashSignStatus(@Body c0 requestBody);

    @POST("agent/account/applyCash")
    l_2<ResponseInfo> applyCash(@Body c0 requestBody);

    @POST("agent/settleCard")
    l_2<ResponseInfo<BankInfo>> getSettleCard(@Body c0 requestBody);

    @POST("agent/account/balanceDetails")
    l_2<ResponseInfo<PageWalletBean<PagingBean<ProfitListBean>>>> getBalanceDetails(@Body c0 requestBody);

    @POST("agent/account/cashConfig")
    l_2<ResponseInfo<WithdrawRule>> getCashConfig(@Body c0 requestBody);

    @POST("agent/detail")
    l_2<ResponseInfo<AgentDetailBean>> getAgentDetail(@Body c0 requestBody);

    /**
     * Despite the path, this returns a plain list rather than a PagingBean.
     */
    @POST("agent/page")
    l_2<ResponseInfo<ArrayList<AgentListBean>>> getAgentPage(@Body c0 requestBody);

    @POST("agent/queryActCode")
    l_2<ResponseInfo<NetMerchantActCodeBean>> queryActCode(@Body c0 requestBody);

    @POST("agent/optActCode")
    l_2<ResponseInfo> optActCode(@Body c0 requestBody);

    /**
     * TeamFragment shows these rows through AchievementAdapter2.
     */
    @POST("agentMerData/teamPerformance")
    l_2<ResponseInfo<ArrayList<DirectBean>>> getTeamPerformance(@Body c0 requestBody);

    /**
     * Returns a DirectListBean wrapper, not the ArrayList that teamPerformance returns.
     */
    @POST("agentMerData/pageList")
    l_2<ResponseInfo<DirectListBean>> getAgentMerDataPageList(@Body c0 requestBody);

    @POST("merRegData/selectMerInfo")
    l_2<ResponseInfo<MerchantInfoTradeBean>> selectMerInfo(@Body c0 requestBody);

    /**
     * Trade details come back as a plain list with no paging wrapper.
     */
    @POST("agentMerData/tradeDetails")
    l_2<ResponseInfo<ArrayList<DetailsListBean>>> getTradeDetails(@Body c0 requestBody);

    @POST("agentMerData/regMerchantDetails")
    l_2<ResponseInfo<PagingBean<CertifiedBean>>> getRegMerchantDetails(@Body c0 requestBody);

    @POST("agent/account/profit")
    l_2<ResponseInfo<ProfitInfoBean>> getProfitInfo(@Body c0 requestBody);

    @POST("appConfig/version")
    l_2<ResponseInfo<UpdateInfo>> getAppVersion(@Body c0 requestBody);

    @POST("agent/agentAudit")
    l_2<ResponseInfo<AddServiceResult>> auditAgent(@Body c0 requestBody);

    @POST("agent/agentAuditRecord")
    l_2<ResponseInfo<PagingBean<AudiListBean>>> getAgentAuditRecord(@Body c0 requestBody);

    @POST("team/partner/updateRate")
    l_2<ResponseInfo> updatePartnerRate(@Body c0 requestBody);
}
