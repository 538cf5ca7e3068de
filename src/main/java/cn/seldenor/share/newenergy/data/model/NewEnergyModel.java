/*
 * Builds the app's network requests: each public method packs its arguments, always including uid
 * and token, into a key/value map or a multipart form, and passes it to the matching method of the
 * NewEnergyService from the inherited getService(). The service's rx Observable is returned
 * untouched. Map-based calls go through RequestJsonUtil.getRequestBody. The two photo uploads,
 * validCar and returnCarV2, build multipart forms and read the static EncryptUtil.isEncrypt flag
 * at call time to choose between a single privDecrypts part and plain form fields. One shared
 * instance comes from getInstance, and the class keeps no per-request state, so calls need no
 * particular order.
 */
package cn.seldenor.share.newenergy.data.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.DeviceCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.bean.SiteCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.data.model.api.NewEnergyService;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class NewEnergyModel extends BaseModel<NewEnergyService, NewEnergyModel> {
    /**
     * volatile makes the fully built instance visible to other threads before they can see a
     * non-null reference; without it the double-checked lock in getInstance could hand out a
     * partly constructed object.
     */
    private static volatile NewEnergyModel newEnergyModel;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private NewEnergyModel() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one. The
     * first caller builds it, and later calls return that same object.
     */
    public static NewEnergyModel getInstance() {
        if (newEnergyModel == null) {
            synchronized (NewEnergyModel.class) {
                if (newEnergyModel == null) {
                    newEnergyModel = new NewEnergyModel();
                }
            }
        }
        return newEnergyModel;
    }

    /**
     * Names the service interface type to the BaseModel superclass; getService(), used by every
     * request method here, is inherited from that superclass.
     */
    @Override
    protected Class<NewEnergyService> getServiceClass() {
        return NewEnergyService.class;
    }

    /**
     * getHomeCarData-首页车辆信息
     */
    public Observable<ParkingCarBean> getHomeCarData(int uid, String token, double lat, double lng) {
        // Values go into the map boxed as Objects (int to Integer, double to Double), and the
        // whole map is handed to RequestJsonUtil.getRequestBody, so the key strings are the only
        // names the body builder gets for each value.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        return getService().getHomeCarData(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * getCarInfoByDeviceId-获取车辆信息
     */
    public Observable<DeviceCarInfoBean> getCarInfoByDeviceId(int uid, String token, double lat, double lng, String deviceId, int type) {
        // Same shape as getCarInfoBySiteId below except for the device_id key and the
        // DeviceCarInfoBean result type.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("device_id", deviceId);
        map.put("type", type);
        return getService().getCarInfoByDeviceId(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * getCarInfoBySiteId-获取车辆信息
     */
    public Observable<SiteCarInfoBean> getCarInfoBySiteId(int uid, String token, double lat, double lng, String siteId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("site_id", siteId);
        map.put("type", type);
        return getService().getCarInfoBySiteId(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * appointment 预约车辆
     */
    public Observable<AppointmentCarBean> appointment(int uid, String token, String deviceId, String cityCode, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        map.put("type", type);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case city_code
        // is left out of the request rather than sent empty.
        if (!TextUtils.isEmpty(cityCode)) {
            map.put("city_code", cityCode);
        }
        return getService().appointment(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * getPreviousCarInfo 获取上一次车辆信息
     */
    public Observable<PreviousOrderInfoBean> getPreviousCarInfo(int uid, String token, String deviceId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        map.put("type", type);
        return getService().getPreviousCarInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 上传验车图片
     */
    public Observable<BaseBean> validCar(int uid, String token, int orderId,
                                         String carFrontPath, String carBackPath, String carLeftPath, String carRightPath,
                                         String tags, String remark,
                                         double locationLat, double locationLng, int type) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Read on each call, so changing EncryptUtil.isEncrypt affects the next upload. When it is
        // set, all text fields go into one map that RequestJsonUtil.getEncryData turns into a
        // String, sent as the only text part privDecrypts. The photo parts are added afterwards
        // the same way in both branches.
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("order_id", orderId);
            map.put("type", type);
            map.put("lat", locationLat);
            map.put("lng", locationLng);
            if (!TextUtils.isEmpty(tags)) {
                map.put("flag", tags);
            }
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            String encryData = RequestJsonUtil.getEncryData(map);
            builder.addFormDataPart("privDecrypts", encryData);
        } else {
            // Numbers become text by string concatenation, for example uid 42 gives "42" and lat
            // 30.0 gives "30.0", because a double is converted with Double.toString.
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("order_id", "" + orderId);
            builder.addFormDataPart("type", "" + type);
            builder.addFormDataPart("lat", "" + locationLat);
            builder.addFormDataPart("lng", "" + locationLng);
            // Same empty-skip rule as the encrypted branch, so both forms carry flag and remark
            // only when they are non-empty.
            if (!TextUtils.isEmpty(tags)) {
                builder.addFormDataPart("flag", tags);
            }
            if (!TextUtils.isEmpty(remark)) {
                builder.addFormDataPart("remark", remark);
            }
        }
        //4个文件
        if (!TextUtils.isEmpty(carFrontPath)) {
            File carFrontFile = new File(carFrontPath);
            File carBackFile = new File(carBackPath);
            File carLeftFile = new File(carLeftPath);
            File carRightFile = new File(carRightPath);
            // Each photo goes out under its own field name, with the file's base name as the
            // filename and content type image/png; for example /sdcard/a/front.png is sent with
            // filename front.png.
            builder.addFormDataPart("car_front", carFrontFile.getName(), RequestBody.create(MediaType.parse("image/png"), carFrontFile));
            builder.addFormDataPart("car_back", carBackFile.getName(), RequestBody.create(MediaType.parse("image/png"), carBackFile));
            builder.addFormDataPart("car_left", carLeftFile.getName(), RequestBody.create(MediaType.parse("image/png"), carLeftFile));
            builder.addFormDataPart("car_right", carRightFile.getName(), RequestBody.create(MediaType.parse("image/png"), carRightFile));
        }

        return getService().validCar(builder.build());
    }

    /**
     * Wraps one file as a form part under the name param, typed multipart/form-data, and uses the
     * whole filePath rather than just the file name as the filename; for example param image with
     * /tmp/x.png gives filename /tmp/x.png.
     */
    private MultipartBody.Part getFilePart(String param, String filePath) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        MultipartBody.Part part = MultipartBody.Part.createFormData(param, filePath, requestFile);
        return part;
    }


    /**
     * getOrderDetail 获取订单详情
     */
    public Observable<OrderDetailBean> getOrderDetail(int uid, String token, int orderId, int type) {
        // The resulting Observable emits an OrderDetailBean, whose DataBean carries the order
        // fields defined in that bean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("type", type);
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * getCarState 获取车辆状态
     */
    public Observable<CarStateBean> getCarState(int uid, String token, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        return getService().getCarState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * getAllSite 获取所有site
     */
    public Observable<AllSiteBean> getAllSite(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getAllSite(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * cancelOrder-取消订单
     */
    public Observable<PayDataBean> cancelOrder(int uid, String token, int orderId, int payCode, int type) {
        // Takes a pay_code like payOrder and, unlike the other map-based actions, returns a
        // PayDataBean rather than a BaseBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("pay_code", payCode);
        map.put("type", type);
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * flashingLight-闪灯
     */
    public Observable<BaseBean> flashingLight(int uid, String token, String deviceId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().flashingLight(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * lock锁车
     */
    public Observable<BaseBean> lock(int uid, String token, String deviceId) {
        // lock and unlock send the identical uid, token and device_id map, as flashingLight does;
        // only the service method called tells the three apart.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().lock(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * unlock开锁
     */
    public Observable<BaseBean> unlock(int uid, String token, String deviceId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("device_id", deviceId);
        return getService().unlock(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * setDoorState 设置车门状态
     */
    public Observable<BaseBean> setDoorState(int uid, String token, int orderId, int doorState) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("door_state", doorState);
        return getService().setDoorState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * returnCarV2-还车
     */
    public Observable<BaseBean> returnCarV2(int uid, String token, int orderId, String nearPath, String farPath, int type, String floor, String remark) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The branch order is the reverse of validCar, with the plain form first. Unlike validCar,
        // floor and remark are always included, with no emptiness check.
        if (!EncryptUtil.isEncrypt) {
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("order_id", "" + orderId);
            builder.addFormDataPart("type", "" + type);
            builder.addFormDataPart("floor", floor);
            // Concatenation turns a null remark into the four-letter text null, while floor is
            // passed as is and so must be non-null in this branch.
            builder.addFormDataPart("remark", "" + remark);
        } else {
            Map<String, Object> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("order_id", orderId);
            map.put("type", type);
            map.put("floor", floor);
            // In the encrypted branch floor and remark go into the map as is, null included, for
            // getEncryData to handle.
            map.put("remark", remark);
            String encryData = RequestJsonUtil.getEncryData(map);
            builder.addFormDataPart("privDecrypts", encryData);
        }
        //2个文件
        if (!TextUtils.isEmpty(nearPath)) {
            File nearPath_photo = new File(nearPath);
            builder.addFormDataPart("near_image", nearPath_photo.getName(), RequestBody.create(MediaType.parse("image/png"), nearPath_photo));
        }
        if (!TextUtils.isEmpty(farPath)) {
            File farPath_photo = new File(farPath);
            builder.addFormDataPart("far_image", farPath_photo.getName(), RequestBody.create(MediaType.parse("image/png"), farPath_photo));
        }

        // Calls the service's returnCar method; there is no separate V2 service call.
        return getService().returnCar(builder.build());

    }

    /**
     * payOrder-支付订单
     */
    public Observable<PayDataBean> payOrder(int uid, String token, int orderId, int payCode, int couponId, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("pay_code", payCode);
        // A couponId of 0 means none, and the coupon_id key is then left out, so 0 can never be
        // sent as a real coupon id.
        if (couponId != 0) {
            map.put("coupon_id", couponId);
        }
        map.put("type", type);
        return getService().payOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * payOrderByBalance-余额支付
     */
    public Observable<BaseBean> payOrderByBalance(int uid, String token, int orderId, int payCode, int couponId, int type) {
        // Builds the same map as payOrder, coupon rule included, but the result is a BaseBean
        // instead of a PayDataBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("pay_code", payCode);
        if (couponId != 0) {
            map.put("coupon_id", couponId);
        }
        map.put("type", type);
        return getService().payOrderByBalance(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取优惠券列表
     */
    public Observable<UsefulCouponListBean> getUsefulCouponList(int uid, String token, int count, int page, String price) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("count", count);
        // The page number is sent under the key by_no, and price stays a String passed through
        // unparsed.
        map.put("by_no", page);
        map.put("price", price);
        return getService().getUsefulCouponList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 违章数据
     */
    public Observable<PeccancyBean> getPeccancyData(int uid, String token, int orderId) {
        // Takes only uid, token and order_id, the same shape as getCarState, and the result type
        // is PeccancyBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        return getService().getPeccancyData(RequestJsonUtil.getRequestBody(map));
    }
}
