/*
 * Manages one serial-port Bluetooth link to the car as a singleton bound to the application
 * context. openBluetooth and ConnectDevices register a receiver for adapter on/off changes.
 * ConnectDevices either starts discovery for an unbonded address it has not searched yet, or drops
 * the current link and connects on a new thread. On success, connect stores the socket, its output
 * stream and a getDataThread reader under the object lock, then posts EVENT_CONNECTED. sendMessage
 * writes on its own thread; a read or write failure goes through onConnectionLost. stopBTService
 * tears everything down and unregisters.
 */
package cn.seldenor.share.newenergy.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 与车辆蓝牙模块的串口连接：开蓝牙、连接、收发指令；状态和回复经 EventBus 以 BlueEvent 发出
 */
public class BluetoothSet {

    private static final String TAG = "BluetoothSet";
    /** 串口（SPP）服务 */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile BluetoothSet sInstance;

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    /** 连接服务是否已启动（已注册开关状态监听并尝试过连接） */
    private boolean mRegistered;
    /**
     * Volatile because sendMessage reads it without the lock while connect and closeConnection
     * write it from other threads.
     */
    private volatile boolean mConnected;
    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;
    private getDataThread mReadThread;
    /** 已为其搜索过的设备地址，再次连接时不再搜索 */
    private String mSearchedAddress;

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Forwards the adapter's own state code; the ERROR default only appears if the
                // extra is missing.
                EventBus.getDefault().post(new BlueEvent(state, BlueEvent.EVENT_STATE_CHANGED, null));
            }
        }
    };

    private BluetoothSet(Context context) {
        // Keeps only the application context, so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
        // Null on devices without Bluetooth; each method that uses it either checks first or runs
        // only after a check.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The context is used only by the first call; later calls ignore their argument.
     */
    public static BluetoothSet getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BluetoothSet.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothSet(context);
                }
            }
        }
        return sInstance;
    }

    /** 手机有蓝牙且已打开 */
    public boolean isEnable() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /** 打开蓝牙；打开后发出 state 为 STATE_ON 的事件 */
    public void openBluetooth() {
        if (mAdapter == null) {
            postNotConnected();
            return;
        }
        // The receiver is registered before enable is requested, so the STATE_ON change is not
        // missed. enable returns without waiting for Bluetooth to come on.
        register();
        if (!mAdapter.isEnabled()) {
            mAdapter.enable();
        }
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 连接车辆。未配对且未搜索过的设备先搜索（页面收到 ACTION_FOUND 后再次调用本方法），其余直接连接
     *
     * @param address 蓝牙 MAC，形如 00:11:22:33:44:55
     */
    public void ConnectDevices(final String address) {
        // checkBluetoothAddress accepts only upper-case hex with colons, so "00:11:22:AA:BB:CC"
        // passes but the lower-case form is rejected and reported as not connected.
        if (mAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            postNotConnected();
            return;
        }
        register();
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        if (device.getBondState() != BluetoothDevice.BOND_BONDED && !address.equals(mSearchedAddress)) {
            mSearchedAddress = address;
            // Discovery results arrive through the system's ACTION_FOUND broadcast, not through
            // this class.
            mAdapter.startDiscovery();
            return;
        }
        // Drops the old link first, so mConnected is false and sendMessage refuses while the new
        // attempt runs.
        closeConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(device);
            }
        }, TAG).start();
    }

    private void connect(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            // Discovery is stopped before connecting because an ongoing scan slows or disrupts
            // RFCOMM connection setup.
            mAdapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up or fails, which is why connect runs on its own thread.
            socket.connect();
            // The lock keeps socket, stream, reader and flag changing together. closeConnection
            // runs again here in case another connect finished while this one was blocked.
            synchronized (this) {
                closeConnection();
                mSocket = socket;
                mOutputStream = socket.getOutputStream();
                mReadThread = new getDataThread(this, socket.getInputStream());
                mReadThread.start();
                mConnected = true;
            }
            // Posted outside the lock so that subscribers run without holding it.
            EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_CONNECTED, BlueEvent.EVENT_CONNECTED, null));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "connect failed", e);
            // Only a socket that failed before being stored is closed here.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // 已失败，忽略关闭异常
                }
            }
            postNotConnected();
        }
    }

    /** 发送一条指令（含结尾的 \r\n） */
    public void sendMessage(final String message) {
        // Takes the stream under the lock and writes outside it, so a slow write does not block
        // connect or closeConnection.
        final OutputStream out;
        synchronized (this) {
            out = mOutputStream;
        }
        if (!mConnected || out == null) {
            postNotConnected();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sent as UTF-8 with no terminator added; the caller must include its own.
                    out.write(message.getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "send failed", e);
                    // A failed write is treated as a lost link: everything is closed and
                    // EVENT_NOT_CONNECTED is posted.
                    onConnectionLost();
                }
            }
        }, TAG).start();
    }

    public void cancelDiscovery() {
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
        }
    }

    /** 断开连接并停止监听，页面销毁时调用 */
    public void stopBTService() {
        // Closes the link first, then stops scanning and forgets the searched address, so the next
        // ConnectDevices searches again.
        closeConnection();
        cancelDiscovery();
        mSearchedAddress = null;
        if (mRegistered) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here.
                mContext.unregisterReceiver(mStateReceiver);
            } catch (IllegalArgumentException ignored) {
                // 未注册，无需处理
            }
            mRegistered = false;
        }
    }

    /** 读写时连接断开 */
    void onConnectionLost() {
        // Called from the reader thread and from sender threads.
        closeConnection();
        postNotConnected();
    }

    private void register() {
        if (!mRegistered) {
            // The mRegistered flag keeps the receiver from being registered twice.
            mContext.registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            mRegistered = true;
        }
    }

    /**
     * Can be called repeatedly; after the first call the fields are already null and only the flag
     * is reset.
     */
    private synchronized void closeConnection() {
        mConnected = false;
        if (mReadThread != null) {
            // The reader is cancelled before the socket closes, so its read failing on close is
            // not reported as a lost link.
            mReadThread.cancel();
            mReadThread = null;
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
            mSocket = null;
        }
        mOutputStream = null;
    }

    private void postNotConnected() {
        EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_NONE, BlueEvent.EVENT_NOT_CONNECTED, null));
    }
}
