/*
 * Full-height bottom popup that lets the user look up a flight by number or pick one from past
 * flights, reporting the choice through two listener interfaces. The constructor configures the
 * CustomPopupWindow, calls create and then initView, which binds the views and at once starts
 * loading history. A search click normalizes the input and calls searchFlight. Both requests go
 * through SpecializecarModel with the shared uid/token parameters and fill their own LinearLayout
 * with one clickable row per result via addItem. The two Subscription fields are kept so that a
 * new search cancels the previous one and dismiss cancels both.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean;
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean;
import vellanix.ezcx.net.specializecar.model.SpecializecarModel;

/**
 * 接机时选择航班:按航班号查询,或从历史航班中选
 */
public class SelectFlightWindow extends CustomPopupWindow {

    /**
     * Used as the Context for preferences, toasts, inflating rows and the scheduler transformer.
     */
    private final Activity activity;
    private EditText etFlightNo;
    private LinearLayout llResult;
    private LinearLayout llHistory;
    private FlightListener mFlightListener;
    private FlightHistroyListener mFlightHistroyListener;
    /**
     * Held so a repeated search, or dismiss, can cancel a pending request before its onNext
     * touches the views.
     */
    private Subscription searchSubscription;
    private Subscription historySubscription;

    public SelectFlightWindow(Activity context) {
        super(context);
        this.activity = context;
        setPopLayoutId(R.layout.pop_select_flight);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // initView looks up views inside getContentView, so it is called only after create.
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        etFlightNo = (EditText) view.findViewById(R.id.et_flight_no);
        llResult = (LinearLayout) view.findViewById(R.id.ll_flight_result);
        llHistory = (LinearLayout) view.findViewById(R.id.ll_flight_history);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed and upper-cased, so " ab123 " is sent as "AB123".
                String flightNo = etFlightNo.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(flightNo)) {
                    ToastSingleUtil.showShort(activity, "请输入航班号");
                    return;
                }
                searchFlight(flightNo);
            }
        });
        loadHistory();
    }

    /**
     * Each request starts from a fresh map holding the stored uid and token, which falls back to
     * the defaults passed to SPUtils.get; the caller then adds its own keys.
     */
    private ArrayMap<String, Object> baseParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(activity, "uid", 0));
        map.put("token", SPUtils.get(activity, "token", ""));
        return map;
    }

    private void searchFlight(String flightNo) {
        ArrayMap<String, Object> map = baseParams();
        map.put("flight_no", flightNo);
        // Cancelling the earlier search means only the latest query can fill llResult, so quick
        // repeated taps don't mix results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = SpecializecarModel.getInstance().getFlightInfo(map)
                .compose(new SchedulerMapTransformer<FlightInfoBean>(activity))
                .subscribe(new Observer<FlightInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(activity, "查询航班失败");
                    }

                    @Override
                    public void onNext(FlightInfoBean bean) {
                        // A non-200 status returns before clearing, so the previous results stay
                        // on screen and no message is shown.
                        if (bean.getStatus() != 200) {
                            return;
                        }
                        // Old rows are cleared before the empty check, so a search with no match
                        // leaves the list blank and shows a toast.
                        llResult.removeAllViews();
                        if (bean.data == null || bean.data.isEmpty()) {
                            ToastSingleUtil.showShort(activity, "未查到该航班");
                            return;
                        }
                        // The final loop variable lets each row's click listener report its own
                        // flight.
                        for (final FlightInfoBean.DataBean data : bean.data) {
                            addItem(llResult, data.flightNo, data.arrPort, data.arrScheduled, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mFlightListener != null) {
                                        mFlightListener.onFlightSelected(data);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void loadHistory() {
        // Runs once from initView. Unlike searchFlight it cancels nothing first, and errors are
        // swallowed, so a failure just leaves the history list untouched.
        historySubscription = SpecializecarModel.getInstance().getFlightHistory(baseParams())
                .compose(new SchedulerMapTransformer<HistoryFlightBean>(activity))
                .subscribe(new Observer<HistoryFlightBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HistoryFlightBean bean) {
                        // A non-200 status or missing data skips the update entirely. A null
                        // record list, by contrast, still clears the existing rows.
                        if (bean.getStatus() != 200 || bean.data == null) {
                            return;
                        }
                        List<HistoryFlightBean.DataBean.RecordInfoBean> records = bean.data.record_info;
                        llHistory.removeAllViews();
                        if (records == null) {
                            return;
                        }
                        for (final HistoryFlightBean.DataBean.RecordInfoBean record : records) {
                            addItem(llHistory, record.flightNo, record.arrPort, record.arrScheduled, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mFlightHistroyListener != null) {
                                        mFlightHistroyListener.onHistorySelected(record);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 一行航班:航班号 到达机场 计划到达时间
     */
    private void addItem(LinearLayout parent, String flightNo, String arrPort, String arrScheduled, View.OnClickListener listener) {
        // The inflated root is cast straight to TextView, so item_flight's root must be a
        // TextView.
        TextView item = (TextView) View.inflate(activity, R.layout.item_flight, null);
        // Builds two lines: flightNo "AB123", arrPort "XYZ" and arrScheduled "10:30" give "AB123
        // XYZ" and then "10:30 到达".
        item.setText(flightNo + "  " + arrPort + "\n" + arrScheduled + " 到达");
        item.setOnClickListener(listener);
        parent.addView(item);
    }

    @Override
    public void dismiss() {
        // Both subscriptions are released before closing, so no late response updates a dismissed
        // popup.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        super.dismiss();
    }

    /**
     * Both listeners are optional; row clicks do nothing while the matching listener is unset.
     */
    public void setFlightListener(FlightListener listener) {
        this.mFlightListener = listener;
    }

    public void setFlightHistroyListener(FlightHistroyListener listener) {
        this.mFlightHistroyListener = listener;
    }

    public interface FlightListener {
        void onFlightSelected(FlightInfoBean.DataBean data);
    }

    public interface FlightHistroyListener {
        void onHistorySelected(HistoryFlightBean.DataBean.RecordInfoBean data);
    }
}
