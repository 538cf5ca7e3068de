/*
 * Reader thread for the car link. It reads bytes, builds lines split on '\n', and posts each
 * non-blank trimmed line as an EVENT_DATA BlueEvent. When the stream ends or fails without cancel
 * having been called, it tells BluetoothSet the link is lost. cutString is a separate helper for
 * cleaning reply fields.
 */
package cn.seldenor.share.newenergy.bluetooth;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取车辆蓝牙模块的回复：按行切分，每行作为 EVENT_DATA 事件发出；连接断开时发出未连接事件
 */
public class getDataThread extends Thread {

    private static final String TAG = "getDataThread";

    private final InputStream mInputStream;
    private final BluetoothSet mBluetoothSet;
    private volatile boolean mRunning = true;

    getDataThread(BluetoothSet bluetoothSet, InputStream inputStream) {
        mBluetoothSet = bluetoothSet;
        mInputStream = inputStream;
    }

    @Override
    public void run() {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[256];
        try {
            int len;
            // read blocks, and mRunning is checked only between reads; interrupt does not unblock
            // a socket read, but closing the socket does.
            while (mRunning && (len = mInputStream.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    // Each byte becomes one char, so only single-byte text comes through
                    // unchanged.
                    char c = (char) (buffer[i] & 0xFF);
                    if (c == '\n') {
                        // trim removes the '\r', so "OK\r\n" posts "OK"; blank lines are skipped.
                        String text = line.toString().trim();
                        line.setLength(0);
                        if (!text.isEmpty()) {
                            EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_CONNECTED, BlueEvent.EVENT_DATA, text));
                        }
                    } else {
                        line.append(c);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read failed", e);
        }
        // Text left without a final '\n' is dropped, and after cancel no loss is reported.
        if (mRunning) {
            mBluetoothSet.onConnectionLost();
        }
    }

    /** 停止读取（断开连接时调用） */
    void cancel() {
        mRunning = false;
        // cancel is called from closeConnection, which then closes the socket to end the blocked
        // read.
        interrupt();
    }

    /**
     * 去掉回复字段中的空白和控制字符，例如 " 500\r" 得到 "500"
     */
    public static String cutString(String field) {
        // Null input gives an empty string, never null.
        if (field == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(field.length());
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            // Inner spaces are removed too, so " 5 0\r" becomes "50".
            if (!Character.isWhitespace(c) && !Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
