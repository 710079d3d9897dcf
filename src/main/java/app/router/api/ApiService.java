package app.router.api;

import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.BranchBankInfo;
import com.galbevo.commonbusiness.entity.ConfigVersionBean;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import j.a.l_2;

import java.util.ArrayList;
import java.util.List;

import n.c0;
import n.x;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * description :Retrofit2.0 接口定义
 */
public interface ApiService {

    /**
     * Every call posts a prepared body and returns the server envelope wrapped in an observable.
     * No request is sent until something subscribes.
     */
    @POST("appConfig/resource/version")
    l_2<ResponseInfo<List<ConfigVersionBean>>> getConfigVersions(@Body c0 requestBody);

    /**
     * 获取地区列表
     *
     * @param requestBody body
     * @return 地区列表
     */
    @POST("place")
    l_2<ResponseInfo<List<ZoneInfo>>> getZones(@Body c0 requestBody);

    /**
     * 获取代理详情
     *
     * @return 代理详情
     */
    @POST("agent/detail")
    l_2<ResponseInfo<AgentDetailBean>> getAgentDetail(@Body c0 requestBody);

    /**
     * 商户信息
     *
     * @param requestBody 请求信息
     * @return 商户信息
     */
    @POST("org/info")
    l_2<ResponseInfo<MerchantInfo>> getMerchantInfo(@Body c0 requestBody);

    /**
     * 静态资源接口
     *
     * @param requestBody 请求信息
     * @return 静态资源
     */
    @POST("appConfig/resource")
    l_2<ResponseInfo<StaticResources>> getStaticResources(@Body c0 requestBody);

    @POST("zbank")
    l_2<ResponseInfo<ArrayList<BranchBankInfo>>> getBranchBanks(@Body c0 requestBody);

    /**
     * 上传图片
     */
    @Multipart
    @POST("upload")
    l_2<ResponseInfo<UploadImgBackBean>> uploadFile(@Part List<x.b> parts);

    /**
     * 上传头像
     *
     * @param parts 图片文件
     */
    @Multipart
    @POST("appConfig/upload/avatar")
    l_2<ResponseInfo<UploadImgBackBean>> uploadAvatar(@Part List<x.b> parts);

    /**
     * The envelope is untyped here, so its data field carries no declared type.
     */
    @POST("send_sms_code")
    l_2<ResponseInfo> sendSmsCode(@Body c0 requestBody);

}
