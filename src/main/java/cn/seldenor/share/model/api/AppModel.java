/*
 * Lazily created singleton that turns app calls into requests on the AppService interface, which
 * it obtains through BaseModel's getService(). Most methods put their arguments into an ArrayMap
 * under the server's field names, convert the map with RequestJsonUtil.getRequestBody, and return
 * the service's Observable unchanged. uploadAuthMaterial and modifyProfile build multipart forms
 * instead. When EncryptUtil.isEncrypt is set, their text fields go into one "privDecrypts" part
 * made by RequestJsonUtil.getEncryData; otherwise each field is its own form part. Image files are
 * attached as plain PNG parts in either case. Several methods send an argument under a key that
 * differs from its parameter name.
 */
package cn.seldenor.share.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.model.entity.InvoiceListBean;
import cn.seldenor.share.model.entity.MessagessBean;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.model.entity.UpdateInfoBean;
import cn.seldenor.share.model.entity.WalletBean;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class AppModel extends BaseModel<AppService, AppModel> {
    /**
     * Declared volatile so that a thread which sees a non-null value also sees the fully built
     * instance; the unlocked first check in getInstance depends on this.
     */
    private static volatile AppModel appModel;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AppModel() {

    }

    public static AppModel getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (appModel == null) {
            synchronized (AppModel.class) {
                if (appModel == null) {
                    appModel = new AppModel();
                }
            }
        }
        return appModel;
    }

    @Override
    protected Class<AppService> getServiceClass() {
        return AppService.class;
    }


    /**
     * 获取用户信息
     *
     * @param token token
     */
    public Observable<UserEntry> getPersonalInformation(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // Every ArrayMap-based method follows this shape: build the map, convert it to a request
        // body, make one service call, and return the Observable as it is.
        return getService().getPersonalInformation(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 检查更新接口
     *
     * @param token        token
     * @param uid          uid
     * @param clientType   clientType
     * @param version_code version_code
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int uid, String token, int clientType, int version_code) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("client_type", clientType);
        map.put("version_code", version_code);
        // clientType is sent as "client_type", while version_code keeps its own name.
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取消息列表
     *
     * @param uid     用户id
     * @param token   token
     * @param by_no   页码
     * @param perpage 每页获取数量
     */
    public Observable<MessagessBean> getMessageList(int uid, String token, int by_no, int perpage) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        // perpage is sent under the key "count", and by_no carries the page number.
        map.put("count", perpage);
        return getService().getMessageList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 标记消息已读
     *
     * @param uid        用户id
     * @param token      token
     * @param message_id 消息id
     */
    public Observable<BaseBean> readMessage(int uid, String token, int message_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("message_id", message_id);
        // readMessage and deleteMessage send identical maps; only the service method called
        // differs.
        return getService().readMessage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 删除消息
     *
     * @param uid        用户id
     * @param token      token
     * @param message_id 消息id
     */
    public Observable<BaseBean> deleteMessage(int uid, String token, int message_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("message_id", message_id);
        return getService().deleteMessage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 认证提交资料接口
     *
     * @param uid               uid
     * @param token             token
     * @param identityName      用户名
     * @param IDCode            身份证号
     * @param drivingLicenceNum 驾驶证编号
     * @param idCardFace        身份证正面照 图片地址
     * @param idCardBack        身份证反面照
     * @param drivingLicenceFace    驾驶证主页 图片地址
     * @param drivingLicenceBack    驾驶证副页
     * @param firstGetTime      初次领证时间
     * @param endTime           有效期
     * @param drivingModel      准驾车型
     */
    public Observable<BaseBean> uploadAuthMaterial(int uid,
                                                   String token,
                                                   String identityName,
                                                   String IDCode,
                                                   String drivingLicenceNum,
                                                   String idCardFace,
                                                   String idCardBack,
                                                   String drivingLicenceFace,
                                                   String drivingLicenceBack,
                                                   String firstGetTime,
                                                   String endTime,
                                                   String drivingModel) {
        // The FORM type makes OkHttp send the body as multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The encrypted branch bundles the eight text fields into one "privDecrypts" part. uid
        // stays an int in the map but is turned into a string in the plain branch.
        if (EncryptUtil.isEncrypt){
            Map<String,Object> map=new ArrayMap<>();
            map.put("uid",uid);
            map.put("token",token);
            map.put("identity_name",identityName);
            map.put("identity_number",IDCode);
            map.put("driving_number",drivingLicenceNum);
            map.put("licence_start_time",firstGetTime);
            map.put("licence_end_time",endTime);
            map.put("allow_model",drivingModel);
            builder.addFormDataPart("privDecrypts",RequestJsonUtil.getEncryData(map));
        }else {
            builder.addFormDataPart("uid",uid+"");
            builder.addFormDataPart("token",token);
            builder.addFormDataPart("identity_name",identityName);
            builder.addFormDataPart("identity_number",IDCode);
            builder.addFormDataPart("driving_number",drivingLicenceNum);
            builder.addFormDataPart("licence_start_time",firstGetTime);
            builder.addFormDataPart("licence_end_time",endTime);
            builder.addFormDataPart("allow_model",drivingModel);
        }
        // The four image parts are sent unencrypted in both branches. Each path must be non-null,
        // because new File(null) throws NullPointerException. Each part's file name is the last
        // segment of its path.
        File idCardFront=new File(idCardFace);
        builder.addFormDataPart("identity_front",idCardFront.getName(),RequestBody.create(MediaType.parse("image/png"),idCardFront));
        File idCardBacks=new File(idCardBack);
        builder.addFormDataPart("identity_back",idCardBacks.getName(),RequestBody.create(MediaType.parse("image/png"),idCardBacks));
        File drivingLicenceFaces=new File(drivingLicenceFace);
        builder.addFormDataPart("driving_main",drivingLicenceFaces.getName(),RequestBody.create(MediaType.parse("image/png"),drivingLicenceFaces));
        File drivingLicenceBacks=new File(drivingLicenceBack);
        builder.addFormDataPart("driving_minor",drivingLicenceBacks.getName(),RequestBody.create(MediaType.parse("image/png"),drivingLicenceBacks));
        // The built multipart body goes to the service in one piece, with no JSON conversion.
        return getService().uploadAuthMaterial(builder.build());
    }

    /**
     * 根据文件路径生成图片字段
     *
     * @param param    param
     * @param filePath filePath
     */
    private MultipartBody.Part getFilePart(String param, String filePath) {
        // Unlike the inline parts in the upload methods, this part uses the multipart/form-data
        // media type and the full path as its file name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        return MultipartBody.Part.createFormData(param, filePath, requestFile);
    }

    /**
     * 认证支付
     *
     * @param uid     用户id
     * @param token   用户凭证
     * @param payCode 支付通道码
     */
    public Observable<PayDataBean> authPay(int uid, String token, int payCode) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("pay_code", payCode);
        return getService().authPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 修改用户资料
     *
     * @param uid      用户id
     * @param token    用户token
     * @param filePath 头像路径，可null
     * @param nikeName 昵称
     * @param gender   性别
     * @param age      年龄
     * @return UserEntry
     */
    public Observable<UserEntry> modifyProfile(int uid, String token, String filePath, String nikeName, int gender, String age) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Optional fields are left out rather than sent empty: a null or empty nickname or age, or
        // a gender of -1, is skipped in both branches. For example, modifyProfile(5, t, null, "",
        // -1, "20") sends uid, token and age, with no avatar part.
        if (EncryptUtil.isEncrypt){
            Map<String,Object> map=new ArrayMap<>();
            map.put("uid",uid);
            map.put("token",token);
            if (!TextUtils.isEmpty(nikeName)){
                map.put("nickname",nikeName);
            }
            if (!TextUtils.isEmpty(age)){
                map.put("age",age);
            }
            if (gender!=-1){
                map.put("gender",gender);
            }
            builder.addFormDataPart("privDecrypts",RequestJsonUtil.getEncryData(map));
        }else {
            builder.addFormDataPart("uid",uid+"");
            builder.addFormDataPart("token",token);
            if (!TextUtils.isEmpty(nikeName)){
                builder.addFormDataPart("nickname",nikeName);
            }
            if (!TextUtils.isEmpty(age)){
                builder.addFormDataPart("age",age);
            }
            if (gender!=-1){
                builder.addFormDataPart("gender",gender+"");
            }
        }
        // The avatar part is added only for a non-empty path, and it is never encrypted.
        if (!TextUtils.isEmpty(filePath)){
            File file=new File(filePath);
            builder.addFormDataPart("avatar",file.getName(),RequestBody.create(MediaType.parse("image/png"),file));
        }
        return getService().modifyProfile(builder.build());
    }

    /**
     * 忘记密码
     *
     * @param mobile_phone    手机号
     * @param verify_code     验证码
     * @param new_password    新密码
     * @param confirmPassword 确认密码
     * @return 返回码
     */
    public Observable<BaseBean> forgetPassword(String mobile_phone, String verify_code, String new_password, String confirmPassword) {
        // Sends no uid or token; the map holds only the phone number, the verify code and both
        // passwords.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_code", verify_code);
        map.put("new_password", new_password);
        map.put("confirm_password", confirmPassword);
        return getService().forgetpassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取订单接口
     *
     * @param uid   用户id
     * @param token token
     * @param type  页码
     */
    public Observable<OrderBean> getOrderList(int uid, String token, int type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The type argument is sent under the key "page".
        map.put("page", type);
        return getService().getOrderList(RequestJsonUtil.getRequestBody(map));
    }


    public Observable<WalletBean> getWalletData(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getWalletData(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> applyRefund(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().applyRefund(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取押金状态
     *
     * @param uid   用户id
     * @param token token
     * @return 押金状态
     */
    public Observable<DepositStateBean> getDepositState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getDepositState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取免审核状态
     *
     * @param uid   用户id
     * @param token token
     * @return 免审核状态
     */
    public Observable<FreeCertifyBean> getFreeCertifyState(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getFreeCertifyState(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 客户充值
     *
     * @param uid   用户id
     * @param token token
     * @param price 充值金额
     * @return status
     */
    public Observable<PayDataBean> recharge(int uid, String token, int payCode, int price) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("price", price);
        map.put("pay_code", payCode);
        return getService().recharge(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取优惠券列表
     *
     * @param uid   用户id
     * @param token token
     * @param type  页码
     * @return list
     */
    public Observable<CouponListBean> getCouponList(int uid, String token, int count, int type, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("count", count);
        // type is sent as "by_no". An orderId of 0 leaves "order_id" out of the request entirely,
        // so 0 stands for no order.
        map.put("by_no", type);
        if (orderId != 0) {
            map.put("order_id", orderId);
        }
        return getService().getCouponList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取账单列表
     *
     * @param uid   用户id
     * @param token token
     * @param month month
     * @param type  type
     * @param page  page
     * @return 账单列表
     */
    public Observable<BillListBean> getBillList(int uid, String token, String month, int type, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // month is passed through as the given string under the key "date".
        map.put("date", month);
        map.put("type", type);
        map.put("page", page);
        return getService().getBillList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取发票列表
     *
     * @param uid      用户id
     * @param token    token
     * @param loadType 服务类型
     * @param page     页码
     * @return 发票列表
     */
    public Observable<InvoiceListBean> getInvoiceList(int uid, String token, String loadType, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // loadType is sent as "service_type" and page as "by_no".
        map.put("service_type", loadType);
        map.put("by_no", page);
        return getService().getInvoiceList(RequestJsonUtil.getRequestBody(map));
    }
}
