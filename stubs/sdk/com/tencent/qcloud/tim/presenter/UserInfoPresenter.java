// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.presenter;

import android.util.Log;

/**
 * 同步自己的 IM 资料；IM 云（后端替身）不存资料，只记日志
 */
public class UserInfoPresenter {

    public void updateSelfNick(String nick) {
        Log.i("UserInfoPresenter", "nick not synced: " + nick);
    }

    public void updateSelfAvatar(String avatar) {
        Log.i("UserInfoPresenter", "avatar not synced: " + avatar);
    }
}
