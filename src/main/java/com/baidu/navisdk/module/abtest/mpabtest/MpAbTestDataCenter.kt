/*
 * Keeps A/B experiment values in a process-wide concurrent map keyed by MpAbTestEnum; values come
 * only from putAbValue, and a key with no value reads as the caller's default.
 */
package com.baidu.navisdk.module.abtest.mpabtest

import java.util.concurrent.ConcurrentHashMap

/**
 * A/B 实验的取值；这里不连实验服务，只有设入的值
 */
object MpAbTestDataCenter {

    private val values = ConcurrentHashMap<MpAbTestEnum, Any>()

    /**
     * 实验项的值，没有时返回 defaultValue
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getAbValue(key: MpAbTestEnum, defaultValue: T?): T? = values[key] as T? ?: defaultValue

    /**
     * 设入实验项的值，null 为移除
     */
    fun putAbValue(key: MpAbTestEnum, value: Any?) {
        // ConcurrentHashMap rejects null values, so a null value is turned into a removal.
        if (value == null) values.remove(key) else values[key] = value
    }
}
