// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictSearch: looks up the cities
// and districts of places.json. A city (by name, city code or adcode) answers the city followed by
// its districts (each also under the city's getSubDistrict()); a district answers itself. The
// answer comes on the main looper.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * District search.
 */
public class DistrictSearch {

    /** Receives the answer. */
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        Places.post(() -> {
            DistrictResult result = new DistrictResult(search(q));
            if (listener != null) {
                listener.onDistrictSearched(result);
            }
        });
    }

    private static ArrayList<DistrictItem> search(DistrictSearchQuery q) {
        ArrayList<DistrictItem> found = new ArrayList<>();
        String k = q == null ? "" : q.getKeywords().trim();
        if (k.isEmpty()) {
            return found;
        }
        for (Places.City c : Places.cities()) {
            if (Places.namesCity(k, c)) {
                DistrictItem city = new DistrictItem(c.name, c.adCode, c.cityCode, "city");
                found.add(city);
                for (Places.District d : c.districts) {
                    DistrictItem item = district(c, d);
                    city.getSubDistrict().add(item);
                    found.add(item);
                }
                continue;
            }
            for (Places.District d : c.districts) {
                if (k.equals(d.name) || k.equals(d.adCode)) {
                    found.add(district(c, d));
                }
            }
        }
        return found;
    }

    private static DistrictItem district(Places.City c, Places.District d) {
        return new DistrictItem(d.name, d.adCode, c.cityCode, "district");
    }
}
