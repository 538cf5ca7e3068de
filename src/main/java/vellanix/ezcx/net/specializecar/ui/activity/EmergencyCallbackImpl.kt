/*
 * Reacts to a successful emergency request by showing a short confirmation toast on the listener's
 * activity, then dismissing and clearing that activity's emergency window if it is still open.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import vellanix.ezcx.net.apublic.presenter.view.EmergencyView
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

internal class EmergencyCallbackImpl(val listener: EmergencyClickListener) : EmergencyView {
    override fun callPoliceSuccess() {
        ToastSingleUtil.showShort(listener.activity, "求助成功，系统正在为您处理")
        if (listener.activity.emergencyWindow != null) {
            listener.activity.emergencyWindow!!.dismiss()
            listener.activity.emergencyWindow = null
        }
    }
}
