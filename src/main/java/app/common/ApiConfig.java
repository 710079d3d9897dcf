package app.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Back-office addresses. BASE_URL is used until pref BASE_URL names another; urlMap is the list the
 * environment switch offers (name to address).
 */
public class ApiConfig {

    public static final String BASE_URL = "http://127.0.0.1:8080/";

    public static final Map<String, String> urlMap = new LinkedHashMap<>();

    static {
        urlMap.put("本机", BASE_URL);
    }
}
