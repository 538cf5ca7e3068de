/*
 * Holds the app's custom push-message permission name as a constant.
 */
package cn.seldenor.ezcx.cbcxclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.seldenor.ezcx.cbcxclient.permission.JPUSH_MESSAGE";
    }
}
