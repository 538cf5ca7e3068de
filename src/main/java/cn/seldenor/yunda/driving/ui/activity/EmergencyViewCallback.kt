/*
 * On a successful help request, shows a toast, then dismisses the activity's emergencyWindow if it
 * is still open and nulls the field so later checks see it closed.
 */
package cn.seldenor.yunda.driving.ui.activity

import vellanix.ezcx.net.apublic.presenter.view.EmergencyView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

internal class EmergencyViewCallback(private val listener: EmergencyWindowClickListener) : EmergencyView {
    override fun callPoliceSuccess() {
        ToastSingleUtil.showShort(listener.activity, "求助成功，系统正在为您处理")
        if (listener.activity.emergencyWindow != null) {
            listener.activity.emergencyWindow!!.dismiss()
            listener.activity.emergencyWindow = null
        }
    }
}
