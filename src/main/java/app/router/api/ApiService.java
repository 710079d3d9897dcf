/*
 * Retrofit declarations of the backend calls. Each method is a POST to a path relative to the
 * client's base URL. It takes either a request body or a list of multipart parts, and returns an
 * Observable of ResponseInfo wrapping the typed payload. StaticResourceLoader chains
 * getStaticResources after its cache lookup.
 */
package app.router.api;

import com.galbevo.commonbusiness.entity.AgentDetailBean;
import com.galbevo.commonbusiness.entity.BranchBankInfo;
import com.galbevo.commonbusiness.entity.ConfigVersionBean;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * description :Retrofit2.0 接口定义
 */
public interface ApiService {

    /**
     * Returns a list of config version entries for the given request body.
     */
    @POST("appConfig/resource/version")
    Observable<ResponseInfo<List<ConfigVersionBean>>> getConfigVersions(@Body RequestBody requestBody);

    /**
     * 获取地区列表
     *
     * @param requestBody body
     * @return 地区列表
     */
    @POST("place")
    Observable<ResponseInfo<List<ZoneInfo>>> getZones(@Body RequestBody requestBody);

    /**
     * 获取代理详情
     *
     * @return 代理详情
     */
    @POST("agent/detail")
    Observable<ResponseInfo<AgentDetailBean>> getAgentDetail(@Body RequestBody requestBody);

    /**
     * 商户信息
     *
     * @param requestBody 请求信息
     * @return 商户信息
     */
    @POST("org/info")
    Observable<ResponseInfo<MerchantInfo>> getMerchantInfo(@Body RequestBody requestBody);

    /**
     * 静态资源接口
     *
     * @param requestBody 请求信息
     * @return 静态资源
     */
    @POST("appConfig/resource")
    Observable<ResponseInfo<StaticResources>> getStaticResources(@Body RequestBody requestBody);

    /**
     * Returns the branch banks wrapped in ResponseInfo, with the payload typed as a concrete
     * ArrayList.
     */
    @POST("zbank")
    Observable<ResponseInfo<ArrayList<BranchBankInfo>>> getBranchBanks(@Body RequestBody requestBody);

    /**
     * 上传图片
     */
    @Multipart
    @POST("upload")
    Observable<ResponseInfo<UploadImgBackBean>> uploadFile(@Part List<MultipartBody.Part> parts);

    /**
     * 上传头像
     *
     * @param parts 图片文件
     */
    @Multipart
    @POST("appConfig/upload/avatar")
    Observable<ResponseInfo<UploadImgBackBean>> uploadAvatar(@Part List<MultipartBody.Part> parts);

    /**
     * Declared with the raw ResponseInfo type, so no payload type is given.
     */
    @POST("send_sms_code")
    Observable<ResponseInfo> sendSmsCode(@Body RequestBody requestBody);

}
