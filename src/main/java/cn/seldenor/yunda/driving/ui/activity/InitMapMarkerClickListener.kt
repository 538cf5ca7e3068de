/*
 * Returning true for every marker tap tells AMap the click is consumed, skipping default handling.
 */
package cn.seldenor.yunda.driving.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

/**
 * marker点击事件
 */
internal object InitMapMarkerClickListener : AMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }
}
