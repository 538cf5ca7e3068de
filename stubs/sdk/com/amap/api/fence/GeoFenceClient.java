// Stand-in for the AMap SDK class com.amap.api.fence.GeoFenceClient: keeps round fences and, every
// few seconds on the main looper, checks the device position (setting `stub.location`) against
// them; on entering or leaving it sends the broadcast named by createPendingIntent, with the
// GeoFence.BUNDLE_KEY_* extras, as the SDK does.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Geofence client for round fences.
 */
public class GeoFenceClient {
    /** Actions to report (bit set). */
    public static final int GEOFENCE_IN = 1;
    /**
     * The SDK also defines a stayed action bit, GEOFENCE_STAYED; this stub has only the in and out
     * bits, so it never reports a stay.
     */
    public static final int GEOFENCE_OUT = 2;

    private static final long CHECK_INTERVAL_MS = 5000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private String broadcastAction;
    private GeoFenceListener listener;
    private int nextId = 1;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkFences();
            if (!fences.isEmpty()) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setActivateAction(int action) {
        this.activateAction = action;
    }

    /** Names the broadcast action the fence events are sent with. */
    public PendingIntent createPendingIntent(String action) {
        this.broadcastAction = action;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Adds a round fence; the listener hears of it on the main looper, then checking starts. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        final GeoFence fence = new GeoFence();
        fence.setFenceId(String.valueOf(nextId++));
        fence.setCustomId(customId);
        fence.setCenter(center);
        fence.setRadius(radius);
        fences.add(fence);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<GeoFence> made = new ArrayList<>();
                    made.add(fence);
                    listener.onGeoFenceCreateFinished(made, GeoFence.ADDGEOFENCE_SUCCESS, fence.getCustomId());
                }
                handler.removeCallbacks(check);
                handler.post(check);
            }
        });
    }

    public List<GeoFence> getAllGeoFence() {
        return Collections.unmodifiableList(new ArrayList<>(fences));
    }

    public void removeGeoFence() {
        fences.clear();
        handler.removeCallbacks(check);
    }

    private void checkFences() {
        Places.DeviceFix fix = Places.deviceFix();
        // Where the SDK runs its own positioning for fences, this stub reads Places.deviceFix once
        // per round. A fix with a non-zero error code skips the whole round without any event.
        if (fix.errorCode != 0) {
            return;
        }
        for (GeoFence fence : new ArrayList<>(fences)) {
            DPoint c = fence.getCenter();
            if (c == null) {
                continue;
            }
            boolean inside = Places.distance(fix.lat, fix.lon, c.getLatitude(), c.getLongitude()) <= fence.getRadius();
            int was = fence.getStatus();
            int now = inside ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            if (was == now) {
                continue;
            }
            fence.setStatus(now);
            boolean wanted = inside ? (activateAction & GEOFENCE_IN) != 0 : was != 0 && (activateAction & GEOFENCE_OUT) != 0;
            if (wanted) {
                send(fence);
            }
        }
    }

    private void send(GeoFence fence) {
        if (broadcastAction == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(GeoFence.BUNDLE_KEY_FENCESTATUS, fence.getStatus());
        bundle.putString(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
        bundle.putString(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
        bundle.putParcelable(GeoFence.BUNDLE_KEY_FENCE, fence);
        context.sendBroadcast(new Intent(broadcastAction).setPackage(context.getPackageName()).putExtras(bundle));
    }
}
