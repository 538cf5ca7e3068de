/*
 * Push-message receiver for the Alibaba Cloud push SDK. It parses each notification's extras into
 * a JSONObject and branches on integer "event_type" and "service_type" values. A received event 13
 * is turned into an explicit FORCE_OFFLINE broadcast. Tapped notifications with service_type 11
 * open or update ride screens, or the message list, depending on event_type. Event 20 stores the
 * stroke id in sjStrokeId and asks ObtainOrderPresenter for order detail. The presenter's
 * onGetOrderDetailSuccess callback then shows the nearby-order popup through the shared
 * mShowWindow field.
 */
package cn.seldenor.ezcx.cbcxclient.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.ObtainOrderPresenter;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    /**
     * Built on the first showCancelOrderDialog2 call only. Later calls reuse it without rebinding
     * the text views or the click listeners.
     */
    private CustomPopupWindow mShowWindow;
    /**
     * Assigned in onNotification and again on demand in the event-20 branch, because
     * onNotificationOpened can run on an instance where onNotification did not run.
     */
    private ObtainOrderPresenter mPresenter;
    /**
     * Holds the stroke_id from an event-20 tap; the popup's confirm button later sends it as the
     * "driver_store_id" extra.
     */
    private int sjStrokeId;
    protected TTSController mTtsManager;

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);

        // A new presenter per notification, attached to this receiver as its callback target.
        mPresenter = new ObtainOrderPresenter();
        mPresenter.attach(this);

        // TTS初始化
        mTtsManager = TTSController.getInstance(context.getApplicationContext());

        LUtil.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        try {
            // Extras arrive as strings. getInt still parses numeric text, for example "13" gives
            // 13, but it throws JSONException when event_type is missing or non-numeric. optInt
            // falls back to 0.
            JSONObject extras = new JSONObject(extraMap);
            int event_type = extras.getInt("event_type");
            int service_type = extras.optInt("service_type");
            Log.e("event_type", event_type + "");
            Log.e("service_type", service_type + "");

            // Event 13 means forced logout; the work is delegated to ForceOfflineReceiver by
            // broadcast.
            if (event_type == 13) {

                Intent intent2 = new Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE");
                // The explicit component targets ForceOfflineReceiver directly, since newer
                // Android versions do not deliver implicit broadcasts to manifest-declared
                // receivers.
                intent2.setComponent(new ComponentName("cn.seldenor.ezcx.cbcxclient", "cn.seldenor.ezcx.cbcxclient.receiver.ForceOfflineReceiver"));
                context.sendBroadcast(intent2);
            }
        } catch (JSONException e) {
            // Malformed extras are only printed; no broadcast is sent.
            e.printStackTrace();
        }
    }

    /**
     * 自定义消息
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        LUtil.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }


    /**
     * 点击了通知，跳转到指定页面
     */
    @Override
    protected void onNotificationOpened(Context context,
                                        String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        LUtil.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

        try {
            JSONObject extras = new JSONObject(extraMap);
            int event_type = extras.getInt("event_type");
            // Unlike onNotification, service_type here uses getInt, so a tap with no service_type
            // throws and no navigation happens.
            int service_type = extras.getInt("service_type");

            // Only service_type 11 is routed; taps with any other value fall through and do
            // nothing.
            if (service_type == 11) {
                if (event_type == 16 || event_type == 15) {
                    // If the driver route screen is already in front, it is updated through a
                    // PASSENGER_GET_ON broadcast carrying order_id and event_type. Otherwise it is
                    // launched with stroke_id passed as "driver_store_id".
                    if (DriverRouteDatailedAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                        Intent intent2 = new Intent("cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON");
                        intent2.putExtra("order_id", extras.getInt("order_id"));
                        intent2.putExtra("event_type", event_type);
                        context.sendBroadcast(intent2);
                    } else {
                        Intent intent2 = new Intent(context, DriverRouteDatailedAty.class);
                        intent2.putExtra("driver_store_id", extras.getInt("stroke_id"));
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else if (event_type == 4 || event_type == 5 || event_type == 12 || event_type == 14 || event_type == 17 || event_type == 21 || event_type == 22) {
                    // Avoids stacking a second message list when MyMessageAty is already the
                    // current activity.
                    if (MyMessageAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                        return;
                    }
                    Intent intent2 = new Intent(context, MyMessageAty.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else if (event_type == 7 || event_type == 10 || event_type == 3 || event_type == 11) {
                    // Checks the whole tracked stack, not just the front screen. So any open
                    // StrokeDetailActivity suppresses the launch, even one that is in the
                    // background.
                    if (ActivityController.hasAdded(StrokeDetailActivity.class.getName())) {
                        return;
                    } else {
                        StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), extras.getInt("order_id"));
                    }
                } else if (event_type == 20) {
                    // Needed when this instance received no onNotification call, since mPresenter
                    // would still be null.
                    if (mPresenter == null) {
                        mPresenter = new ObtainOrderPresenter();
                        mPresenter.attach(this);
                    }
                    sjStrokeId = extras.getInt("stroke_id");
                    // Asynchronous request; the result returns through onGetOrderDetailSuccess,
                    // which reads sjStrokeId set on the line above.
                    mPresenter.getOrderDetail(context, sjStrokeId);
                }

            }

        } catch (JSONException e) {
            // Missing or non-numeric keys end the handler with a printed stack trace.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
        LUtil.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 在app前台时收到阿里云推送的通知消息
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title,
                                               String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap,
                openType, openActivity, openUrl);
        LUtil.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" +
                extraMap + ", openType:" + openType + ", openActivity:" + openActivity +
                ", openUrl:" + openUrl);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        LUtil.e("MyMessageReceiver", "onNotificationRemoved");
    }

    /**
     * Shows a dialog on the current tracked activity. Its only exit is tv_ensure, which dismisses
     * the dialog and calls finishIgnoreTag with the MainActivity class name.
     */
    private void showCancelOrderDialog() {
        Activity currActivity = ActivityController.getCurrActivity();
        View dialog_view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null);
        // setCancelable(false) blocks back-press and outside-touch dismissal, so tv_ensure is the
        // only way out.
        final AlertDialog cancelDialog = new AlertDialog.Builder(currActivity).setView(dialog_view).setCancelable(false).create();
        dialog_view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                ActivityController.finishIgnoreTag(MainActivity.class.getName());
            }
        });
        cancelDialog.show();
    }

    /**
     * Shows a popup with the stroke's start time, origin, destination and seat count. Confirming
     * it either opens the passenger route screen or, if that screen is already tracked, broadcasts
     * the order to it.
     */
    private void showCancelOrderDialog2(final FellowtravelerBean.DataBean.StrokeBean strokeBean) {
        final Activity currActivity = ActivityController.getCurrActivity();
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity).setPopLayoutId(R.layout.pop_ride_nearby_order).create();

            View view = mShowWindow.getContentView();

            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_start.setText(strokeBean.getOrigin());
            TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
            tv_end.setText(strokeBean.getDestination());
            TextView tv_seat_number = (TextView) view.findViewById(R.id.tv_seat_number);
            // Seat count followed by the literal "人", for example 3 gives "3人".
            tv_seat_number.setText(strokeBean.getSeat_num() + "人");

            view.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no PassengerRouteDetailedAty tracked, it is started with stroke,
                    // from="nearby" and driver_store_id, and the popup closes. Otherwise the same
                    // extras go out in a SEND_ORDERS broadcast and the popup stays open.
                    if (!ActivityController.hasAdded(PassengerRouteDetailedAty.class.getName())) {
                        Intent i = new Intent(currActivity, PassengerRouteDetailedAty.class);
                        i.putExtra("stroke", strokeBean);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("from", "nearby");
                        i.putExtra("driver_store_id", sjStrokeId);
                        currActivity.startActivity(i);
                        mShowWindow.dismiss();
                    } else {
                        Intent intent2 = new Intent("cn.seldenor.ezcx.cbcxclient.SEND_ORDERS");
                        intent2.putExtra("stroke", strokeBean);
                        intent2.putExtra("from", "nearby");
                        intent2.putExtra("driver_store_id", sjStrokeId);
                        currActivity.sendBroadcast(intent2);
                    }
                }
            });

            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
                }
            });

        }
        // Reached on every call, so a reused window is shown again with whatever content it was
        // first built with.
        mShowWindow.show();
    }

    /**
     * Uses only the first stroke in the list; an empty list would throw IndexOutOfBoundsException
     * here.
     */
    public void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> strokeBean) {
        showCancelOrderDialog2(strokeBean.get(0));
    }

}
