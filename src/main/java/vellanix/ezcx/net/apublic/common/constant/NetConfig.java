package vellanix.ezcx.net.apublic.common.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings the server hands out at run time (config/redisConfiguration, config/systemSettings, service types).
 */
public class NetConfig {
    public static String redis_host;
    public static String redis_port;
    public static String redis_perfix;
    public static String wokerman_host;
    public static String wokerman_port;
    /** customer service phone */
    public static String phone;
    /** customer service site */
    public static String kefu;
    public static boolean receiveData;
    public static boolean isOpenTim;
    public static boolean isShowFirst;
    public static boolean isOpenFace;
    /** titles of the service tabs, as saved under "cartype" */
    public static List<String> carType = new ArrayList<>();
}
