package cn.seldenor.yunda.carrental.model.param

/**
 * Describe: 车辆信息param
 *
 */
data class GetCarInfoParam(
        var uid: Int = 0,
        var token: String = "",
        var car_id: Int = 0
)
