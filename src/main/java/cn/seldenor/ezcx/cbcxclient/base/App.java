/*
 * Keeps process-wide state in static fields: the single App instance, the signed-in user and a
 * shared location report object. onCreate stores the instance and restores the user bean saved in
 * SPUtils under the key "user". It then registers each router address with the full class name of
 * the activity that address opens. Static getters hand these values to code that has no Context of
 * its own.
 */
package cn.seldenor.ezcx.cbcxclient.base;

import android.content.Context;

import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WsLocationBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The application: the signed-in user, the location report of the trip under way, and the routes of the
 * "activity://app.X" addresses other modules open.
 */
public class App extends BaseApplication {

    private static App instance;

    /**
     * Holds whatever SPUtils.getBean returned for "user" at start, or the bean last passed to
     * setUser; getUser_2 returns this same reference.
     */
    private static UserEntry.DataBean.UserBean user;

    /** the location report GDLocationService sends to Redis */
    public static WsLocationBean mWsLocationBean = new WsLocationBean();

    private String alibabaAlias;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so getInstance returns this object from then on; before onCreate
        // runs it returns null.
        instance = this;
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        Router.register("activity://app.AboutAty", "cn.seldenor.ezcx.cbcxclient.ui.activity.AboutAty");
        Router.register("activity://app.CustomerServiceAty", "cn.seldenor.ezcx.cbcxclient.ui.activity.CustomerServiceAty");
        Router.register("activity://app.LoginActivity", "cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity");
        Router.register("activity://app.ChatActivity", "cn.seldenor.ezcx.cbcxclient.tim.activity.ChatActivity");
        Router.register("activity://app.MyCouponAty", "cn.seldenor.ezcx.cbcxclient.ui.activity.MyCouponAty");
        Router.register("activity://app.VailableCouponActivity", "cn.seldenor.ezcx.cbcxclient.ui.activity.VailableCouponActivity");
        Router.register("activity://app.DepositActivity", "cn.seldenor.share.ui.activity.DepositActivity");
        Router.register("activity://app.WaitingVerifyActivity", "cn.seldenor.share.ui.activity.WaitingVerifyActivity");
        Router.register("activity://app.ModifyIdentityAuthenticationActivity", "cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity");
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the context field inherited from BaseApplication; this class never assigns it.
        return context;
    }

    public static void setUser(UserEntry.DataBean.UserBean userBean) {
        user = userBean;
    }

    public static UserEntry.DataBean.UserBean getUser_2() {
        return user;
    }

    /**
     * The push alias of this device after a sign-in, so that pushes reach the signed-in user.
     */
    public void setAlibabaAlias(String deviceId) {
        alibabaAlias = deviceId;
        LUtil.e("push alias", alibabaAlias);
    }
}
