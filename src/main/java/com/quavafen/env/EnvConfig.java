package com.quavafen.env;

/**
 * <div>
 * 描述：运行环境，每次调用时从系统属性读取
 * </div>
 */
public class EnvConfig {
    /**
     * "true" selects the test environment; unset or anything else is production.
     */
    public static final String TEST_PROPERTY = "quavafen.env.test";
    /**
     * Points the app server elsewhere, e.g. http://127.0.0.1:8790 for the stand-in server.
     */
    public static final String SERVER_URL_PROPERTY = "quavafen.server.url";

    public static boolean isTest() {
        return Boolean.parseBoolean(System.getProperty(TEST_PROPERTY));
    }

    /**
     * The app server's base URL, without a trailing "/": the host of ApiPaths.WebUrls in the
     * current environment unless SERVER_URL_PROPERTY is set.
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null && !url.trim().isEmpty()) {
            return url.trim();
        }
        return isTest() ? "http://test.app-service.example" : "http://app-service.example";
    }
}
