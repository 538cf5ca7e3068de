/*
 * Runs background location tracking that starts only after configuration is fetched. Each
 * successful fix is cached in shared preferences, written into the shared App.mWsLocationBean as a
 * realtime report, and appended as JSON to a Redis list keyed by the stored uid. Control passes
 * from onCreate to the presenter, and getConfigSuccess builds the single-thread executor, the task
 * and the location client. Each callback of GlobalLocationListener hands the same LocationTask to
 * that executor. The Jedis connection is shared state: it is created lazily inside the task,
 * dropped after a failure so a later run reconnects, and closed on a separate thread in onDestroy.
 */
package cn.seldenor.ezcx.cbcxclient.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.GetConfigurationPresenter;
import cn.seldenor.ezcx.cbcxclient.presenter.view.ConfigView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventStopBean;
import vellanix.ezcx.net.apublic.model.entity.WsLocationBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import redis.clients.jedis.Jedis;

/**
 * Desc:  实时后台定位，定位后存入Redis
 */

public class GDLocationService extends Service implements ConfigView {

    private GDLocationUtil mGDLocationUtil;
    private String uid;
    private ExecutorService locationService;
    private AlertDialog.Builder builder;
    /**
     * Single Redis connection reused across uploads; null means the next task run must connect
     * again.
     */
    private Jedis jedis;
    /**
     * One task instance is reused for every fix, and the executor has one thread, so uploads run
     * one at a time in arrival order.
     */
    private LocationTask locationTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before configuration is requested, so a stop event can end the service
        // whether or not setup ever completes.
        EventBus.getDefault().register(this);
        // Location setup is deferred until the presenter calls back getConfigSuccess on this
        // ConfigView.
        GetConfigurationPresenter presenter = new GetConfigurationPresenter(this, this);
        presenter.getConfigInfo();
        presenter.getEncryptstate();
    }

    @Override
    public void getConfigSuccess() {
        // Executor, task and location client are created only here, so before configuration
        // succeeds they stay null and onDestroy checks for that.
        locationService = Executors.newSingleThreadExecutor();
        locationTask = new LocationTask();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new GlobalLocationListener());
        // Requests a fix every 6 * 1000 = 6000 ms; the two flags are passed to GDLocationUtil as
        // given.
        mGDLocationUtil.setLocationOptions(6 * 1000, true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        // Closing Jedis does socket I/O, which Android does not allow on the main thread, so
        // requestRedis does it on its own thread.
        requestRedis();
        if (locationService != null) {
            locationService = null;
        }
        if (locationTask != null) {
            locationTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStop(EventStopBean stopBean) {
        Log.e("---", "stop");
        // stopSelf leads to onDestroy, which releases the location client and the Redis
        // connection.
        GDLocationService.this.stopSelf();
    }


    /**
     * 高德定位的回调定义
     */
    public class GlobalLocationListener implements AMapLocationListener {

        /**
         * Lint's permission check is suppressed for the getDeviceId call below; without the
         * phone-state permission granted at runtime that call throws a SecurityException.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            if (aMapLocation == null || null == getApplicationContext()) {
                return;
            }
            if (aMapLocation.getErrorCode() == 0) {
                Log.i("Amap", "onLocationChanged:" + aMapLocation.toString());
                // The preference cache is updated on every successful fix, even when nothing is
                // uploaded afterwards.
                SPUtils.put(getApplicationContext(), "lon", aMapLocation.getLongitude() + "");
                SPUtils.put(getApplicationContext(), "lat", aMapLocation.getLatitude() + "");
                SPUtils.put(getApplicationContext(), "city", aMapLocation.getCity());
                SPUtils.put(getApplicationContext(), "citycode", aMapLocation.getCityCode());
                SPUtils.put(getApplicationContext(), "address", aMapLocation.getAddress());
                // With no logged-in user or no report object, the fix is only cached and not
                // uploaded.
                if (null == App.getUser_2() || null == App.mWsLocationBean) {
                    return;
                }
                WsLocationBean.ContentBean ssjwwd = App.mWsLocationBean.getContent();//实时定位
                // The existing content object is reused when present, so fields not set below keep
                // their values.
                if (ssjwwd == null) {
                    ssjwwd = new WsLocationBean.ContentBean();
                }
                ssjwwd.setCityCode(aMapLocation.getCityCode());
                ssjwwd.setLat(aMapLocation.getLatitude());
                ssjwwd.setLon(aMapLocation.getLongitude());
                // Province, city, district and POI name are joined with no separator.
                ssjwwd.setAddress(aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getPoiName());
                long time = System.currentTimeMillis();
                // The timestamp is in whole seconds, e.g. 1700000123456 ms / 1000 gives
                // "1700000123".
                ssjwwd.setTimestamp(Long.toString(time / 1000));
                App.mWsLocationBean.setContent(ssjwwd);//实时回传信息封装
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                App.mWsLocationBean.setDeviceno(tm.getDeviceId());
                App.mWsLocationBean.setMethod("realtime");
                App.mWsLocationBean.setType("supervisory");
                App.mWsLocationBean.setUid(Integer.toString(App.getUser_2().getId()));
                // The upload runs only when a nonzero uid is stored, because the Redis key is
                // built from it; the network work goes to the executor, off the main thread.
                if (!(((int) SPUtils.get(GDLocationService.this, "uid", 0)) == 0)) {
                    locationService.execute(locationTask);
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());

            }
        }
    }

    /**
     * 定位任务
     */
    class LocationTask extends Thread {

        @Override
        public void run() {

            try {
                // Connects on the first run or after a failure has cleared the field, and selects
                // database 1 before any write.
                if (jedis == null) {
                    Log.e("jedis", "创建了");
                    jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                    jedis.auth("REDIS_PASSWORD");
                    jedis.select(1);
                    // The 2000-second expiry on the list key is set only when a new connection is
                    // made, not on each push.
                    jedis.expire(NetConfig.redis_perfix + "supervisory_" + SPUtils.get(GDLocationService.this, "uid", 0), 2000);
                }
                if (jedis != null) {
                    // rpush appends to the tail, so the list keeps fixes in upload order.
                    jedis.rpush(NetConfig.redis_perfix + "supervisory_" + SPUtils.get(GDLocationService.this, "uid", 0), new Gson().toJson(App.mWsLocationBean.getContent()));
                    Log.e("jedis", "上传位置信息---" + new Gson().toJson(App.mWsLocationBean.getContent()));
                    Log.e("jedis", "uid信息---" + SPUtils.get(GDLocationService.this, "uid", 0));
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e("jedisException", e.getMessage());
                }
                // After any failure the connection is dropped; the finally clears the field even
                // if close throws, so the next run reconnects.
                if (jedis != null) {
                    try {
                        jedis.close();
                    } catch (Exception e1) {
                        return;
                    } finally {
                        jedis = null;
                    }
                }
            }
        }
    }

    private void requestRedis() {
        //释放Redis连接
        new Thread() {
            @Override
            public void run() {
                if (jedis != null) {
                    jedis.close();
                    jedis = null;
                }
            }
        }.start();
    }

}
