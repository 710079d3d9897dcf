/*
 * Declares the backend HTTP endpoints as Retrofit methods. Each one POSTs a caller-built
 * RequestBody to a path relative to the Retrofit base URL and emits the decoded ResponseInfo
 * wrapper as an RxJava Observable, typed with a payload entity where the endpoint returns data.
 * Callers get an implementation from ApiServiceHolder.getService, and the request runs only when
 * the Observable is subscribed.
 */
package app.api.service;

import com.galbevo.commonbusiness.entity.BasePageBean;
import com.galbevo.commonbusiness.entity.LoginResult;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UpdateInfo;
import com.galbevo.merchantlogin.entity.AgentListBean;
import com.galbevo.xfhb.entity.BaseProfitBean;
import com.galbevo.xfhb.entity.BizLicenseOcrBean;
import com.galbevo.xfhb.entity.DeviceManageBean;
import com.galbevo.xfhb.entity.HomeDataChart;
import com.galbevo.xfhb.entity.IncomeAnalysisBean;
import com.galbevo.xfhb.entity.MerchantDetailsBean;
import com.galbevo.xfhb.entity.MerchantManageBean;
import com.galbevo.xfhb.entity.MerchantMccBean;
import com.galbevo.xfhb.entity.MerthantEdtBean;
import com.galbevo.merchantlogin.entity.MsgPageBean;
import com.galbevo.xfhb.entity.PartnerInfoBean;
import com.galbevo.xfhb.entity.SelfVoBean;
import com.galbevo.xfhb.entity.SysMsgBean;
import com.galbevo.xfhb.entity.TeamHomeBean;
import com.galbevo.xfhb.entity.UserMsgBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method takes an opaque okhttp RequestBody, so the caller decides the field names and
 * encoding, not this interface. A raw ResponseInfo return type gives the caller only the wrapper.
 * Generic return types nest the payload; for example, paged lists arrive as
 * ResponseInfo<BasePageBean<PagingBean<T>>>, or BaseProfitBean in place of BasePageBean for
 * profit.
 */
public interface ApiService {

    /**
     * 邀请台卡交易数据
     */
    @POST("team/queryMerchantTransData")
    Observable<ResponseInfo<BasePageBean<PagingBean<MerchantManageBean>>>> fetchMerchantTransData(@Body RequestBody body);

    /**
     * 收益统计接口
     */
    @POST("home/profit")
    Observable<ResponseInfo<BaseProfitBean<PagingBean<SelfVoBean>>>> fetchProfit(@Body RequestBody body);

    /**
     * 机构配置
     */
    @POST("orgServer/org/active/update")
    Observable<ResponseInfo> updateOrgActive(@Body RequestBody body);

    /**
     * 更改手机号码
     */
    @POST("merchant/change_phone")
    Observable<ResponseInfo> changePhone(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("resetPassword")
    Observable<ResponseInfo> resetPassword(@Body RequestBody body);

    /**
     * 账户折线图统计
     */
    @POST("home/dayStatistics")
    Observable<ResponseInfo<HomeDataChart>> fetchDayStatistics(@Body RequestBody body);

    /**
     * Posts to merchant/checkSms and returns only the bare ResponseInfo wrapper, so the caller
     * must read the outcome from that wrapper rather than from a typed payload.
     */
    @POST("merchant/checkSms")
    Observable<ResponseInfo> checkSms(@Body RequestBody body);

    /**
     * Fetches placard/activity messages as a MsgPageBean of SysMsgBean, the item type that
     * SysMsgAdapter2 renders. fetchServiceNotices uses the same page wrapper with UserMsgBean
     * items instead.
     */
    @POST("message/query/placard/activity")
    Observable<ResponseInfo<MsgPageBean<SysMsgBean>>> fetchPlacardMessages(@Body RequestBody body);

    /**
     * 修改支付密码
     */
    @POST("merchant/resetPayPwd")
    Observable<ResponseInfo> resetPayPwd(@Body RequestBody body);

    /**
     * 忘记密码
     */
    @POST("forgetPassword")
    Observable<ResponseInfo> forgetPassword(@Body RequestBody body);

    /**
     * Returns its own IncomeAnalysisBean payload, unlike fetchDayStatistics and
     * fetchMonthStatistics, which share the HomeDataChart type.
     */
    @POST("home/incomeAnalyzeChart")
    Observable<ResponseInfo<IncomeAnalysisBean>> fetchIncomeAnalysis(@Body RequestBody body);

    /**
     * 邀请信息首页
     */
    @POST("team/page")
    Observable<ResponseInfo<TeamHomeBean>> fetchTeamHome(@Body RequestBody body);

    /**
     * 升级详情
     */
    @POST("merchant/upgrade/info")
    Observable<ResponseInfo<MerthantEdtBean>> fetchUpgradeInfo(@Body RequestBody body);

    /**
     * 下级代理信息列表
     */
    @POST("team/lower/partner")
    Observable<ResponseInfo<BasePageBean<PagingBean<AgentListBean>>>> fetchLowerPartners(@Body RequestBody body);

    /**
     * 查询商户详情
     */
    @POST("team/queryMerchantDetail")
    Observable<ResponseInfo<MerchantDetailsBean>> fetchMerchantDetail(@Body RequestBody body);

    /**
     * 版本更新
     */
    @POST("appConfig/version")
    Observable<ResponseInfo<UpdateInfo>> fetchAppVersion(@Body RequestBody body);

    /**
     * 设备管理-管理详情
     */
    @POST("pos/deviceInfo")
    Observable<ResponseInfo<DeviceManageBean>> fetchDeviceInfo(@Body RequestBody body);

    /**
     * 提交 升级
     */
    @POST("merchant/upgrade/commit")
    Observable<ResponseInfo> commitUpgrade(@Body RequestBody body);

    /**
     * 获取消息
     */
    @POST("message/query/service/notify")
    Observable<ResponseInfo<MsgPageBean<UserMsgBean>>> fetchServiceNotices(@Body RequestBody body);

    /**
     * 检测支付密码
     */
    @POST("merchant/checkPwd")
    Observable<ResponseInfo> checkPwd(@Body RequestBody body);

    /**
     * 月份收益 30、31折线图
     */
    @POST("home/monthStatistics")
    Observable<ResponseInfo<HomeDataChart>> fetchMonthStatistics(@Body RequestBody body);

    /**
     * 登录
     */
    @POST("login")
    Observable<ResponseInfo<LoginResult>> login(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("register")
    Observable<ResponseInfo<LoginResult>> register(@Body RequestBody body);

    /**
     * 持本经营执照上传ocr
     */
    @POST("merchant/ocr/biz/license")
    Observable<ResponseInfo<BizLicenseOcrBean>> ocrBizLicense(@Body RequestBody body);

    /**
     * 服务通知ID标识为已读
     */
    @POST("message/upd/read")
    Observable<ResponseInfo> markMessageRead(@Body RequestBody body);

    /**
     * mcc码查询
     */
    @POST("merchant/mcc")
    Observable<ResponseInfo<List<MerchantMccBean>>> fetchMerchantMcc(@Body RequestBody body);

    /**
     * 提交反馈
     */
    @POST("appConfig/feedback")
    Observable<ResponseInfo> submitFeedback(@Body RequestBody body);

    /**
     * 注销
     */
    @POST("logout")
    Observable<ResponseInfo> logout(@Body RequestBody body);

    /**
     * 注销
     */
    @POST("unsubscribe")
    Observable<ResponseInfo> unsubscribe(@Body RequestBody body);

    /**
     * Returns a single PartnerInfoBean for team/partner/info. The list of lower partners is a
     * separate paged call, fetchLowerPartners.
     */
    @POST("team/partner/info")
    Observable<ResponseInfo<PartnerInfoBean>> fetchPartnerInfo(@Body RequestBody body);
}
