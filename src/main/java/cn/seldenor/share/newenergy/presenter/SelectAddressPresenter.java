/*
 * Runs AMap keyword POI searches limited to one city and hands the first page of hits to
 * SelectAddressActivity, with the presenter acting as its own search listener.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.ui.activity.SelectAddressActivity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener {
    /**
     * Holds the newest query, so results can be matched against it and older answers ignored.
     */
    private PoiSearch.Query mQuery;// Poi查询条件类

    public void search(String cityCode, String searchText) {
        mQuery = new PoiSearch.Query(searchText, "", cityCode);
        mQuery.setCityLimit(true);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Loading is hidden on every callback, including a code other than 1000, which otherwise
        // shows nothing.
        mView.hideLoading();
        //rCode为1000 为成功
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A result whose query differs from mQuery belongs to an earlier search and is
                // dropped without a toast.
                if (poiResult.getQuery().equals(mQuery)) {
                    List<PoiItem> tips = poiResult.getPois();
                    mView.setData(tips);
                }
            } else {
                ToastSingleUtil.showShort(mView, "未搜索到结果");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
