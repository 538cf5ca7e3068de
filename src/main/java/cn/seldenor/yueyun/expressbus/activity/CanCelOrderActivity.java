/*
 * Lets a passenger pick one of four cancellation reasons and submit it. The stored uid and token
 * and the order_id extra are read when the screen is created. cancel(View) sends the checked
 * button's text through the presenter, and the presenter's cancel() callback hands control to
 * ActivityController.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancelOrder_1PresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class CanCelOrderActivity extends AppCompatActivity implements CancelOrder_1View {
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    String content;
    private int uid; //乘客id
    private String token;
    private int order_id; //订单id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A uid of 0 and an empty token apply when nothing is stored; the casts rely on SPUtils
        // returning the same type as the default.
        uid = (int) SPUtils.get(this,"uid",0);
        token = (String) SPUtils.get(this,"token","");
        order_id = getIntent().getIntExtra("order_id",0);
        setContentView(R.layout.activity_cancelorder);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        // The first reason starts out checked. If none is checked at submit time, content keeps
        // its previous value, which is null on the first tap.
        rb_1.setChecked(true);
    }

    public void back(View view) {
        finish();
    }

    public void cancel(View view) {
        if (rb_1.isChecked() ){
            content = rb_1.getText().toString();
        }else if (rb_2.isChecked() ){
            content = rb_2.getText().toString();
        }else if (rb_3.isChecked() ){
            content = rb_3.getText().toString();
        }else if (rb_4.isChecked() ){
            content = rb_4.getText().toString();
        }
        // A new presenter is built for every submit and is given this activity twice.
        CancelOrder_1Presenter cancelOrder_1Presenter = new CancelOrder_1PresenterImpl(this,this);
        cancelOrder_1Presenter.cancelOrder(uid,token,order_id,content,0);
    }

    @Override
    public void cancel() {
        // The target is a fully qualified class name inside a string, so renaming that class would
        // not be caught at compile time.
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity");
    }
}
