// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeQuery: a geocode request
// (place name, and the city to look in; empty = everywhere).
package com.amap.api.services.geocoder;

/**
 * What to geocode.
 */
public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName == null ? "" : locationName;
        this.city = city == null ? "" : city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
