package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LocationUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * Presenter for MainActivity: profile, update check, unread count, face-recognition flag, location
 * check, advert and coupon requests.
 */
public class UpdateVersionPresenter extends BasePresenter<MainActivity> {


    /**
     * uid and token are read from SPUtils on every call. They fall back to 0 and "" when nothing
     * is stored.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(ApiModel.getInstance()
                .getpersonalinformation((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetpersonalinformationSuccess(strokeListBean.getData());
                        }
                    }
                }));
    }

    /*检查APP版本更新信息*/
    public void checkUpdateInfo(int version) {
        // The arguments 1 and 0 are fixed on every check; only version varies.
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1, 0, version)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }
                    }
                }));
    }

    /*获取未读消息*/
    public void getUnreadMsgCount() {
        compositeSubscription.add(ApiModel.getInstance()
                .getUnreadMsgCount((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        if (unreadMsgCountBean.getStatus() == 200) {
                            // getData() is read without a null check, so a 200 response must carry
                            // a data object.
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                }));
    }

    /**
     * 获取人脸识别配置项
     */
    public void getFaceRecognition() {
        // The global flag changes only on a 200 response. Errors and completion are ignored, so a
        // failed request keeps the previous NetConfig.isOpenFace value.
        compositeSubscription.add(ApiModel.getInstance()
                .getFaceRecognition()
                .compose(new SchedulerMapTransformer<FaceConfigBean>(mView))
                .subscribe(new Observer<FaceConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FaceConfigBean faceConfigBean) {
                        if (faceConfigBean.getStatus() == 200) {
                            // Any value other than "open", null included, turns the flag off.
                            if ("open".equals(faceConfigBean.data.face_recognition)) {
                                NetConfig.isOpenFace = true;
                            } else {
                                NetConfig.isOpenFace = false;
                            }
                        }

                    }
                }));
    }

    /**
     * A new GDLocationUtil and listener are created on each call.
     */
    public void checkGps() {
        GDLocationUtil globalLocationUtil = new GDLocationUtil(mView);
        //设置本页面自动定位回调
        globalLocationUtil.setLocationListener(new GlobalLocationListener());
        globalLocationUtil.setLocationOptions(0, true, false);
        //启动定位
        globalLocationUtil.startLocation();
    }

    public class GlobalLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only error code 12 is handled; every other result, a successful fix included, is
            // ignored.
            if (aMapLocation.getErrorCode() == 12) {
                String[] mPrems = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                // Both coarse and fine permission must be granted. Only then does it go on to
                // check whether device location is enabled.
                boolean b = EasyPermissions.hasPermissions(mView, mPrems);
                if (!b) {
                    ToastSingleUtil.showShort(mView, "缺少定位权限");
                } else {
                    checkIsOpenGPS();

                }

            }
        }
    }

    /**
     * Shows the location dialog only when location is disabled; otherwise it does nothing.
     */
    private synchronized void checkIsOpenGPS() {
        final boolean b = LocationUtils.isLocationEnabled(mView);
        if (!b) {
            mView.showLocationDialog();
        }

    }

    /*获取广告内容*/
    public void getAdvert() {
        // Raw map: uid and token go in uncast, with whatever types SPUtils returns for the
        // defaults 0 and "".
        Map map = new HashMap();
        map.put("is_driver", 0);
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        // onCompleted and onError are empty, so a failed or non-200 advert request leaves the view
        // unchanged.
        compositeSubscription.add(ApiModel.getInstance()
                .getAdvert(map)
                .compose(new SchedulerMapTransformer<AdvertBean>(mView))
                .subscribe(new Observer<AdvertBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AdvertBean advertBean) {
                        if (advertBean.getStatus() == 200) {
                            mView.showImage(advertBean.data);
                        }

                    }
                }));
    }

    /**
     * Loading is shown before the request. ObtainCouponSuccess follows only status 200, while
     * onSucceed runs on completion whatever the status.
     */
    public void obtainCoupon(int coupon_id) {
        Map map = new HashMap();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("coupon_id", coupon_id);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .obtainCoupon(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainCouponSuccess();
                        }

                    }
                }));
    }
}
