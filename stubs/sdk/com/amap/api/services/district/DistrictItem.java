// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictItem: a city or district
// of places.json (name, adcode, city code, level, sub-districts).
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

/**
 * An administrative area.
 */
public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String citycode;
    private final String level;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String name, String adcode, String citycode, String level) {
        this.name = name;
        this.adcode = adcode;
        this.citycode = citycode;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    /** "city" or "district". */
    public String getLevel() {
        return level;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
