// Stand-in for the AMap SDK class com.amap.api.fence.GeoFence: a round fence (centre, radius,
// custom id) made by GeoFenceClient and sent in its broadcasts; callers also post it on EventBus.
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

/**
 * A geofence. A fence without a centre is allowed (callers use it to say "no fence here").
 */
public class GeoFence implements Parcelable {
    /** Fence created. */
    public static final int ADDGEOFENCE_SUCCESS = 0;
    /** Status in a broadcast: entered, left. */
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    /** Keys of the broadcast's extras. */
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_FENCE = "fence";

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;
    private int status;

    public GeoFence() {
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public void setCenter(DPoint center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Last status of the device against this fence (STATUS_IN/OUT, 0 = unknown). */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeParcelable(center, flags);
        dest.writeFloat(radius);
        dest.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence f = new GeoFence();
            f.fenceId = in.readString();
            f.customId = in.readString();
            f.center = in.readParcelable(DPoint.class.getClassLoader());
            f.radius = in.readFloat();
            f.status = in.readInt();
            return f;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
