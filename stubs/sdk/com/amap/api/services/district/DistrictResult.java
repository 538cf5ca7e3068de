// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictResult: the areas a
// district search found (empty list when none).
package com.amap.api.services.district;

import java.util.ArrayList;

/**
 * District search answer.
 */
public class DistrictResult {
    private final ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}
