/*
 * Loads the fellow passengers of one driver trip for DriverRouteDatailedAty and sends the latitude
 * and longitude saved in SPUtils as the query position. onNext hands the stroke list to the view
 * only when the status is 200 and data is present. onCompleted or onError ends the loading state
 * that showLoading opened.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 车主行程详情:同行乘客列表
 */
public class DriverRoutePresenter extends BasePresenter<DriverRouteDatailedAty> {

    /**
     * 以最后定位位置查询车主行程的同行乘客
     */
    public void getPassengers(int driver_stroke_id) {
        // A missing or unparsable saved coordinate becomes 0, so the request is still sent and
        // does not fail here.
        double lat = parse((String) SPUtils.get(mView, "lat", ""));
        double lon = parse((String) SPUtils.get(mView, "lon", ""));
        mView.showLoading();
        observerListener(RideModel.getInstance().requestdesignatingdetail(lat, lon, driver_stroke_id), mView, new Observer<FellowtravelerBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "获取行程失败");
            }

            @Override
            public void onNext(FellowtravelerBean bean) {
                // Any other response leaves the list that is already shown unchanged.
                if (bean.getStatus() == 200 && bean.getData() != null) {
                    mView.showPassengers(bean.getData().getStroke());
                }
            }
        });
    }

    /**
     * Any parse exception yields 0; for example "abc" gives 0 and "31.25" gives 31.25.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
