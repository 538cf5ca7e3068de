package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of scan/get_place: the pick-up places near the user, each a round fence.
 */
public class GeoFenceBean extends BaseBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pick-up place: its name, centre and radius in metres.
     */
    public static class DataBean {
        private String name;
        private double lat;
        private double lon;
        private float radius;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
