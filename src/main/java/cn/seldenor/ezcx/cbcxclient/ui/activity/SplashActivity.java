/*
 * Runs the launch sequence as a chain of presenter callbacks. initData first runs the licence
 * check; if it fails, a dialog that can't be dismissed leads only to closing the app. If it
 * passes, the update check runs with the installed version code, and onCheckUpdateInfoSuccess
 * offers the new version. Declining it, or onError, moves on to getCarType. The city's service
 * types are stored and set in NetConfig.carType, and checkAdvert runs whether that step succeeds
 * or not.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import java.util.List;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckVersionPresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The launcher: the licence check, then the update check, the service types and the splash advert.
 */
public class SplashActivity extends BaseActivity<SplashActivity, CheckVersionPresenter> {

    /**
     * Holds the licence dialog, so a second call does not open another.
     */
    private AlertDialog dialog;

    @Override
    protected CheckVersionPresenter initPresenter() {
        return new CheckVersionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        super.initData();
        if (mPresenter.checkAuthorizetion()) {
            mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this));
        } else {
            showDialog(getString(R.string.splash_authorize_failed));
        }
    }

    /**
     * Refusal of the licence check: the app goes no further. Called from the check's thread too.
     */
    public void showDialog(final String msg) {
        // Posted to the UI thread because callers may be on the check's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog is already shown or the activity is finishing.
                if (dialog != null || isFinishing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(SplashActivity.this)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.splash_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The only way out of this dialog is closing the splash.
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * A newer version exists: offer it; unless it is required, the app goes on without it.
     */
    public void onCheckUpdateInfoSuccess(UpdateInfoBean.DataBean data) {
        // Copied into a final local so the click listener can use it.
        final String url = data.getUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.splash_new_version, data.getVersion()))
                .setMessage(data.getDescription())
                .setCancelable(false)
                .setPositiveButton(R.string.splash_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Opens the download URL with whatever handles ACTION_VIEW, then closes;
                        // the launch chain does not go on.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    }
                });
        // Any is_required value other than 1 adds a later button; for example, 0 shows both
        // buttons, while 1 leaves updating as the only choice.
        if (data.getIs_required() != 1) {
            builder.setNegativeButton(R.string.splash_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    mPresenter.getCarType();
                }
            });
        }
        builder.show();
    }

    /**
     * The services this city offers, one tab each in the hub.
     */
    public void getCarType(List<String> serviceID) {
        // Saved as JSON under "cartype" and also set in the static NetConfig.carType.
        SPUtils.put(this, "cartype", JsonUtils.parseObjectToJson(serviceID));
        NetConfig.carType = serviceID;
        mPresenter.checkAdvert();
    }

    /**
     * A failed fetch still moves on to the advert check; NetConfig.carType keeps whatever value it
     * had.
     */
    public void getCarTypeError() {
        mPresenter.checkAdvert();
    }

    @Override
    public void onError() {
        super.onError();
        // Errors in the chain continue to getCarType, so a failed update check still reaches the
        // service types.
        mPresenter.getCarType();
    }
}
