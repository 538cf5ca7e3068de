// Stand-in for the AMap SDK class com.amap.api.maps.model.LatLngBounds: a lat/lng rectangle for
// fitting the camera. The two corners may come in any order; they are sorted into SW/NE.
package com.amap.api.maps.model;

/**
 * A rectangle of the map given by its south-west and north-east corners.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = new LatLng(Math.min(southwest.latitude, northeast.latitude), Math.min(southwest.longitude, northeast.longitude));
        this.northeast = new LatLng(Math.max(southwest.latitude, northeast.latitude), Math.max(southwest.longitude, northeast.longitude));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the smallest bounds holding every included point. */
    public static final class Builder {
        private double south = Double.NaN, west, north, east;

        public Builder include(LatLng p) {
            if (Double.isNaN(south)) {
                south = north = p.latitude;
                west = east = p.longitude;
            } else {
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(south)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
