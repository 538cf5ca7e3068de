// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeResult: the matches of a
// geocode request (empty list when nothing matches).
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Geocode answer.
 */
public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
