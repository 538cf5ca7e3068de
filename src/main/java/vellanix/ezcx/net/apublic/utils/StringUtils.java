package vellanix.ezcx.net.apublic.utils;

public class StringUtils {

    /** true for null, "" and the text "null" */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }
}
