// Stand-in for the AMap SDK class com.amap.api.services.core.PoiItem: one point of interest as the
// search stand-ins return it (from places.json); Parcelable because callers pass it in Intents.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of interest: id, title, address (snippet), position and its city/district codes.
 */
public class PoiItem implements Parcelable {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName = "";
    private String cityCode = "";
    private String adName = "";
    private String adCode = "";
    private int distance = -1;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.poiId = id;
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** A PoiItem for a place of the stand-in's table (used by the search stand-ins). */
    public static PoiItem fromPlace(Places.Place p) {
        PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lon), p.name, p.address);
        item.cityName = p.city;
        item.cityCode = p.cityCode;
        item.adName = p.district;
        item.adCode = p.adCode;
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /** Metres from the centre of a bound search, -1 otherwise. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these nine fields are parcelled, because this stub keeps no others; the real PoiItem
     * carries more, such as its phone number, type description and province.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(adName);
        dest.writeString(adCode);
        dest.writeInt(distance);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            String id = in.readString();
            LatLonPoint point = in.readParcelable(LatLonPoint.class.getClassLoader());
            PoiItem item = new PoiItem(id, point, in.readString(), in.readString());
            item.cityName = in.readString();
            item.cityCode = in.readString();
            item.adName = in.readString();
            item.adCode = in.readString();
            item.distance = in.readInt();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
