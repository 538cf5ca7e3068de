/*
 * Handles the two buttons of the emergency popup owned by WaitTaxiActivity. Commit sends a police
 * call for the activity's driver and order through a fresh EmergencyPresenterImpl. Cancel closes
 * the popup. A successful call shows a toast and closes the popup if it is still open. Both paths
 * clear activity.emergencyWindow after dismissing it, so a later null check can tell that the
 * popup is already gone.
 */
package cn.seldenor.taxi.ui.activity

import android.view.View
import cn.seldenor.taxi.R
import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl
import vellanix.ezcx.net.apublic.presenter.view.EmergencyView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

/**
 * 紧急呼救点击监听
 */
internal class EmergencyClickListener(private val activity: WaitTaxiActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit_emergency) {
            EmergencyPresenterImpl(EmergencyCallback()).call_police(activity.driver_id, activity.order_id)
        }
        if (v.id == R.id.tv_cancel_emergency) {
            activity.emergencyWindow!!.dismiss()
            activity.emergencyWindow = null
        }
    }

    /**
     * callback to emergency
     */
    private inner class EmergencyCallback : EmergencyView {

        override fun callPoliceSuccess() {
            ToastSingleUtil.showShort(activity, "求助成功，系统正在为您处理")
            // Cancel may already have closed and cleared the window before the call succeeds.
            if (activity.emergencyWindow != null) {
                activity.emergencyWindow!!.dismiss()
                activity.emergencyWindow = null
            }
        }
    }

}
