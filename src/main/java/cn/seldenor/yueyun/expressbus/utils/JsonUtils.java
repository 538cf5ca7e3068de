/*
 * Reads one top-level field of a JSON object string as text, turning parse failures, absent keys
 * and JSON nulls into an empty string.
 */
package cn.seldenor.yueyun.expressbus.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取扫码得到的司机信息JSON
 */
public class JsonUtils {

    /**
     * json顶层key对应的值(文本);不是JSON或没有该key时返回空串
     */
    public static String getFieldValue(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // The isNull check keeps a JSON null from coming back as the text "null"; a number
            // such as 5 comes back as "5".
            return object.has(key) && !object.isNull(key) ? object.get(key).toString() : "";
        } catch (JSONException e) {
            return "";
        }
    }
}
