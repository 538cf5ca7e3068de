// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictSearchQuery: a district
// search request (keywords: a city or district name, city code or adcode; level; page).
package com.amap.api.services.district;

/**
 * What to search districts for.
 */
public class DistrictSearchQuery {
    private final String keywords;

    /** The level and page do not change the stand-in's answer. */
    public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
        this.keywords = keywords == null ? "" : keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
