package cn.seldenor.share.model.api;

import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.model.entity.InvoiceListBean;
import cn.seldenor.share.model.entity.MessagessBean;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.model.entity.UpdateInfoBean;
import cn.seldenor.share.model.entity.WalletBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 共享汽车个人中心、钱包、认证等接口（AppModel 组装请求体后调用）
 */
public interface AppService {

    /**
     * 获取用户信息
     */
    @POST("user/personalinformation")
    Observable<UserEntry> getPersonalInformation(@Body RequestBody body);

    /**
     * 检查更新
     */
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body RequestBody body);

    /**
     * 消息列表
     */
    @POST("message/messagelists")
    Observable<MessagessBean> getMessageList(@Body RequestBody body);

    /**
     * 标记消息已读
     */
    @POST("message/signread")
    Observable<BaseBean> readMessage(@Body RequestBody body);

    /**
     * 删除消息
     */
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body RequestBody body);

    /**
     * 上传认证资料（表单，含证件照片）
     */
    @POST("shared/identityCertify")
    Observable<BaseBean> uploadAuthMaterial(@Body MultipartBody body);

    /**
     * 缴纳押金
     */
    @POST("shared/payCertify")
    Observable<PayDataBean> authPay(@Body RequestBody body);

    /**
     * 修改个人资料（表单，可含头像）
     */
    @POST("user/editprofile")
    Observable<UserEntry> modifyProfile(@Body MultipartBody body);

    /**
     * 忘记密码
     */
    @POST("user/forgetpassword")
    Observable<BaseBean> forgetpassword(@Body RequestBody body);

    /**
     * 我的行程
     */
    @POST("shared/orderList")
    Observable<OrderBean> getOrderList(@Body RequestBody body);

    /**
     * 钱包概况
     */
    @POST("user/wallet")
    Observable<WalletBean> getWalletData(@Body RequestBody body);

    /**
     * 申请退押金
     */
    @POST("shared/refund")
    Observable<BaseBean> applyRefund(@Body RequestBody body);

    /**
     * 押金状态
     */
    @POST("shared/getRefundState")
    Observable<DepositStateBean> getDepositState(@Body RequestBody body);

    /**
     * 芝麻免押状态
     */
    @POST("shared/isFreeCertify")
    Observable<FreeCertifyBean> getFreeCertifyState(@Body RequestBody body);

    /**
     * 余额充值
     */
    @POST("balance_recharge/recharge")
    Observable<PayDataBean> recharge(@Body RequestBody body);

    /**
     * 我的优惠券
     */
    @POST("mycoupon/mycouponlists")
    Observable<CouponListBean> getCouponList(@Body RequestBody body);

    /**
     * 账单明细
     */
    @POST("shared/billList")
    Observable<BillListBean> getBillList(@Body RequestBody body);

    /**
     * 可开发票的订单
     */
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(@Body RequestBody body);
}
