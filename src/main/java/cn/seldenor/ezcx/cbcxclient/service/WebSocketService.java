/*
 * Keeps a foreground service holding the app's WebSocket connection. It connects on creation and,
 * after each connectSuccess, sends a heartbeat with token and uid every 20 s. A watchdog checks
 * every 20 s whether a message arrived since its last run and, if none did and the network is not
 * 2g or disconnected, reconnects after 3 s. Incoming socket messages arrive as EventData on the
 * EventBus; onSocketData parses them and, by event_type, sends ride-state broadcasts, opens
 * screens, shows a cancellation dialog, or fetches a driver stroke to show in a popup. A
 * connectivity receiver records the network type and reconnects on changes after the first.
 * NetConfig.receiveData links the message handler, which sets it, to the watchdog, which clears
 * it.
 */
package cn.seldenor.ezcx.cbcxclient.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.SokectObtainOrderPresenter;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean;
import vellanix.ezcx.net.apublic.model.entity.RideSharingSokectBean;
import vellanix.ezcx.net.apublic.model.entity.SocketConncetBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.NetWorkUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

/**
 * Desc:  网络服务
 */

public class WebSocketService extends Service implements WebSocketUtils.WebSocketConnectListener {

    /**
     * Reused for every heartbeat; token and uid are read again from preferences each time.
     */
    SocketConncetBean bean = new SocketConncetBean();
    /**
     * Reused request map, cleared before each build.
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * Created in onCreate, which runs on the main thread, so the heartbeat, watchdog and reconnect
     * runnables all run on the main thread.
     */
    Handler mSocketHander = new Handler();
    private ExecutorService mExecutorService;
    private SokectObtainOrderPresenter mPresenter;
    private CustomPopupWindow mShowWindow;
    /**
     * Last network type from the receiver; it is null until the first connectivity broadcast, and
     * the watchdog then treats the network as usable.
     */
    private String netWorkTypeName;
    private NetWorkBroadcastReceiver receiver;
    private SocketDateTask socketDateTask;
    private SokectThread sokectThread;
    /**
     * Makes the first usable-network broadcast skip the reconnect, so the connection opened in
     * onCreate is not closed straight away.
     */
    boolean isFirst = true;
    /**
     * Driver stroke id from the last event 20, passed on by the popup's buttons.
     */
    private int sjStrokeId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentInfo("");
        builder.setContentText("正在运行...");
        builder.setContentTitle("Seldenor");
        builder.setSmallIcon(R.mipmap.icon);
        builder.setTicker("Ptaxi后台服务启动");
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // Notification.Builder.build() exists from API 16; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Running in the foreground with notification id 1 lets the service keep running while the
        // app is in the background.
        startForeground(1, notification);
        mPresenter = new SokectObtainOrderPresenter();
        mPresenter.attach(this);
        EventBus.getDefault().register(this);
        sokectThread = new SokectThread();
        // The heartbeat is posted only from connectSuccess, but the watchdog is posted here
        // straight away, whether or not the connection succeeds.
        WebSocketUtils.getInstance().connect(this);
        socketDateTask = new SocketDateTask();
        mSocketHander.post(socketDateTask);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetWorkBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public void connectSuccess() {
        // Removing before posting keeps a single heartbeat chain when connectSuccess fires again
        // after a reconnect.
        mSocketHander.removeCallbacks(sokectThread);
        mSocketHander.post(sokectThread);
    }

    /**
     * 发送消息
     * @param msg 消息内容
     */
    private void sendMsg(String msg) {
        if ((boolean) SPUtils.get(this, "isLogin", false)) {//登录后才发送
            //等待应答界面
            boolean waitAnswerAdded = ActivityController.hasAdded(WaitAnswerActivity.class.getName());
            //代驾 等待界面
            boolean waitDrivingAdded = ActivityController.hasAdded(WaitDrivingActivity.class.getName());
            //专车 等待界面
            boolean waitSpecializeCarAdded = ActivityController.hasAdded(WaitSpecializeCarActivity.class.getName());
            //出租 等待接驾界面
            boolean waitTaxiAdded = ActivityController.hasAdded(WaitTaxiActivity.class.getName());
            // Heartbeats are suppressed while any of the four waiting screens is in the activity
            // stack.
            if (!waitAnswerAdded && !waitDrivingAdded && !waitSpecializeCarAdded && !waitTaxiAdded) {
                WebSocketUtils.getInstance().sendMsg(msg);
            }
        }
    }

    //连接后台获取数据的参数
    private String sendConnectData() {
        // With nothing stored, token is "" and uid is 0; the map holds content and method keys and
        // is turned into JSON by JsonUtils.
        bean.token = (String) SPUtils.get(this, "token", "");
        bean.uid = (int) SPUtils.get(this, "uid", 0);
        map.clear();
        map.put("content", bean);
        map.put("method", "hitchhiking");
        return JsonUtils.parseMapToJson(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketData(EventData data) {
        // Any incoming message, even one that fails to parse, marks the socket as alive for the
        // watchdog.
        NetConfig.receiveData = true;
        if (!TextUtils.isEmpty(data.data)) {
            RideSharingSokectBean bean = JsonUtils.parseJsonToBean(data.data, RideSharingSokectBean.class);
            if (bean != null) {
                RideSharingSokectBean.DataBean sokectDataBean = bean.data;
                if (sokectDataBean != null) {
                    // Codes 3 and 10 use the driver-arrived action, and 5, 15, 16 and 17 all use
                    // the passenger-get-on action, with event_type in the extras so receivers can
                    // tell them apart; codes without a case are ignored.
                    switch (sokectDataBean.event_type) {
                        case 3:
                        case 10:
                            Intent intent = new Intent("cn.seldenor.ezcx.cbcxclient.DRIVER_ARRIVE");
                            intent.putExtra("order_id", sokectDataBean.order_id);
                            intent.putExtra("event_type", sokectDataBean.event_type);
                            sendBroadcast(intent);
                            break;
                        case 15:
                            Intent intent15 = new Intent("cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON");
                            intent15.putExtra("order_id", sokectDataBean.order_id);
                            intent15.putExtra("event_type", sokectDataBean.event_type);
                            sendBroadcast(intent15);
                            break;
                        case 5://乘客上车
                        case 17:
                            Intent intent5 = new Intent("cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON");
                            intent5.putExtra("order_id", sokectDataBean.order_id);
                            intent5.putExtra("event_type", sokectDataBean.event_type);
                            sendBroadcast(intent5);
                            break;
                        case 16://行程结束，用户评价 拼车行程结束
                            Intent intent16 = new Intent("cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON");
                            intent16.putExtra("order_id", sokectDataBean.order_id);
                            intent16.putExtra("event_type", sokectDataBean.event_type);
                            sendBroadcast(intent16);
                            break;
                        case 20://乘客通过预约——乘客直接搜索到司机位置进行的下单操作而产生的订单
                            String stroke_info = sokectDataBean.stroke_info;
                            if (!TextUtils.isEmpty(stroke_info)) {
                                // sj_stroke_id is read from the nested stroke_info JSON string and
                                // must be a decimal integer string for parseInt.
                                String sj_stroke_id = JsonUtils.getFieldValue(stroke_info, "sj_stroke_id");
                                if (!TextUtils.isEmpty(sj_stroke_id)) {
                                    sjStrokeId = Integer.parseInt(sj_stroke_id);
                                    // The result comes back through onGetOrderDetailSuccess, which
                                    // shows the nearby-order popup.
                                    mPresenter.getOrderDetail(this, sjStrokeId);
                                }
                            }
                            break;
                        case 4://司机取消订单
                            showCancelOrderDialog();
                            break;
                        case 7:
                            // The stroke detail screen is opened from the current top activity
                            // only if it is not already in the stack.
                            if (!ActivityController.hasAdded(StrokeDetailActivity.class.getName())) {
                                StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), sokectDataBean.order_id);
                            }
                            if (ActivityController.hasAdded(WaitAcceptOrderActivity.class.getName())) {
                                // When the waiting-for-acceptance screen is open, activities are
                                // closed through finishIgnoreTag, with MainActivity and
                                // StrokeDetailActivity named as the tags to ignore.
                                ActivityController.finishIgnoreTag(MainActivity.class.getName(), StrokeDetailActivity.class.getName());
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 取消订单之后状态切换界面
     */
    private void showCancelOrderDialog() {
        // The dialog is attached to the current top activity because the service has no window of
        // its own; setCancelable(false) means it closes only through the ensure button.
        final Activity currActivity = ActivityController.getCurrActivity();
        View view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(currActivity)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // After confirmation, activities are closed through finishIgnoreTag, with
                // MainActivity as the ignored tag.
                ActivityController.finishIgnoreTag(MainActivity.class.getName());
            }
        });
        cancelDialog.show();
    }

    public void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> strokeBean) {
        // Only the first stroke is shown, so the list must be non-empty or get(0) throws.
        showCancelOrderDialog2(strokeBean.get(0));
    }

    private void showCancelOrderDialog2(final FellowtravelerBean.DataBean.StrokeBean strokeBean) {
        final Activity currActivity = ActivityController.getCurrActivity();
        // Any popup still open is dismissed and replaced, so at most one nearby-order popup exists
        // and the null check below always passes.
        if (mShowWindow != null) {
            mShowWindow.dismiss();
            mShowWindow = null;
        }
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity)
                    .setPopLayoutId(R.layout.pop_ride_nearby_order)
                    .create();
            View view = mShowWindow.getContentView();
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_start.setText(strokeBean.getOrigin());
            TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
            tv_end.setText(strokeBean.getDestination());
            TextView tv_seat_number = (TextView) view.findViewById(R.id.tv_seat_number);
            // The seat count is followed by the character 人, e.g. 2 becomes "2人".
            tv_seat_number.setText(strokeBean.getSeat_num() + "人");
            view.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the passenger route screen is not open, it is started with NEW_TASK and
                    // the popup closes; otherwise the same extras go by broadcast to the open
                    // screen and the popup stays up.
                    if (!ActivityController.hasAdded(PassengerRouteDetailedAty.class.getName())) {
                        Intent intent = new Intent(currActivity, PassengerRouteDetailedAty.class);
                        intent.putExtra("stroke", strokeBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", "nearby");
                        intent.putExtra("driver_store_id", sjStrokeId);
                        currActivity.startActivity(intent);
                        mShowWindow.dismiss();
                    } else {
                        Intent intent = new Intent("cn.seldenor.ezcx.cbcxclient.SEND_ORDERS");
                        intent.putExtra("stroke", strokeBean);
                        intent.putExtra("from", "nearby");
                        intent.putExtra("driver_store_id", sjStrokeId);
                        currActivity.sendBroadcast(intent);
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShowWindow.dismiss();
                }
            });
        }
        mShowWindow.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("service", "关闭了");
        // Teardown undoes onCreate: receiver, EventBus, presenter, then every handler callback,
        // which stops the heartbeat, the watchdog and any pending reconnect.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
        mSocketHander.removeCallbacksAndMessages(null);
        if (sokectThread != null) {
            // Clearing the field also ends a heartbeat run already in progress, since SokectThread
            // checks it before posting again.
            sokectThread = null;
        }
        // Cleared so that a later instance's watchdog starts from a no-traffic state.
        NetConfig.receiveData = false;
        WebSocketUtils.getInstance().close();
    }


    /**
     * sokect重连
     */
    private void conncetSocket() {
        //sokect3秒之后重连
        WebSocketUtils.getInstance().close();
        // The socket closes at once and reconnects 3000 ms later; NetWorkChangeBean is posted
        // right after the new connect call.
        mSocketHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebSocketUtils.getInstance().connect(WebSocketService.this);
                EventBus.getDefault().post(new NetWorkChangeBean());
            }
        }, 3000);
    }

    /**
     * 定时检查sokect是否断开
     */
    class SocketDateTask implements Runnable {

        @Override
        public void run() {
            // Each 20 s run consumes the flag. For example, a message at 5 s sets it and the run
            // at 20 s clears it; with no message by 40 s, that run reconnects unless the network
            // is 2g or disconnected.
            if (NetConfig.receiveData) {
                NetConfig.receiveData = false;
                Log.e("----", "sokect运行中");
            } else {
                if ("2g".equals(netWorkTypeName) || "disconnect".equals(netWorkTypeName)) {
                    Log.e("----", "sokect断开中");
                } else {
                    conncetSocket();
                    Log.e("----", "sokect重连了");
                }
            }
            mSocketHander.postDelayed(this, 20000);
        }
    }


    class NetWorkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Stored so the watchdog can skip reconnecting while the network is 2g or
                // disconnected.
                netWorkTypeName = NetWorkUtils.getNetWorkTypeName(context);
                if ("2g".equals(netWorkTypeName) || "disconnect".equals(netWorkTypeName)) {
                    //无需处理
                } else {//"wifi", "3g", "4g"
                    Log.e("netWorkTypeName", netWorkTypeName);
                    if (!isFirst) {
                        conncetSocket();
                    }
                    isFirst = false;
                }
            }
        }
    }

    //定时发送心跳
    private class SokectThread implements Runnable {

        @Override
        public void run() {
            // The null check lets onDestroy end the 20 s heartbeat loop by clearing the field.
            if (sokectThread != null) {
                sendMsg(sendConnectData());
                mSocketHander.postDelayed(sokectThread, 20000);
            }
        }
    }
}
