package app.machine.network.api;

import com.galbevo.commonbusiness.entity.BasePageBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.entity.ActivityInfoBean;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindResultBean;
import com.galbevo.machine.entity.BindSnBean;
import com.galbevo.machine.entity.DeviceInfoBean;
import com.galbevo.machine.entity.DeviceManageBean;
import com.galbevo.machine.entity.PartnerBean;
import com.galbevo.machine.entity.PosInfo;
import com.galbevo.machine.entity.RatePlanBean;
import com.galbevo.machine.entity.ReturnRecordBean;
import com.galbevo.machine.entity.RewardInfo;
import com.galbevo.machine.entity.RewardPosInfo;
import com.galbevo.machine.entity.TransferRecordBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST whose whole body is the given RequestBody, and every reply is wrapped
 * in ResponseInfo inside Observable. rebindMerchant uses a raw ResponseInfo with no typed data. The batch
 * and interval operations (transfer, rate update, market update) all share BindResultBean as their
 * result. Paged lists differ in shape: getDialRecordList and getCallBackRecords return PagingBean
 * directly, getLowerPartners nests PagingBean inside BasePageBean, and getRateConfigList and
 * getRewardPosList return plain ArrayLists.
 */
public interface MachineApi {

    /**
     * 商户绑定
     */
    @POST("merchant/bind")
    Observable<ResponseInfo<BindSnBean>> bindMerchant(@Body RequestBody params);

    /**
     * merchant/queryFreeMarket
     */
    @POST("merchant/queryFreeMarket")
    Observable<ResponseInfo<BindActivityInfo>> queryFreeMarket(@Body RequestBody params);

    /**
     * 批量划拨
     */
    @POST("pos/batchTransfer")
    Observable<ResponseInfo<BindResultBean>> batchTransfer(@Body RequestBody params);

    /**
     * 费率配置列表
     */
    @POST("pos/rateConfigList")
    Observable<ResponseInfo<ArrayList<RatePlanBean>>> getRateConfigList(@Body RequestBody params);

    /**
     * 商户换绑
     */
    @POST("merchant/rebind")
    Observable<ResponseInfo> rebindMerchant(@Body RequestBody params);

    /**
     * 获取我的活动信息
     */
    @POST("orgServer/org/myMarket")
    Observable<ResponseInfo<ActivityInfoBean>> getMyMarket(@Body RequestBody params);

    /**
     * 批量修改费率
     */
    @POST("pos/batchUpdatePosRate")
    Observable<ResponseInfo<BindResultBean>> batchUpdatePosRate(@Body RequestBody params);

    /**
     * 区间下发划拨
     */
    @POST("pos/intervalTransfer")
    Observable<ResponseInfo<BindResultBean>> intervalTransfer(@Body RequestBody params);

    /**
     * 查询sn
     */
    @POST("merchant/pos/list")
    Observable<ResponseInfo<List<PosInfo>>> getMerchantPosList(@Body RequestBody params);

    /**
     * 区间修改sn活动
     */
    @POST("pos/intervalUpdatePosMarket")
    Observable<ResponseInfo<BindResultBean>> updateIntervalPosMarket(@Body RequestBody params);

    /**
     * 区间修改sn费率
     */
    @POST("pos/intervalUpRateBySn")
    Observable<ResponseInfo<BindResultBean>> updateIntervalRateBySn(@Body RequestBody params);

    /**
     * 批量修改活动
     */
    @POST("pos/batchUpdatePosMarket")
    Observable<ResponseInfo<BindResultBean>> batchUpdatePosMarket(@Body RequestBody params);

    /**
     * 机具管理列表
     */
    @POST("pos/snList")
    Observable<ResponseInfo<DeviceManageBean>> getSnList(@Body RequestBody params);

    /**
     * 团队查询方法
     */
    @POST("team/lower/partner")
    Observable<ResponseInfo<BasePageBean<PagingBean<PartnerBean>>>> getLowerPartners(@Body RequestBody params);

    /**
     * 机具详情
     */
    @POST("pos/snDetail")
    Observable<ResponseInfo<DeviceInfoBean>> getSnDetail(@Body RequestBody params);

    /**
     * 划拨记录
     */
    @POST("pos/dialRecord")
    Observable<ResponseInfo<TransferRecordBean>> getDialRecord(@Body RequestBody params);

    /**
     * 划拨记录列表
     */
    @POST("pos/dialRecordList")
    Observable<ResponseInfo<PagingBean<DeviceInfoBean>>> getDialRecordList(@Body RequestBody params);

    /**
     * 回拨记录
     */
    @POST("pos/callBackRecord")
    Observable<ResponseInfo<PagingBean<ReturnRecordBean>>> getCallBackRecords(@Body RequestBody params);

    /**
     * 奖励信息
     */
    @POST("reward/info")
    Observable<ResponseInfo<RewardInfo>> getRewardInfo(@Body RequestBody params);

    /**
     * 奖励机具列表
     */
    @POST("reward/posList")
    Observable<ResponseInfo<ArrayList<RewardPosInfo>>> getRewardPosList(@Body RequestBody params);

}
