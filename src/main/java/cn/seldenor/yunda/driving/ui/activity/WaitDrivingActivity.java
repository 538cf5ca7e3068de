/*
 * Runs one driving order's trip page, with state deciding which panels and actions show.
 * statusTask sends a status query over the WebSocket on a repeating Handler post, and status
 * messages arrive as EventData through EventBus. onDataSynEvent filters them by order and moves
 * state forward via showState, which starts the presenter loads each stage needs. Alipay results
 * return through getRusult and WeChat results through onWxPayEvent; both success paths call
 * paySuccess, which moves to state 4 and shows the rating panel. Methods named get..., plus the
 * success callbacks, receive WaitDrivingPresenter's replies.
 */
package cn.seldenor.yunda.driving.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.TreeMap;

import cn.seldenor.yunda.driving.R;
import cn.seldenor.yunda.driving.mode.bean.DetailBean;
import cn.seldenor.yunda.driving.mode.bean.DriverInfosBean;
import cn.seldenor.yunda.driving.mode.bean.PayMentBean;
import cn.seldenor.yunda.driving.presenter.Impl.WaitDrivingPresenter;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.presenter.view.PayView;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;

/**
 * 代驾行程页:等待接单、司机赶来、代驾中、到达支付、评价,订单状态由socket推送驱动
 */
public class WaitDrivingActivity extends BaseActivity<WaitDrivingActivity, WaitDrivingPresenter> implements View.OnClickListener,
        PayView, WebSocketUtils.WebSocketConnectListener {

    /**
     * 每15秒向socket查询一次订单状态
     */
    private static final long STATUS_INTERVAL = 15000;

    public int driver_id;
    /**
     * Comes from the intent extra with default 0, and is matched against order_id in status
     * messages.
     */
    public int order_id;
    /**
     * Set on each showEmergencyWindow call, replacing any earlier dialog reference.
     */
    public AlertDialog emergencyWindow;

    /**
     * 0等待接单 1已接单 2行程中 3已到达待支付 4已支付待评价 5及以上已结束
     */
    private int state;
    /**
     * Start and end points come from intent extras with 0 defaults. initView sets them, and it
     * must run before onCreate places the markers.
     */
    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    /**
     * Starts at 0 and is overwritten both by the coupon chooser result and by each payment-amount
     * reply.
     */
    private int couponsId;
    /**
     * helpPhone and driverPhone start empty, so calling before their replies arrive ends at the
     * toast in callPhone.
     */
    private String helpPhone = "";
    private String driverPhone = "";
    /**
     * Undiscounted price from the last payment-amount reply, passed to the detail page and the
     * coupon page.
     */
    private String factPrice = "";
    /**
     * Set once the cancel dialog has been shown and never cleared, so repeated cancel messages
     * open at most one dialog.
     */
    private boolean showCancelDialog;

    private TextureMapView mapview;
    private AMap aMap;
    private TextView tvStatus;
    private View llDriver;
    private TextView tvDriverName;
    private TextView tvCarInfo;
    private TextView tvCarNum;
    private View llPay;
    private TextView tvPayPrice;
    private TextView tvCoupon;
    private View llComment;
    private RatingBar rating;
    private EditText edContent;
    private TextView tvCommentDetail;
    private View tvCancel;
    /**
     * Amount the user pays: price without a coupon, discount_price with one. showPayDialog
     * compares it as text against "0" and "0.00".
     */
    private String payPrice = "";
    private final Handler statusHandler = new Handler();
    private final Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            // Sends a query, then reposts itself, so the loop keeps running until onDestroy
            // removes all callbacks from statusHandler.
            WebSocketUtils.getInstance().sendMsg(getWaitCarJsonData());
            statusHandler.postDelayed(this, STATUS_INTERVAL);
        }
    };

    @Override
    protected WaitDrivingPresenter initPresenter() {
        return new WaitDrivingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.driving_activity_waitdriving;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mapview and the two LatLng fields set by initView, so initView must already have
        // run inside super.onCreate.
        mapview.onCreate(savedInstanceState);
        aMap = mapview.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(InitMapMarkerClickListener.INSTANCE);
        aMap.addMarker(new MarkerOptions().position(mStartLatLng).title("上车点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.route_staring_point))));
        aMap.addMarker(new MarkerOptions().position(mEndLatLng).title("下车点")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.end_address))));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mStartLatLng));
        // Zoom is set four levels below the map's maximum, after centring on the pickup point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 4));
        // Registration pairs with unregister in onDestroy, and it is what enables both
        // onDataSynEvent and onWxPayEvent.
        EventBus.getDefault().register(this);
        WebSocketUtils.getInstance().connect(this);
        // The first query is posted at once instead of after one interval; connectSuccess restarts
        // the loop when the socket connects.
        statusHandler.post(statusTask);
    }

    @Override
    protected void initView() {
        setTitle("等待接单", "", false, 0, null);
        mStartLatLng = new LatLng(getIntent().getDoubleExtra("startLat", 0), getIntent().getDoubleExtra("startLon", 0));
        mEndLatLng = new LatLng(getIntent().getDoubleExtra("endLat", 0), getIntent().getDoubleExtra("endLon", 0));
        order_id = getIntent().getIntExtra("order_id", 0);
        // A state from the intent lets the page open partway through a trip; initData passes it to
        // showState.
        state = getIntent().getIntExtra("state", 0);
        mapview = (TextureMapView) findViewById(R.id.mapview);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        llDriver = findViewById(R.id.ll_driver);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        tvCarInfo = (TextView) findViewById(R.id.tv_car_info);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        llPay = findViewById(R.id.ll_pay);
        tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        llComment = findViewById(R.id.ll_comment);
        rating = (RatingBar) findViewById(R.id.rating);
        edContent = (EditText) findViewById(R.id.ed_content);
        tvCommentDetail = (TextView) findViewById(R.id.tv_comment_detail);
        tvCancel = findViewById(R.id.tv_cancel);
        // All eight ids go to the single onClick below, which dispatches by id.
        int[] clickIds = {R.id.tv_cancel, R.id.tv_share, R.id.tv_emergency, R.id.img_call,
                R.id.btn_topay, R.id.tv_detail, R.id.btn_comment, R.id.tv_coupon};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // The emergency number is fetched up front, so the emergency dialog can dial without
        // waiting for it.
        mPresenter.getEmergencyCall();
        showState(state);
    }

    /**
     * 按订单状态切换界面;状态只前进不后退
     */
    private void showState(int newState) {
        state = newState;
        // Cancel stays visible only at state 0 or 1.
        tvCancel.setVisibility(state <= 1 ? View.VISIBLE : View.GONE);
        // Example: state 3 shows the pay panel and requests the amount with the current couponsId.
        // State 4 or any higher value hides the pay panel and shows the rating panel.
        switch (state) {
            case 0:
                setTitle("等待接单", "", false, 0, null);
                tvStatus.setText("正在为您呼叫代驾司机");
                break;
            case 1:
                setTitle("等待接驾", "", false, 0, null);
                tvStatus.setText("代驾司机已接单，正在赶来");
                // States 1 to 3 each fetch driver info again, so the driver card is filled even
                // when the page opens directly at a later state.
                mPresenter.getdriverInfo(order_id);
                break;
            case 2:
                setTitle("代驾中", "", false, 0, null);
                tvStatus.setText("代驾中，请系好安全带");
                mPresenter.getdriverInfo(order_id);
                break;
            case 3:
                setTitle("行程结束", "", false, 0, null);
                tvStatus.setText("已到达目的地，请支付车费");
                mPresenter.getdriverInfo(order_id);
                llPay.setVisibility(View.VISIBLE);
                mPresenter.getPayMentAmount(order_id, couponsId);
                break;
            default:
                setTitle("行程结束", "", false, 0, null);
                tvStatus.setText("行程已结束");
                llPay.setVisibility(View.GONE);
                llComment.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * socket查询订单状态的消息
     */
    private String getWaitCarJsonData() {
        // TreeMap keeps keys sorted, so both the nested content and the outer message hold their
        // keys in alphabetical order.
        TreeMap<String, Object> content = new TreeMap<>();
        content.put("order_id", order_id);
        content.put("uid", SPUtils.get(this, "uid", 0));
        content.put("token", SPUtils.get(this, "token", ""));
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("content", content);
        // method isReceiving and type orderstatus name the query sent to the socket server.
        map.put("method", "isReceiving");
        map.put("type", "orderstatus");
        map.put("uid", SPUtils.get(this, "uid", 0));
        map.put("deviceno", SPUtils.get(this, "DeviceId", ""));
        return JsonUtils.parseMapToJson(map);
    }

    @Override
    public void connectSuccess() {
        // Removing before reposting sends a query at once on connect without leaving two loops
        // running.
        statusHandler.removeCallbacks(statusTask);
        statusHandler.post(statusTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventData event) {
        // The status is read from the nested data field of event.data; a missing or non-numeric
        // order_status stops here.
        String data = JsonUtils.getFieldValue(event.data, "data");
        String status = JsonUtils.getFieldValue(data, "order_status");
        if (TextUtils.isEmpty(status) || !TextUtils.isDigitsOnly(status)) {
            return;
        }
        String orderId = JsonUtils.getFieldValue(data, "order_id");
        // A message without order_id passes through, while one that names a different order is
        // ignored.
        if (!TextUtils.isEmpty(orderId) && !orderId.equals(String.valueOf(order_id))) {
            return;
        }
        int orderStatus = Integer.parseInt(status);
        // Status 8 opens the cancel dialog; other values move state only forward and only up to 4.
        // Example: at state 1, a message of 3 shows state 3, a later 2 is ignored, and a 5 is
        // ignored.
        if (orderStatus == 8) {
            showCancelDialog();
        } else if (orderStatus > state && orderStatus <= 4) {
            showState(orderStatus);
        }
    }

    /**
     * 司机取消或超时无人接单,系统已取消订单
     */
    private void showCancelDialog() {
        if (showCancelDialog) {
            return;
        }
        showCancelDialog = true;
        View view = View.inflate(this, R.layout.dialog_driver_cancel_order, null);
        // The dialog cannot be cancelled by the user, so the only way to close it wired here is
        // the listener on tv_ensure.
        AlertDialog cancelDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        // At state 0 the text says no driver accepted in time; at other states the layout's
        // default text stays.
        if (state == 0) {
            ((TextView) view.findViewById(R.id.tv_desc)).setText("长时间未有司机接单\n系统已为您取消订单");
        }
        view.findViewById(R.id.tv_ensure).setOnClickListener(new CancelDialogClickListener(cancelDialog));
        cancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancelOrder();
        } else if (id == R.id.tv_share) {
            mPresenter.getsharelink(order_id);
        } else if (id == R.id.tv_emergency) {
            showEmergencyWindow();
        } else if (id == R.id.img_call) {
            callPhone(driverPhone);
        } else if (id == R.id.btn_topay) {
            showPayDialog();
        } else if (id == R.id.tv_detail) {
            Intent intent = new Intent(this, PayOrderDetailActivity.class);
            intent.putExtra("price", factPrice);
            intent.putExtra("order_id", order_id);
            intent.putExtra("couponsId", couponsId);
            startActivity(intent);
        } else if (id == R.id.btn_comment) {
            // getRating is cut to an int and raised to at least 1, so 3.7 stars sends 3 and 0 or
            // 0.5 sends 1. The label is always empty, so it is not sent.
            mPresenter.subCommit(order_id, Math.max(1, (int) rating.getRating()), "", edContent.getText().toString());
        } else if (id == R.id.tv_coupon) {
            // The coupon page is obtained from Router, and service_type 4 and factPrice go with
            // it; the result comes back under request code 1.
            Intent intent = (Intent) Router.invoke(this, "activity://app.VailableCouponActivity");
            intent.putExtra("service_type", 4);
            intent.putExtra("fact_price", factPrice);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chosen couponsId (default 0) triggers a new amount request, so payPrice and the
            // coupon text refresh.
            couponsId = data.getIntExtra("couponsId", 0);
            mPresenter.getPayMentAmount(order_id, couponsId);
        }
    }

    private void showEmergencyWindow() {
        View view = View.inflate(this, R.layout.dialog_emergency, null);
        emergencyWindow = new AlertDialog.Builder(this).setView(view).create();
        EmergencyWindowClickListener listener = new EmergencyWindowClickListener(this);
        // The commit button runs the shared listener first, then dials helpPhone.
        view.findViewById(R.id.tv_commit_emergency).setOnClickListener(v -> {
            listener.onClick(v);
            callPhone(helpPhone);
        });
        view.findViewById(R.id.tv_cancel_emergency).setOnClickListener(listener);
        emergencyWindow.show();
    }

    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(this, "获取司机电话失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // With CALL_PHONE granted the call starts directly; otherwise the dialer opens with the
        // number filled in, which needs no permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * 司机接单前确认后直接取消;接单后进入取消原因页
     */
    private void cancelOrder() {
        // Only state 0 cancels in place. tv_cancel is hidden past state 1, so the else branch
        // serves state 1.
        if (state == 0) {
            new AlertDialog.Builder(this).setMessage("确定取消本次代驾吗？")
                    .setNegativeButton("再等等", null)
                    .setPositiveButton("取消订单", (dialog, which) -> mPresenter.cancelOrder(order_id))
                    .show();
        } else {
            Intent intent = new Intent(this, CancelOrderActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
    }

    /**
     * 选择支付方式:余额4 支付宝2 微信1;优惠后为0元时直接用券支付6
     */
    private void showPayDialog() {
        // Only the exact texts "0" and "0.00" skip the chooser and pay with code 6; an amount
        // written as "0.0" still goes through the chooser.
        if ("0".equals(payPrice) || "0.00".equals(payPrice)) {
            mPresenter.pay(order_id, 6, couponsId);
            return;
        }
        new AlertDialog.Builder(this).setTitle("选择支付方式")
                .setItems(new String[]{"余额支付", "支付宝支付", "微信支付"}, (dialog, which) -> {
                    if (which == 0) {
                        mPresenter.pay(order_id, 4, couponsId);
                    } else if (which == 1) {
                        mPresenter.pay(order_id, 2, couponsId);
                    } else {
                        // WeChat goes through Wxpay, a separate request from pay.
                        mPresenter.Wxpay(order_id, 1, couponsId);
                    }
                }).show();
    }

    public void getHelpPhone(String phone) {
        this.helpPhone = phone;
    }

    public void getDrivingInfo(DriverInfosBean.DataBean data) {
        if (data == null || data.driver_info == null) {
            return;
        }
        DriverInfosBean.DataBean.DriverInfoBean info = data.driver_info;
        llDriver.setVisibility(View.VISIBLE);
        driver_id = info.driver_uid;
        // The axb_mobile number is preferred; driver_mobile is used only when axb_mobile is empty.
        driverPhone = TextUtils.isEmpty(info.axb_mobile) ? info.driver_mobile : info.axb_mobile;
        // The card text is the real name, two spaces, order_num, then "单".
        tvDriverName.setText(info.driver_real_name + "  " + info.order_num + "单");
        tvCarInfo.setText(info.car_color + "·" + info.car_version);
        tvCarNum.setText(info.license_plate);
    }

    public void getPayMentAmount(PayMentBean bean) {
        PayMentBean.DataBean data = bean.data;
        if (data == null) {
            return;
        }
        couponsId = data.coupon_id;
        factPrice = data.price;
        // Example: coupon_id 0 with price "30" shows "30元"; coupon_id 5 with discount_price "25"
        // shows "25元".
        payPrice = couponsId == 0 ? data.price : data.discount_price;
        tvPayPrice.setText(payPrice + "元");
        tvCoupon.setText("优惠券抵扣" + data.coupon_value + "元");
    }

    public void getPayOrder(String charge) {
        // The activity is itself the PayView, so the Alipay outcome comes back through getRusult.
        PayUtil.zhifubao(this, charge, this);
    }

    @Override
    public void getRusult(boolean value) {
        if (value) {
            paySuccess();
        } else {
            ToastSingleUtil.showShort(this, "支付失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult result) {
        if (result.errCode == 0) {
            paySuccess();
        } else {
            // errCode -2 gets its own cancelled message; any other non-zero code is reported as a
            // failure.
            ToastSingleUtil.showShort(this, result.errCode == -2 ? "支付已取消" : "支付失败");
        }
    }

    public void paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功");
        // Jumping to 4 hides the pay panel and shows the rating panel without waiting for a status
        // message. A later message of 4 or lower is then ignored.
        showState(4);
    }

    public void subSuccess() {
        // The submit button is hidden at once, so the rating cannot be submitted twice from this
        // page.
        findViewById(R.id.btn_comment).setVisibility(View.GONE);
        mPresenter.commentDetails(order_id);
    }

    public void getCommentDetail(DetailBean bean) {
        if (bean.data != null && bean.data.my_comment != null) {
            rating.setRating(bean.data.my_comment.rank);
            // The saved rank is shown read-only. The input is replaced by the saved label, or by
            // "已评价" when the label is empty.
            rating.setIsIndicator(true);
            edContent.setVisibility(View.GONE);
            tvCommentDetail.setVisibility(View.VISIBLE);
            tvCommentDetail.setText(TextUtils.isEmpty(bean.data.my_comment.label) ? "已评价" : bean.data.my_comment.label);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending statusTask post, which ends the query loop before the
        // page goes away.
        statusHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // The map view's lifecycle calls follow the activity's own: onCreate, onResume, onPause
        // and onDestroy.
        mapview.onDestroy();
        super.onDestroy();
    }
}
