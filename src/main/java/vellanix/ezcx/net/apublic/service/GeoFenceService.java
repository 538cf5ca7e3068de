/*
 * Watches the user's nearness to pickup places in the background. onCreate sets up the AMap
 * GeoFenceClient for enter and leave events, ties its broadcasts to the receiver, then fetches the
 * places once, and each valid place becomes a circular fence. The receiver turns fence broadcasts
 * into EventBus posts, and onDestroy cancels the request, removes the fences and unregisters the
 * receiver. The place list is loaded only in onCreate, so the fences are not refreshed until the
 * service is created again.
 */
package vellanix.ezcx.net.apublic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiService;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 扫码上车点的地理围栏：取回附近的上车点（scan/get_place），为每个点建围栏；进入围栏时在 EventBus 上发出该
 * GeoFence（有中心点），离开时发出一个没有中心点的 GeoFence
 */
public class GeoFenceService extends Service {

    /**
     * The same action names the pending intent and the receiver's filter, so the two must stay
     * equal or no fence event is delivered.
     */
    private static final String ACTION_GEOFENCE = "vellanix.ezcx.net.apublic.GEOFENCE_BROADCAST";

    private GeoFenceClient mGeoFenceClient;
    private Subscription mSubscription;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    private final BroadcastReceiver mFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast without extras carries no status, so it is ignored.
            if (bundle == null) {
                return;
            }
            // Only the in and out statuses are acted on; any other status value posts nothing.
            int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
            if (status == GeoFence.STATUS_IN) {
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                // An enter broadcast without a fence object posts nothing, so subscribers are
                // never handed null.
                if (fence != null) {
                    EventBus.getDefault().post(fence);
                }
            } else if (status == GeoFence.STATUS_OUT) {
                EventBus.getDefault().post(new GeoFence());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        // Both flags are set so the client reports entering and leaving; dropping GEOFENCE_OUT
        // would stop the leave posts.
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
        // Set before any fence is added, so every fence's events go out as this broadcast action.
        mGeoFenceClient.createPendingIntent(ACTION_GEOFENCE);
        registerReceiver(mFenceReceiver, new IntentFilter(ACTION_GEOFENCE));
        // Runs last, once the client and receiver are ready, so fences added from the answer can
        // report straight away.
        loadPlaces();
    }

    /** 以最近一次定位（SP 的 lat、lon）请求附近的上车点 */
    private void loadPlaces() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(this, "uid", 0));
        map.put("token", SPUtils.get(this, "token", ""));
        // lat and lon fall back to empty text when no location was saved; the request is still
        // sent with those empty values.
        map.put("lat", SPUtils.get(this, "lat", ""));
        map.put("lon", SPUtils.get(this, "lon", ""));
        ApiService service = BaseModel.createService(ApiService.class);
        // Kept so onDestroy can cancel the request if the service ends before the answer comes
        // back.
        mSubscription = service.getPlace(RequestJsonUtil.getRequestBody(map))
                .compose(new SchedulerMapTransformer<GeoFenceBean>(this))
                .subscribe(new Observer<GeoFenceBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LUtil.e("GeoFenceService", e.getMessage());
                    }

                    @Override
                    public void onNext(GeoFenceBean bean) {
                        if (bean.getStatus() == 200) {
                            // Only a 200 answer builds fences; other statuses and network errors
                            // leave the client with whatever fences it already had.
                            addFences(bean.getData());
                        }
                    }
                });
    }

    private void addFences(List<GeoFenceBean.DataBean> places) {
        if (places == null || mGeoFenceClient == null) {
            return;
        }
        // Clears the old fences first so a new list replaces the set instead of adding duplicates.
        mGeoFenceClient.removeGeoFence();
        for (GeoFenceBean.DataBean place : places) {
            // A place with no name or a radius of zero or less is skipped; e.g. radius 150 named
            // "Gate A" becomes a 150-metre fence, while radius 0 is dropped.
            if (TextUtils.isEmpty(place.getName()) || place.getRadius() <= 0) {
                continue;
            }
            // The name is passed as the fence's custom id, so that is what the posted GeoFence
            // carries back.
            mGeoFenceClient.addGeoFence(new DPoint(place.getLat(), place.getLon()), place.getRadius(), place.getName());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; recreation runs
        // onCreate again, which reloads the places.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops a late answer from adding fences while the client is being torn
        // down.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
            // Nulling the client makes any late addFences call return early.
            mGeoFenceClient = null;
        }
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(mFenceReceiver);
        super.onDestroy();
    }
}
