/*
 * Submits a car inspection for TakingCarActivity. validCar shows loading and sends the stored uid
 * and token through NewEnergyModel, together with the order id, four image paths, tags, remark and
 * the inspection coordinates. When the response status is 200 it calls onValidCarSuccess on the
 * view. As in the other presenters, completion ends in onSucceed and failure in onError.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.TakingCarActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class TakingCarPresenter extends BasePresenter<TakingCarActivity> {

    /**
     * 验车
     *
     * @param orderId     Int 订单id
     * @param frontPath   String 车辆前 图片
     * @param behindPath  String 车辆后 图片
     * @param leftPath    String 车辆左 图片
     * @param rightPath   String 车辆右 图片
     * @param tags        String 车辆状况
     * @param remark      String 车辆备注
     * @param locationLat double 验车纬度
     * @param locationLng double 验车经度
     */

    public void validCar(int orderId, String frontPath, String behindPath, String leftPath, String rightPath, String tags, String remark, double locationLat, double locationLng) {
        // Arguments are forwarded in their declared order with no checks, so null paths, empty
        // tags or zero coordinates reach the model unchanged.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .validCar((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , frontPath
                        , behindPath
                        , leftPath
                        , rightPath
                        , tags
                        , remark
                        , locationLat
                        , locationLng
                        , 2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 counts as a successful inspection; any other status
                        // leaves the view with just the onSucceed from completion.
                        if (baseBean.getStatus() == 200) {
                            mView.onValidCarSuccess();
                        }
                    }
                }));
    }
}
