/*
 * Turns a picture path into an upload request. upload and uploadAvatar both run compress inside
 * Observable.fromCallable, so the decoding and shrinking happen only on subscription, on whatever
 * scheduler the caller picks. flatMap then wraps the shrunk file as a multipart part and switches
 * to the ApiClient service call. upload adds an appId form field before the file, while
 * uploadAvatar sends the file alone. An unreadable picture reaches the subscriber as an error of
 * the returned stream.
 */
package app.common.rx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.router.ApiClient;
import common.base.AppContext;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads pictures: each is first shrunk to a JPEG of at most maxBytes, then posted as a multipart file.
 */
public class ImageUploader {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /** A picture for the given app id (upload), answering its address and server path. */
    public static Observable<ResponseInfo<UploadImgBackBean>> upload(String path, int appId, long maxBytes) {
        // The compressed file is named by the current time, so two uploads of the same path give
        // two separate files.
        return Observable.fromCallable(() -> compress(path, maxBytes)).flatMap(file -> {
            List<MultipartBody.Part> parts = new ArrayList<>();
            parts.add(MultipartBody.Part.createFormData("appId", String.valueOf(appId)));
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(JPEG, file)));
            return ApiClient.getService().uploadFile(parts);
        });
    }

    /** The signed-in user's new avatar (appConfig/upload/avatar). */
    public static Observable<ResponseInfo<UploadImgBackBean>> uploadAvatar(String path, long maxBytes) {
        return Observable.fromCallable(() -> compress(path, maxBytes)).flatMap(file -> {
            List<MultipartBody.Part> parts = new ArrayList<>();
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(JPEG, file)));
            return ApiClient.getService().uploadAvatar(parts);
        });
    }

    /** Scales the picture to at most 1280 px a side and lowers the JPEG quality until it fits maxBytes. */
    private static File compress(String path, long maxBytes) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 1280; e.g.
        // 4000x3000 tries 1 (4000), then 2 (2000), then 4 (1000), so it decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("图片无法读取");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Starts at quality 90 and steps down by 10 until the JPEG fits, with 10 as the last try;
        // a picture still too large at 10 is written anyway.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        // Files land in the app cache directory, so CacheManager.clearCache removes them along
        // with the rest of the cache.
        File file = new File(AppContext.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }
}
