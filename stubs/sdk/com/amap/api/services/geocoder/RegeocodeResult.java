// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeResult: the answer to a
// reverse geocode (a null address when the point lies outside the place table's cities).
package com.amap.api.services.geocoder;

/**
 * Reverse-geocode answer.
 */
public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
