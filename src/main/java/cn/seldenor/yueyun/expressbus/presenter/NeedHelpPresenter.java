/*
 * Submits a complaint about a trip's driver on behalf of NeedHelpActivity. complain reads uid and
 * token from stored preferences, shows loading, and lets BasePresenter's observerListener run the
 * request. A 200 status shows a toast and finishes the activity, an error calls onError and shows
 * a toast, and completion calls onSucceed.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.expressbus.activity.NeedHelpActivity;
import cn.seldenor.yueyun.expressbus.model.ExpressbusModel;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 快车行程投诉(需要帮助)
 */
public class NeedHelpPresenter extends BasePresenter<NeedHelpActivity> {

    /**
     * @param user_id 被投诉的司机用户id
     */
    public void complain(int order_id, int user_id, String type, String content) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // uid and token come from SPUtils with 0 and an empty string as defaults, not from the
        // caller.
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("order_id", order_id);
        map.put("user_id", user_id);
        map.put("type", type);
        map.put("content", content);
        mView.showLoading();
        observerListener(ExpressbusModel.getInstance().complain(map), mView, new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                // Runs on completion whatever the status, so after a successful submission it runs
                // after finish() has already been called in onNext.
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "提交失败");
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 200) {
                    ToastSingleUtil.showShort(mView, "提交成功，我们会尽快处理");
                    mView.finish();
                }
            }
        });
    }
}
