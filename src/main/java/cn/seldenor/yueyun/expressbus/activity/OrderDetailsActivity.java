/*
 * Shows an order's fee breakdown and payment method. onCreate reads the ids, state, discount and
 * pay flag from the launching intent. initView binds the widgets and sets visibility from
 * order_state and pay_type. initOrder_details then asks the presenter for details, which arrive
 * through getOrderDetails and fill the text fields. Clicks open a price-detail page through
 * Router, go back, or open NeedHelpActivity for feedback.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.OrderDetailsPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.OrderDetailsPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.text.DecimalFormat;

import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

public class OrderDetailsActivity extends AppCompatActivity implements OrderDetailsView, View.OnClickListener {

    private LinearLayout ll_details;
    private TextView tx_mileage_price;
    private TextView time_price;
    private TextView long_price;
    private TextView coupon_price;
    private TextView thank_price;
    private TextView tx_price;
    private TextView tx_pay;
    private TextView luqiao_fee;
    private TextView parking_fee;
    private TextView toll_fee;
    private RelativeLayout rl_actual_amount;
    private TextView actual_amount;

    private int uid;
    private String token;
    private int order_id;
    private double discount_price;
    private int order_state;
    private int user_id;
    private String pay_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        uid = intent.getIntExtra("uid", 0);
        order_id = intent.getIntExtra("order_id", 0);
        user_id = intent.getIntExtra("user_id", 0);
        order_state = intent.getIntExtra("order_state", 0);
        // A discount of 0, the default, means the coupon row later shows the server's coupon_value
        // instead.
        discount_price = intent.getDoubleExtra("discount_price", 0);
        // initView and getOrderDetails both call pay_type.equals, so the "pay" extra must be
        // present.
        pay_type = intent.getStringExtra("pay");

        // initView must run first so that the widgets exist before any details are written into
        // them.
        initView();
        initOrder_details();
    }

    private void initView() {
        ll_details = (LinearLayout) findViewById(R.id.ll_details);

        tx_mileage_price = (TextView) findViewById(R.id.tx_mileage_price);
        time_price = (TextView) findViewById(R.id.time_price);
        long_price = (TextView) findViewById(R.id.long_price);
        coupon_price = (TextView) findViewById(R.id.coupon_price);
        thank_price = (TextView) findViewById(R.id.thank_price);
        tx_price = (TextView) findViewById(R.id.tx_price);
        tx_pay = (TextView) findViewById(R.id.tx_pay);
        luqiao_fee = (TextView) findViewById(R.id.luqiao_fee);
        toll_fee = (TextView) findViewById(R.id.toll_fee);
        parking_fee = (TextView) findViewById(R.id.parking_fee);
        actual_amount = (TextView) findViewById(R.id.actual_amount);
        RelativeLayout rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        rl_actual_amount = (RelativeLayout) findViewById(R.id.rl_actual_amount);
        CardView cardView = (CardView) findViewById(R.id.cardview3);
        // The third card is only made visible for state 1; other states keep whatever visibility
        // the layout gives it.
        if (order_state==1) {
            cardView.setVisibility(View.VISIBLE);
        }
        // A pay flag of "0" hides the payment-method row; any other value shows it.
        if (pay_type.equals("0")) {
            rl_pay.setVisibility(View.GONE);
        }else {
            rl_pay.setVisibility(View.VISIBLE);
        }

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView price_detail = (TextView) findViewById(R.id.tx_price_detail);
        price_detail.setOnClickListener(this);
        RelativeLayout rl_fankui = (RelativeLayout) findViewById(R.id.rl_fankui);
        rl_fankui.setOnClickListener(this);
    }


    //获取订单详情信息
    private void initOrder_details() {
        OrderDetailsPresenter presenter = new OrderDetailsPresenterImpl(this, this );
        presenter.getOrderDetails(uid,token,order_id);
    }
    @Override
    public void getOrderDetails(Order_DetailsBean bean) {

        // The details block is shown only once data has arrived.
        ll_details.setVisibility(View.VISIBLE);
        /****************乘客订单详情**************************************/
        Order_DetailsBean.DataBean data = bean.data;
        tx_mileage_price.setText(data.mileage_fee + "元");
        time_price.setText(data.how_fee + "元");
        long_price.setText(data.long_fee + "元");
        thank_price.setText(data.thank_fee + "元");
        // A positive discount passed in overrides the server's coupon value. "#.00" drops a zero
        // integer part, so 0.5 formats as ".50" and is patched to "0.50", while 3.5 gives "3.50".
        if (discount_price > 0){
            DecimalFormat df = new DecimalFormat("#.00");
            String format = df.format(discount_price);
            if (format.startsWith(".")){
                format = "0"+ format;
            }
            coupon_price.setText(format + "元");
        }else {
            coupon_price.setText(data.coupon_value + "元");
        }
        // Unlike the other amounts, the total gets no unit suffix.
        tx_price.setText(data.total_price + "");
        // Codes other than 1, 2, 4 and 6 leave tx_pay with its layout text.
        if (data.pay_code == 1) {
            tx_pay.setText("微信支付");
        } else if (data.pay_code == 2) {
            tx_pay.setText("支付宝支付");
        } else if (data.pay_code == 6) {
            tx_pay.setText("优惠券免单");
        } else if (data.pay_code == 4) {
            tx_pay.setText("余额支付");
        }

        luqiao_fee.setText(data.luqiao_fee+"元");
        toll_fee.setText(data.toll_fee+"元");
        parking_fee.setText(data.parking_fee+"元");
        // The actual-amount row is hidden when the value is empty or the pay flag is "0".
        // Otherwise only its text is set, so the row stays as visible as the layout made it.
        if (TextUtils.isEmpty(data.actual_amount)){
            rl_actual_amount.setVisibility(View.GONE);
        }else {
            if (pay_type.equals("0")){
                rl_actual_amount.setVisibility(View.GONE);
            }else {
                actual_amount.setText(data.actual_amount+"元");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_price_detail) { //价格详情
            // The Router result is cast to an Intent, and type 30 is passed on to that screen
            // unchanged.
            Intent intent = (Intent)Router.invoke(this,"activity://app.AboutAty");
            intent.putExtra("type", 30);
            startActivity(intent);
        }
        if (v.getId() == R.id.iv_back) {  //返回
            finish();
        }
        if (v.getId() == R.id.rl_fankui){
            // The feedback screen gets the user_id and order_id that came in with the launching
            // intent.
            Intent intent = new Intent(this,NeedHelpActivity.class);
            intent.putExtra("user_id",user_id);
            intent.putExtra("order_id",order_id);
            startActivity(intent);
        }
    }
}
