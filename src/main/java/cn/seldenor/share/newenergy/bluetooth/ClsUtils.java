/*
 * Reflection helpers that call BluetoothDevice's hidden setPairingConfirmation and setPin methods.
 * The caller supplies the class to search and the device to call on, and any reflection failure is
 * thrown to the caller.
 */
package cn.seldenor.share.newenergy.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 配对时自动确认并填入 PIN（BluetoothDevice 的隐藏方法，经反射调用）
 */
public class ClsUtils {

    /**
     * 确认配对请求
     */
    public static void setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean isConfirm) throws Exception {
        // getDeclaredMethod looks only at methods declared directly on btClass, not at inherited
        // ones.
        Method method = btClass.getDeclaredMethod("setPairingConfirmation", boolean.class);
        method.invoke(device, isConfirm);
    }

    /**
     * 填入配对 PIN
     *
     * @return 设置是否被接受
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
        Method method = btClass.getDeclaredMethod("setPin", byte[].class);
        // The PIN goes in as its UTF-8 bytes.
        Object result = method.invoke(device, pin.getBytes("UTF-8"));
        // Any result that is not Boolean TRUE, including null, gives false.
        return Boolean.TRUE.equals(result);
    }
}
