package vellanix.ezcx.net.specializecar.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

/**
 * Consumes every marker tap by returning true, so AMap's default marker click behaviour is
 * skipped.
 */
internal object WaitSpecializeCarMarkerClickListener : AMap.OnMarkerClickListener {
    override fun onMarkerClick(it: Marker?): Boolean {
        return true
    }
}
