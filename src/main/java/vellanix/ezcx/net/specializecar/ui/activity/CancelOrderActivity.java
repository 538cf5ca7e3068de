/*
 * Lets the user pick one of four cancellation reasons and cancels the order through
 * CancelOrderPresenter. The order id is read from the starting intent in initView, and the first
 * reason is checked from the start. The cancel button sends the id together with the text of
 * whichever button is checked. cancelSuccess passes a fixed activity class name to
 * ActivityController.finishIgnoreTag.
 */
package vellanix.ezcx.net.specializecar.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.specializecar.R;
import vellanix.ezcx.net.specializecar.presenter.CancelOrderPresenter;

/**
 * 专车取消原因选择页(司机已接单后取消)
 */
public class CancelOrderActivity extends BaseActivity<CancelOrderActivity, CancelOrderPresenter> {

    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private int order_id;

    @Override
    protected CancelOrderPresenter initPresenter() {
        return new CancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.specialize_activity_cancelorder;
    }

    @Override
    protected void initView() {
        setTitle("取消订单", "", false, 0, null);
        // A missing extra gives order_id 0, and that 0 is still sent on cancel.
        order_id = getIntent().getIntExtra("order_id", 0);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        // Checking the first button up front means a reason is selected before the user touches
        // anything.
        rb_1.setChecked(true);
        findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelOrder(order_id, checkedReason());
            }
        });
    }

    /**
     * Scans rb_1 to rb_4 in order and returns the label of the first checked one. If none is
     * checked it falls back to rb_1's label, so the presenter always receives some reason text.
     */
    private String checkedReason() {
        RadioButton[] buttons = {rb_1, rb_2, rb_3, rb_4};
        for (RadioButton button : buttons) {
            if (button.isChecked()) {
                return button.getText().toString();
            }
        }
        return rb_1.getText().toString();
    }

    /**
     * 取消成功,回到首页
     */
    public void cancelSuccess() {
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity");
    }
}
