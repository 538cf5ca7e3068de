/*
 * Runs the message screen's server calls: listing messages, marking one as read, and deleting one.
 * Each call shows loading and reads the stored uid and token. It forwards a result only when the
 * response status is 200 and always ends with onSucceed or onError. The read and delete calls
 * carry the list position through to their callbacks, so the view can update that row without
 * reloading the list.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.MessagessBean;
import cn.seldenor.share.ui.activity.MessageActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MessagePresenter extends BasePresenter<MessageActivity> {

    /**
     * Requests page pageNo with a fixed page size of 20 and gives the message data to the view
     * when the status is 200.
     */
    public void getMessageList(int pageNo) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getMessageList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), pageNo, 20)
                        .compose(new SchedulerMapTransformer<MessagessBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<MessagessBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(MessagessBean messagessBean) {
                                if (messagessBean.getStatus() == 200)
                                    mView.onGetMessageListSuccess(messagessBean.getData());
                            }
                        })
        );
    }

    /**
     * Marks msgId as read on the server. position is only passed back through
     * onReadMessageSuccess, so it must be the row that holds msgId when the call was made. If the
     * list changes before the response arrives, a different row may be updated.
     */
    public void readMessage(int position, int msgId) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().readMessage((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), msgId)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext().getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean messagessBean) {
                                if (messagessBean.getStatus() == 200)
                                    mView.onReadMessageSuccess(position);
                            }
                        })
        );
    }

    /**
     * Deletes msgId on the server, then reports position back so the view can remove that row. The
     * arguments come in the order msgId, position, which is the reverse of readMessage.
     */
    public void deleteMessage(int msgId, int position) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().deleteMessage((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), msgId)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean strokeListBean) {
                                if (strokeListBean.getStatus() == 200)
                                    mView.onDeleteMessageSuccess(position);
                            }
                        })
        );
    }
}
