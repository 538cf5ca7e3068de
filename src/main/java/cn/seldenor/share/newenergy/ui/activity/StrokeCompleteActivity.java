/*
 * Trip summary screen: given an order id, it asks the presenter for the order detail, fills the
 * fee and time fields, and then has the presenter query a route between the start and end points.
 * The MapView receives the activity's onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy calls. Route search is initialised before the detail request, so a searcher exists
 * when onGetOrderDetailSuccess starts the route query. onRouteSearchSuccess fits the camera with
 * 10dp padding on three sides and, on the last side, the screen height minus the panel's top minus
 * 10dp. For example, a 1920px screen, a panel at 1200px and 10dp of 30px give 690px, which keeps
 * the route above the sliding info panel.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.StrokeCompletePresenter;
import cn.seldenor.share.newenergy.widget.TranslationScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class StrokeCompleteActivity extends BaseActivity<StrokeCompleteActivity, StrokeCompletePresenter> implements
        View.OnClickListener {
    private static final String PARAM_ORDER_ID = "orderId";
    private MapView mMapView;
    private TextView mTvPlateNumber;
    private TextView mTvAmount;
    private TextView mTvPayTime;
    private TextView mTvPayment;
    private TextView mTvUseTime;
    private TextView mTvUseDistance;
    private TextView mTvPickTime;
    private TextView mTvReturnTime;
    private TextView mTvStringPrice;
    private TextView mTvTimeExpenses;
    private TextView mTvReturnServicePrice;
    private TextView mTvExtraEnergyPrice;
    private TextView mTvCoupon;
    private TranslationScrollView mTslInfo;
    private TextView mTvViolationInquiry;
    private TextView mTvOperation;
    private AMap aMap;
    private int mOrderId;

    /**
     * 跳转至行程完成页面
     *
     * @param context 上下文环境
     * @param orderId 订单id
     */
    public static void actionStart(Context context, int orderId) {
        // Unlike the return-car and address screens, this one starts with startActivity, so any
        // context works and no result is returned.
        Intent intent = new Intent(context, StrokeCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override
    protected StrokeCompletePresenter initPresenter() {
        return new StrokeCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_stroke_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView must be non-null by this line, so the view binding in initView has to happen
        // inside super.onCreate; the map view then receives the saved state.
        super.onCreate(savedInstanceState);
        //这里必须调用MapView.onCreate(savedInstanceState)
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = findViewById(R.id.map);
        mTvPlateNumber = findViewById(R.id.tv_plate_number);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvPayTime = findViewById(R.id.tv_pay_time);
        mTvPayment = findViewById(R.id.tv_payment);
        mTvUseTime = findViewById(R.id.tv_use_time);
        mTvUseDistance = findViewById(R.id.tv_use_distance);
        mTvPickTime = findViewById(R.id.tv_pick_time);
        mTvReturnTime = findViewById(R.id.tv_return_time);
        mTvStringPrice = findViewById(R.id.tv_starting_price);
        mTvTimeExpenses = findViewById(R.id.tv_time_expenses);
        mTvReturnServicePrice = findViewById(R.id.tv_return_service_price);
        mTvExtraEnergyPrice = findViewById(R.id.tv_extra_energy_price);
        mTvCoupon = findViewById(R.id.tv_coupon);
        mTvOperation = findViewById(R.id.tv_operation);
        mTvViolationInquiry = findViewById(R.id.tv_violation_inquiry);
        mTslInfo = findViewById(R.id.tsl_info);

        //点击监听
        mTvAmount.setOnClickListener(this);
        mTvViolationInquiry.setOnClickListener(this);
        //状态监听
        mTslInfo.setStatusListener(new TranslationScrollView.IStatusListener() {
            // When the panel opens, the operation text is marked selected and shows the close
            // hint; onClose reverses both.
            @Override
            public void onOpen() {
                //已打开，修改操作文本
                mTvOperation.setSelected(true);
                mTvOperation.setText(getString(R.string.sliding_down_close));
            }

            @Override
            public void onClose() {
                //已关闭，修改操作文本
                mTvOperation.setSelected(false);
                mTvOperation.setText(getString(R.string.sliding_up_show_more));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化地图
        if (aMap == null) {
            // aMap is fetched once and cached for getMap. A logo bottom margin of -50 moves the
            // map logo past the visible bottom edge.
            aMap = mMapView.getMap();
        }
        //隐藏高德地图logo
        aMap.getUiSettings().setLogoBottomMargin(-50);
        //隐藏缩放控制器
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //初始化路径搜索
        mPresenter.initRouteSearch();
        //获取传值参数
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        //调用获取订单详情接口获取数据
        mPresenter.getOrderDetail(mOrderId);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // The AMap MapView has to be told about resume, pause, state save and destroy by the host
        // activity; each override calls super first and then forwards.
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写，销毁时调用
     */
    @Override
    public void onDestroy() {
        // The map is cleared and the view destroyed only if the view was bound. aMap is set to
        // null, so getMap returns null afterwards.
        super.onDestroy();
        if (mMapView != null) {
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    /** 获取希望控制的地图，防止多次 getMap */
    public AMap getMap() {
        // Returns the single AMap instance fetched in initData, or null before initData and after
        // onDestroy.
        return aMap;
    }

    /**
     * 获取订单详情成功的回调
     *
     * @param dataBean 订单数据实例
     */
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean dataBean) {
        //车型 | 车牌号
        String plateNumber = dataBean.getCar_model() + " | " + dataBean.getPlate_number();

        // Each price is shown as the rmb string followed by the bean's raw value with no
        // formatting. The start and end lists hold longitude at index 0 and latitude at index 1,
        // so they are swapped into LatLonPoint(lat, lng): [120.1, 30.2] becomes latitude 30.2,
        // longitude 120.1.
        mTvPlateNumber.setText(plateNumber);
        //订单金额
        mTvAmount.setText(getString(R.string.rmb) + dataBean.getTotal_price());
        //付款时间
        mTvPayTime.setText(dataBean.getPay_time());
        //付款方式
        //1微信 2支付宝 其他为余额
        int payType = dataBean.getPay_type();
        // A pay_type of 1 shows WeChat, 2 shows Alipay, and any other value, including 0, is shown
        // as balance payment.
        if (payType == 1) {
            //微信
            mTvPayment.setText(getString(R.string.pay_by_weixin));
        } else if (payType == 2) {
            //支付宝
            mTvPayment.setText(getString(R.string.pay_by_ali));
        } else {
            //余额支付
            mTvPayment.setText(getString(R.string.payment_balance));
        }
        //用车时长
        mTvUseTime.setText(dataBean.getUse_time() + getString(R.string.minute_two));
        //使用公里数
        mTvUseDistance.setText(dataBean.getTotal_mileage() + getString(R.string.kilometer_ZH));
        //取车时间
        mTvPickTime.setText(dataBean.getPick_car_time());
        //还车时间
        mTvReturnTime.setText(dataBean.getReturn_car_time());
        //起步价
        mTvStringPrice.setText(getString(R.string.rmb) + dataBean.getFlag_fall_rice());
        //时长费用
        mTvTimeExpenses.setText(getString(R.string.rmb) + dataBean.getPrice());
        //自由还车服务费
        mTvReturnServicePrice.setText(getString(R.string.rmb) + dataBean.getFreedom_price());
        //额外能耗费用
        mTvExtraEnergyPrice.setText(getString(R.string.rmb) + dataBean.getExtra_energy_price());
        //优惠券
        mTvCoupon.setText(getString(R.string.rmb) + dataBean.getCoupon_value());

        //坐标列表中下标0为经度，下标1为纬度
        mPresenter.queryRoute(new LatLonPoint(dataBean.getStart_location().get(1), dataBean.getStart_location().get(0)),
                new LatLonPoint(dataBean.getEnd_location().get(1), dataBean.getEnd_location().get(0)), dataBean.getPath());
    }

    /**
     * 地图规划路线成功回调
     *
     * @param startPos 起点坐标
     * @param targetPos   终点坐标
     */
    public void onRouteSearchSuccess(LatLonPoint startPos, LatLonPoint targetPos) {
        //更新路线显示大小
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(LatLngBounds.builder()
                        .include(new LatLng(startPos.getLatitude(), startPos.getLongitude()))
                        .include(new LatLng(targetPos.getLatitude(), targetPos.getLongitude()))
                        .build(), DensityUtils.dpTopx(getApplicationContext(), 10), DensityUtils.dpTopx(getApplicationContext(), 10),
                DensityUtils.dpTopx(getApplicationContext(), 10), (int) (WindowUtil.getScreenHeight(getApplicationContext()) - mTslInfo
                        .getY() - DensityUtils.dpTopx(getApplicationContext(), 10))));
    }

    @Override
    public void onClick(View v) {
        // The amount opens the billing rules page in WebActivity, and the violation link opens
        // ViolationInquiryActivity for the order id read in initData.
        if (v.getId() == R.id.tv_amount) {
            //金额，跳转至计费规则
            WebActivity.actionStart(this, getString(R.string.accounting_rules), "https://app.example/api/content/app/page?id=37");
        } else if (v.getId() == R.id.tv_violation_inquiry) {
            //违章查询，跳转至违章查询
            ViolationInquiryActivity.actionStart(this, mOrderId);
        }
    }
}
