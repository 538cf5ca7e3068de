/*
 * Turns accelerometer readings into shake callbacks. register attaches this object to the default
 * accelerometer and unRegister detaches it. Between those calls, onSensorChanged calls onShake
 * when any axis exceeds the threshold, provided detection is enabled, a listener is set and at
 * least MIN_INTERVAL has passed since the last callback.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度超过阈值即为一次摇动，两次回调至少相隔 1 秒
 */
public class ShakeUtil implements SensorEventListener {

    /** 任一方向的加速度（m/s²）超过该值视为摇动 */
    private static final float THRESHOLD = 17;
    /**
     * Given in milliseconds and measured from the last callback, not from the last strong reading.
     */
    private static final long MIN_INTERVAL = 1000;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private boolean mEnable = true;
    /**
     * Starts at 0, so the first shake after creation always passes the interval check.
     */
    private long mLastShakeTime;

    public ShakeUtil(Context context) {
        // The application context is used, so the helper holds no reference to an Activity.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    /** 关闭时摇动不回调（例如正在处理上一次摇动） */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /** 开始监听加速度传感器；没有该传感器时什么也不做 */
    public void register() {
        if (mSensorManager == null) {
            return;
        }
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unRegister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || !mEnable || mListener == null) {
            return;
        }
        float[] values = event.values;
        // Readings include gravity, about 9.8 on a resting axis, so 17 needs a real jerk; for
        // example, strong readings at 0, 400 and 1100 ms give callbacks at 0 and 1100 only.
        if (Math.abs(values[0]) > THRESHOLD || Math.abs(values[1]) > THRESHOLD || Math.abs(values[2]) > THRESHOLD) {
            long now = System.currentTimeMillis();
            if (now - mLastShakeTime >= MIN_INTERVAL) {
                mLastShakeTime = now;
                mListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 摇动回调 */
    public interface OnShakeListener {
        void onShake();
    }
}
