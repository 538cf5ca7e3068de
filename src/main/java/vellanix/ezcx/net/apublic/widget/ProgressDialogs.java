/*
 * Wraps one Dialog holding a bare ProgressBar. The isShowing checks make repeated showDialog or
 * closeDialog calls do nothing extra, and setCancelable lets the back key close it.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The waiting spinner shown while a request runs.
 */
public class ProgressDialogs {

    private final Dialog dialog;

    public ProgressDialogs(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(true);
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
