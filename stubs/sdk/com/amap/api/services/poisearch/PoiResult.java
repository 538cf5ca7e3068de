// Stand-in for the AMap SDK class com.amap.api.services.poisearch.PoiResult: one page of a POI
// search of the stand-in, with the query that asked for it.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * A page of POI search results.
 */
public final class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** The POIs of the requested page (empty when nothing matched). */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
