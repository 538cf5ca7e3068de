/*
 * Runs place searches through the AMap POI search service and saves a chosen place as the user's
 * common address through ApiModel, reporting both back to SelectAddressActivity. search builds a
 * query, keeps it in mQuery and starts an asynchronous search with this presenter as the listener.
 * onPoiSearched hides the loading indicator and passes the result list to the view only when the
 * returned query equals mQuery. setCommonAddress sends the place's fields with the stored uid and
 * token, and signals success, completion or error to the view.
 */
package vellanix.ezcx.net.apublic.presenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener{

    /**
     * Replaced on every search, so a result for an earlier, different query fails the equality
     * check in onPoiSearched and is dropped instead of overwriting newer results.
     */
    private PoiSearch.Query mQuery;// Poi查询条件类

    // 发起关键字搜索
    public void search(String city, String keyWord) {
        mQuery = new PoiSearch.Query(keyWord, "", city);
        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，
        // city表示POI搜索区域
        mQuery.setCityLimit(true);// 仅在指定城市内搜索
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
        mQuery.setPageNum(0);// 设置查第0页
        // 构建 poisearch 对象
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索回调监听器
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Runs for every return code, so the indicator clears even when the search failed.
        mView.hideLoading();
        // Any other code ends here with no message and no list update.
        if (rCode == 1000) {// 返回码为1000,即搜索成功
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A matching query with no places still reaches setData as an empty list; the
                // toast below only covers a null result or null query.
                if (result.getQuery().equals(mQuery)) {// 比较


                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始


                    mView.setData(poiItems);


                }
            } else {
                ToastSingleUtil.showShort(mView, "未搜索到结果");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void setCommonAddress(final PoiItem poiItem, final int type) {
        mView.showLoading();
        // A missing uid or token falls back to 0 and an empty string, and the request is still
        // sent.
        compositeSubscription.add(ApiModel.getInstance().setCommonAddress(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),
                poiItem.getTitle(),
                poiItem.getLatLonPoint().getLongitude(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getCityName(),
                poiItem.getCityCode(),
                poiItem.getAdName(),
                type,
                poiItem.getAdCode())
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Called after onNext whatever status the server returned, so the view
                        // hears onSucceed even when the save was rejected.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 updates the stored address in the view; other statuses
                        // are silently ignored apart from onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onSetCommonAddressSuccess(poiItem, type);
                        }
                    }
                }));
    }
}
