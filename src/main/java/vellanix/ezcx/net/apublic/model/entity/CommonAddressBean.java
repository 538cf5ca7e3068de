/*
 * Holds one saved address as a plain mutable record: every field has a matching getter and setter
 * that read or write it with no check or conversion.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * One common address of the user: address_code 0 is home, 1 is company; lat and lon are text.
 */
public class CommonAddressBean {
    private String address;
    /**
     * A primitive int, so an instance not yet set reads 0 here rather than null.
     */
    private int address_code;
    private String city;
    private String city_code;
    private String district;
    /**
     * Coordinates are kept as text, so a caller must parse them, for example with
     * Double.parseDouble, before any distance or map use; that parse throws on a null or
     * non-numeric value.
     */
    private String lat;
    private String lon;
    private String adCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAddress_code() {
        return address_code;
    }

    public void setAddress_code(int address_code) {
        this.address_code = address_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
