/*
 * Carries uid, token and order_id for an order-detail request. Each field has a default, so an
 * instance can be built empty and filled in later.
 */
package cn.seldenor.yunda.carrental.model.param

data class CarOwnerOrderDetailParam(
        var uid: Int = 0,
        var token: String = "",
        var order_id: Int = 0
)
