package vellanix.ezcx.net.apublic.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * 周边 POI 搜索：找出某点附近的地点，最近的一个作为上车点
 */
public class PoiSearchUtil {

    /** 搜索半径（米） */
    private static final int RADIUS = 1000;
    private static final int PAGE_SIZE = 20;

    /**
     * Searches places around latLng (keyword may be empty) and answers on the main thread:
     * onPoiSearched with the first (nearest) place, then onNearPoiItemSearched with all of them.
     * Nothing is reported when the search fails or finds nothing.
     */
    public static void search(String keyword, LatLng latLng, final PoiSearchListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(keyword == null ? "" : keyword, "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(BaseApplication.context, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), RADIUS));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode != 1000 || result == null || result.getPois() == null || result.getPois().isEmpty()) {
                    LUtil.e("PoiSearchUtil", "no poi", rCode);
                    return;
                }
                List<PoiItem> pois = result.getPois();
                if (listener != null) {
                    listener.onPoiSearched(pois.get(0));
                    listener.onNearPoiItemSearched(pois);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /** 搜索结果 */
    public interface PoiSearchListener {
        /** 最近的地点 */
        void onPoiSearched(PoiItem poiItem);

        /** 附近的全部地点，由近到远 */
        void onNearPoiItemSearched(List<PoiItem> list);
    }
}
