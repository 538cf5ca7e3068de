/*
 * Builds request bodies for the app's server calls and hands them to ApiService, returning that
 * service's Observable unchanged. Most methods fill an ArrayMap, often started by userMap with uid
 * and token, and pass it to RequestJsonUtil.getRequestBody. Many others only wrap a map the caller
 * has built. getUpdatepresonnal is the one multipart call: its text fields go either as a single
 * privDecrypts part or as one part each, depending on EncryptUtil.isEncrypt. A single shared
 * instance comes from getInstance, and the inherited getService is reached through the service
 * type that getServiceClass names.
 */
package vellanix.ezcx.net.apublic.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.CancelOrderBean;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.RechargeBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

/**
 * Process-wide singleton that builds the request bodies for ApiService calls.
 */
public class ApiModel extends BaseModel<ApiService, ApiModel> {

    /**
     * volatile makes the double-checked locking in getInstance hold; without it another thread
     * could see a non-null reference to an object that is not yet fully constructed.
     */
    private static volatile ApiModel apiModel;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ApiModel() {

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check runs under the
     * class lock, so two threads that both saw null cannot each create one.
     */
    public static ApiModel getInstance() {
        if (apiModel == null) {
            synchronized (ApiModel.class) {
                if (apiModel == null) {
                    apiModel = new ApiModel();
                }
            }
        }
        return apiModel;
    }

    /**
     * Names the service interface for BaseModel, so every getService() call below yields an
     * ApiService.
     */
    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }

    /**
     * Returns a new map on each call, so a caller can add its own fields without touching another
     * request's map; the keys uid and token are the ones most calls here send.
     */
    private static ArrayMap<String, Object> userMap(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return map;
    }

    /*---------------------------------- 登录注册 ----------------------------------*/

    /**
     * 密码登录
     */
    public Observable<UserEntry> Login(String phone, String pwd, double lat, double lon, String deviceId,
                                       String mac, String imsi, String imei) {
        // Keys are the server's field names and differ from several parameter names: deviceId goes
        // out as device_id and mac as login_mac. lat and lon are boxed as Double.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("password", pwd);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("device_id", deviceId);
        map.put("login_mac", mac);
        map.put("login_imsi", imsi);
        map.put("login_imei", imei);
        // RequestJsonUtil.getRequestBody turns the map into the body the service method takes, and
        // the same step ends most methods here.
        return getService().Login(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 验证码登录，未注册的号码由服务端注册
     */
    public Observable<UserEntry> phoneLogin(Map<String, Object> map) {
        // The caller builds the map, so its keys must already be the server's names; it is wrapped
        // exactly as given.
        return getService().phoneLogin(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 手机号是否已注册
     */
    public Observable<BaseBean> checkIsRegister(Map<String, Object> map) {
        return getService().checkIsRegister(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 发送验证码
     *
     * @param type 1 注册，3 设置或找回密码，4 绑定银行卡，5 验证码登录
     */
    public Observable<BaseBean> ObtainCode(String phone, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        // type is sent as given with no range check, so a code outside the ones listed above still
        // reaches the server.
        map.put("verify_type", type);
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 校验验证码
     */
    public Observable<BaseBean> checkCode(Map<String, Object> map) {
        return getService().checkCode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 注册
     */
    public Observable<UserEntry> Register(String mobile_phone, String password, String confirm_password, String nickname,
                                          String verify_code, String deviceId, double lat, double lon, String mac,
                                          String imsi, String imei) {
        // Uses the same device and location keys as Login, plus the registration fields.
        // confirm_password is sent as given and is not compared with password here.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        map.put("nickname", nickname);
        map.put("verify_code", verify_code);
        map.put("device_id", deviceId);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("login_mac", mac);
        map.put("login_imsi", imsi);
        map.put("login_imei", imei);
        return getService().Register(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 忘记密码
     */
    public Observable<UserEntry> ForgetPassword(String mobile_phone, String verify_code, String new_password,
                                                String confirm_password) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_code", verify_code);
        map.put("new_password", new_password);
        map.put("confirm_password", confirm_password);
        // The service method is named Forgetpassword, with a lower-case p.
        return getService().Forgetpassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 验证码校验后设置密码（未设密码的号码），成功即登录
     */
    public Observable<UserEntry> settingPwd(String mobile_phone, String password, String verify_code) {
        // Keys match the parameter names exactly; nothing is checked before sending.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        map.put("verify_code", verify_code);
        return getService().settingPwd(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 个人信息 ----------------------------------*/

    /**
     * 获取个人信息
     */
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        // Only uid and token are sent, both supplied by userMap.
        return getService().personalinformation(RequestJsonUtil.getRequestBody(userMap(uid, token)));
    }

    /**
     * 修改个人资料；空的文字项不发送，headpic 为本地图片路径时作为 avatar 上传
     */
    public Observable<UserEntry> getUpdatepresonnal(int uid, String token, String nickname, int sex, String birthday,
                                                    String self_desc, String job, String province, String interset,
                                                    String headpic) {
        // Starts from uid and token. Each optional field below is added only when it has a value,
        // so the server receives just the fields being changed.
        ArrayMap<String, Object> map = userMap(uid, token);
        putIfNotEmpty(map, "nickname", nickname);
        // A sex of -1 leaves gender out; any other value, such as 0 or 1, is sent.
        if (sex != -1) {
            map.put("gender", sex);
        }
        putIfNotEmpty(map, "birthday", birthday);
        putIfNotEmpty(map, "self_desc", self_desc);
        putIfNotEmpty(map, "job", job);
        putIfNotEmpty(map, "province", province);
        putIfNotEmpty(map, "interset", interset);
        // A multipart form lets the avatar file travel with the text fields in one request.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With encryption on, RequestJsonUtil.getEncryData turns the whole map, uid and token
        // included, into the single part privDecrypts. Otherwise each entry becomes its own part
        // with its value passed through String.valueOf, so a gender of 1 is sent as "1".
        if (EncryptUtil.isEncrypt) {
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        } else {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The avatar part is added after the text parts in both modes and is not encrypted. Its
        // file name is the last segment of the path, so /sdcard/pic/head.png gives head.png, and
        // the part is labelled image/png.
        if (!TextUtils.isEmpty(headpic)) {
            File file = new File(headpic);
            builder.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        return getService().UpdatePersonnal(builder.build());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both leave the key out of the map.
     */
    private static void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * 未读消息数
     */
    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        return getService().getUnreadMsgCount(RequestJsonUtil.getRequestBody(userMap(uid, token)));
    }

    /**
     * 进行中的订单
     */
    public Observable<MyOrderBean> getOrderInfo(Map<String, Object> map) {
        return getService().getOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 常用地址列表
     */
    public Observable<CommonAddressEntity> getCommonAddress(int uid, String token) {
        return getService().getCommonAddress(RequestJsonUtil.getRequestBody(userMap(uid, token)));
    }

    /**
     * 设置常用地址
     *
     * @param type 0 家，1 公司
     */
    public Observable<BaseBean> setCommonAddress(int uid, String token, String title, double lon, double lat,
                                                 String city, String cityCode, String adName, int type, String adCode) {
        // Several keys differ from the parameters: title goes out as address, adName as district,
        // type as address_code and cityCode as city_code, while adCode keeps its camel-case name.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("address", title);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("city", city);
        map.put("city_code", cityCode);
        map.put("district", adName);
        map.put("address_code", type);
        map.put("adCode", adCode);
        return getService().setCommonAddress(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 我的行程，按页
     */
    public Observable<OrderEntity> getroutelist(Map<String, Object> map) {
        // Page fields come from the caller's map; nothing is added here.
        return getService().getroutelist(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 退出登录
     */
    public Observable<BaseBean> signout(Map<String, Object> map) {
        return getService().signout(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 注销账户
     */
    public Observable<BaseBean> writeOff(int uid, String token) {
        // Sends only uid and token, the same body as getpersonalinformation.
        return getService().writeOff(RequestJsonUtil.getRequestBody(userMap(uid, token)));
    }

    /*---------------------------------- 紧急联系人 ----------------------------------*/

    public Observable<BaseBean> addEmergencyContact(int uid, String token, String phone, String name) {
        // contact_phone and contact_name are sent as given, with no format check here.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("contact_phone", phone);
        map.put("contact_name", name);
        return getService().addEmergencyContact(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<EmergencyContactListBean> getEmergencyContactList(int uid, String token) {
        return getService().getEmergencyContactList(RequestJsonUtil.getRequestBody(userMap(uid, token)));
    }

    public Observable<BaseBean> deleteEmergencyContact(int uid, String token, int id) {
        ArrayMap<String, Object> map = userMap(uid, token);
        // id picks the contact to delete and is sent alongside uid and token.
        map.put("id", id);
        return getService().deleteEmergencyContact(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 打开或关闭一个紧急联系人
     */
    public Observable<BaseBean> addEmergency(Map<String, Object> map) {
        return getService().addEmergency(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 紧急电话，无参数的 GET
     */
    public Observable<EmergencycalleBean> getEmergencycalle() {
        // No body is built, because the service method takes no arguments.
        return getService().getEmergencycalle();
    }

    /*---------------------------------- 配置 ----------------------------------*/

    /**
     * 检查更新
     *
     * @param clientType   客户端类型
     * @param is_driver    0 乘客端
     * @param version_code 当前版本号
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int clientType, int is_driver, int version_code) {
        // Keys mirror the parameters, except that clientType goes out as client_type; all three
        // are sent as ints.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("client_type", clientType);
        map.put("is_driver", is_driver);
        map.put("version_code", version_code);
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<GuildeImageBean> guideImage(Map<String, Object> map) {
        return getService().guideImage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 开通的服务类型（首页的标签）
     */
    public Observable<CarType_2Bean> getCarType() {
        // An empty map is still wrapped, so the service gets a request body built from no fields
        // rather than no body at all.
        return getService().getCarType(RequestJsonUtil.getRequestBody(new ArrayMap<String, Object>()));
    }

    /**
     * redis 与 websocket 的地址
     */
    public Observable<ConfigBean> getConfig() {
        // Uses the same empty-map body as getCarType.
        return getService().getConfig(RequestJsonUtil.getRequestBody(new ArrayMap<String, Object>()));
    }

    /**
     * 系统设置：是否加密、客服电话等
     */
    public Observable<EncryptBean> getEncryptstate() {
        return getService().getEncryptstate(RequestJsonUtil.getRequestBody(new ArrayMap<String, Object>()));
    }

    public Observable<FaceConfigBean> getFaceRecognition() {
        return getService().getFaceRecognition(RequestJsonUtil.getRequestBody(new ArrayMap<String, Object>()));
    }

    /**
     * 当前城市是否有计价规则页面
     */
    public Observable<BaseBean> valuationStatic(Map<String, Object> map) {
        return getService().valuationStatic(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 推荐分享内容，无参数的 GET
     */
    public Observable<RecommendBean> recommend() {
        // Calls getrecommend2, which takes no body.
        return getService().getrecommend2();
    }

    /*---------------------------------- 广告与优惠券 ----------------------------------*/

    public Observable<AdvertBean> getAdvert(Map<String, Object> map) {
        return getService().getAdvert(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 领取红包优惠券
     */
    public Observable<BaseBean> obtainCoupon(Map<String, Object> map) {
        return getService().obtainCoupon(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 订单可用的优惠券
     */
    public Observable<CouponBean> getAvailableCouponList(int uid, String token, int stroke_service_type,
                                                         String fact_price) {
        // fact_price is a String and goes to the server unparsed, so its number format is up to
        // the caller.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("stroke_service_type", stroke_service_type);
        map.put("fact_price", fact_price);
        return getService().getAvailableCouponList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 我的优惠券，按页
     */
    public Observable<CouponBean> getcouponlist(Map<String, Object> map) {
        return getService().getcouponlist(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 兑换码换优惠券
     */
    public Observable<BaseBean> exchangeCoupon(Map<String, Object> map) {
        return getService().exchangeCoupon(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 消息 ----------------------------------*/

    public Observable<MessagessBean> Message(Map<String, Object> map) {
        return getService().Message(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> readmessage(Map<String, Object> map) {
        return getService().readmessage(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 反馈与客服 ----------------------------------*/

    public Observable<BaseBean> feedback(int uid, String token, String feedback_content) {
        // feedback_content is sent as given, and empty text is not screened here.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("feedback_content", feedback_content);
        return getService().feedback(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 投诉与联系客服
     */
    public Observable<BaseBean> contact(int uid, String token, String type, String content, String number) {
        // type, content and number are all Strings sent as given; the service method is
        // getContact.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("type", type);
        map.put("content", content);
        map.put("number", number);
        return getService().getContact(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 钱包 ----------------------------------*/

    public Observable<RechargeCountBean> getRechargeConfig() {
        // Uses an empty-map body, as in getCarType.
        return getService().getRechargeConfig(RequestJsonUtil.getRequestBody(new ArrayMap<String, Object>()));
    }

    public Observable<RechargeBean> recharge(Map<String, Object> map) {
        return getService().recharge(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 提现到银行卡
     */
    public Observable<BaseBean> getWithdraw(int uid, String token, String money, int card_id, int type) {
        // money stays a String, while card_id and type are ints. No amount check is made here.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("money", money);
        map.put("card_id", card_id);
        map.put("type", type);
        return getService().withdraw(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> withDrawToAli(Map<String, Object> map) {
        return getService().withDrawToAli(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> withDrawToWX(Map<String, Object> map) {
        return getService().withDrawToWX(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<AliAuthBean> authZfbinfo(Map<String, Object> map) {
        return getService().authZfbinfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<AliAuthBean> bindAccount(Map<String, Object> map) {
        return getService().bindAccount(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<AliAuthBean> unbindAccount(Map<String, Object> map) {
        return getService().unbindAccount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 绑定银行卡
     */
    public Observable<BaseBean> bindbank(int uid, String token, String name, String bank_card, String bank_card_type,
                                         String verify_code, String mobile, String city, String lhh) {
        // All seven card fields are sent as given, and lhh is used unchanged as its key.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("name", name);
        map.put("bank_card", bank_card);
        map.put("bank_card_type", bank_card_type);
        map.put("verify_code", verify_code);
        map.put("mobile", mobile);
        map.put("city", city);
        map.put("lhh", lhh);
        return getService().bindbank(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 钱包明细，按页
     */
    public Observable<TransactionRecordBean> gettransactionrecordlist(Map<String, Object> map) {
        return getService().gettransactionrecordlist(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 已绑定的银行卡
     */
    public Observable<BankBean> mycard(Map<String, Object> map) {
        return getService().mycard(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<InvoiceHistoryBean> invoiceHistory(Map<String, Object> map) {
        return getService().invoiceHistory(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<InvoiceListBean> getInvoiceList(Map<String, Object> map) {
        return getService().getInvoiceList(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> subInvoice(Map<String, Object> map) {
        return getService().subInvoice(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 快车 ----------------------------------*/

    public Observable<CallCarBean> callCar(Map<String, Object> map) {
        // The order fields come entirely from the caller's map.
        return getService().callCar(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<CancelOrderBean> cancelOrder(Map<String, Object> map) {
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 查看对司机的评价
     */
    public Observable<EvaluatefinishBean> getEvaluate(int uid, String token, int order_id, int is_driver) {
        // order_id and is_driver are sent next to uid and token.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        return getService().getEvaluate(RequestJsonUtil.getRequestBody(map));
    }

    /*---------------------------------- 车型 ----------------------------------*/

    /**
     * 车辆品牌
     *
     * @param count 最多取多少个品牌
     */
    public Observable<CartypeBean> vehiclebrand(int uid, String token, int count) {
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("count", count);
        return getService().vehiclebrand(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 品牌下的车型
     */
    public Observable<CartypeBean> vehiclemodel(int uid, String token, int id, String city_code) {
        // id and city_code are sent as given next to uid and token.
        ArrayMap<String, Object> map = userMap(uid, token);
        map.put("id", id);
        map.put("city_code", city_code);
        return getService().vehiclemodel(RequestJsonUtil.getRequestBody(map));
    }
}
