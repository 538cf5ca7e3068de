/*
 * Publishes a taxi order for TaxiFragment. callTaxi puts the stored uid and token from SPUtils,
 * the trip's coordinates, addresses and region codes into an ArrayMap. It then shows loading and
 * sends the map through TaxiModel.callTaxi. The observer passes the new order id to
 * callTaxiSuccess only for a status-200 reply carrying data. Completion and failure reach the
 * fragment through onSucceed and onError, each guarded by a null check on mView.
 */
package cn.seldenor.taxi.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.taxi.model.TaxiModel;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 出租车首页叫车
 */
public class CallTaxiPresenter extends BasePresenter<TaxiFragment> {

    /**
     * 发布出租车订单,成功后回调callTaxiSuccess(order_id)
     */
    public void callTaxi(String startLon, String startLat, String startAddress, String endLon, String endLat,
                         String endAddress, String cityCode, String adCode, String name, String phone_number,
                         int is_inform) {
        // mView must be attached when callTaxi runs, because its activity is read for the stored
        // uid and token before the request starts.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView.getActivity(), "uid", 0));
        map.put("token", SPUtils.get(mView.getActivity(), "token", ""));
        map.put("origin_lon", startLon);
        map.put("origin_lat", startLat);
        map.put("origin_address", startAddress);
        map.put("destination_lon", endLon);
        map.put("destination_lat", endLat);
        map.put("destination_address", endAddress);
        map.put("city_code", cityCode);
        map.put("adcode", adCode);
        // A non-empty name sets is_change to 1 and adds change_name and change_mobile. An empty
        // name sends is_change 0 with neither key, and phone_number is then left out even if
        // given.
        map.put("is_change", TextUtils.isEmpty(name) ? 0 : 1);
        if (!TextUtils.isEmpty(name)) {
            map.put("change_name", name);
            map.put("change_mobile", phone_number);
        }
        map.put("is_inform", is_inform);
        map.put("platform", "android");
        mView.showLoading();
        observerListener(TaxiModel.getInstance().callTaxi(map), mView.getActivity(), new Observer<CallCarBean>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onSucceed();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onError();
                    ToastSingleUtil.showShort(mView.getActivity(), "叫车失败");
                }
            }

            @Override
            public void onNext(CallCarBean bean) {
                // A reply with any other status, or with no data, never reaches callTaxiSuccess.
                if (bean.getStatus() == 200 && bean.data != null && mView != null) {
                    mView.callTaxiSuccess(bean.data.order_id);
                }
            }
        });
    }
}
