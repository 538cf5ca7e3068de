/*
 * Wraps the Umeng social SDK for three jobs: fetching a user's profile through third-party
 * authorization, revoking that authorization, and sharing a web page. Each call hands the SDK a
 * listener, and the results arrive later in its callbacks. Authorization data goes to the caller's
 * AuthLisenter, revocation results only reach the log, and share results become toasts through
 * ToastShareListener. sharePlane3 adds a dialog that lets the user pick the platform before it
 * calls share.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 友盟：第三方授权、删除授权、网页分享
 */
public class UmengUtil {

    /** 分享面板里的平台，与名称一一对应 */
    private static final SHARE_MEDIA[] PLANE_PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ};
    /**
     * This array must keep the same length and order as PLANE_PLATFORMS, because sharePlane3 looks
     * up the platform by the clicked item's index. For example, tapping "微信朋友圈" gives which = 1
     * and so selects WEIXIN_CIRCLE.
     */
    private static final String[] PLANE_NAMES = {"微信好友", "微信朋友圈", "QQ"};

    /**
     * Authorizes and fetches the user's profile on the platform. On success the listener gets the
     * profile (openid, access_token, name …) as a JSON object; a cancel or failure shows a toast.
     */
    public static void auth(final Activity activity, SHARE_MEDIA platform, final AuthLisenter lisenter) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // With no listener, the profile is dropped silently.
                if (lisenter != null) {
                    lisenter.getAuthData(JsonUtils.parseMapToJson(data));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                // Errors and cancels only reach the user as a toast; the caller's listener is not
                // called.
                ToastSingleUtil.showShort(activity, "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastSingleUtil.showShort(activity, "授权已取消");
            }
        });
    }

    /** 删除本机上该平台的授权，结果只记日志 */
    public static void deleteAuth(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                LUtil.e("deleteAuth", share_media, "ok");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                LUtil.e("deleteAuth", share_media, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                LUtil.e("deleteAuth", share_media, "cancel");
            }
        });
    }

    /** 把网页分享到指定平台 */
    public static void share(Activity activity, SHARE_MEDIA platform, String title, String desc, String url) {
        // The page goes to the SDK as a UMWeb carrying url, title and desc, and the results come
        // back through ToastShareListener.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new ToastShareListener(activity))
                .share();
    }

    /** 先弹出分享面板（微信好友、朋友圈、QQ），选中后分享网页 */
    public static void sharePlane3(final Activity activity, final String title, final String desc, final String url) {
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLANE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(activity, PLANE_PLATFORMS[which], title, desc, url);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 分享结果以提示告知 */
    private static class ToastShareListener implements UMShareListener {

        /**
         * This field is kept only so the result toasts have a context to show in.
         */
        private final Activity activity;

        ToastShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome replaces any toast already on screen, since ToastSingleUtil keeps only
            // one.
            ToastSingleUtil.showShort(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastSingleUtil.showShort(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastSingleUtil.showShort(activity, "分享已取消");
        }
    }

    /** 授权得到的用户资料（JSON） */
    public interface AuthLisenter {
        void getAuthData(String data);
    }
}
