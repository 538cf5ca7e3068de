// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeSearch: geocoding and
// reverse geocoding over places.json, answered on the main looper with rCode 1000.
// Reverse geocoding lists the places within the query radius, nearest first; where none is that
// close it lists the nearest place of the city (the table is far sparser than a real city).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Geocode search.
 */
public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    /** Receives geocode and reverse-geocode answers. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored and nothing goes over the network, whereas the SDK sends geocode
     * requests to the AMap web service.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.post(() -> {
            RegeocodeResult result = new RegeocodeResult(query, regeocode(query));
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        Places.post(() -> {
            GeocodeResult result = new GeocodeResult(query, geocode(query));
            if (listener != null) {
                listener.onGeocodeSearched(result, 1000);
            }
        });
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery q) {
        final double lat = q.getPoint().getLatitude();
        final double lon = q.getPoint().getLongitude();
        // Unlike the SDK, which resolves the queried point's own address, the address fields here
        // are those of the nearest table place in the same city, so a point between places gets
        // that place's street address.
        Places.Place nearest = Places.nearestInCity(lat, lon);
        if (nearest == null) {
            return null;
        }
        List<Places.Place> around = new ArrayList<>();
        for (Places.Place p : Places.places()) {
            if (p.cityCode.equals(nearest.cityCode) && Places.distance(lat, lon, p.lat, p.lon) <= q.getRadius()) {
                around.add(p);
            }
        }
        if (around.isEmpty()) {
            around.add(nearest);
        }
        Collections.sort(around, (a, b) -> Double.compare(Places.distance(lat, lon, a.lat, a.lon), Places.distance(lat, lon, b.lat, b.lon)));
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place p : around) {
            PoiItem item = PoiItem.fromPlace(p);
            item.setDistance((int) Math.round(Places.distance(lat, lon, p.lat, p.lon)));
            pois.add(item);
        }
        Places.City city = Places.cityOf(nearest);
        String province = city == null ? "" : city.province;
        return new RegeocodeAddress(province + nearest.city + nearest.district + nearest.address, province,
                nearest.city, nearest.cityCode, nearest.district, nearest.adCode, pois);
    }

    /**
     * Names are matched by substring against place, district and city names of the local table
     * rather than parsed as an address the way the SDK does.
     */
    private static List<GeocodeAddress> geocode(GeocodeQuery q) {
        String name = q.getLocationName().trim();
        List<GeocodeAddress> found = new ArrayList<>();
        if (name.isEmpty()) {
            return found;
        }
        for (Places.Place p : Places.places()) {
            if (Places.inArea(p, q.getCity()) && (p.name.contains(name) || name.contains(p.name))) {
                Places.City c = Places.cityOf(p);
                String province = c == null ? "" : c.province;
                found.add(new GeocodeAddress(province + p.city + p.district + p.address, province, p.city, p.district,
                        p.adCode, new LatLonPoint(p.lat, p.lon)));
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        for (Places.City c : Places.cities()) {
            boolean cityOk = q.getCity().trim().isEmpty() || Places.namesCity(q.getCity(), c);
            for (Places.District d : c.districts) {
                if (cityOk && name.contains(d.name)) {
                    found.add(new GeocodeAddress(c.province + c.name + d.name, c.province, c.name, d.name, d.adCode,
                            new LatLonPoint(d.lat, d.lon)));
                }
            }
            if (found.isEmpty() && (Places.namesCity(name, c) || name.equals(c.province + c.name))) {
                found.add(new GeocodeAddress(c.province + c.name, c.province, c.name, "", c.adCode, new LatLonPoint(c.lat, c.lon)));
            }
        }
        return found;
    }
}
