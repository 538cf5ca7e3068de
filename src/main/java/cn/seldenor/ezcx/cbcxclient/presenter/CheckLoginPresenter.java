/*
 * Checks whether a phone number is registered before login on LoginActivity. checkIsRegister uses
 * checkUserName as a gate, so invalid input only shows a toast. Valid input is sent under the key
 * "mobile", and the response status decides which view method runs. Loading ends through onSucceed
 * or onError, and the subscription joins compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;
import rx.Subscription;

public class CheckLoginPresenter extends BasePresenter<LoginActivity> {


    /*判断是否注册*/
    public void checkIsRegister(String phoneNum) {
        // checkUserName shows its own toast when it fails, so a false result needs no further
        // handling here.
        if (checkUserName(phoneNum)) {
            mView.showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phoneNum);
            Subscription subscription = ApiModel.getInstance().checkIsRegister(map)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();

                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Statuses 7 and 137 are both passed to validationPhone along with the
                            // code itself, so the view can tell them apart. Status 200 goes to
                            // toLogin, and other statuses call nothing on the view.
                            if (baseBean.getStatus() == 7) {
                                mView.validationPhone(baseBean.getStatus());
                            }
                            if (baseBean.getStatus() == 137) {
                                mView.validationPhone(baseBean.getStatus());
                            }
                            if (baseBean.getStatus() == 200) {
                                mView.toLogin();
                            }
                        }
                    });
            compositeSubscription.add(subscription);
        }
    }



    /**
     * 检查登录输入
     *
     * @return true or false
     */
    public boolean checkUserName(String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return false;
        } else if (phoneNum.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return false;
        }
        return true;
    }

}
