/*
 * Closes the cancel dialog, then asks ActivityController to finish activities, passing a
 * main-activity class name as the tag to ignore.
 */
package cn.seldenor.taxi.ui.activity

import android.app.AlertDialog
import android.view.View
import vellanix.ezcx.net.apublic.utils.ActivityController

internal class CancelDialogClickListener(private val cancelDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        cancelDialog.dismiss()
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
    }
}
