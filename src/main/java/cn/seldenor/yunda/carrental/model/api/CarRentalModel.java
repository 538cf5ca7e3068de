/*
 * Wraps each car-rental endpoint of CarRentalService in a method that turns the caller's arguments
 * into the request form that endpoint expects, then returns the service's rx Observable unchanged.
 * Callers reach it through the lazily created singleton from getInstance(), and every request goes
 * through getService() inherited from BaseModel. Three encodings appear. Caller-built HashMaps and
 * serialized param objects go through RequestJsonUtil.getRequestBody into a single body.
 * getIndexData hands a raw map to a form-encoded endpoint. The two upload methods assemble
 * multipart bodies that mix text fields with local image files. Nothing is sent until the returned
 * Observable is subscribed to, because the Retrofit service methods only describe the request.
 */
package cn.seldenor.yunda.carrental.model.api;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.carrental.model.bean.AddCarBean;
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean;
import cn.seldenor.yunda.carrental.model.bean.CarListBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean;
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean;
import cn.seldenor.yunda.carrental.model.bean.CouponBean;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.model.bean.IndexBean;
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.OrderListBean;
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean;
import cn.seldenor.yunda.carrental.model.bean.PayBean;
import cn.seldenor.yunda.carrental.model.bean.RentBean;
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean;
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean;
import cn.seldenor.yunda.carrental.model.param.AddCarParam;
import cn.seldenor.yunda.carrental.model.param.CarOwnerOrderDetailParam;
import cn.seldenor.yunda.carrental.model.param.GetCarInfoParam;
import cn.seldenor.yunda.carrental.model.param.PageListParam;
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class CarRentalModel extends BaseModel<CarRentalService, CarRentalModel> {
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance() sees either
     * null or a fully constructed instance, which double-checked locking depends on.
     */
    private static volatile CarRentalModel carRentalModel;

    /**
     * Private, so instances come only from getInstance().
     */
    private CarRentalModel() {

    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating one, so all callers share a
     * single instance.
     */
    public static CarRentalModel getInstance() {
        if (carRentalModel == null) {
            synchronized (CarRentalModel.class) {
                if (carRentalModel == null) {
                    carRentalModel = new CarRentalModel();
                }
            }
        }
        return carRentalModel;
    }

    /**
     * Returns the Retrofit interface type that matches the first type argument of BaseModel; the
     * getService() calls in this class invoke methods declared on that interface.
     */
    @Override
    protected Class<CarRentalService> getServiceClass() {
        return CarRentalService.class;
    }


    /**
     * 上传认证材料
     *
     * @param uid                      用户ID
     * @param token                    请求token
     * @param cardFrontPicLocalPath    身份证正面照路径
     * @param cardOppoPicLocalPath     身份证反面照路径
     * @param licenseFrontPicLocalPath 驾驶证正页面照地址
     * @param licenseOppoPicLocalPath  驾驶证副页图片地址
     */
    public Observable<BaseBean> uploadAuthMaterial(int uid, String token,
                                                   String cardName, String cardNumeber,
                                                   String licenseNumber,
                                                   String cardFrontPicLocalPath, String cardOppoPicLocalPath,
                                                   String licenseFrontPicLocalPath, String licenseOppoPicLocalPath,
                                                   String licenseStartDate, String licenseEndDate,
                                                   String allow_model) {

        // Builds the parts for the multipart shared/identityCertify request: eight text fields
        // first, then one file part per image path. uid is turned into its decimal string, since a
        // form-data text part carries only strings.
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(MultipartBody.Part.createFormData("uid", Integer.toString(uid)));
        parts.add(MultipartBody.Part.createFormData("token", token));
        parts.add(MultipartBody.Part.createFormData("identity_name", cardName));
        parts.add(MultipartBody.Part.createFormData("identity_number", cardNumeber));
        parts.add(MultipartBody.Part.createFormData("driving_number", licenseNumber));
        parts.add(MultipartBody.Part.createFormData("licence_start_time", licenseStartDate));
        parts.add(MultipartBody.Part.createFormData("licence_end_time", licenseEndDate));
        parts.add(MultipartBody.Part.createFormData("allow_model", allow_model));

        // Each of the four paths must be non-null, because getFilePart passes it to new File,
        // which throws NullPointerException on null.
        parts.add(getFilePart("identity_front", cardFrontPicLocalPath));
        parts.add(getFilePart("identity_back", cardOppoPicLocalPath));
        parts.add(getFilePart("driving_main", licenseFrontPicLocalPath));
        parts.add(getFilePart("driving_minor", licenseOppoPicLocalPath));
        // The list goes to a @Part List parameter, so each entry becomes one part of the body, in
        // the order added here.
        return getService().uploadAuthMaterial(parts);
    }

    /**
     * Wraps a local file as a form-data part under the given field name, declaring its content
     * type as multipart/form-data. The full local path, not just the file name, is sent as the
     * part's filename. The body is created over the File itself, so the file is read when the
     * request is written rather than here, and a missing file only shows up at that point.
     */
    private MultipartBody.Part getFilePart(String name, String cardFilePath) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(cardFilePath));
        return MultipartBody.Part.createFormData(name, cardFilePath, requestFile);
    }

    public Observable<IndexBean> getIndexData(int uid, String token, double lat, double lng) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lng", lng);
        return getService().getIndexData(map);
    }

    public Observable<UserHomeBean> getCarrentUserHomeData(HashMap<String, Object> map) {
        return getService().getCarrentUserHomeData(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<CarListBean> getCarList(HashMap<String, Object> map) {
        return getService().getCarList(RequestJsonUtil.getRequestBody(map));
    }

    @Nullable
    public Observable<CarDetailBean> getCarDetails(HashMap<String, Object> map) {
        return getService().getCarDetails(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Serializes the param to JSON up front. The JSON is logged either way, and it becomes the
     * whole text payload when encryption is on.
     */
    public Observable<AddCarBean> addCar(AddCarParam param) {
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With EncryptUtil.isEncrypt set, all text fields travel as one privDecrypts part built
        // from the JSON by RequestJsonUtil.getEncryData; otherwise each field is added as its own
        // plain part. Only the text fields depend on this flag, since the image parts below are
        // added in both cases.
        if (EncryptUtil.isEncrypt) {
            multipartBodyBuilder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(jsonStr));
        } else {
            // getUid() and, further down, getZuo_wei_shu() are turned into text by string
            // concatenation; the other getters are passed to addFormDataPart directly as strings.
            multipartBodyBuilder.addFormDataPart("uid", param.getUid() + "");
            multipartBodyBuilder.addFormDataPart("token", param.getToken());

            multipartBodyBuilder.addFormDataPart("device_sn", param.getDevice_sn());//设备
            multipartBodyBuilder.addFormDataPart("device_type", param.getDevice_type());//设备类型
            multipartBodyBuilder.addFormDataPart("sim", param.getSim());//sim
            multipartBodyBuilder.addFormDataPart("plate_number", param.getPlate_number());//车牌号
            multipartBodyBuilder.addFormDataPart("car_model_id", param.getCar_model_id());//车型
            multipartBodyBuilder.addFormDataPart("pai_liang", param.getPai_liang());//排量
            multipartBodyBuilder.addFormDataPart("bian_su_xiang", param.getBian_su_xiang());//变速箱
            multipartBodyBuilder.addFormDataPart("zuo_wei_shu", param.getZuo_wei_shu() + "");//座位
            multipartBodyBuilder.addFormDataPart("zhen_pi_zuo_yi", param.getZhen_pi_zuo_yi());//真皮座椅
            multipartBodyBuilder.addFormDataPart("tian_chuang_pei_zhi", param.getTian_chuang_pei_zhi());//天窗
            multipartBodyBuilder.addFormDataPart("dao_che_fu_zhu", param.getDao_che_fu_zhu());//倒车辅助
            multipartBodyBuilder.addFormDataPart("qu_dong_fang_shi", param.getQu_dong_fang_shi());//驱动方式
            multipartBodyBuilder.addFormDataPart("che_liang_yan_se", param.getChe_liang_yan_se());//车辆颜色
            multipartBodyBuilder.addFormDataPart("you_xing", param.getYou_xing());
            multipartBodyBuilder.addFormDataPart("li_cheng_shu", param.getLi_cheng_shu());//里程数
            multipartBodyBuilder.addFormDataPart("dao_hang_yi", param.getDao_hang_yi());//导航仪
            multipartBodyBuilder.addFormDataPart("xing_che_ji_lu_yi", param.getXing_che_ji_lu_yi());//行车记录仪
            multipartBodyBuilder.addFormDataPart("wai_jie_yin_yuan", param.getWai_jie_yin_yuan());//外接音源
            multipartBodyBuilder.addFormDataPart("er_tong_zuo_yi", param.getEr_tong_zuo_yi());//儿童座椅
            multipartBodyBuilder.addFormDataPart("bei_yong_yao_shi", param.getBei_yong_yao_shi());//备用钥匙
            multipartBodyBuilder.addFormDataPart("jiao_che_lng", param.getJiao_che_lng());//经度
            multipartBodyBuilder.addFormDataPart("jiao_che_lat", param.getJiao_che_lat());//纬度
            multipartBodyBuilder.addFormDataPart("jiao_che_address", param.getJiao_che_address());//取车地址
            multipartBodyBuilder.addFormDataPart("che_liang_miao_shu", param.getChe_liang_miao_shu());//描述
            multipartBodyBuilder.addFormDataPart("day_price", param.getDay_price());//日/点租价
            multipartBodyBuilder.addFormDataPart("month_price", param.getMonth_price());//月租价
            multipartBodyBuilder.addFormDataPart("nian_jian", param.getNian_jian());//年检到期
            multipartBodyBuilder.addFormDataPart("che_jia_hao", param.getChe_jia_hao());//车架号
            multipartBodyBuilder.addFormDataPart("fa_dong_ji_hao", param.getFa_dong_ji_hao());//发动机号

            multipartBodyBuilder.addFormDataPart("city_code", param.getCity_code());//城市编码
            multipartBodyBuilder.addFormDataPart("city", param.getCity());//城市
            multipartBodyBuilder.addFormDataPart("area", param.getArea());//区县

        }
        // Four single image parts follow, each read from a local path in the param and sent with
        // type image/jpg. A null path makes new File throw NullPointerException before any request
        // is built.
        File driver_license_positive = new File(param.getDriver_license_positive());//正面
        multipartBodyBuilder.addFormDataPart("driver_license_positive", driver_license_positive.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), driver_license_positive));
        File driver_license_sideline = new File(param.getDriver_license_sideline());//副页
        multipartBodyBuilder.addFormDataPart("driver_license_sideline", driver_license_positive.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), driver_license_sideline));
        File jiaoqiangInsurancePolicyFile = new File(param.getJiaoqiang_insurance_policy());//交强险
        multipartBodyBuilder.addFormDataPart("jiaoqiang_insurance_policy", driver_license_positive.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), jiaoqiangInsurancePolicyFile));
        File businessInsurancePolicyFile = new File(param.getBusiness_insurance_policy());//商业险
        multipartBodyBuilder.addFormDataPart("business_insurance_policy", driver_license_positive.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), businessInsurancePolicyFile));

        // getCar_images() must not return null, because size() is called on it. Each path adds
        // another part under the same name car_images[], so a list of three images yields three
        // parts with that name, in list order. An empty list adds none.
        int car_images_size = param.getCar_images().size();
        if (car_images_size > 0) {
            for (int i = 0; i < car_images_size; i++) {
                File file = new File(param.getCar_images().get(i));
                multipartBodyBuilder.addFormDataPart("car_images[]", driver_license_positive.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), file));
            }
        }
        // Built only after all text and file parts are in. The builder's FORM type makes this a
        // multipart/form-data body, which is passed as the plain @Body of rent/addCar.
        MultipartBody multipartBody = multipartBodyBuilder.build();
        return getService().addCar(multipartBody);

    }

    /**
     * Param-object methods like this one serialize the object with JsonUtils, log the JSON through
     * LUtil.e, and hand the string to RequestJsonUtil.getRequestBody. The field names in the
     * request therefore follow whatever JsonUtils produces for the param class.
     */
    public Observable<OwnerCarListBean> getOwnerCarList(PageListParam param) {
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        return getService().getOwnerCarList(RequestJsonUtil.getRequestBody(jsonStr));
    }

    public Observable<BaseBean> updateCarState(UpdateCarStateParam param) {
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        return getService().updateCarState(RequestJsonUtil.getRequestBody(jsonStr));
    }

    public Observable<CarInfoBean> getCarInfoByID(GetCarInfoParam param) {
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        return getService().getCarInfoByID(RequestJsonUtil.getRequestBody(jsonStr));
    }

    public Observable<CarOwnerOrderListBean> getCarOwnerOrderList(PageListParam param) {
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        return getService().getCarOwnerOrderList(RequestJsonUtil.getRequestBody(jsonStr));

    }

    /**
     * Only uid and token are sent. getDepositState and getFreeCertifyState below build the same
     * two-entry map for their own endpoints.
     */
    public Observable<BaseBean> applyRefund(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().applyRefund(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DepositStateBean> getDepositState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getDepositState(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<FreeCertifyBean> getFreeCertifyState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getFreeCertifyState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Adds pay_code to the uid and token pair. The response is typed as the shared PayDataBean
     * rather than a car-rental bean.
     */
    public Observable<PayDataBean> authPay(int uid, String token, int payCode) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("pay_code", payCode);
        return getService().authPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * startRent and the map-taking methods after it forward the caller's map as is, so the keys
     * each endpoint needs must be set by the caller.
     */
    public Observable<RentBean> startRent(HashMap<String, Object> map) {
        return getService().startRent(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<ConfirmOrderBean> confirmOrder(HashMap<String, Object> map) {
        return getService().confirmOrder(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayBean> toPay(HashMap<String, Object> map) {
        return getService().toPay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<OrderDetailBean> getOrderDetail(HashMap<String, Object> map) {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelOrder(HashMap<String,Object> map){
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<OrderListBean>getOrderList(HashMap<String,Object> map){
        return getService().getOrderList(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean>evalution(HashMap<String,Object> map){
        return getService().evalution(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Follows the same serialize, log and wrap path as getOwnerCarList, here for the owner-side
     * order detail endpoint.
     */
    public Observable<CarOwnerOrderDetailBean>getCarOwnerOrderDetail(CarOwnerOrderDetailParam param){
        String jsonStr = JsonUtils.parseObjectToJson(param);
        LUtil.e(jsonStr);
        return getService().getCarOwnerOrderDetail(RequestJsonUtil.getRequestBody(jsonStr));
    }

    public Observable<CouponBean> getMyCoupon(HashMap<String,Object>map){
        return getService().getMyCoupon(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The last of the map-forwarding methods; the response is converted to SelectCoupnBean.
     */
    public Observable<SelectCoupnBean>selectCoupn(HashMap<String,Object>map){
        return getService().selectCoupn(RequestJsonUtil.getRequestBody(map));
    }
}
