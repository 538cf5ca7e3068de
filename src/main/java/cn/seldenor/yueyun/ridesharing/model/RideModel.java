/*
 * Singleton data layer for ride-sharing requests. Each method turns a map into a request body with
 * RequestJsonUtil and returns the matching RideService call as an rx Observable. Two methods build
 * the map from typed parameters. The others take a map the caller builds, so the caller decides
 * which keys are sent.
 */
package cn.seldenor.yueyun.ridesharing.model;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.RideOrderBean;
import rx.Observable;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

/**
 * 顺风车模块的数据层:把参数转成请求体交给RideService
 */
public class RideModel extends BaseModel<RideService, RideModel> {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RideModel model;

    private RideModel() {
    }

    public static RideModel getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (model == null) {
            synchronized (RideModel.class) {
                if (model == null) {
                    model = new RideModel();
                }
            }
        }
        return model;
    }

    @Override
    protected Class<RideService> getServiceClass() {
        // Supplies the Retrofit interface class that matches BaseModel's RideService type
        // parameter.
        return RideService.class;
    }

    public Observable<CertificationstatusBean> Authstatus(int uid, String token) {
        // Keys must match the names the endpoint reads; uid is boxed as an Integer.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().Authstatus(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * @param stroke_id 车主行程id
     */
    public Observable<FellowtravelerBean> requestdesignatingdetail(double lat, double lon, int stroke_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Coordinates are boxed as Doubles and sent in the same body as the stroke id.
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("stroke_id", stroke_id);
        return getService().requestdesignatingdetail(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The map is passed through unchanged, so the caller chooses every key and value.
     */
    public Observable<CallCarBean> publishStroke(Map<String, Object> map) {
        return getService().publishStroke(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelStroke(Map<String, Object> map) {
        return getService().cancelStroke(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<RideOrderBean> orderDetail(Map<String, Object> map) {
        return getService().orderDetail(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> invitePassenger(Map<String, Object> map) {
        return getService().invitePassenger(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * A separate call from orderDetail: it posts to order/orderlist and returns OrderDetaileBean,
     * not RideOrderBean.
     */
    public Observable<OrderDetaileBean> orderDetaile(Map<String, Object> map) {
        return getService().orderDetaile(RequestJsonUtil.getRequestBody(map));
    }
}
