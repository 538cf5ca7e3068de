// Stand-in for the AMap SDK class com.amap.api.services.poisearch.PoiSearch: keyword (and optional
// round-bound) search over the places of places.json; the answer comes on the main looper with
// rCode 1000, an empty page when nothing matches.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * POI search: keyword in name, address, district or type; limited to the query's city when
 * cityLimit is set; inside a round bound (sorted by distance) when one is set. Pages start at 0.
 */
public class PoiSearch {

    /** Receives the search answers. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub has no search by POI id, so onPoiItemSearched is never called here, unlike the
         * SDK, whose id search answers through it.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search for. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return queryString.equals(q.queryString) && category.equals(q.category) && city.equals(q.city)
                    && cityLimit == q.cityLimit && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return ((queryString.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31 + pageNum;
        }
    }

    /** A round search area. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored and the search runs over the local place table instead of the AMap
     * web service the SDK queries.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches; the listener gets the page on the main looper. */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        Places.post(() -> {
            PoiResult result = search(q, b);
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    private static PoiResult search(Query q, SearchBound b) {
        String keyword = q.getQueryString().trim().toLowerCase();
        String category = q.getCategory().trim();
        List<PoiItem> hits = new ArrayList<>();
        for (Places.Place p : Places.places()) {
            if (q.getCityLimit() && !Places.inArea(p, q.getCity())) {
                continue;
            }
            if (!keyword.isEmpty() && !(p.name.toLowerCase().contains(keyword) || p.address.toLowerCase().contains(keyword)
                    || p.district.contains(keyword) || p.type.contains(keyword) || Places.namesCity(keyword, Places.cityOf(p)))) {
                continue;
            }
            if (!category.isEmpty() && !p.type.contains(category) && !category.contains(p.type)) {
                continue;
            }
            PoiItem item = PoiItem.fromPlace(p);
            if (b != null) {
                double d = Places.distance(b.getCenter().getLatitude(), b.getCenter().getLongitude(), p.lat, p.lon);
                if (d > b.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(d));
            }
            hits.add(item);
        }
        if (b != null) {
            Collections.sort(hits, (x, y) -> Integer.compare(x.getDistance(), y.getDistance()));
        }
        int size = Math.max(1, q.getPageSize());
        int from = Math.max(0, q.getPageNum()) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            page.add(hits.get(i));
        }
        return new PoiResult(q, page);
    }
}
