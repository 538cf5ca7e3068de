package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 昵称等文本输入的校验，不通过时提示原因
 */
public class CheckTextUtil {

    /** 中文、字母、数字、下划线 */
    private static final Pattern TEXT = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    private static final int MAX_LENGTH = 16;

    private static CheckTextUtil instance;
    private Context mContext;

    private CheckTextUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CheckTextUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CheckTextUtil(context);
        }
        return instance;
    }

    /**
     * True when the text is not empty, at most 16 characters and made only of Chinese characters,
     * letters, digits and underscores. Otherwise a toast says why and false is returned.
     */
    public boolean check(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastSingleUtil.showShort(mContext, "内容不能为空");
            return false;
        }
        if (text.length() > MAX_LENGTH) {
            ToastSingleUtil.showShort(mContext, "内容不能超过" + MAX_LENGTH + "个字");
            return false;
        }
        if (!TEXT.matcher(text).matches()) {
            ToastSingleUtil.showShort(mContext, "只能包含中文、字母、数字或下划线");
            return false;
        }
        return true;
    }
}
