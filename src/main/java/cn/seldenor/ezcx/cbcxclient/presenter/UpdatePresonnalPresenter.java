/*
 * Updates the signed-in user's profile on the server and reports the outcome to
 * PersonnalMessageAty. getPersonalinformation first validates the nickname through CheckTextUtil
 * and, if it is rejected, stops with the loading indicator hidden. Otherwise it reads uid and
 * token from SPUtils, sends every profile field in one update request, and adds the subscription
 * to compositeSubscription from BasePresenter. On status 200 the view receives the returned user
 * data together with the caller's type.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.PersonnalMessageAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.CheckTextUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class UpdatePresonnalPresenter extends BasePresenter<PersonnalMessageAty> {
    /**
     * type is never sent to the server; it is only handed back to the view on success, so the
     * screen can tell which field this update was for.
     */
    public void getPersonalinformation(final int type, String nickname, int sex, String birthday, String self_desc, String job, String province, String interset, String headpic) {
        mView.showLoading();
        // The check uses mView as its context; on a false result no request is made.
        boolean b = CheckTextUtil.getInstance(mView).check(nickname);
        if (!b) {
            mView.hideLoading();
            return;
        }
        // uid falls back to 0 and token to an empty string when nothing is stored; the casts
        // assume SPUtils returns the same types as these defaults.
        compositeSubscription.add(ApiModel.getInstance()
                .getUpdatepresonnal((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), nickname,sex,birthday,self_desc,job,province,interset,headpic)
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry strokeListBean) {
                        // Status 19 shows an image-upload failure toast, and any other non-200
                        // status is ignored, while onCompleted still calls onSucceed.
                        if (strokeListBean.getStatus() == 200) {
                            ToastSingleUtil.showShort(mView,"修改成功");
                            mView.onGetpersonalinformationSuccess(type,strokeListBean.getData());
                        } else if (strokeListBean.getStatus() ==19){
                            ToastSingleUtil.showShort(mView,"上传图片失败");
                        }
                    }
                }));
    }

}
