/*
 * Watches the accelerometer for a shake and, half a second later, tells one registered listener
 * and optionally vibrates. The single shared instance registers itself with the sensor service in
 * regist. Each reading above the threshold on any axis posts a ShakerRunnable, and isShake keeps
 * later readings from posting again until that runnable has run. unregist removes the sensor
 * listener and any pending callbacks, so regist must be called again before shakes are reported.
 */
package cn.galtenex.seldenor.shake.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import vellanix.ezcx.net.apublic.base.BaseApplication;

public class ShakeManager implements SensorEventListener {

    private SensorManager mSensorManager;
    private boolean isRegister = false;
    private boolean isShake = false;
    /**
     * Created with no Looper, so the Handler is tied to the thread that first builds the instance,
     * and the delayed shake callback runs on that thread.
     */
    private Handler mShakeHandler = new Handler();
    private ShakerRunnable mShakerRunnable;
    private Vibrator vibrator;
    private boolean isVibrator = false;
    private static ShakeManager mShakeManager = null;
    private Context mContext = BaseApplication.context;

    private ShakeManager() {
    }

    /**
     * Builds the one instance on the first call; later calls return it.
     */
    public static ShakeManager getInstace() {
        if (mShakeManager == null) {
            synchronized (ShakeManager.class) {
                if (mShakeManager == null) {
                    mShakeManager = new ShakeManager();
                }
            }

        }
        return mShakeManager;
    }

    ShakerListener mShakerListener;

    /**
     * Ignored while registered, so a second call keeps the first listener. Without an
     * accelerometer isRegister stays false, and a later call tries again.
     */
    public void regist(ShakerListener mShakerListener) {
        if (!isRegister) {
            this.mShakerListener = mShakerListener;
            mShakerRunnable = new ShakerRunnable();
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(
                        Sensor.TYPE_ACCELEROMETER);
                if (mAccelerometerSensor != null) {
                    mSensorManager.registerListener(this, mAccelerometerSensor,
                            SensorManager.SENSOR_DELAY_UI);
                    isRegister = true;
                }
            }

        }

    }

    /**
     * Acts only after regist has fetched the sensor service. Removing pending callbacks drops a
     * shake that was detected but not yet reported.
     */
    public void unregist() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            isRegister = false;
            mShakeHandler.removeCallbacksAndMessages(null);
            isShake = false;
            mShakerRunnable=null;
            mShakerListener=null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            // 任一方向的加速度超过该值即视为摇晃手机
            int medumValue = 17;
            // Readings are in m/s². For example (2, 18.5, 9.6) counts because 18.5 on y exceeds
            // 17, while a phone lying still reads about 9.8 on one axis.
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
                    || Math.abs(z) > medumValue) {
                if (!isShake) {
                    isShake = true;
                    mShakeHandler.postDelayed(mShakerRunnable, 500);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    class ShakerRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("-----",""+isVibrator);
            if (isVibrator) {
                setOnceVibrator();
            }
            if (mShakerListener != null) {
                mShakerListener.shakeSuccess();
                isShake = false;
            }

        }
    }

    public interface ShakerListener {
        void shakeSuccess();
    }

    public void isVibrator(boolean isVibrator) {
        this.isVibrator = isVibrator;
    }

    public void setOnceVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) mContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(1000);
    }
}
