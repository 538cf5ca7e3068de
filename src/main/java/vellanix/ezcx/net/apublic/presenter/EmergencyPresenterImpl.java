/*
 * Reports an in-trip emergency to the server and tells the view when it was accepted. call_police
 * builds the request from the saved uid and token plus the given driver and order ids, sends it
 * through observerListener with one shared ApiService, and on a 200 answer calls the attached
 * view. The view is attached in the constructor, so a call made after construction can reach it.
 */
package vellanix.ezcx.net.apublic.presenter;

import android.support.v4.util.ArrayMap;

import rx.Observer;
import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.api.ApiService;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.presenter.view.EmergencyView;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 行程中的紧急求助：把司机和订单报给平台（express/call_police）
 */
public class EmergencyPresenterImpl extends BasePresenter<EmergencyView> {

    /**
     * Static, so one ApiService is created lazily and shared by every instance of this presenter.
     */
    private static ApiService sService;

    public EmergencyPresenterImpl(EmergencyView view) {
        attach(view);
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two services.
     */
    private static synchronized ApiService service() {
        if (sService == null) {
            sService = BaseModel.createService(ApiService.class);
        }
        return sService;
    }

    /**
     * Sends uid, token, driver_id and order_id. Status 200 calls callPoliceSuccess; other statuses
     * are shown by the transformer, a network error only logged.
     */
    public void call_police(int driver_id, int order_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Falls back to 0 and an empty token when nothing was saved; the request still goes out
        // with those values.
        map.put("uid", SPUtils.get(BaseApplication.context, "uid", 0));
        map.put("token", SPUtils.get(BaseApplication.context, "token", ""));
        map.put("driver_id", driver_id);
        map.put("order_id", order_id);
        observerListener(service().callPolice(RequestJsonUtil.getRequestBody(map)), BaseApplication.context,
                new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null; the error is only logged, so the view gets
                        // no failure callback and must not wait for one.
                        LUtil.e("call_police", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // If mView is null when the answer arrives, the success is dropped instead
                        // of throwing.
                        if (bean.getStatus() == 200 && mView != null) {
                            mView.callPoliceSuccess();
                        }
                    }
                });
    }
}
