/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines joined into one string,
 * with line breaks dropped, for callers that parse the result as JSON.
 */
package cn.seldenor.yunda.carrental.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 读取 assets 下的 JSON 文件
 */
public class GetJsonDataUtil {

    /**
     * @param fileName assets 中的文件名
     * @return 文件内容；读不到时为空串
     */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), Charset.forName("UTF-8")))) {
            String line;
            // readLine drops the line ending, so a file holding "{" and "\"a\":1}" on two lines
            // comes back as "{\"a\":1}". That is harmless for JSON but would change text whose
            // line breaks matter.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.e("GetJsonDataUtil", "read " + fileName + " failed", e);
        }
        return builder.toString();
    }
}
