package common.net;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON bodies every back-office endpoint takes.
 */
public class RequestBodyHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody mapToRawBody(Map<String, ?> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    /** A body with no parameters of its own; the session travels in the header. */
    public static RequestBody commonParams() {
        return mapToRawBody(new HashMap<String, Object>());
    }
}
