/*
 * Dismisses the given cancel dialog on click, then passes MainActivity's class name to
 * ActivityController.finishIgnoreTag, the same call CancelOrderActivity makes on success.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.app.AlertDialog
import android.view.View

import vellanix.ezcx.net.apublic.utils.ActivityController

internal class CancelDialogClickListener(private val cancelDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        cancelDialog.dismiss()
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
    }
}
