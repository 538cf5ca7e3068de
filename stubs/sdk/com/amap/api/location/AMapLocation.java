// Stand-in for the AMap SDK class com.amap.api.location.AMapLocation: one fix of the location
// stand-in; position from the `stub.location` setting, address fields from the nearest place.
package com.amap.api.location;

/**
 * A location fix: position, address fields and error code (0 = success).
 * Text fields are never null (empty when unknown), as Kotlin callers pass them on as non-null.
 */
public class AMapLocation {
    /**
     * Unlike the SDK class, which extends android.location.Location, this stub extends nothing, so
     * a fix cannot be passed where a Location is expected.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private long time;
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";
    private int errorCode;
    private String errorInfo = "success";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = nonNull(province);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = nonNull(city);
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = nonNull(district);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = nonNull(cityCode);
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = nonNull(adCode);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = nonNull(address);
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = nonNull(poiName);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = nonNull(errorInfo);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "latitude=" + latitude + "#longitude=" + longitude + "#province=" + province + "#city=" + city
                + "#district=" + district + "#cityCode=" + cityCode + "#adCode=" + adCode + "#address=" + address
                + "#poiName=" + poiName + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
