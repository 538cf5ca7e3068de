/*
 * Serves SystemMessageFragment with three message operations: loading a page, marking one message
 * read, and deleting one message. userParams builds the uid and token map shared by the first two
 * operations. It reads SPUtils through the fragment's activity, so mView.getActivity() must not be
 * null when any of these methods runs. Deletion goes through AppModel instead of ApiModel and
 * passes uid, token and id as separate arguments. Each call shows loading, ends it with onSucceed
 * or onError, and reports results back by the position the caller passed in.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.fragment.SystemMessageFragment;
import cn.seldenor.share.model.api.AppModel;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 系统消息Presenter：分页取消息（message/messagelists）、标记已读（message/signread）、删除消息。
 */
public class SystemmessagePresenter extends BasePresenter<SystemMessageFragment> {

    /**
     * Returns a new map on every call, so each caller can add its own keys without affecting the
     * others.
     */
    private Map<String, Object> userParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""));
        return map;
    }

    /**
     * 获取系统消息
     *
     * @param page 页码，从1开始
     */
    public void Systemmessage(int page) {
        Map<String, Object> map = userParams();
        // by_no carries the page number, for example 1 for the first page.
        map.put("by_no", page);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().Message(map)
                .compose(new SchedulerMapTransformer<MessagessBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<MessagessBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                        // getErrorInfo is called here and also for a non-200 status in onNext, so
                        // the fragment gets the same signal for both kinds of failure.
                        mView.getErrorInfo();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.onMessageSuccess(messagessBean.getData());
                        } else {
                            // 结束刷新状态
                            mView.getErrorInfo();
                        }
                    }
                }));
    }

    /**
     * 标记消息已读，成功后由界面打开该消息
     */
    public void readmessage(final int position, int id, final String content, final long created_at, final int type) {
        // position, content, created_at and type are not sent to the server. They are final so
        // that the observer can pass them back to onReadMessageSuccess for the message that was
        // tapped.
        Map<String, Object> map = userParams();
        map.put("message_id", id);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().readmessage(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // For any other status nothing is delivered, and the fragment receives
                        // only onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onReadMessageSuccess(position, content, created_at, type);
                        }
                    }
                }));
    }

    /**
     * 删除消息（ApiService 没有删除的路径，走共享模块的 AppModel.deleteMessage）
     */
    public void deleteMessage(int id, final int position) {
        mView.showLoading();
        // These casts require uid to be stored as an Integer and token as a String; any other
        // stored type throws ClassCastException.
        compositeSubscription.add(AppModel.getInstance().deleteMessage(
                (Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""), id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // position comes from the caller, not from the reply. It is the value
                        // deleteMessageSuccess receives on status 200.
                        if (baseBean.getStatus() == 200) {
                            mView.deleteMessageSuccess(position);
                        }
                    }
                }));
    }
}
