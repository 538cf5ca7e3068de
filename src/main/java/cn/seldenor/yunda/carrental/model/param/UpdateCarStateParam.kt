/*
 * Bundles uid, token, car_id and an integer state, which default to 0 or an empty string when
 * omitted.
 */
package cn.seldenor.yunda.carrental.model.param

data class UpdateCarStateParam(
        var uid: Int = 0,
        var token: String = "",
        var car_id: Int = 0,
        var state: Int = 0
)
