// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.presenter;

import android.util.Log;

/**
 * 同步自己的 IM 资料；没有 IM 云，只记日志
 */
public class UserInfoPresenter {

    public void updateSelfNick(String nick) {
        Log.i("UserInfoPresenter", "IM unavailable, nick not synced: " + nick);
    }

    public void updateSelfAvatar(String avatar) {
        Log.i("UserInfoPresenter", "IM unavailable, avatar not synced: " + avatar);
    }
}
