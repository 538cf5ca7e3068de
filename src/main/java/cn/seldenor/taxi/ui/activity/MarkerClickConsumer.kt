/*
 * Returns true for every marker tap, marking each tap event as consumed.
 */
package cn.seldenor.taxi.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

/**
 * 消费地图标记点击事件
 */
internal object MarkerClickConsumer : AMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?) = true
}
