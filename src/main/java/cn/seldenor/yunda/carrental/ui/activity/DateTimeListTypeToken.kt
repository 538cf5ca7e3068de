/*
 * Supplies Gson with the generic type ArrayList<DateTimeBean>, so that a JSON array parses into
 * that element type.
 */
package cn.seldenor.yunda.carrental.ui.activity

import cn.seldenor.yunda.carrental.model.bean.DateTimeBean

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

internal class DateTimeListTypeToken : TypeToken<ArrayList<DateTimeBean>>()
