/*
 * Shows a screen about the emergency number and, on the button press, opens the phone's dialer
 * with that number filled in. No presenter is used, and nothing is dialed until the user presses
 * call in the dialer.
 */
package vellanix.ezcx.net.apublic.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 一键报警：说明后打开拨号盘拨 110
 */
public class CallPoliceActivity extends BaseActivity<CallPoliceActivity, BasePresenter<CallPoliceActivity>> {

    /**
     * Put after "tel:" to form the dial intent's uri.
     */
    private static final String POLICE_NUMBER = "110";

    @Override
    protected BasePresenter<CallPoliceActivity> initPresenter() {
        // Returns null because this screen makes no server calls.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_call_police;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.base_call_police_title), "", false, 0, null);
        findViewById(R.id.base_btn_call_police).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPolice();
            }
        });
    }

    /** 打开拨号盘并填好 110，由用户按下拨打 */
    private void callPolice() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + POLICE_NUMBER));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastSingleUtil.showShort(this, R.string.base_no_dialer);
        }
    }
}
