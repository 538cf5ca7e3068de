package vellanix.ezcx.net.apublic.utils;

/**
 * Whether the server last answered encrypted; the models then send their bodies encrypted too.
 */
public class EncryptUtil {
    public static boolean isEncrypt = false;
}
