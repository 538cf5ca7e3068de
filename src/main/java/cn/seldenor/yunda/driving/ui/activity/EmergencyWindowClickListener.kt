/*
 * Handles the emergency popup's two buttons: commit sends call_police with the activity's
 * driver_id and order_id, answered through EmergencyViewCallback; cancel dismisses and clears
 * emergencyWindow, which must be non-null then.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.view.View

import cn.seldenor.yunda.driving.R

import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl

internal class EmergencyWindowClickListener(val activity: WaitDrivingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit_emergency) {
            EmergencyPresenterImpl(EmergencyViewCallback(this)).call_police(activity.driver_id, activity
                    .order_id)
        }
        if (v.id == R.id.tv_cancel_emergency) {
            activity.emergencyWindow!!.dismiss()
            activity.emergencyWindow = null
        }
    }
}
