// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 提示对话框：一段文字，确定时回调给定的监听，取消时关闭
 */
public class NotifyDialog extends DialogFragment {

    private static final String TAG = "NotifyDialog";

    private String content;
    private DialogInterface.OnClickListener okListener;

    public void show(String content, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.content = content;
        this.okListener = listener;
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
