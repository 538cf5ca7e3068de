package vellanix.ezcx.net.apublic.model.api;

/**
 * Description:接口定义类
 */
public class ApiDefine {

    private ApiDefine() {
    }

    public static final String HOST_BASE_URL2 = "https://backend.example/";
    /**
     * The trailing slash matters: a relative path resolved against this URL lands under api/
     * instead of replacing it.
     */
    public static final String HOST_BASE_URL = HOST_BASE_URL2+"api/";
    public static final String HOST_BASE_URL3 = "gateway.example";

    /**
     * The one setting for the API base URL: the system property api.base_url, else HOST_BASE_URL.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.base_url", HOST_BASE_URL);
    }
}
