/*
 * Backs the settings screen. Two synchronous helpers measure and delete the default cache
 * directory, and two network calls check for an app update and sign the user out. Both network
 * calls read the stored uid and token, run through SchedulerMapTransformer, and report to
 * SettingActivity through onSucceed or onError, with the payload handed over only when status is
 * 200. Their subscriptions go into compositeSubscription.
 */
package cn.seldenor.share.presenter;

import android.text.TextUtils;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.UpdateInfoBean;
import cn.seldenor.share.ui.activity.SettingActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    //获取缓存大小
    public float getCacheSize() {
        // Adds the lengths of the files listed directly in the cache directory and converts the
        // byte total to megabytes.
        String Path = FileUtil.getDefaultCacheDir();
        if (!TextUtils.isEmpty(Path)) {
            File file = new File(Path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                long sum = 0;
                for (File f : files) {
                    sum += f.length();
                }
                // size is bytes per megabyte, 1,048,576; a total of 3,145,728 bytes gives 3 MB.
                float size = 1024 * 1024;
                return BigDecimalUtil.div((float) sum, size);
            }
        }
        // 0 is returned when no cache path is set or the path isn't a directory.
        return 0;
    }

    //清除缓存
    public boolean clearCache() {
        String Path = FileUtil.getDefaultCacheDir();
        if (!TextUtils.isEmpty(Path)) {
            // The result of FileUtil.deleteDir is returned as is; an empty cache path yields false
            // without touching the disk.
            return FileUtil.deleteDir(Path);
        } else {
            return false;
        }
    }

    //检查更新
    public void checkUpdateInfo(int mVersionCode) {
        // Unlike signOut, no loading state is shown before this check.
        int uid = (int) SPUtils.get(mView.getApplicationContext(), "uid",0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token","");
        Subscription subscribe = AppModel.getInstance()
                .checkUpdateInfo(uid,token,1,mVersionCode)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }
                    }
                });
        compositeSubscription.add(subscribe);

    }

    //退出登录（user/signout），同主程序的设置页
    public void signOut() {
        // ApiModel.signout takes a map, so uid and token go in as the objects SPUtils returns,
        // with no casts.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().signout(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                        if (baseBean.getStatus() == 200) {
                            // onSignOutSuccess fires only for status 200; the view still gets
                            // onSucceed afterwards when the stream completes.
                            mView.onSignOutSuccess();
                        }
                    }
                }));
    }
}
