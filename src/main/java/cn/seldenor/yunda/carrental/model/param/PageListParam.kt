/*
 * Holds uid, token and a page number whose default is 1, not 0.
 */
package cn.seldenor.yunda.carrental.model.param

data class PageListParam(
        var uid: Int = 0,
        var token: String = "",
        var page: Int = 1
)
