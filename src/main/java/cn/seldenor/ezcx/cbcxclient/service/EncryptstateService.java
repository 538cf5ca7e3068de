/*
 * A started, unbound Service that acts as the ConfigView for GetConfigurationPresenter and asks it
 * for the encryption state on every start command.
 */
package cn.seldenor.ezcx.cbcxclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.seldenor.ezcx.cbcxclient.presenter.GetConfigurationPresenter;
import cn.seldenor.ezcx.cbcxclient.presenter.view.ConfigView;

/**
 * 加密状态服务：每次启动时读取 config/systemSettings，由 GetConfigurationPresenter 按返回的 EncryptBean
 * 设置 EncryptUtil.isEncrypt 以及 NetConfig 的客服电话、客服地址和 IM 开关。
 */
public class EncryptstateService extends Service implements ConfigView {

    private GetConfigurationPresenter mPresenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One presenter is created per service instance, with this service as both its context and
        // its view.
        mPresenter = new GetConfigurationPresenter(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mPresenter.getEncryptstate();
        // START_NOT_STICKY means the system does not restart the service after killing it, so the
        // state is read again only on the next explicit start.
        return START_NOT_STICKY;
    }

    /**
     * 本服务只取加密状态，不取 redis 配置，所以这里没有事做
     */
    @Override
    public void getConfigSuccess() {
    }

    @Override
    public void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }
}
