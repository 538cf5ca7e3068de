/*
 * Sends the edited profile fields for the signed-in user and gives the updated user back to
 * PersonalInfoActivity. modifyProfile passes avatar, nickname, sex and birthday through AppModel
 * along with the stored uid and token. On status 200 the view receives the user object from the
 * response data, then onSucceed, while any failure ends in onError.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.activity.PersonalInfoActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoActivity> {

    public void modifyProfile(String avatar, String nickname, int sex, String brithday) {
        mView.showLoading();
        int uid = (int) SPUtils.get(mView.getApplicationContext(), "uid",0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token","");
        Subscription subscribe = AppModel.getInstance()
                .modifyProfile(uid, token,avatar,nickname,sex,brithday)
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
                    public void onNext(UserEntry userEntry) {
                        // Only a 200 response is unpacked into the user object; other statuses
                        // leave the view with just onSucceed.
                        if (userEntry.getStatus() == 200) {
                            mView.onModifyProfileSuccess(userEntry.getData().getUser());
                        }
                    }
                });
        // Held in compositeSubscription like the other requests of this presenter.
        compositeSubscription.add(subscribe);
    }

}
