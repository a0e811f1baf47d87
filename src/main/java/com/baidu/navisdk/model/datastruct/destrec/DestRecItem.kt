/*
 * One recommendation item; value defaults to an empty string, and @JvmOverloads also gives Java
 * callers a two-argument constructor.
 */
package com.baidu.navisdk.model.datastruct.destrec

/**
 * 终点推荐的一项：类型、文字（可含 %s）与填入文字的值
 */
class DestRecItem @JvmOverloads constructor(val type: Int, val text: String, val value: String = "") {
    override fun toString(): String = "DestRecItem($type, $text, $value)"
}
