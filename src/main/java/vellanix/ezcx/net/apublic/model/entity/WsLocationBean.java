/*
 * Holds one location report: the outer fields name the device, method, type and user as text, and
 * content carries a single fix with city code, latitude, longitude, address and time.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Real-time location report of the user, uploaded to Redis.
 */
public class WsLocationBean {
    private ContentBean content;
    private String deviceno;
    private String method;
    private String type;
    /**
     * uid is text here, while the other requests shown send uid as an int read from SPUtils, so it
     * must be converted to a string when this bean is filled.
     */
    private String uid;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * One location fix; timestamp is epoch seconds as text.
     */
    public static class ContentBean {
        private String cityCode;
        /**
         * lat and lon are doubles and default to 0.0, so an unset fix reads as a point at 0,0
         * rather than as missing.
         */
        private double lat;
        private double lon;
        private String address;
        /**
         * Text, unlike the numeric coordinates; a value from System.currentTimeMillis() must be
         * divided by 1000 first, so 1234567000 ms becomes "1234567".
         */
        private String timestamp;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
