/*
 * Handles taps in the emergency window: the commit view sends a police request for the activity's
 * driver and order, and the cancel view closes the window at once.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.view.View

import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl
import vellanix.ezcx.net.specializecar.R

internal class EmergencyClickListener(val activity: WaitSpecializeCarActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.tv_commit_emergency) {
            // A new presenter and callback are built on each tap, and the callback closes the
            // window only after the request succeeds.
            EmergencyPresenterImpl(EmergencyCallbackImpl(this)).call_police(
                activity.driver_id,
                activity.order_id
            )
        }
        if (v.id == R.id.tv_cancel_emergency) {
            activity.emergencyWindow!!.dismiss()
            // Clearing the field lets the success callback's null check skip a second dismiss.
            activity.emergencyWindow = null
        }
    }
}
