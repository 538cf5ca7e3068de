package vellanix.ezcx.net.apublic.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {

    /** 字母和数字都要有，只能由字母和数字组成 */
    private static final Pattern PWD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");

    /**
     * A password passes when it holds only letters and digits and at least one of each, e.g.
     * "abc12345" passes, "12345678" and "abc_1234" do not. The length is checked by the callers.
     */
    public static boolean checkPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
