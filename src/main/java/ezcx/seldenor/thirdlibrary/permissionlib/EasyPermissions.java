/*
 * Wraps Android runtime permissions: hasPermissions checks, requestPermissions asks (after a
 * rationale dialog when the system suggests one), and onRequestPermissionsResult sorts the
 * system's answer into granted and denied lists. The activity's own permission result must be
 * forwarded to onRequestPermissionsResult, so that the already-granted path, the cancel path and
 * the system's answer all end in the same two PermissionCallbacks methods. A receiver that does
 * not implement PermissionCallbacks gets no calls.
 */
package ezcx.seldenor.thirdlibrary.permissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、（先说明理由再）申请、把申请结果分成已授予与被拒绝两组回调
 */
public class EasyPermissions {

    /**
     * Only static helpers; never instantiated.
     */
    private EasyPermissions() {
    }

    /** 全部已授予时为 true；Android 6.0 以下总为 true */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty perms list passes the loop, so the method returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the system says a rationale should be shown (asked and
     * refused before), the rationale is shown first and the request follows on OK; cancel reports
     * all as denied. If everything is already granted, the callbacks hear it at once.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        // Already-granted permissions skip the system dialog and go straight to
        // onPermissionsGranted.
        if (hasPermissions(activity, perms)) {
            notifyAlreadyGranted(activity, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission needing a rationale is enough to show the dialog for the whole set.
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // Back and outside taps cannot dismiss the dialog, so the user must choose OK or cancel.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel never reaches the system; every requested permission is reported
                        // denied, but only to an activity implementing the callbacks.
                        if (activity instanceof PermissionCallbacks) {
                            List<String> denied = new ArrayList<>();
                            for (String perm : perms) {
                                denied.add(perm);
                            }
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
                        }
                    }
                })
                .show();
    }

    /**
     * Splits the system's answer into granted and denied and tells the receiver (when it is a
     * PermissionCallbacks): granted first, then denied, each only when not empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied, e.g. two permissions with one
            // result leave the second denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        // A mixed answer triggers both callbacks, granted first.
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * Reports every requested permission as granted in a single list.
     */
    private static void notifyAlreadyGranted(Object receiver, int requestCode, String[] perms) {
        if (receiver instanceof PermissionCallbacks) {
            List<String> granted = new ArrayList<>();
            for (String perm : perms) {
                granted.add(perm);
            }
            ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
        }
    }

    /** 申请结果 */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
