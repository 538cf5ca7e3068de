/*
 * Fetches two things from the server for the driver-evaluation screen: an order's evaluation,
 * which goes straight to a passed WaitAnswerActivity, and the emergency-call setting, which goes
 * to the attached view. Each request is built by ApiModel, wrapped by SchedulerMapTransformer and
 * added to the inherited compositeSubscription. The evaluation call shows its own progress dialog,
 * held in a field. The emergency call instead drives mView's showLoading, onSucceed and onError.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.expressbus.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class EvaluateDriverCompletePresenter extends BasePresenter<EvaluateDriverCompleteActivity> {

    /**
     * Held across callbacks so whichever terminal callback runs can close it. It is set to null
     * after closing, so a later close is skipped. A new getEvaluation call replaces the reference.
     */
    private ProgressDialogs dialogs;

    /**
     * Reports through the given activity rather than mView. The uid and token are read from shared
     * preferences, and default to 0 and an empty string when nothing is stored.
     */
    public void getEvaluation(int order_id, final WaitAnswerActivity context) {
        dialogs = new ProgressDialogs(context);
        dialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance()
                .getEvaluate((Integer) SPUtils.get(context, "uid", 0), (String) SPUtils.get(context.getApplicationContext(), "token", ""), order_id, 0)
                .compose(new SchedulerMapTransformer<EvaluatefinishBean>(context.getApplicationContext()))
                .subscribe(new Observer<EvaluatefinishBean>() {
                    @Override
                    public void onCompleted() {
                        if (dialogs != null) {
                            dialogs.closeDialog();
                            dialogs = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed here as well. In Rx, onCompleted does not follow onError.
                        if (dialogs != null) {
                            dialogs.closeDialog();
                            dialogs = null;
                        }
                        // A failure shows a network-error toast, and no callback reaches the
                        // activity.
                        ToastSingleUtil.showShort(context, "网络错误");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EvaluatefinishBean evaluatefinishBean) {
                        // Only status 200 reaches the activity. Any other status ends with the
                        // dialog closed and nothing shown.
                        if (evaluatefinishBean.getStatus() == 200) {
                            context.onGetEvaluationSuccess(evaluatefinishBean.getData());
                        }
                    }
                }));
    }

    /**
     * Shows loading first, then ends in exactly one of mView.onSucceed or mView.onError, because
     * Rx delivers only one terminal event.
     */
    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs on completion whatever status onNext saw, so a non-200 reply still
                        // ends the loading state as a success.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EmergencycalleBean strokeListBean) {


                        // Status 200 passes the emergency-calling value to the view. Statuses 1,
                        // 10, 11, 20 and 24 only show a toast, and any other code is ignored.
                        if (strokeListBean.getStatus() == 200) {

                            mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                        }  else if (strokeListBean.getStatus() == 1) {
                                ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                                ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() ==16) {
                            // Status 16 sends a force-offline broadcast instead of a toast, and
                            // whichever receiver is registered for this action handles it.
                            Intent intent=new Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE");
                            mView.sendBroadcast(intent);

                        } else if (strokeListBean.getStatus() == 20) {
                                ToastSingleUtil.showShort(mView, "该行程不存在");
                            } else if (strokeListBean.getStatus() == 24) {
                                ToastSingleUtil.showShort(mView, "订单状态不符合");
                            }

                    }
                }));
    }

}
