/*
 * Base activity that runs a CheckPermListener once a set of runtime permissions is granted, using
 * EasyPermissions to check and ask and to route the system answer back into its own callbacks.
 * checkPermission stores the listener, permissions and rationale for that later callback, so a
 * second call before the answer replaces them.
 */
package ezcx.seldenor.thirdlibrary.permissionlib;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;

/**
 * 需要运行时权限的页面的基类：checkPermission 在权限齐全后执行回调，被拒绝时提示理由
 */
public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Fixed request code marking requests made by checkPermission.
     */
    private static final int RC_PERMISSION = 0x7E;

    private CheckPermListener mListener;
    private String[] mPerms;
    private String mRationale;

    /**
     * Runs listener.superPermission() once all perms are granted: at once when they already are,
     * else after the user grants them. rationaleRes is shown before asking again and when they are
     * refused.
     */
    public void checkPermission(CheckPermListener listener, int rationaleRes, String... perms) {
        mListener = listener;
        mPerms = perms;
        mRationale = getString(rationaleRes);
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (listener != null) {
                listener.superPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, mRationale, RC_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rechecks the whole stored set, so a partial grant, e.g. one of two permissions, does not
        // run the listener.
        if (requestCode == RC_PERMISSION && mPerms != null && EasyPermissions.hasPermissions(this, mPerms)
                && mListener != null) {
            mListener.superPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, whatever its request code, shows the rationale as a short toast.
        if (mRationale != null) {
            Toast.makeText(getApplicationContext(), mRationale, Toast.LENGTH_SHORT).show();
        }
    }

    /** 权限齐全后要做的事 */
    public interface CheckPermListener {
        void superPermission();
    }
}
