/*
 * Holds one point of a driver's path together with two texts; the coordinates are doubles ready
 * for numeric use, while duration and distance are kept as Strings.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * One driver location of a trip's Redis list, with the time and distance left.
 */
public class JedisBean {
    /**
     * Primitive doubles, so an unset point reads 0.0, 0.0 rather than null.
     */
    private double lat;
    private double lon;
    private String tvDuration;
    private String tvDistance;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTvDuration() {
        return tvDuration;
    }

    public void setTvDuration(String tvDuration) {
        this.tvDuration = tvDuration;
    }

    public String getTvDistance() {
        return tvDistance;
    }

    public void setTvDistance(String tvDistance) {
        this.tvDistance = tvDistance;
    }
}
