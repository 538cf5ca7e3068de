/*
 * Turns a map or a JSON string into an OkHttp JSON request body. While EncryptUtil.isEncrypt is
 * set, the JSON is AES-encrypted with the class's fixed key and sent as the value of privDecrypts
 * instead.
 */
package vellanix.ezcx.net.apublic.utils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies: JSON, or {"privDecrypts": AES text} while the server answers encrypted.
 */
public class RequestJsonUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes();

    public static RequestBody getRequestBody(Map<?, ?> map) {
        return getRequestBody(JsonUtils.parseMapToJson(map));
    }

    public static RequestBody getRequestBody(String json) {
        // The flag is read on every call, so changing it affects the next body built.
        if (EncryptUtil.isEncrypt) {
            json = "{\"privDecrypts\":" + JsonUtils.parseObjectToJson(getEncryData(json)) + "}";
        }
        return RequestBody.create(JSON, json);
    }

    public static String getEncryData(Map<?, ?> map) {
        return getEncryData(JsonUtils.parseMapToJson(map));
    }

    public static String getEncryData(String json) {
        return AES.getInstance().encrypt(json, KEY);
    }
}
