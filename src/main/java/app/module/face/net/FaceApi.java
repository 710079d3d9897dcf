package app.module.face.net;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.entity.FaceInfoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Face verification: the parameters of a new check for the signed-in user.
 */
public interface FaceApi {

    @POST("face/info")
    Observable<ResponseInfo<FaceInfoResult>> getFaceInfo(@Body RequestBody body);
}
