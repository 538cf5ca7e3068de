/*
 * Defines an enum with the single constant reFrshData, so any when over it has one case.
 */
package cn.seldenor.yunda.carrental.model.param

enum class UserHomeEnum {
    reFrshData
}
