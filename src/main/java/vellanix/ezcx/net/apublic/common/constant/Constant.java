package vellanix.ezcx.net.apublic.common.constant;

/**
 * Request and result codes shared by the modules.
 */
public class Constant {
    /** request code of the sign-in screen */
    public static final int TOLOGIN = 1000;
    /** result code of a successful sign-in */
    public static final int TO_MAINACTIVITY = 1002;
}
